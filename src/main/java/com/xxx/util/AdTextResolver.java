/*
 * A static toolbox that other SDK classes call directly, with no instances and no state kept
 * between calls. It reads device identifiers and network state from system services and looks up
 * manifest meta-data. It parses numbers and times leniently, returning 0 instead of throwing, and
 * replaces macros in tracking and click urls. It also downloads files on a thread of their own,
 * reporting progress through a Handler.
 */
package com.xxx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The SDK's device data, units, parsing and the macro substitution of tracking and click urls.
 */
public final class AdTextResolver {
    private static final String TAG = "quabevik";

    private AdTextResolver() {
    }

    public static int dipToPx(Context context, float dip) {
        // Scales by the current display density and the cast truncates, so 3dip at density 1.5
        // gives 4.5 and then 4px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** Upper-case MD5 of a device id, as the ad server takes ids. */
    public static String encode(String value) {
        // A null id stays null; any other id becomes its MD5 hex from hashKey, upper-cased.
        return value == null ? null : AdCacheManager.hashKey(value).toUpperCase(Locale.US);
    }

    public static String getImei(Context context) {
        try {
            // A missing phone permission makes getDeviceId throw, and a null manager throws as
            // well; both fall to the empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // The system can return null here, which becomes the empty string so the macro replacement
        // below never receives null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        // Returns the same fixed text on every device, so __MAC__ always gets this value or its
        // hash.
        return "02:00:00:00:00:00";
    }

    /** The app key from the manifest meta-data "quabevik_key", else the package name. */
    public static String getKeyParam(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in; String.valueOf turns a numeric
            // meta-data value into its decimal text.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("quabevik_key") != null) {
                return String.valueOf(info.metaData.get("quabevik_key"));
            }
        } catch (Exception e) {
            log(e.getMessage());
        }
        return context.getPackageName();
    }

    public static String getProvider(Context context) {
        // A null manager or name gives the empty string; unlike getImei, an exception here is not
        // caught.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    /** 0 no network, 1 wifi or ethernet, 4 mobile. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than wifi or ethernet, not just cellular, is reported as 4.
        int type = info.getType();
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET ? 1 : 4;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    public static long toLong(String s) {
        try {
            // Trims first, so " 42 " gives 42; null, non-numeric or out-of-range text gives 0.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm:ss", or of a number already in milliseconds; 0 when unreadable. */
    public static long parseTime(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // The pattern is read in the default time zone; text that fails it, such as "1500",
            // goes to toLong and is returned as 1500 milliseconds.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
        } catch (Exception e) {
            return toLong(s);
        }
    }

    public static void log(String msg) {
        // String.valueOf logs a null message as the text null instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    /** No other address serves the ads: a failed handshake is not retried. */
    public static String fallbackUrl(String url) {
        return null;
    }

    /** Ads show outside their dates when the manifest meta-data "quabevik_always_on" is 1. */
    public static boolean isAlwaysOn(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getInt falls back to 0 when the key is missing, so only an explicit 1 turns this on.
            return info.metaData != null && info.metaData.getInt("quabevik_always_on", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAssetAvailable(Context context, String name) {
        // The stream is opened only to prove the asset exists and is closed at once; any failure,
        // including a missing asset, gives false.
        try (InputStream in = context.getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The identifiers are read afresh on each call. With idencode 1 each is replaced by its
     * upper-case MD5, and any other value leaves them raw. A null text gives null.
     */
    public static String resolve(String text, Context context, int idencode) {
        if (text == null) {
            return null;
        }
        String imei = getImei(context);
        String androidId = getAndroidId(context);
        String mac = getMacAddress(context);
        if (idencode == 1) {
            imei = encode(imei);
            androidId = encode(androidId);
            mac = encode(mac);
        }
        // String.replace substitutes every occurrence, and macros not listed stay as they are.
        // __OS__ is always 0 and __TS__ is the current time in milliseconds, so "x?os=__OS__"
        // becomes "x?os=0".
        return text.replace("__IMEI__", imei).replace("__ANDROIDID__", androidId).replace("__MAC__", mac)
                .replace("__OS__", "0").replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    public static String resolve(String text, Context context, int index, int idencode) {
        String resolved = resolve(text, context, idencode);
        // Runs after the identifier macros, so index 2 turns "p=__INDEX__" into "p=2".
        return resolved == null ? null : resolved.replace("__INDEX__", String.valueOf(index));
    }

    /**
     * Downloads a url into the resource folder's dir/file on its own thread, telling the handler the
     * total length (1), the bytes so far (2), the finished file (3) or a failure (7).
     */
    public static void download(final String url, final String dir, final String file, final Handler handler) {
        // Every call starts a new thread, so parallel downloads are not limited here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // AdCacheManager must have been initialised, because this line runs before the try
                // below.
                File target = new File(new File(AdCacheManager.getInstance().getResourceDir(), dir), file);
                // Bytes go to a .temp sibling and reach the real name only after a full copy, so
                // isCached never sees a partial file.
                File temp = new File(target.getPath() + ".temp");
                target.getParentFile().mkdirs();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength connects and is -1 when the server sends no length; the
                    // message object is a boxed Integer.
                    handler.obtainMessage(1, conn.getContentLength()).sendToTarget();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int total = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            total += n;
                            // One message is sent per buffer read, so a large file produces many
                            // messages; each carries the running byte total.
                            handler.obtainMessage(2, total).sendToTarget();
                        }
                    }
                    temp.renameTo(target);
                    // Message 3 carries the target File, not its path.
                    handler.obtainMessage(3, target).sendToTarget();
                } catch (Exception e) {
                    // Any failure removes the partial temp file; message 7 carries no object.
                    temp.delete();
                    handler.sendEmptyMessage(7);
                }
            }
        }).start();
    }
}
