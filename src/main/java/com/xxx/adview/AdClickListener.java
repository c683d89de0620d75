/*
 * Host hooks for ad link taps; when onClickAd returns false, BannerView opens the SDK browser
 * itself.
 */
package com.xxx.adview;

/**
 * Asked to handle a tap on an ad's link; true when handled.
 */
public interface AdClickListener {
    boolean onClickAd(String url);

    boolean onLinkClick(String url);
}
