/*
 * Holds nid and its two counts as strings, so c_num and p_num need parsing before any arithmetic;
 * "12" + "1" would join to "121" rather than add.
 */
package com.belvaren.modle;

/**
 * Counts for one news item: c_num comments, p_num praises.
 */
public class CommentsCountBean {

    private String nid;
    private String c_num;
    private String p_num;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getC_num() {
        return c_num;
    }

    public void setC_num(String c_num) {
        this.c_num = c_num;
    }

    public String getP_num() {
        return p_num;
    }

    public void setP_num(String p_num) {
        this.p_num = p_num;
    }
}
