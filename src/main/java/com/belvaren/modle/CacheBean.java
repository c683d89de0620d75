/*
 * Pairs a module name with an id as two unchecked strings; nothing here limits module to the
 * listed values.
 */
package com.belvaren.modle;

/**
 * A cached entry: module is "news", "album", "video" or "type", id the entry in it.
 */
public class CacheBean {

    private String module;
    private String id;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
