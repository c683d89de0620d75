/*
 * Runs on the UI thread for BannerRefreshLoop to refresh or resume a video by how much of the
 * banner is visible. It acts only when the visible percentage still equals the value taken when it
 * was posted, so a stale task does nothing.
 */
package com.quabevik.main;

final class VideoLoopResetter implements Runnable {
    private com.xxx.adview.VideoAdView videoView; //视频框架对象
    private int percent;  //视频广告占比
    private BannerRefreshLoop loop; //广告轮询

    VideoLoopResetter(BannerRefreshLoop refreshLoop, int percent, com.xxx.adview.VideoAdView videoAdView) {
        this.loop = refreshLoop;
        this.percent = percent;
        this.videoView = videoAdView;
    }

    @Override
    public final void run() { //重写run方法
        int current = this.loop.banner.getVisiblilityPercents(); //获取视频广告占比
        if (current == this.percent) {
            // At 0 percent or below, and when not yet paused, playback is refreshed and
            // videoPaused is set, so this happens once until the flag clears.
            if (this.percent <= 0 && !this.loop.videoPaused) {
                this.videoView.refreshPlayback();
                this.loop.videoPaused = true;
                return;
            }
            // Above 1 percent, a pending needResetVideoLoop first prepares resumption. The video
            // then resumes only if its skip offset is non-negative and it was paused by focus, and
            // both flags clear either way. A value of exactly 1 matches neither branch.
            if (this.percent > 1) {
                if (this.loop.banner.needResetVideoLoop)
                    this.videoView.prepareResume(); //恢复轮询
                if (this.loop.videoPaused || this.loop.banner.needResetVideoLoop) {
                    if (this.videoView.getSkipOffset() >= 0 && this.videoView.pausedByFocus) {//跳过偏移量不小于0并且视频处于暂停时恢复播放
                        boolean wasPaused = this.loop.videoPaused;
                        this.videoView.resumeVideo();   //恢复视频
                    }
                    this.loop.banner.needResetVideoLoop = false;    //重置视频轮询标记
                    this.loop.videoPaused = false; //视频是否暂停改为false
                }
            }
        }
    }
}
