/*
 * Wraps one NewsBean under data. TempCollectBean holds a list of these.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class MyCollectBean implements Serializable {

    private NewsBean data;

    public NewsBean getData() {
        return data;
    }

    public void setData(NewsBean data) {
        this.data = data;
    }
}
