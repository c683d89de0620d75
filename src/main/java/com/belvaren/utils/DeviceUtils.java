/*
 * Reads device facts for the app: a stable identifier cached in the "device" shared preferences,
 * raw telephony identifiers, the device model, a channel code from manifest meta-data, and
 * dp/sp/px conversions from display metrics. getMyUUID computes its identifier only when none is
 * stored, then returns the saved value on every later call.
 */
package com.belvaren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import org.xutils.common.util.LogUtil;

public class DeviceUtils {
    /**
     * 手机唯一标识
     */
    public static String getMyUUID(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        // Once a non-empty id is saved, later calls return it without touching TelephonyManager,
        // so the value holds across SIM or settings changes until the preferences are cleared.
        String device_id = preferences.getString("device_id", null);

        if (TextUtils.isEmpty(device_id)) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice, androidId, tmSerial;

            // The "" prefix turns a null from the system into the text "null", so hashCode below
            // always has a string to work on.
            tmDevice = "" + tm.getDeviceId() + tm.getSubscriberId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            LogUtil.i("tmDevice" + tmDevice);
            LogUtil.i("imei" + tm.getDeviceId());
            LogUtil.i("imsi" + tm.getSubscriberId());
            LogUtil.i("androidId" + androidId);

            LogUtil.i("Build.PRODUCT: " + android.os.Build.PRODUCT);
            LogUtil.i("Build.SERIAL: " + android.os.Build.SERIAL);

            boolean isVrimulator = ("000000000000000".equals(tm.getDeviceId()) && tm.getDeviceId() != null);
            // The emulator flag also trips on an empty Android ID or a product name of google_sdk
            // or sdk. It only adds the "emulator:" prefix and does not change the UUID.
            isVrimulator  = isVrimulator || TextUtils.isEmpty(androidId) || "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
            // The high 64 bits come from androidId's hash. The low 64 bits are tmDevice's hash
            // shifted up 32 bits, OR'd with tmSerial's hash, and a negative tmSerial hash
            // sign-extends and sets all of the upper 32 bits.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            device_id = isVrimulator? "emulator:"+deviceUuid.toString(): deviceUuid
                    .toString();
            // commit writes synchronously and blocks until the preference file is saved.
            preferences.edit().putString("device_id", device_id).commit();
        }
        return device_id;
    }

    /**
     * IMEI标识
     */
    public static String getIMEI(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }


    /**
     * 国际移动用户识别码(IMSI)
     */
    public static String getIMSI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    /**
     *  获取手机号
     */
    public static String getLine1Number(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    public static String getDeviceInfo(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        return android.os.Build.MODEL;
    }

    /**
     * 得到渠道码
     */
    public static String getChannelValue(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        String value = null;
        try {
            // Only NameNotFoundException is caught; any other failure propagates to the caller.
            value = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getChannelCode(Context context) {
        // A missing, empty or non-numeric value ends in the default 1000, while a numeric string
        // such as "25" returns 25.
        String value = getChannelValue(context, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(value)) {
            return 1000;
        }
        int channelCode = 1000;
        try {
            channelCode = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return channelCode;
    }


    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5 after scaling: at density 2.0, 10 dp gives 20.5, which becomes 20 if a caller
        // casts it to int.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font-size setting, and adds no rounding
        // offset.
        return sp * scale;
    }

    public static float px2dip(Resources resources, int pxvalue) {

        final float scale = resources.getDisplayMetrics().density;

        // Example: at density 2.0, 41 px gives 20.5 + 0.5 = 21.0.
        return pxvalue / scale + 0.5f;
    }
}
