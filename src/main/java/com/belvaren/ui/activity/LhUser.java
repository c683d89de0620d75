/*
 * Holds a user's id, name and mobile number as strings, each read and written through its own
 * getter and setter with no checks. The class is package-private, so only code in this package can
 * use it.
 */
package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

class LhUser {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String mobile;

    static {
        CLoadernllvm.load();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
