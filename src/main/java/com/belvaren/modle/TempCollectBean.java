/*
 * Wraps a list of MyCollectBean items, each of which wraps one NewsBean under data.
 */
package com.belvaren.modle;

import java.io.Serializable;
import java.util.List;

public class TempCollectBean implements Serializable {

    private List<MyCollectBean> list;

    public List<MyCollectBean> getList() {
        return list;
    }

    public void setList(List<MyCollectBean> list) {
        this.list = list;
    }
}
