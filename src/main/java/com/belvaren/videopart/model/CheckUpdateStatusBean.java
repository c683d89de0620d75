/*
 * A read-only Gson target: there are no setters, so the fields are filled by reflection. data
 * stays null when the reply has no data key.
 */
package com.belvaren.videopart.model;

import java.util.List;

/**
 * Reply of the transcode status request; result "0" means data holds the states (Gson: field
 * names are the JSON keys).
 */
public class CheckUpdateStatusBean {
    private String result;
    private List<ItemStatusBean> data;

    public String getResult() {
        return result;
    }

    public List<ItemStatusBean> getData() {
        return data;
    }
}
