/*
 * Holds one record's id, type, title, place, time, createTime and status, all as unparsed strings.
 * The creation field is spelled createTime in camel case, while most beans here use create_time,
 * so anything that fills it by field name must use that exact spelling. The class is not
 * Serializable.
 */
package com.belvaren.modle;

public class ZY_TsblBean {

    private String id;
    private String type;
    private String title;
    private String place;
    private String time;
    private String createTime;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
