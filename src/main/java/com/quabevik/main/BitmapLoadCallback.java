/*
 * Reports the end of loading once a banner view's bitmap has been set, passing the AdPlan held
 * since construction to the banner's loadover callback when one is set. The bitmap itself is not
 * used.
 */
package com.quabevik.main;

import android.graphics.Bitmap;

import com.xxx.ad.AdPlan;
import com.xxx.adview.BannerViewListener;

final class BitmapLoadCallback implements BannerViewListener {
    BitmapLoadCallback(QuabevikBannerAd bannerAd, AdPlan adPlan) {
        this.banner = bannerAd;
        this.solution = adPlan;
    }

    private QuabevikBannerAd banner;
    private AdPlan solution;

    @Override
    public final void onSetBitmapCallback(Bitmap bitmap) { //图片设置完成时通知加载结束
        if (this.banner.loadover != null) this.banner.loadover.onLoadOver(this.solution);
    }
}
