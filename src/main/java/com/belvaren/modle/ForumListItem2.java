/*
 * Same shape as ForumListItem: one title string with its getter and setter.
 */
package com.belvaren.modle;

public class ForumListItem2 {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
