/*
 * Wraps a full-screen banner view and reports its life cycle to a FullAdListener. init builds the
 * banner and registers a load callback. When a plan with at least one solution arrives, that
 * callback runs the interval and age check in show(Context,long,Object,boolean), which also stores
 * the plan in mObject, and then reports ready or a failure. show(ViewGroup) repeats the check on
 * mObject, attaches the banner, records the show time under "sysdata", and starts a thread that
 * counts seconds while the banner is visible. The close button and the banner's onClose both go
 * through dismiss(), which notifies the listener and then releases the banner.
 */
package com.quabevik.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.xxx.ad.AdGroup;
import com.xxx.ad.AdPlan;
import com.xxx.util.AdCacheManager;
import com.xxx.util.AdLog;
import com.xxx.util.AdTextResolver;
import com.xxx.util.LoadOverCallback;

/**
 * Shows an QuabevikBannerAd full screen. Loading starts in the constructor, show(ViewGroup) attaches
 * the view, and a worker thread posts one tick message per second while the banner is on screen.
 */
public class QuabevikFullAd implements View.OnClickListener, AdMediaPlayerCallback, Runnable {
    /**
     * Codes passed to onFailedFullAd: 200 when the load result is not a plan with solutions, 203
     * when the ready-time show check fails.
     */
    public static final int FAILED_TYPE_200 = 200;

    public static final int FAILED_TYPE_201 = 201;

    public static final int FAILED_TYPE_202 = 202;

    public static final int FAILED_TYPE_203 = 203;

    /**
     * what codes for messages posted to hander; in this class the dismiss code's arg1 carries
     * either the per-second count or 10000 after a failure.
     */
    final int HanderWhat_onShowFullAd = 0;

    final int HanderWhat_onDismissFullAd = 1;

    final int HanderWhat_onClickFullAd = 2;

    final int HanderWhat_onReadyFullAd = 3;

    final int HanderWhat_onFailedFullAd = 4;

    final int HanderWhat_onImpressedFullAd = 5;

    FullAdListener listener;

    boolean isOnDismissFullAd = false;

    //ready 是否已经被回调过!
    boolean isOnReadyFullAd = false;

    private Context mContext;

    QuabevikBannerAd mQuabevikBannerAd;

    private AdMediaPlayerCallback mPlayerCallback = null;

    /**
     * Set true when a plan with solutions arrives; init(Context,String) sets it back to false
     * after the delegated init.
     */
    boolean mOnReady = false;

    /**
     * Cache key in the "sysdata" group that holds the last show time as millisecond text.
     */
    private static final String FullShowLastTimeFile = "fslast";

    /**
     * Taken from the plan's end value in addView, with 2 used when that is zero or less;
     * sendOnFailedMessage sets it to 0, and getShowIntval exposes it.
     */
    int mIntval;

    AdLog mLog;

    Handler hander = new FullAdHandler(this);

    private Thread mThread;

    /**
     * Keeps the run() loop alive; addView sets it true and clean() sets it false.
     */
    private boolean flag = false;

    private int slot;

    private String mLoading;

    /**
     * Number of one-second passes during which the banner was shown; init and clean reset it to 0.
     */
    private int time = 0;

    /**
     * Last object given to the four-argument show, reused by show(ViewGroup); while it is still
     * null, show(ViewGroup) fails with code 401.
     */
    protected Object mObject;

    public QuabevikFullAd(Context context, String cid) {
        init(context, cid);
    }

    /**
     * slot and mLoading are assigned before init because init passes them to the banner it
     * creates.
     */
    public QuabevikFullAd(Context context, String cid, int slot) {
        this.slot = slot;
        init(context, cid);
    }

    public QuabevikFullAd(Context context, String cid, String loading) {
        this.mLoading = loading;
        init(context, cid);
    }

    public QuabevikFullAd(Context context, String cid, String loading, int slot) {
        this.mLoading = loading;
        this.slot = slot;
        init(context, cid);
    }

    /**
     * Any exception raised here, including a failed cast to AdPlan, is caught and dropped.
     */
    private void addView(Context context, Object object,
            final ViewGroup parentView) {
        try {
            AdPlan ap = (AdPlan) object;
            mIntval = ap.getEnd();

            if (mIntval <= 0) {
                mIntval = 2;
            }

            mQuabevikBannerAd.setBackgroundColor(ap.getBackgroundColor());

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
            parentView.addView(mQuabevikBannerAd, lp);

            // flag must be true before the thread starts, or run() would leave its loop at once.
            flag = true;
            mThread = null;
            mThread = new Thread(this);
            mThread.start();

            mQuabevikBannerAd.putLogToShowTimeHashMap(mQuabevikBannerAd
                    .getFullBanner());
            // The listener hears of the show and the impression directly, and the show message is
            // also posted to hander.
            if (listener != null) {
                Message dismessage = new Message();
                dismessage.what = HanderWhat_onShowFullAd;
                hander.sendMessage(dismessage);
                listener.onShowFullAd();
                listener.onAdsImpressed();
            }
        } catch (Exception e) {
        }
    }

    private void clean() {
        time = 0;
        flag = false;
        mThread = null;
    }

    private void init(Context context, String cid) {
        init(context, cid, false);
        mOnReady = false;
    }

    private void init(final Context context, String cid, final boolean flag) {
        isOnDismissFullAd = false;
        isOnReadyFullAd = false;
        time = 0;
        this.flag = false;
        mContext = context;
        mLog = new AdLog(mContext.getApplicationContext(),
                QuabevikFullAd.class.getName(), cid);
        mQuabevikBannerAd = new QuabevikBannerAd(mContext, cid, -1, -1,
                true, slot);
        mQuabevikBannerAd.mCloseButtonOnClickListener = this;
        mQuabevikBannerAd.setAdMediaPlayerCallback(this);
        mQuabevikBannerAd.setVideoLoading(mLoading);
        // Captured once at construction, so the ready-time check measures how long loading took.
        final long requestStart = System.currentTimeMillis();
        mQuabevikBannerAd.setLoadOverCallback(new LoadOverCallback() {

            @Override
            public void onLoadOver(Object object) {
                try {
                    // Only a non-null AdPlan with a solution count above 0 counts as loaded; any
                    // other result reports 200.
                    if (object != null
                            && (object instanceof AdPlan)
                            && ((AdPlan) object).getSolutionCount() > 0) {
                        // Ready fires at most once, so later load results with solutions are
                        // ignored.
                        if (isOnReadyFullAd) {
                            return;
                        }
                        isOnReadyFullAd = true;
                        mOnReady = true;
                        AdPlan ap = (AdPlan) object;
                        // On false the listener gets 203, in addition to the 401 messages that
                        // sendOnFailedMessage has already posted.
                        if (!show(context, requestStart, ap, flag)) {
                            if (listener != null) {
                                listener.onFailedFullAd(FAILED_TYPE_203);
                            }
                        } else {
                            // arg1 carries the plan's solution count.
                            hander.sendMessage(hander.obtainMessage(HanderWhat_onReadyFullAd,
                                    ap.getSolutionCount(), 0));
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailedFullAd(FAILED_TYPE_200);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        mQuabevikBannerAd
                .setFullAdCallbackBannerView(new QuabevikBannerAd.FullAdCallbackBannerView() {

                    @Override
                    public void onClose() {
                        dismiss();
                    }

                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onClickFullAd(mQuabevikBannerAd.getExtInfo());
                        }
                    }
                });
    }

    /**
     * 发送错误信息
     * 
     * @param errorCode
     */
    private void sendOnFailedMessage(int errorCode) {
        // Without a listener nothing is posted. Otherwise it posts the failure code, zeroes
        // mIntval, and then posts a dismiss-coded message with arg1 10000.
        if (listener != null) {
            Message message = new Message();
            message.what = HanderWhat_onFailedFullAd;
            message.arg1 = errorCode;
            hander.sendMessage(message);

            Message dismessage = new Message();
            dismessage.what = HanderWhat_onDismissFullAd;
            dismessage.arg1 = 10000;
            mIntval = 0;
            hander.sendMessage(dismessage);
        }
    }

    /**
     * Returns true only when enough time has passed since the last recorded show and the request
     * is still fresh. Example: with a group interval of 30 and a last show 20000 ms ago, 20000 <
     * 30000 gives 401 and false. At 40000 ms the age test follows; with a period of 10000, a
     * request 12000 ms old passes because 12000 < 15000.
     */
    final boolean show(Context context, long requestStart, Object object,
            boolean force) {
        mObject = object;

        if (object == null) {
            if (listener != null) {
                sendOnFailedMessage(401);
            }
            return false;
        }

        try {
            long lastShowTime = 0;
            AdCacheManager acm = AdCacheManager.getInstance();
            // The local time shadows the field and holds the cached text written by
            // show(ViewGroup).
            String time = acm.get("sysdata", FullShowLastTimeFile);
            lastShowTime = AdTextResolver.toLong(time);
            AdGroup ag = ((AdPlan) object).getGroup(0);
            long intval = System.currentTimeMillis() - lastShowTime;
            mLog.debug("quabevikFull difftime=" + intval + ",solution showintval="
                    + (ag.getInterval() * 1000));
            if (intval >= ag.getInterval() * 1000) {
                long c = System.currentTimeMillis() - requestStart;
                if (c < (((AdPlan) object).getPeriod() + 5 * 1000)) {
                    return true;
                } else {
                    sendOnFailedMessage(401);
                    return false;
                }
            } else {
                sendOnFailedMessage(401);
                return false;
            }
        } catch (Exception e) {
            // Any exception while reading the cache or the plan's first group is reported as 401.
            sendOnFailedMessage(401);
            return false;
        }
    }

    /**
     * The listener is called before release(), so the banner still exists during onDismissFullAd.
     */
    synchronized void dismiss() {
        if (listener != null) {
            listener.onDismissFullAd();
        }
        release();
    }

    // ---------------------------------以下为视频信息 -----------------------
    
    /**
     * 获取视频播放信息
     */
    public QuabevikVideoController getQuabevikVideoController() {
        // The banner reference is null after release(), so this returns null then.
        if (mQuabevikBannerAd != null) {
            return mQuabevikBannerAd.getQuabevikVideoController();
        }
        return null;
    }
    
    /**
     * 获取FullAd 展示时间间隔
     */
    public int getShowIntval() {
        return mIntval;
    }

    @Override
    public void onClick(View v) {
        try {
            if (mQuabevikBannerAd != null) {
                if (v == mQuabevikBannerAd.mCloseButton) {
                    dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only completion, load failure and prepared are forwarded to the external callback; pause,
     * resume and start are ignored.
     */
    @Override
    public void onCompletion() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onCompletion();
        }
    }

    @Override
    public void onLoadFail() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onLoadFail();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPrepared() {
        if (mPlayerCallback != null) {
            mPlayerCallback.onPrepared();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    /**
     * Afterwards mQuabevikBannerAd is null, so setCloseButton does nothing. A second call throws
     * inside the try and is swallowed. clean() clears flag first, which ends the run() loop.
     */
    public synchronized void release() {
        try {
            clean();
            mQuabevikBannerAd.release();
            mQuabevikBannerAd = null;
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Each pass where the banner isShown increments time and posts it as arg1 of a dismiss-coded
     * message, then the thread sleeps one second. Once release() clears flag, the loop ends after
     * the current pass; an isShown call on the nulled banner throws and is caught.
     */
    @Override
    public void run() {
        while (flag) {
            try {
                if (mQuabevikBannerAd.isShown()) {
                    time++;
                    Message message = new Message();
                    message.what = HanderWhat_onDismissFullAd;
                    message.arg1 = time;
                    hander.sendMessage(message);
                }
                if (!QuabevikManager.getDebug()) {
                    Thread.sleep(1000);
                } else {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
            }
        }
        // Drops the thread's own reference after the loop ends.
        mThread = null;
    }

    public void setAdMediaPlayerCallback(AdMediaPlayerCallback callback) {
        mPlayerCallback = callback;
    }

    public void setCloseButton(int ResourceId) {
        if (mQuabevikBannerAd != null) {
            mQuabevikBannerAd.setCloseButton(ResourceId);
        }
    }

    public void setCloseButton(Bitmap bitmap) {
        if (mQuabevikBannerAd != null) {
            mQuabevikBannerAd.setCloseButton(bitmap);
        }
    }

    /**
     * Callbacks check for null, so a listener set after loading finishes misses the ready or
     * failure report.
     */
    public void setFullAdListener(FullAdListener listener) {
        this.listener = listener;
    }

    /**
     * 展示全屏广告，成功时返回 true
     */
    public boolean show(ViewGroup relativeLayout) {
        // Because requestStart is new, the age is near 0 ms and stays below period plus 5000, so
        // in practice only the interval since the last show decides.
        long requestStart = System.currentTimeMillis();
        if (show(mContext, requestStart, mObject, false)) {
            addView(mContext, mObject, relativeLayout);
            AdCacheManager acm = AdCacheManager.getInstance();
            // The current time is written only after a successful show, and the next interval
            // check reads it.
            acm.put("sysdata", QuabevikFullAd.FullShowLastTimeFile, ""
                    + System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
