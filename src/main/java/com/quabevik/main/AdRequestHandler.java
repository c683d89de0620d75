/*
 * Turns a message into a layout request for the banner. Unless the message's what is -101, its obj
 * replaces the shared static URL, and a null URL ends with code 501. With cache disabled, a
 * listener set and no network it also fails with 501. Otherwise it builds the address from the
 * banner's id, size and dimensions and stores a new LayoutLoader in requestJSON. It then copies
 * the sizes, the two height values and the cache setting into that loader.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.layout.LayoutLoader;
import com.xxx.util.AdTextResolver;
import com.xxx.util.ScreenInfo;

final class AdRequestHandler extends Handler {
    private QuabevikBannerAd banner;

    AdRequestHandler(QuabevikBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // A -101 message keeps whatever URL an earlier message stored.
            if (message.what != -101) {
                QuabevikBannerAd.URL = (String) message.obj;
                if (QuabevikBannerAd.URL == null) {
                    // A full-screen ad has no listener but its load callback, told as well.
                    if (this.banner.loadover != null) this.banner.loadover.onLoadOver(null);
                    this.banner.listener.onReceiveFailed(this.banner, 501);
                    return;
                }
            }
            if ((QuabevikManager.isDisableCache()) && (this.banner.listener != null) && (!AdTextResolver.isNetworkAvailable(this.banner.getCurrentContext()))) {
                this.banner.listener.onReceiveFailed(this.banner, 501);
                return;
            }
            String str = this.banner.getUrlAddress(this.banner.mCID, this.banner.mSize, this.banner.mWidth, this.banner.mHeight);
            if (this.banner.mLog != null) this.banner.mLog.log("adress-url:" + str);
            // A zero height is replaced by bannerDefinitionHeight before the loader is made, so
            // the loader gets that default rather than 0.
            if (this.banner.mHeight == 0) this.banner.mHeight = this.banner.bannerDefinitionHeight;
            this.banner.requestJSON = new LayoutLoader(this.banner.getCurrentContext(), this.banner.mCID, str, this.banner);
            // Full-screen ads pass 1 to limitRetry.
            if (this.banner.isfullAd) {
                this.banner.requestJSON.limitRetry(1);
            }
            this.banner.requestJSON.screenWidth = this.banner.mWidth;
            this.banner.requestJSON.screenHeight = this.banner.mHeight;
            this.banner.requestJSON.flags = this.banner.bannerDefinitionHeight;
            this.banner.requestJSON.retryDelay = this.banner.screenDefinitionHeight;
            // The defaults above are replaced only when both sizes are positive. For example,
            // width 320 and height 0 with a definition height of 50 become 320x50, so flags gets
            // 50 and retryDelay the ScreenInfo screen height.
            if ((this.banner.mWidth > 0) && (this.banner.mHeight > 0)) {
                this.banner.requestJSON.flags = this.banner.mHeight;
                this.banner.requestJSON.retryDelay = ScreenInfo.screenHeight;
            }
            this.banner.requestJSON.useCache = this.banner.mUseCache;
        } catch (Exception e) {
        }
    }
}
