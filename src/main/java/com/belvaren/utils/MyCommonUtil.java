/*
 * Small Android helpers: a device id that is created once and then read back from the "device"
 * preferences, a dp-to-pixel conversion, a connectivity check and access to display metrics. Apart
 * from that stored id they keep no state.
 */
package com.belvaren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 常用工具类
 */
public class MyCommonUtil {

    /**
     * ANDROID_ID that a batch of old devices all report; it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * 手机唯一标识
     * Kept in the same preferences entry as DeviceUtils.getMyUUID, so both give one id. It is made
     * without telephony ids (which throw on Android 10+): from ANDROID_ID when the device has a
     * usable one, otherwise a random UUID, and stored on first use.
     */
    public static String getMyUUID(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String device_id = preferences.getString("device_id", null);
        // An empty stored id counts as missing, so a blank entry is replaced rather than returned.
        if (TextUtils.isEmpty(device_id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid;
            if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
                deviceUuid = UUID.randomUUID();
            } else {
                // nameUUIDFromBytes gives a name-based UUID, so the same ANDROID_ID always yields
                // the same id, even after the stored value is lost.
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            }
            device_id = deviceUuid.toString();
            // commit writes synchronously, so the id is stored before this method returns.
            preferences.edit().putString("device_id", device_id).commit();
        }
        return device_id;
    }

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that is present but not connected both count as offline.
        return info != null && info.isConnected();
    }

    public static DisplayMetrics getDisplayMetric(Resources resources) {
        return resources.getDisplayMetrics();
    }
}
