/*
 * Fetches a channel's layout JSON from the network or the cache, parses it into an AdPlan tree of
 * groups, banners and slices, and delivers each result to an AdMediaCallback. The constructor
 * starts a worker thread that runs run(). That loop calls loadLayout and posts the plan, or null
 * on failure, through LayoutHandler. On null it clears layoutJson and tries again after 10 s until
 * maxRetries attempts are used. The worker is already running when the constructor returns, so
 * useCache, screenWidth and screenHeight only take effect if they are assigned before loadLayout
 * reads them. stop ends the loop by clearing running before interrupting the sleep.
 */
package com.xxx.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xxx.ad.ActionConfig;
import com.xxx.ad.AdConfig;
import com.xxx.ad.AdCreative;
import com.xxx.ad.AdGroup;
import com.xxx.ad.AdItem;
import com.xxx.ad.AdPlan;
import com.xxx.ad.Html5Config;
import com.xxx.ad.TextConfig;
import com.xxx.util.AdCacheManager;
import com.xxx.util.AdLog;
import com.xxx.util.AdTextResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutLoader implements Runnable {
    private String layoutUrl;
    private String channelId;
    /**
     * Read by loadLayout on the worker to size items and scale slices; volatile so that writes
     * from the constructing thread are visible there.
     */
    public volatile int screenHeight;
    public volatile int screenWidth;
    /**
     * Package-visible so LayoutHandler can reach it; when null, posted results are dropped.
     */
    AdMediaCallback listener;
    /**
     * Raw layout text; a non-empty value makes loadLayout skip both cache and network. It is
     * cleared after each failed attempt and by stop.
     */
    private String layoutJson;
    private volatile boolean running;
    private AdLog logger;
    private Context context;
    private Thread worker;
    private Handler handler;
    /**
     * Counts failed attempts in run; it is only set to 0 in the constructor.
     */
    private int retryCount;
    /**
     * Number of loadLayout attempts run makes before giving up: 3 by default, 1 after limitRetry.
     */
    private volatile int maxRetries;
    public int retryDelay;
    public int flags;
    /**
     * When true, loadLayout tries the cache before the network.
     */
    public volatile boolean useCache;

    public LayoutLoader(Context context1, String s, String s1, AdMediaCallback adMediaCallback) {
        layoutUrl = null;
        layoutJson = null;
        running = true;
        logger = null;
        // Handler() binds to the Looper of the constructing thread, so listener callbacks run on
        // that thread, and that thread must have a Looper.
        handler = new LayoutHandler(this);
        retryCount = 0;
        maxRetries = 3;
        channelId = s;
        layoutUrl = s1;
        listener = adMediaCallback;
        context = context1;
        layoutJson = null;
        // When getNetworkType reports 0, the cached layout is loaded here; layoutJson is then
        // non-empty, so the first loadLayout never opens a connection.
        if (AdTextResolver.getNetworkType(context1) == 0)
            layoutJson = AdCacheManager.getInstance().read(s, "layout.json");

        running = true;
        logger = new AdLog(context1, (com.xxx.layout.LayoutLoader.class).getName(), s);
        logger.log((new StringBuilder("cID=")).append(s).toString());
        logger.log((new StringBuilder("url=")).append(s1).toString());
        // The worker is started last so that every field above is set before run reads it;
        // Thread.start makes those writes visible to the new thread.
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Returns i when the key is absent or getInt throws, for example on a non-numeric string;
     * otherwise it returns the parsed value.
     */
    private static int getIntOrDefault(JSONObject jsonobject, String s, int i) {
        int j = i;
        if (jsonobject.has(s))
            try {
                j = jsonobject.getInt(s);
            } catch (JSONException jSONException) {
                return i;
            }
        return j;
    }

    /**
     * Builds an Html5Config from the slice's html5 object. A missing object or any throwing getter
     * yields null, which loadLayout treats as no HTML5 content.
     */
    private Html5Config parseHtml5(JSONObject jsonobject) {
        Html5Config html5config;
        try {
            jsonobject = jsonobject.getJSONObject("html5");
            html5config = new Html5Config();
            html5config.md5 = getStringOrNull(jsonobject, "md5");
            html5config.packageUrl = getStringOrNull(jsonobject, "packageurl");
            html5config.setBgColor(getStringOrNull(jsonobject, "bgcolor"));
            // blank is true only for the exact value 1; an absent key or any other value gives
            // false.
            html5config.blank = getIntOrZero(jsonobject, "blank") == 1;
            if (jsonobject.has("replace"))
                html5config.replace = jsonobject.getJSONObject("replace");
        } catch (Exception exception1) {
            return null;
        }

        return html5config;
    }

    /**
     * Issues a GET with 3 s connect and read timeouts and returns the body only for status 200;
     * any other status or exception gives null. The caller owns the returned stream and must close
     * it.
     */
    public static InputStream openStream(String s) {
        while (true) {
            try {
                HttpURLConnection httpurlconnection = (HttpURLConnection) (new URL(s)).openConnection();
                httpurlconnection.setRequestMethod("GET");
                httpurlconnection.setConnectTimeout(3000);
                httpurlconnection.setReadTimeout(3000);
                if (httpurlconnection.getResponseCode() == 200)
                    return httpurlconnection.getInputStream();
            } catch (SSLHandshakeException sslhandshakeexception) {
                // 握手失败时换用备用地址重试（备用地址须为 https）
                String fallback = AdTextResolver.fallbackUrl(s);
                // regionMatches with ignoreCase compares the first 6 characters, so an upper-case
                // HTTPS scheme also qualifies, while an http fallback ends in null. The loop keeps
                // following fallbacks as long as each one fails its handshake and yields another
                // https address.
                if (fallback != null && fallback.regionMatches(true, 0, "https:", 0, 6)) {
                    s = fallback;
                    continue;
                }
            } catch (Exception exception) {
            }
            return null;
        }
    }

    /**
     * Reads the whole stream as text in the platform default charset and ends every line with a
     * newline, so CRLF input comes back as LF and a non-empty result always ends in a newline. An
     * empty stream gives an empty string, and an I/O error returns what was read before it. The
     * stream is closed in every case except null input.
     */
    public static String readStream(InputStream inputstream) {
        if (inputstream == null)
            return null;
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputstream));
        final StringBuilder stringBuilder = new StringBuilder();

        try {
            while (true) {
                String s = bufferedReader.readLine();
                if (s == null)
                    break;
                stringBuilder.append((new StringBuilder(String.valueOf(s))).append("\n").toString());
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            try {
                inputstream.close();
            } catch (IOException ioexception3) {
                ioexception3.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Also used by DomainTask; returns null when the key is absent or getString throws.
     */
    public static String getStringOrNull(JSONObject jsonobject, String s) {
        String s1 = null;
        if (jsonobject.has(s))
            try {
                s1 = jsonobject.getString(s);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
                return null;
            }
        return s1;
    }

    /**
     * Same contract as getIntOrDefault with a default of 0, so absent and unparsable values read
     * as 0.
     */
    private static int getIntOrZero(JSONObject jsonobject, String s) {
        int i = 0;
        if (jsonobject.has(s))
            try {
                i = jsonobject.getInt(s);
            } catch (JSONException jSONException) {
                return 0;
            }
        return i;
    }

    /**
     * Returns null when the slice has no action object. Only d (dismiss, default 0), r (redirect,
     * default 0) and src are stored on the result.
     */
    private ActionConfig parseAction(JSONObject jsonobject) {
        ActionConfig actionconfig;
        try {
            jsonobject = jsonobject.getJSONObject("action");
            actionconfig = new ActionConfig();
            getIntOrDefault(jsonobject, "t", 1);
            getIntOrZero(jsonobject, "w");
            getIntOrZero(jsonobject, "h");
            actionconfig.dismiss = getIntOrZero(jsonobject, "d");
            actionconfig.redirect = getIntOrDefault(jsonobject, "r", 0);
            actionconfig.src = getStringOrNull(jsonobject, "src");
        } catch (Exception exception1) {
            return null;
        }

        return actionconfig;
    }

    /**
     * Builds an AdConfig from the slice's video object. It returns null when that object is absent
     * or when a required array element cannot be read.
     */
    private AdConfig parseVideo(JSONObject jsonobject) {
        AdConfig adconfig;
        int i;
        i = 0;
        try {
            jsonobject = jsonobject.getJSONObject("video");
            adconfig = new AdConfig();
            // The single md5 value fills md5, fileName, adId and id alike, and a missing md5
            // leaves all four null.
            adconfig.md5 = adconfig.fileName = adconfig.adId = adconfig.id = getStringOrNull(jsonobject, "md5");
            adconfig.videoUrl = getStringOrNull(jsonobject, "videourl");
            adconfig.setBgColor(getStringOrNull(jsonobject, "bgcolor"));
            getIntOrZero(jsonobject, "closebtn");
            adconfig.forceDownload = getIntOrZero(jsonobject, "network");
            adconfig.downloadMode = getIntOrZero(jsonobject, "download");
            adconfig.setTimeColor(getStringOrNull(jsonobject, "timecolor"));
            adconfig.repeatCount = getIntOrZero(jsonobject, "loop");
            // backgroundMode and volume are only overwritten when their keys exist; otherwise
            // AdConfig's own initial values stay.
            if (jsonobject.has("trans"))
                adconfig.backgroundMode = getIntOrZero(jsonobject, "trans");
            adconfig.playMode = getIntOrZero(jsonobject, "autoplay");
            if (jsonobject.has("volume"))
                adconfig.volume = getIntOrZero(jsonobject, "volume");
            adconfig.countdownMode = getIntOrZero(jsonobject, "countdown");
            adconfig.fullscreenEnabled = getIntOrZero(jsonobject, "fullbtn");
            // Defaults are mute gravity 3, fullscreen and play gravity -1, and replay button and
            // rewind 0.
            adconfig.mutePosition = getIntOrDefault(jsonobject, "mutegravity", 3);
            adconfig.fullscreenPosition = getIntOrDefault(jsonobject, "fullgravity", -1);
            adconfig.playPosition = getIntOrDefault(jsonobject, "playgravity", -1);
            adconfig.completionMode = getIntOrDefault(jsonobject, "replaybtn", 0);
            adconfig.endAction = getIntOrDefault(jsonobject, "rewind", 0);

            if (jsonobject.has("videotracks") && !jsonobject.isNull("videotracks")) {
                final JSONArray videotracks = jsonobject.getJSONArray("videotracks");
                int j = videotracks.length();
                adconfig.videoTracks = new String[j];
                for (int k = 0; k < j; k++)
                    adconfig.videoTracks[k] = videotracks.getString(k);

            }
            // 多个视频轮流播放，播放序号保存在 SharedPreferences 中
            if (jsonobject.has("videourls") && !jsonobject.isNull("videourls") && jsonobject.has("md5s") && !jsonobject.isNull("md5s")) {
                // The stored index is per channel and advances on every parse. Each loadLayout
                // therefore moves the rotation on by one for every slice that carries both arrays.
                final SharedPreferences sp = context.getSharedPreferences((new StringBuilder("videos_playIndex_")).append(channelId).toString(), 0);
                int l = sp.getInt("index", 0);
                final JSONArray videos = jsonobject.getJSONArray("videourls");
                final JSONArray md5 = jsonobject.getJSONArray("md5s");
                i = l;
                // The index wraps against videourls only. For example, with three URLs a stored
                // index of 3 picks entry 0 and stores 1, and a stored 1 picks entry 1 and stores
                // 2. If md5s has no entry at the chosen index, getString throws and the whole
                // video config is dropped.
                if (l >= videos.length())
                    i = 0;
                adconfig.videoUrl = videos.getString(i);
                adconfig.md5 = adconfig.fileName = adconfig.adId = adconfig.id = md5.getString(i);
                // commit writes synchronously on the worker before parsing continues.
                sp.edit().putInt("index", i + 1).commit();
            }
        } catch (Exception exception2) {
            return null;
        }
        return adconfig;
    }

    /**
     * Copies a JSON array into a String[]. It returns null when the key is absent or any element
     * cannot be read, never a partial array.
     */
    private static String[] getStringArray(JSONObject jsonobject, String s) {
        if (jsonobject.has(s))
            try {
                JSONArray jsonarray = jsonobject.getJSONArray(s);
                String[] as = new String[jsonarray.length()];
                int i = jsonarray.length();
                for (int j = 0; j < i; j++)
                    as[j] = jsonarray.getString(j);

                return as;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        return null;
    }

    /**
     * Returns a TextConfig only when the slice has a text object with non-empty content. Otherwise
     * it returns null, and the slice gets no text editor.
     */
    private TextConfig parseText(JSONObject jsonobject) {
        JSONObject jsonobject1;
        try {
            jsonobject1 = jsonobject.getJSONObject("text");
            if (jsonobject1 != null) {
                String s = getStringOrNull(jsonobject1, "content");
                if (s != null && s.length() > 0) {
                    TextConfig textconfig = new TextConfig();
                    textconfig.content = s;
                    // size, bold, italic, underline, wrap, spacing and alignment all read as 0
                    // when absent.
                    textconfig.size = getIntOrZero(jsonobject1, "size");
                    textconfig.setColor(getStringOrNull(jsonobject1, "color"));
                    textconfig.bold = getIntOrZero(jsonobject1, "bold");
                    textconfig.italic = getIntOrZero(jsonobject1, "italic");
                    textconfig.underline = getIntOrZero(jsonobject1, "underline");
                    textconfig.wrap = getIntOrZero(jsonobject1, "wrap");
                    textconfig.setBgColor(getStringOrNull(jsonobject1, "bgcolor"));
                    textconfig.spacing = getIntOrZero(jsonobject1, "spacing");
                    textconfig.extra = getStringOrNull(jsonobject1, "");
                    textconfig.alignment = getIntOrDefault(jsonobject1, "alignment", 0);
                    return textconfig;
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Clears running before interrupting, so that run, woken from its sleep, sees the flag and
     * returns instead of loading again. After worker is nulled, a second call throws on interrupt
     * and the catch swallows it.
     */
    public final void stop() {
        try {
            running = false;
            layoutJson = null;
            worker.interrupt();
            worker = null;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * With maxRetries at 1, the first null plan makes run return at once, with no 10 s wait.
     */
    public final void limitRetry(int i) {
        maxRetries = 1;
    }

    /**
     * Returns the parsed plan, or null when no layout text can be obtained, the text is not valid
     * JSON, a required key is missing, or there is neither a box nor a full array with entries.
     * The source order is: text already in layoutJson, then the cache if useCache is set, then the
     * network, then the cache again if the request fails.
     */
    public final AdPlan loadLayout() {
        try {
            // 分为在线获取json数据和缓存读取json数据
            String s = layoutJson;
            if (s == null || s.length() == 0) {
                if (useCache) {
                    // 读取缓存
                    layoutJson = AdCacheManager.getInstance().read(channelId, "layout.json");
                }
                if (TextUtils.isEmpty(layoutJson)) {
                    // 访问url，获取到json数据
                    InputStream stream = openStream(layoutUrl);
                    if (stream == null) {
                        // 在线读取出现错误，读取缓存
                        layoutJson = AdCacheManager.getInstance().read(channelId, "layout.json");
                    } else {
                        // 请求成功，在线读取数据
                        if (AdCacheManager.getInstance() != null && AdCacheManager.getInstance().exists(channelId, "layout.json")) {
                            // 清除原来的缓存
                            File file = new File(AdCacheManager.getInstance().getCacheDir(), channelId + File.separator + "layout.json");
                            file.delete();
                        }
                        layoutJson = readStream(stream);
                        stream.close();
                        // 存入缓存
                        AdCacheManager.getInstance().write(channelId, "layout.json", layoutJson);
                    }
                }
            }

            JSONObject jsonobject;
            String s1;
            AdPlan adplan;
            JSONArray jsonarray;
            boolean flag2;
            // A null or empty layoutJson makes this throw into the outer catch, so an empty source
            // ends as null.
            jsonobject = new JSONObject(layoutJson);
            System.currentTimeMillis();
            s1 = layoutJson;
            if (s1 != null) {
                s1.length();
            }

            adplan = new AdPlan();
            flag2 = false;
            // The sys and option values share one try. The first missing or wrong-typed key stops
            // the rest of this block but not the parse; for example, a missing sys object leaves
            // every option field at its AdPlan default.
            try {
                JSONObject jsonobject1 = jsonobject.getJSONObject("sys");
                jsonobject1.getInt("version");
                adplan.count = jsonobject1.getInt("dropcache");
                adplan.logUrl = jsonobject1.getString("logserverurl");
                jsonobject1.getString("logkey");
                jsonobject1.getInt("gpstimeout");
                int i = jsonobject1.getInt("imgtimeout");
                // imgtimeout is floored at 1000: 400 becomes 1000 and 3000 stays 3000.
                int k = i;
                if (i < 1000)
                    k = 1000;
                adplan.setPeriod(k);
                jsonobject1.getInt("retrieveinterval");
                jsonobject1.getInt("loginterval");
                jsonobject1 = jsonobject.getJSONObject("option");
                adplan.setBgColor(jsonobject1.getString("bgcolor"));
                adplan.setStart(jsonobject1.getInt("transition"));
                adplan.setEnd(jsonobject1.getInt("intval"));
                jsonobject1.getInt("cid");
                adplan.setTimeout(jsonobject1.getInt("c"));
                adplan.useIdOrder = getIntOrZero(jsonobject1, "ordered");
                // flag2 records whether option supplied ordered; if it did not, the first banner
                // carrying ordered sets useIdOrder below.
                flag2 = jsonobject1.has("ordered");
                adplan.setMode(jsonobject1.getInt("ic"));
                adplan.limit = getIntOrZero(jsonobject1, "zoom");
                adplan.interval = getIntOrZero(jsonobject1, "phonestate");
            } catch (Exception exception2) {
                logger.log(exception2.getMessage());
            }
            jsonarray = null;
            // box is preferred. Only a full array marks the plan with markSent(1), which later
            // enables the per-slice v/h geometry and the group pruning.
            if (jsonobject.has("box")) {
                jsonarray = jsonobject.getJSONArray("box");
            } else if (jsonobject.has("full")) {
                jsonarray = jsonobject.getJSONArray("full");
                adplan.markSent(1);
            }
            adplan.setScreenWidth(screenWidth);
            adplan.setScreenHeight(screenHeight);
            // A missing or empty array returns null, which run treats as a failed attempt.
            if (jsonarray == null) {
                return null;
            }
            if (jsonarray.length() == 0)
                return null;
            int i1 = jsonarray.length();
            int j = 0;

            for (int i = 0; i < i1; i++) {
                JSONObject jsonobject2 = jsonarray.getJSONObject(i);
                AdGroup adgroup = new AdGroup();
                adgroup.alwaysOn = AdTextResolver.isAlwaysOn(context);
                // sid, percent and impression are required, so a group without them aborts the
                // whole plan.
                adgroup.setGroupId(jsonobject2.getInt("sid"));
                adgroup.setType(getIntOrZero(jsonobject2, "fix"));
                adgroup.setWeight(jsonobject2.getInt("percent"));
                adgroup.setMaxShows(jsonobject2.getInt("impression"));
                adgroup.setLimit(getIntOrZero(jsonobject2, "showfrequency"));
                adgroup.setInterval(getIntOrZero(jsonobject2, "showintval"));
                adgroup.setCycleSeconds(getIntOrZero(jsonobject2, "showcycle"));
                // 读取该组已保存的展示记录
                try {
                    AdCacheManager adcachemanager = AdCacheManager.getInstance();
                    String s2 = channelId;
                    StringBuilder stringbuilder1 = new StringBuilder("solutionlog_");
                    int j2 = adgroup.getGroupId();
                    String s5 = adcachemanager.read(s2, stringbuilder1.append(j2).toString());
                    if (s5 != null && s5.length() > 0) {
                        // The record has three semicolon-separated fields: show count, shown count
                        // and last show time. A shorter record throws after the earlier fields are
                        // assigned. For example, 4;2 sets the two counts and leaves lastShowTime
                        // unchanged, and the catch keeps the group either way.
                        String as[] = s5.split(";");
                        j2 = AdTextResolver.parseInt(as[0]);
                        adgroup.showCount = j2;
                        j2 = AdTextResolver.parseInt(as[1]);
                        adgroup.shownCount = j2;
                        String s6 = as[2];
                        adgroup.lastShowTime = AdTextResolver.parseTime(s6);
                    }
                } catch (Exception exception4) {
                }
                // banner is required for every group.
                JSONArray jsonarray2 = jsonobject2.getJSONArray("banner");
                int i2 = jsonarray2.length();
                for (int k = 0; k < i2; k++) {
                    JSONObject jsonobject3 = jsonarray2.getJSONObject(k);
                    AdItem aditem = new AdItem();
                    aditem.setScreenWidth(screenWidth);
                    aditem.setScreenHeight(screenHeight);
                    aditem.phoneState = adplan.interval;
                    String s7 = getStringOrNull(jsonobject3, "bgcolor");
                    // A banner without bgcolor inherits the plan's option bgcolor.
                    if (s7 == null || s7.length() == 0) {
                        aditem.setBgColor(adplan.getBgColor());
                    } else {
                        aditem.setBackground(s7);
                    }
                    aditem.setTitle(getStringOrNull(jsonobject3, "pmd5"));
                    aditem.setLabel(getStringOrNull(jsonobject3, "packageurl"));
                    aditem.adMarkUrl = getStringOrNull(jsonobject3, "admarkurl");
                    aditem.adMarkGravity = getIntOrDefault(jsonobject3, "admarkgravity", 2);
                    aditem.adMarkVOffset = getIntOrDefault(jsonobject3, "admarkvoffset", 0);
                    // transition is a two-digit code: the tens digit sets delay and the units
                    // digit sets priority, so 21 gives 2 and 1. A value of 0 inherits the plan's
                    // option transition, split the same way. Any code in the 30s is forced to
                    // delay 2 and priority 3, so 35 gives 2 and 3.
                    int k2 = getIntOrZero(jsonobject3, "transition");
                    int l4 = k2 / 10;
                    int j5 = k2 % 10;
                    if (k2 == 0) {
                        aditem.setDelay(adplan.getStart() / 10);
                        aditem.setPriority(adplan.getStart() % 10);
                    } else if (l4 == 3) {
                        aditem.setDelay(2);
                        aditem.setPriority(3);
                    } else {
                        aditem.setDelay(l4);
                        aditem.setPriority(j5);
                    }
                    // intval, bid, percent, action, sday and eday use throwing getters, so a
                    // banner missing any of them aborts the plan.
                    aditem.setMaxShows(jsonobject3.getInt("intval"));
                    aditem.sortOrder = getIntOrZero(jsonobject3, "countdown");
                    aditem.setColor(getStringOrNull(jsonobject3, "timecolor"));
                    aditem.setAdId(jsonobject3.getInt("bid"));
                    aditem.setWeight(jsonobject3.getInt("percent"));
                    aditem.setMaxDisplay(getIntOrZero(jsonobject3, "idencode"));
                    aditem.resolveContent(getStringOrNull(jsonobject3, "track"), context);
                    aditem.resolveLines(getStringArray(jsonobject3, "tracks"), context);
                    jsonobject3.getInt("action");
                    aditem.setStartTime(jsonobject3.getString("sday"));
                    aditem.setEndTime(jsonobject3.getString("eday"));
                    aditem.cDay = getIntOrDefault(jsonobject3, "cday", 0);
                    aditem.setClicks(getIntOrZero(jsonobject3, "logstart"));
                    aditem.videoCacheType = getIntOrZero(jsonobject3, "videocachetype");
                    aditem.videoFullPlay = getIntOrZero(jsonobject3, "videofullplay");
                    aditem.link = getStringOrNull(jsonobject3, "extinfo");
                    // offset, maxItems and j are overwritten by every banner, so after the loop
                    // they hold the last banner's values. type and flag instead keep the largest w
                    // and h seen across all banners of all groups.
                    adplan.offset = getIntOrDefault(jsonobject3, "closebtn", -1);
                    j = aditem.getMaxShows();
                    adplan.maxItems = getIntOrZero(jsonobject3, "closebtnsize");
                    getIntOrDefault(jsonobject3, "closebtn", -1);
                    int bannerWidth = getIntOrZero(jsonobject3, "w");
                    int bannerHeight = getIntOrZero(jsonobject3, "h");
                    adplan.type = Math.max(adplan.type, bannerWidth);
                    adplan.flag = Math.max(adplan.flag, bannerHeight);
                    aditem.lastShown = bannerHeight;
                    aditem.shows = bannerWidth;
                    aditem.setScreenWidth(screenWidth);
                    // The item height follows the banner's aspect ratio at full screen width,
                    // using integer division: width 1080 with w 640 and h 100 gives 108000 / 640 =
                    // 168. A w of 0 keeps the screenHeight set above.
                    if (bannerWidth != 0)
                        aditem.setScreenHeight(screenWidth * bannerHeight / bannerWidth);
                    if (jsonobject3.has("minexpratio"))
                        adplan.setPageSize(getIntOrZero(jsonobject3, "minexpratio"));
                    // Used only when option had no ordered key; the first banner that has one
                    // wins.
                    if (!flag2 && jsonobject3.has("ordered")) {
                        adplan.useIdOrder = jsonobject3.getInt("ordered");
                        flag2 = true;
                    }
                    // slice is required, and each entry becomes one AdCreative added to this item.
                    JSONArray jsonarray3 = jsonobject3.getJSONArray("slice");
                    int l2 = jsonarray3.length();
                    for (int k3 = 0; k3 < l2; k3++) {
                        JSONObject jsonobject4 = jsonarray3.getJSONObject(k3);
                        AdCreative adcreative = new AdCreative();
                        int sliceWidth = getIntOrZero(jsonobject4, "width");
                        int sliceHeight = getIntOrZero(jsonobject4, "height");
                        int sliceX = getIntOrZero(jsonobject4, "x");
                        int sliceY = getIntOrZero(jsonobject4, "y");
                        adcreative.setWidth(sliceWidth);
                        adcreative.setHeight(sliceHeight);
                        adcreative.setX(sliceX);
                        adcreative.setY(sliceY);
                        // The margins default to -1 and target defaults to 0 when absent.
                        adcreative.score = getIntOrDefault(jsonobject4, "marginbottom", -1);
                        adcreative.rank = getIntOrDefault(jsonobject4, "marginright", -1);
                        adcreative.phoneState = adplan.interval;
                        adcreative.kind = getIntOrDefault(jsonobject4, "target", 0);
                        adcreative.values = getStringArray(jsonobject4, "clicks");
                        // Only full layouts read the eight v and h values.
                        if (adplan.getSent() == 1) {
                            int vWidth = getIntOrZero(jsonobject4, "vwidth");
                            int vHeight = getIntOrZero(jsonobject4, "vheight");
                            int vX = getIntOrZero(jsonobject4, "vx");
                            int vY = getIntOrZero(jsonobject4, "vy");
                            int hWidth = getIntOrZero(jsonobject4, "hwidth");
                            int hHeight = getIntOrZero(jsonobject4, "hheight");
                            int hX = getIntOrZero(jsonobject4, "hx");
                            int hY = getIntOrZero(jsonobject4, "hy");
                            // 按屏幕宽度缩放坐标
                            if (adplan.limit == 1 && bannerWidth != 0 && bannerHeight != 0) {
                                // Zoom mode (option zoom equal to 1) scales the v values by
                                // screenWidth / w and the h values by screenWidth / h. For
                                // example, vwidth 320 with screen width 1080 and w 640 becomes
                                // 540. The nonzero checks keep the division defined; otherwise the
                                // else branch uses the raw screen size and zeros.
                                adcreative.setX(vWidth * screenWidth / bannerWidth);
                                adcreative.setY(vHeight * screenWidth / bannerWidth);
                                adcreative.setWidth(vX * screenWidth / bannerWidth);
                                adcreative.setHeight(vY * screenWidth / bannerWidth);
                                adcreative.setDelay(hWidth * screenWidth / bannerHeight);
                                adcreative.setRepeat(hHeight * screenWidth / bannerHeight);
                                adcreative.setDepth(hX * screenWidth / bannerHeight);
                                adcreative.setDuration(hY * screenWidth / bannerHeight);
                            } else {
                                adcreative.setX(screenWidth);
                                adcreative.setY(screenHeight);
                                adcreative.setWidth(0);
                                adcreative.setHeight(0);
                                adcreative.setDelay(screenWidth);
                                adcreative.setRepeat(screenHeight);
                                adcreative.setDepth(0);
                                adcreative.setDuration(0);
                            }
                        }
                        adcreative.setLabel(getStringOrNull(jsonobject4, "md5"));
                        adcreative.setTitle(getStringOrNull(jsonobject4, "vmd5"));
                        adcreative.setContent(getStringOrNull(jsonobject4, "hmd5"));
                        adcreative.setLink(getStringOrNull(jsonobject4, "src"));
                        adcreative.setImage(getStringOrNull(jsonobject4, "vsrc"));
                        adcreative.setIcon(getStringOrNull(jsonobject4, "hsrc"));
                        adcreative.resolveText(getStringOrNull(jsonobject4, "click"), context, aditem.getAdId());
                        // enctype and lockrotate are applied only when present, so absent keys
                        // leave the creative's defaults.
                        if (jsonobject4.has("enctype"))
                            adcreative.setSortKey(jsonobject4.getInt("enctype"));
                        if (jsonobject4.has("lockrotate"))
                            adcreative.setPadding(jsonobject4.getInt("lockrotate"));
                        // Text, HTML5, video and action are each parsed independently; a slice can
                        // carry several, and each one found is passed to the creative.
                        TextConfig textconfig = parseText(jsonobject4);
                        if (textconfig != null)
                            adcreative.setEditor(textconfig);
                        Html5Config html5config = parseHtml5(jsonobject4);
                        if (html5config != null) {
                            adcreative.enabled = adplan.isSingleMode();
                            adcreative.setEditor(html5config);
                        }
                        AdConfig adconfig = parseVideo(jsonobject4);
                        if (adconfig != null) {
                            int videoCacheType = aditem.videoCacheType;
                            adcreative.setEditor(adconfig);
                            try {
                                aditem.getCreative(0).trans = adconfig.backgroundMode;
                            } catch (Exception exception3) {
                            }

                            // The close button shows when the current banner's closebtn is 0 or
                            // more; an absent closebtn gives -1 and no button. ordered takes the
                            // plan's useIdOrder as known at this point of the parse.
                            adconfig.hasCloseButton = adplan.offset >= 0;
                            adconfig.ordered = adplan.useIdOrder;
                        }
                        ActionConfig actionconfig = parseAction(jsonobject4);
                        if (actionconfig != null)
                            adcreative.setAction(actionconfig);
                        aditem.addCreative(adcreative);
                    }
                    adgroup.addAd(aditem);
                }
                // Checked once per group with the last banner's closebtn. It adds that banner's
                // intval to the plan's end value, so end 5 and intval 3 give 8.
                if (adplan.offset > 100000) {
                    adplan.setEnd(adplan.getEnd() + j);
                }
                adplan.addGroup(adgroup);
            }
            // 全屏模式下有多个组时，移除第一个类型为 1 的组
            if (adplan.getSent() == 1 && adplan.getGroups().size() > 1) {
                Iterator iterator = adplan.getGroups().iterator();
                while (iterator.hasNext()) {
                    AdGroup adgroup1 = (AdGroup) iterator.next();
                    if (adgroup1.getType() == 1) {
                        // break right after removing stops the iteration, so the iterator is not
                        // used again after the list changes.
                        adplan.getGroups().remove(adgroup1);
                        break;
                    }
                }
            }
            return adplan;
        } catch (Exception exception) {
            logger.log(exception.getMessage());
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the worker thread. Each pass loads the layout and posts the result, null included,
     * so the listener hears about every failed attempt. With the default of 3 attempts the
     * sequence is: fail, wait 10 s, fail, wait 10 s, fail, then stop, for three messages in all. A
     * non-null plan clears running and ends the thread.
     */
    public void run() {
        try {
            do {
                if (running) {
                    Message message;
                    AdPlan adplan = loadLayout();
                    message = new Message();
                    message.obj = adplan;
                    handler.sendMessage(message);
                    if (adplan == null) {
                        try {
                            // Clearing the text sends the next attempt back through cache and
                            // network instead of reparsing the same failing text.
                            layoutJson = null;
                            int i = ++retryCount;
                            int j = maxRetries;
                            if (i >= j) {
                                running = true;
                                return;
                            }
                            if (j > 1) {
                                // Another pass after 10 s. stop clears running first, so its
                                // interrupt ends the loop.
                                Thread.sleep(10 * 1000);
                                continue;
                            }
                            running = false;
                            return;
                        } catch (InterruptedException interruptedexception3) {
                        }

                        continue;
                    } else {
                        running = false;
                    }
                    return;
                }
                return;
            } while (true);
        } catch (Exception exception) {
            return;
        }

    }

}
