/*
 * Contract of three callbacks: getDbList, getServerList, and setData receiving a fastjson
 * JSONObject.
 */
package com.belvaren.ui.interfaces;

import com.alibaba.fastjson.JSONObject;

public interface I_Control {
    void getDbList();

    void getServerList();

    void setData(JSONObject jsonObject);
}
