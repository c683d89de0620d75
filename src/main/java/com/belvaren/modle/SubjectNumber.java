/*
 * Pairs an nid with a num, both kept as strings, through plain getters and setters.
 */
package com.belvaren.modle;

public class SubjectNumber {

    private String nid;
    private String num;

    public String getNid() {
        return nid;
    }

    public String getNum() {
        return num;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
