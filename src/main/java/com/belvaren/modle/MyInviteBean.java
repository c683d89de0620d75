/*
 * Holds an invite record's creation time and two counts, nums and validnum. The counts are
 * strings, so any arithmetic or comparison on them needs parsing first, and an unset count stays
 * null.
 */
package com.belvaren.modle;

public class MyInviteBean {

    private String create_time;
    private String nums;
    private String validnum;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getValidnum() {
        return validnum;
    }

    public void setValidnum(String validnum) {
        this.validnum = validnum;
    }
}
