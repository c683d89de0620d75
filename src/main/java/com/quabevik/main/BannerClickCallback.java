/*
 * Routes a tap on a banner ad. A full-screen ad's callback view takes the tap and it counts as
 * handled; otherwise the banner's listener decides, and with no listener the tap is reported as
 * not handled.
 */
package com.quabevik.main;

import com.xxx.adview.AdClickListener;

import java.util.Objects;

final class BannerClickCallback implements AdClickListener {

    BannerClickCallback(QuabevikBannerAd bannerAd) {
        this.banner = bannerAd;
    }

    private QuabevikBannerAd banner;

    @Override
    public final boolean onClickAd(String s) {
        Objects.toString(this.banner.listener);
        // A full-screen ad's tap goes to its full ad, which tells its screen and closes.
        if (this.banner.fullAdCallbackBannerView != null) {
            this.banner.fullAdCallbackBannerView.onClick();
            this.banner.fullAdCallbackBannerView.onClose();
            return true;
        }
        if (this.banner.listener != null) {
            //交由外部监听器处理点击,并返回其结果
            boolean handled = this.banner.listener.onClickAd(s);
            return handled;
        } else {
            boolean result = false;
            return result;
        }
    }

    @Override
    public final boolean onLinkClick(String s) {
        // Always returns false, so link clicks are left to the caller.
        return false;
    }
}
