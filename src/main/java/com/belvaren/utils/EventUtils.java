/*
 * Wraps StatService.onEvent so each completed share is logged under the event id share with the
 * label 分享成功.
 */
package com.belvaren.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 统计事件上报
 */
public class EventUtils {

    private static final String EVENT_SHARE = "share";

    /**
     * Reports a completed share to the statistics service.
     */
    public static void sendShareAtival(Context context) {
        StatService.onEvent(context, EVENT_SHARE, "分享成功");
    }
}
