package com.belvaren.ui.activity;

import cn.nagain.nllvm.CLoadernllvm;

/**
 * Holds a user's id, name and mobile number. CLoadernllvm.load() runs before any accessor.
 */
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

    public native String getUid();

    public native void setUid(String uid);

    public native String getName();

    public native void setName(String name);

    public native String getMobile();

    public native void setMobile(String mobile);
}
