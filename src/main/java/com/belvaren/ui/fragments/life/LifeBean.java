/*
 * Deserialized reply for the life section; it and its Data items implement Serializable so Java
 * serialization can write them.
 */
package com.belvaren.ui.fragments.life;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 生活版块：data 的第一项带分类 types（分类 id -> 名称）。
 */
public class LifeBean implements Serializable {

    public List<Data> data;

    public static class Data implements Serializable {
        public Map<String, String> types;
    }
}
