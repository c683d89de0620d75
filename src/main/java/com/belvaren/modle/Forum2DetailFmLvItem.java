/*
 * Plain holder of a list row's subject, author, dateline, replies, views and displayorder, all
 * strings taken as they come. Showing them needs no conversion, but comparing or sorting them
 * needs a parse first.
 */
package com.belvaren.modle;

public class Forum2DetailFmLvItem {

    private String subject;
    private String replies;
    private String dateline;
    private String views;
    private String author;
    /**
     * As text, "10" sorts before "2", so ordering by this field needs a numeric parse.
     */
    private String displayorder;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }
}
