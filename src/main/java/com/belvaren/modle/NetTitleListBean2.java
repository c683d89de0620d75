/*
 * Has the same subject and author as NetTitleListBean, with a dateline and a status in place of
 * the reply count, and all four are plain strings. Neither class extends the other, so code that
 * handles both needs a separate branch for each.
 */
package com.belvaren.modle;

public class NetTitleListBean2 {

    private String subject;
    private String author;
    private String dateline;
    private String status;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
