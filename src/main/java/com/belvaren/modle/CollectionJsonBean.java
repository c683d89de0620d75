/*
 * Serializable wrapper that pairs type and datetime strings with one CollectionDataBean. The
 * nested bean is Serializable too, so the whole object can be written out.
 */
package com.belvaren.modle;

import java.io.Serializable;

public class CollectionJsonBean implements Serializable {

    private String type;
    private String datetime;
    private CollectionDataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public CollectionDataBean getData() {
        return data;
    }

    public void setData(CollectionDataBean data) {
        this.data = data;
    }
}
