/*
 * Drives banner rotation on a background thread that the constructor starts. Each pass of run
 * checks that the app is in front and the banner is visible, ready, focused and on a lit screen.
 * It then updates impression and video state and counts delayTime down in 200 ms steps. At zero it
 * picks the next item with selectNextBanner: with no current view the item goes to refreshHandler,
 * otherwise pendingBanner holds it for BannerDisplayRunnable on the UI thread. prepareBannerView
 * finds or creates the BannerView for an item and adds it to the banner. The loop ends on stop, on
 * some ordered-play results, on detaching, or on any exception.
 */
package com.quabevik.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xxx.ad.AdGroup;
import com.xxx.ad.AdPlan;
import com.xxx.adview.BannerView;
import com.xxx.adview.VideoAdView;

import java.util.ArrayList;
import java.util.HashMap;

final class BannerRefreshLoop implements Runnable {

    /**
     * Replaces the banner's bannerViewHash with an empty map, so views cached by an earlier loop
     * are not found by prepareBannerView. running is set before the thread starts so that the
     * first pass of run does not return at once.
     */
    public BannerRefreshLoop(QuabevikBannerAd bannerAd, AdPlan adPlan) {
        this.banner = bannerAd;
        this.running = false;
        this.failedSolutionIds = new ArrayList();
        // Both handlers are created on the constructing thread, so their messages are handled on
        // that thread's looper, not on the loop thread.
        this.refreshHandler = new BannerMessageHandler(this);
        this.uiHandler = new BannerSwitchHandler(this);
        this.solutionList = adPlan;
        this.banner.bannerViewHash = new HashMap();
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }

    final QuabevikBannerAd banner;  //该属性为广告总的对象.所有相关操作均来自banner
    private Handler refreshHandler; //该属性为发送新广告的handler
    private boolean running; //该属性为线程标识,如果是true,代表着该线程正在运行
    BannerView currentBannerView; //该属性为当前广告框架
    AdPlan solutionList; //该属性为当前广告的解决方案
    com.xxx.ad.AdItem pendingBanner; //该属性为待显示的广告
    boolean videoPaused; //该属性为视频是否暂停的标识,如果为true则视频暂停
    private Thread thread;  // 该属性为广告轮询的thread
    private int failCount; //该属性为失败次数的变量
    private ArrayList failedSolutionIds; //该属性为记录失败的广告分组id号列表
    Handler uiHandler;

    private static long toDelayMillis(com.xxx.ad.AdItem adItem) //将广告的展示秒数转化为毫秒
    {
        // getMaxShows is read as seconds: 5 gives 5000 ms, which run then counts down by 200 ms
        // per pass.
        return adItem.getMaxShows() * 1000;
    }

    private com.xxx.ad.AdItem selectNextBanner() //从列表中选择一个广告解决方案
    {
        if (solutionList == null)
            return null;
        // The group at solutionIndex is fetched first, but any items queued in bannerList are
        // served before it, oldest first.
        AdGroup adGroup = solutionList.pickItem(banner.solutionIndex);
        if (banner.bannerList.size() > 0)
            return (com.xxx.ad.AdItem) banner.bannerList.pollFirst();
        if (adGroup == null) {
            //分组为空时使用默认的广告
            banner.solutionIndex = 0;
            com.xxx.ad.AdItem adItem1 = solutionList.findActiveItem();
            banner.curBannerCount = 1;
            return adItem1;
        }
        // A show is recorded on the group before its availability is checked, so an unavailable
        // group is recorded too.
        adGroup.recordShow(banner.getContext(), banner.mCID);
        // Advances to the next available group and wraps to 0 at the end of getSelected(),
        // stopping there. For example, with 3 groups, index 1 and groups 1 and 2 unavailable, the
        // index goes 2 then 3, wraps to 0 and breaks with group 2 still held. Group 0 is not tried
        // in that pass, so findActiveItem supplies the item.
        for (; !adGroup.isAvailable(); adGroup = solutionList.pickItem(banner.solutionIndex)) {
            banner.solutionIndex++;
            if (banner.solutionIndex >= solutionList.getSelected().size()) {
                banner.solutionIndex = 0;
                break;
            }
        }
        com.xxx.ad.AdItem adItem;
        if (adGroup.isAvailable()) {
            adItem = adGroup.nextAd();
            adGroup.markShown();
        } else {
            adItem = solutionList.findActiveItem();
        }
        // Moves past the group just used, so the next call starts at the following group.
        banner.solutionIndex++;
        // A null item marks the group as failed and recurses. failCount is not reset on success,
        // so failures add up across calls. Once they reach the number of selected groups, the
        // count resets and null is returned, which bounds the recursion; with 2 groups, the second
        // failure returns null.
        if (adItem == null) {
            failedSolutionIds.add(Integer.valueOf(adGroup.getGroupId()));
            failCount = 1 + failCount;
            int optionSize = solutionList.getSelected().size();
            if (banner.solutionIndex >= optionSize)
                banner.solutionIndex = 0;
            if (failCount >= optionSize) {
                failCount = 0;
                return null;
            }
            adItem = selectNextBanner();
        }
        // curBannerCount comes from the group held in this call, even when the item came from the
        // fallback or from a recursive call.
        banner.curBannerCount = adGroup.getAds().size();
        return adItem;
    }

    /**
     * Keeps up to three BannerViews per ad id, keyed by the id, by the id followed by "copy", and
     * by "copy" followed by the id. This lets the same ad fill another slot while one view is
     * busy. A slotIndex of 0 or more counts as in use.
     */
    final BannerView prepareBannerView(com.xxx.ad.AdItem adItem) {
        if (adItem == null)
            return null;
        try {
            boolean needAdd;
            //用于记录是否需要添加一个view
            BannerView bannerView = (BannerView) banner.bannerViewHash.get("" + adItem.getAdId());
            if (bannerView != null) {
                if (bannerView.slotIndex >= 0) //该框架已在使用,改用副本框架
                {
                    bannerView = (BannerView) banner.bannerViewHash.get(adItem.getAdId() + "copy");
                    if (bannerView == null) {
                        bannerView = new BannerView(banner.getCurrentContext(), adItem, banner.mCID, banner);
                        bannerView.setClickListener(banner.bannerOnClickListener, solutionList.isSingleMode());
                        banner.bannerViewHash.put(adItem.getAdId() + "copy", bannerView);
                        needAdd = true;
                    } else if (bannerView.slotIndex < 0) {
                        needAdd = true;
                    } else {
                        // When the second view is also in use the third is tried; if that is in
                        // use too, needAdd stays false and null is returned.
                        bannerView = (BannerView) banner.bannerViewHash.get("copy" + adItem.getAdId());
                        if (bannerView != null) {
                            needAdd = bannerView.slotIndex < 0;
                        } else {
                            bannerView = new BannerView(banner.getCurrentContext(), adItem, banner.mCID, banner);
                            bannerView.setClickListener(banner.bannerOnClickListener, solutionList.isSingleMode());
                            banner.bannerViewHash.put("copy" + adItem.getAdId(), bannerView);
                            needAdd = true;
                        }
                    }
                } else //框架未被使用,直接加载
                {
                    needAdd = true;
                }

            } else { //广告框架为空,就加载新的广告
                bannerView = new BannerView(banner.getCurrentContext(), adItem, banner.mCID, banner);
                bannerView.setClickListener(banner.bannerOnClickListener, solutionList.isSingleMode());
                banner.bannerViewHash.put("" + adItem.getAdId(), bannerView);
                needAdd = true;
            }

            bannerView.setListener(banner);
            if (needAdd) //需要把广告框架添加到广告中
            {
                // Marks the view as in use and adds it as the banner's last child. The ad's slot
                // and the group's two show counters each rise by one before solutionLog gets the
                // group.
                bannerView.slotIndex = 0;
                banner.addView(bannerView, banner.getChildCount());
                bannerView.getAdInfo().slot = (1 + bannerView.getAdInfo().slot);
                AdGroup adGroup = bannerView.getAdInfo().getGroup();//在广告信息中获取
                adGroup.shownCount = (1 + adGroup.shownCount);
                adGroup.showCount = (1 + adGroup.showCount);
                banner.solutionLog(adGroup);
                return bannerView;
            }
        } catch (Exception e) {
        }
        // Reached when no view needs adding or an exception was dropped; both give null.
        return null;
    }

    public final void stop() //该方法为停止进程
    {
        // Clearing the flag lets run return at its next check. thread is cleared, so a second stop
        // only resets the flag.
        running = false;
        if (thread != null)
            thread.interrupt();
        thread = null;
    }

    @Override
    public final void run() //重写该方法为了使得广告正常轮询
    {
        do {
            if (!running)
                return;
            try {
                // While the app is in the background the loop only sleeps one second per pass, and
                // delayTime is left unchanged.
                if (banner.isApplicationBroughtToBackground()) {
                    banner.sleep(1000);
                } else {
                    // 如果程序没有启动就需要修改状态
                    if (!banner.isInit) {
                        banner.isFocused = true;
                    }
                    // 广告可见、已就绪、有焦点并且屏幕亮着时才进行轮播
                    if ((banner.getWindowVisibility() != View.GONE) && (!banner.preload || banner.isReadyCallback) && (banner.isFocused) && (banner.isScreenOn())) {
                        // 程序已经开始初始化了
                        banner.isInit = true;

                        //　以下为如视频暂停等操作判断与设置
                        int persentage = banner.getVisiblilityPercents(); //获取广告可见部分所占的百分比
                        // 可见比例超过阈值并且不是手动上报曝光时允许上报pv
                        if (banner.mAdbox != null && banner.mAdbox.getPageSize() < persentage && !banner.isManualImpression) {
                            // This loop only ever sets canPV to true, never back to false.
                            banner.canPV = true;
                        }
                        // Needs a current view and mAutoPause. The first VideoAdView in the
                        // current view gets the visible percentage as volumePercent, and a
                        // VideoLoopResetter is posted for it on the UI thread.
                        if (banner.isCheckVideoShow) {
                            // 自动暂停时暂停非当前广告中的视频
                            BannerView currentView = (BannerView) banner.getCurrentView();
                            if (currentView != null && banner.mAutoPause) {
                                int childCount = banner.getChildCount(); //获得广告框架的个数
                                for (int i = 0; i < childCount; i++) {
                                    BannerView view = (BannerView) banner.getChildAt(i);
                                    //如果该框架的广告是视频类型,并且它不是当前显示的广告的话,就暂停
                                    if (view.hasVideo && !currentView.equals(view)) {
                                        view.getVideoController().pauseVideo();
                                    }
                                }
                                int count = currentView.getChildCount();
                                // 取出当前的广告核心内容，查看按照当前Banner的大小所占页面比例和可视比例来判断播放
                                for (int i = 0; i < count; i++) {
                                    View view = currentView.getChildAt(i);
                                    if (view instanceof VideoAdView) {
                                        VideoAdView videoAdView = (VideoAdView) view;
                                        videoAdView.volumePercent = persentage;
                                        ((Activity) banner.getCurrentContext()).runOnUiThread(new VideoLoopResetter(this, persentage, videoAdView));
                                        break;
                                    }
                                }
                            }
                        }

                        if (banner.isShown() || banner.canPV) {  //如果广告显示或者是允许主动上报pv
                            // While time remains, the current view's countdown label is refreshed
                            // on the UI thread on every pass.
                            if (banner.delayTime > 0) {
                                BannerView bv_cu = (BannerView) banner.getCurrentView();
                                if (bv_cu != null) ((Activity) banner.getCurrentContext()).runOnUiThread(new CountdownLabelUpdater(this, bv_cu));
                            }

                            if (banner.delayTime <= 0) {
                                View currentBannerView1 = banner.getCurrentView();
                                // Ordered play: once playCount reaches mAdbox.useIdOrder or the
                                // number of groups, the listener decides what happens. A 0 exits
                                // the loop at once. A 2 posts to releaseHandle and clears running,
                                // so this pass still finishes. Any other value only resets
                                // playCount.
                                if (banner.mAdbox != null && banner.mAdbox.useIdOrder > 0 && banner.mOrderedAdListener != null) {
                                    if ((banner.playCount == banner.mAdbox.useIdOrder)
                                            || (solutionList.getGroups().size() == banner.playCount)) {
                                        int ret = banner.mOrderedAdListener.OnOrderedFinishedListener();
                                        // 返回0时停止轮询
                                        if (ret == 0) {
                                            running = false;
                                            break;
                                        } else if (ret == 2) {
                                            banner.releaseHandle.obtainMessage().sendToTarget();
                                            running = false;
                                        }
                                        banner.playCount = 0; //当次播放次数置为0,完全播放完以后计数器归零
                                    }
                                }

                                if (currentBannerView1 == null) {
                                    // 刚开始运行的时候。currentview为空
                                    com.xxx.ad.AdItem adItem = selectNextBanner();
                                    if (adItem != null) {
                                        Message msg = new Message();
                                        msg.obj = adItem;
                                        refreshHandler.sendMessage(msg);
                                        // For example, getEnd 30 and a 5 s item give a delayTime
                                        // of 5000 and an intval of 25000.
                                        banner.delayTime = toDelayMillis(adItem);
                                        // 累积每次播放的计数器
                                        banner.playCount++;
                                        // 按方案的总时长计算剩余的间隔时间
                                        banner.intval = 1000 * solutionList.getEnd() - banner.delayTime;
                                    }
                                } else { // 不是第一次运行
                                    // The chosen item waits in pendingBanner while
                                    // BannerDisplayRunnable runs on the UI thread with the current
                                    // view. Each later item takes its delay off intval, so 25000
                                    // becomes 20000 after a 5 s item. If nothing is chosen,
                                    // delayTime stays at or below 0, and selection runs again on
                                    // the next pass without the 200 ms sleep.
                                    pendingBanner = selectNextBanner();
                                    if (pendingBanner != null) {  //该操作为轮询中的下一个功能
                                        ((Activity) banner.getCurrentContext()).runOnUiThread(new BannerDisplayRunnable(this, currentBannerView1));
                                        banner.delayTime = toDelayMillis(this.pendingBanner);
                                        // 累积每次播放的计数器
                                        banner.playCount++;
                                        banner.intval = banner.intval - banner.delayTime;
                                    }
                                }
                            }
                        }

                        if (banner.canPV && banner.impressionStatus == 1) { //记录当前广告的展示时间
                            // With impressionStatus 1, every pass logs show time for the current
                            // view's ad info.
                            BannerView shownView = (BannerView) banner.getCurrentView();
                            if (shownView != null) banner.putLogToShowTimeHashMap(shownView.getAdInfo());
                        }

                        if (persentage == 100) { //该操作判断了广告占页面的尺寸大小,如果为100,则执行回调方法
                            if (banner.mVisiblilityPercentsCallback != null)
                                banner.mVisiblilityPercentsCallback.sendEmptyMessage(0);
                        }
                        // Only a positive delayTime causes a sleep. A 5000 ms delay takes 25
                        // passes of 200 ms to reach 0, and then the next item is chosen.
                        if (banner.delayTime > 0) {
                            banner.sleep(200);
                            banner.delayTime = banner.delayTime - 200; //小于零后下一个广告继续
                        }
                        // continue goes back to the running check and skips the detach check
                        // below.
                        continue;
                    }
                    // Once it has started, a banner that is no longer attached ends the loop;
                    // before that, the loop keeps waiting.
                    if (banner.isInit && !banner.isAttachedFromWindow) { //如果移除广告窗口则停止轮询
                        // 那就退出该线程吧
                        running = false;
                    }
                    banner.sleep(200);  //如果以上广告轮询的条件不成立就睡眠200毫秒
                }
            } catch (Exception e) {
                e.printStackTrace();
                running = false;
            }
        } while (true);
    }
}
