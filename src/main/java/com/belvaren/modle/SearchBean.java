/*
 * Holds a title and a time for one search result. The class is not Serializable, and time is kept
 * as raw text.
 */
package com.belvaren.modle;

public class SearchBean {

    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
