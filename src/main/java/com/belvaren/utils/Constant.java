/*
 * Holder for app constants; TYPE currently lists a single value, NewsA.
 */
package com.belvaren.utils;

/**
 * 常量
 */
public class Constant {

    /**
     * 统计接口的内容类型
     */
    public enum TYPE {
        NewsA
    }
}
