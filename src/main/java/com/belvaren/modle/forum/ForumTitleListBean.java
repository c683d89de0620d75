/*
 * Plain bean for one thread row holding subject, author and replies, all Strings that start null.
 */
package com.belvaren.modle.forum;

public class ForumTitleListBean {

    private String subject;
    private String author;
    /**
     * The reply count is text, not a number, so parse it before comparing or sorting by it.
     */
    private String replies;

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

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }
}
