/*
 * Adds a close button with the given layout params to the banner's current view. When no current
 * view exists, it reposts itself through the banner's postDelayed every 100 ms. It makes at most
 * three checks, about 100 ms apart, and then gives up without adding anything.
 */
package com.quabevik.main;

import com.xxx.adview.BannerView;

final class CloseButtonAdder implements Runnable {

    CloseButtonAdder(QuabevikBannerAd bannerAd, android.widget.FrameLayout.LayoutParams layoutParams) {
        this.banner = bannerAd;
        this.params = layoutParams;
        this.retryCount = 0;
    }

    private QuabevikBannerAd banner;
    private android.widget.FrameLayout.LayoutParams params;
    private int retryCount;  //重试次数,最多三次

    @Override
    public final void run() {
        if (this.retryCount >= 3)
            return;
        // 当前广告视图存在时添加关闭按钮,否则100毫秒后重试
        BannerView bannerView = (BannerView) this.banner.getCurrentView();
        if (null != bannerView) {
            this.banner.addCloseButtonToView(bannerView, this.params);
            return;
        }
        this.banner.postDelayed(this, 100L);
        this.retryCount = (1 + this.retryCount);
    }
}
