/*
 * Static view and list helpers: screen width and height come from the context's display metrics in
 * pixels.
 */
package com.belvaren.videopart.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设置控件宽高（px）
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has not yet been added to a parent has no layout params, so plain ViewGroup
        // params are made with both sizes.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 列表非空且有数据
     */
    public static boolean havaValue(List<?> list) {
        return list != null && list.size() > 0;
    }
}
