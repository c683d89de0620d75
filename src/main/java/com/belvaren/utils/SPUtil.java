/*
 * Single access point for the app's small settings: the logged-in user, night mode and brightness,
 * text size, the item being read aloud, the city chosen per channel, read-message sets,
 * subscription counts, a server flag and the update URL. getInstance builds it lazily from the
 * application context. Every getter reads the "config" file with a default, and every setter
 * writes through to it. Only the user is also held in memory, and only setUser replaces that copy.
 */
package com.belvaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.App;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地配置存储（SharedPreferences）
 * One instance for the whole app, over the preferences file "config". The user is kept as JSON;
 * the parsed user is cached, so changes made on the object from getUser() are stored by the next
 * setUser(getUser()).
 */
public class SPUtil {

    private static final String SP_NAME = "config";

    private static final String KEY_USER = "user";
    private static final String KEY_IS_NIGHT = "isnight";
    private static final String KEY_TEXT_SIZE = "textsize";
    private static final String KEY_PLAY_NID = "playnid";
    private static final String KEY_PLAY_TID = "playtid";
    private static final String KEY_PLAY_POSITION = "playposition";
    /**
     * Keys ending in an underscore are prefixes with a channel name or tid appended, so each
     * channel gets its own entry. For example, dytimes_ + "12" gives dytimes_12.
     */
    private static final String KEY_SELECTED_CITY_NAME = "selectedcityname_";
    private static final String KEY_SELECTED_CITY_ID = "selectedcityid_";
    private static final String KEY_DY_TIMES = "dytimes_";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_UPDATE_URL = "updateurl";

    /**
     * 默认字号（标准）
     */
    private static final int DEFAULT_TEXT_SIZE = 19;

    /**
     * Window brightness used in night mode (0..1 of the full scale).
     */
    private static final float NIGHT_BRIGHTNESS = 0.2f;

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SPUtil instance;

    private SharedPreferences sp;
    private UserBean user;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized stops two threads from each creating an instance. App.getInstance must already
     * return the application when this first runs, because the constructor reads preferences from
     * it.
     */
    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil(App.getInstance());
        }
        return instance;
    }

    /**
     * 当前登录用户，未登录返回null
     */
    public UserBean getUser() {
        // The stored JSON is parsed only while no user is cached. After that the cached object is
        // returned, even if other code changes the stored entry.
        if (user == null) {
            String json = sp.getString(KEY_USER, null);
            if (json != null) {
                // A failed parse leaves user null, so the next call tries the stored JSON again.
                user = FjsonUtil.parseObject(json, UserBean.class);
            }
        }
        return user;
    }

    /**
     * 保存用户，传null表示退出登录
     */
    public void setUser(UserBean user) {
        this.user = user;
        if (user == null) {
            // User writes use commit, not apply, so a login or logout is on disk before this
            // returns. The other setters use apply, which writes in the background.
            sp.edit().remove(KEY_USER).commit();
        } else {
            sp.edit().putString(KEY_USER, JSON.toJSONString(user)).commit();
        }
    }

    /**
     * 夜间模式
     */
    public boolean getIsNight() {
        return sp.getBoolean(KEY_IS_NIGHT, false);
    }

    public void setIsNight(boolean isNight) {
        sp.edit().putBoolean(KEY_IS_NIGHT, isNight).apply();
    }

    /**
     * Dims the activity's window at night; by day the window follows the system brightness.
     */
    public void changeAppBrightness(Activity activity, boolean isNight) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (isNight) {
            // 0.2 sets only this window to a fifth of full brightness; the system setting is not
            // changed.
            lp.screenBrightness = NIGHT_BRIGHTNESS;
        } else {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        // The attributes must be set back on the window for the change to take effect; editing lp
        // alone does nothing.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 正文字号（sp）
     */
    public int getTextSize() {
        return sp.getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int textSize) {
        sp.edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    /**
     * 正在朗读的新闻，""表示没有
     */
    public String getPlayNid() {
        return sp.getString(KEY_PLAY_NID, "");
    }

    public void setPlayNid(String nid) {
        sp.edit().putString(KEY_PLAY_NID, nid).apply();
    }

    public String getPlayTid() {
        return sp.getString(KEY_PLAY_TID, "");
    }

    public void setPlayTid(String tid) {
        sp.edit().putString(KEY_PLAY_TID, tid).apply();
    }

    public String getPlayPosition() {
        // Same empty default as the news id; the position is kept as a string, not a number.
        return sp.getString(KEY_PLAY_POSITION, "");
    }

    public void setPlayPosition(String position) {
        sp.edit().putString(KEY_PLAY_POSITION, position).apply();
    }

    /**
     * 频道下选中的城市
     */
    public String getSelectedCityname(String channelName) {
        return sp.getString(KEY_SELECTED_CITY_NAME + channelName, "");
    }

    public void setSelectedCityname(String channelName, String cityName) {
        sp.edit().putString(KEY_SELECTED_CITY_NAME + channelName, cityName).apply();
    }

    public void setSelectedCityId(String channelName, String cityTid) {
        sp.edit().putString(KEY_SELECTED_CITY_ID + channelName, cityTid).apply();
    }

    /**
     * 已读消息id，返回的是副本，修改后用putReadedMessageSet保存
     */
    public HashSet<String> getReadedMessageSet(String key) {
        Set<String> set = sp.getStringSet(key, null);
        // A new HashSet is returned, so callers never edit the instance held by SharedPreferences.
        // A missing key gives an empty set.
        return set == null ? new HashSet<String>() : new HashSet<String>(set);
    }

    public void putReadedMessageSet(String key, HashSet<String> set) {
        // Copying before putStringSet means later edits to the caller's set do not reach the
        // stored one.
        sp.edit().putStringSet(key, new HashSet<String>(set)).apply();
    }

    /**
     * 订阅栏目计数，默认0
     */
    public int getDYtimes(String tid) {
        try {
            // The count is stored as a string. A missing key reads as "0", and anything that is
            // not a whole number, such as "" or "2.5", falls through the catch to 0.
            return Integer.parseInt(sp.getString(KEY_DY_TIMES + tid, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDYtimes(String tid, String times) {
        // The string is stored as given, so a value that does not parse is kept and later read
        // back as 0.
        sp.edit().putString(KEY_DY_TIMES + tid, times).apply();
    }

    /**
     * 服务器开关，"0"时隐藏部分频道
     */
    public String getFlag() {
        return sp.getString(KEY_FLAG, "");
    }

    public void setFlag(String flag) {
        sp.edit().putString(KEY_FLAG, flag).apply();
    }

    /**
     * 新版本安装包地址
     */
    public String getUpdateUrl() {
        return sp.getString(KEY_UPDATE_URL, "");
    }

    public void setUpdateUrl(String updateUrl) {
        sp.edit().putString(KEY_UPDATE_URL, updateUrl).apply();
    }
}
