/*
 * Serializable holder for one letter record: id, item id, title, submit time, content, reply, type
 * and image address, all strings with plain getters and setters and no other logic.
 */
package com.belvaren.modle;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding or removing a member changes it.
 */
public class LetterBean implements Serializable {

    /**
     * The fields start with capitals, so each setter can assign its field without "this."; the
     * lowercase parameter does not shadow it.
     */
    private String Id;
    private String Itemid;
    private String Title;
    private String Submittime1;
    private String Content;
    private String Reply;
    private String Type;
    private String Imgurl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getItemid() {
        return Itemid;
    }

    public void setItemid(String itemid) {
        Itemid = itemid;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubmittime1() {
        return Submittime1;
    }

    public void setSubmittime1(String submittime1) {
        Submittime1 = submittime1;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImgurl() {
        return Imgurl;
    }

    public void setImgurl(String imgurl) {
        Imgurl = imgurl;
    }



}
