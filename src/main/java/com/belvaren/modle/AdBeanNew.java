/*
 * Keeps adid, position and pictype as unparsed strings, so callers turn position into a number
 * themselves: "3" means the third row, which is index 2.
 */
package com.belvaren.modle;

/**
 * An ad slot in a list. position counts from 1.
 */
public class AdBeanNew {

    private String adid;
    private String position;
    private String pictype;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPictype() {
        return pictype;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }
}
