/*
 * Plain data holder whose four string fields, title, starttime, deadline and headpic, are read and
 * written only through getters and setters. Nothing is parsed or checked, so each may be null.
 */
package com.belvaren.modle;

public class ActionItemBean {

    private String title;
    private String starttime;
    private String deadline;
    private String headpic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }
}
