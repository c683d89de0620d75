/*
 * Thin wrappers over fastjson's JSON.parseObject and parseArray. Each one catches any exception,
 * logs the input and returns null. Every caller must therefore treat null as "nothing parsed".
 */
package com.belvaren.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * fastjson解析工具类
 * Every method returns null for null, empty or unreadable input instead of throwing.
 */
public class FjsonUtil {

    public static JSONObject parseObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            // Catching Exception rather than a fastjson type also covers errors raised while
            // building the target class.
            LogUtil.e("parseObject failed: " + json);
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("parseObject failed: " + json);
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.e("parseArray failed: " + json);
            return null;
        }
    }
}
