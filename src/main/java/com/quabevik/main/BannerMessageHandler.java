/*
 * Handler that shows a banner from an AdItem message. It builds the view through BannerRefreshLoop
 * and registers a switch listener when there is more than one banner or single mode is off. It
 * logs the first show and restarts the display cycle; any exception is printed and dropped.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;

import com.xxx.ad.AdItem;

/**
 * 显示广告的handler
 *
 */
final class BannerMessageHandler extends Handler {
	private BannerRefreshLoop outerClass;
	BannerMessageHandler(BannerRefreshLoop outerClass){
		this.outerClass=outerClass;
	}
	@Override
	public void handleMessage(Message msg) {
		try{
		AdItem adItem = (AdItem) msg.obj;
		outerClass.prepareBannerView(adItem);
		if(outerClass.banner.curBannerCount>1||!outerClass.solutionList.isSingleMode()){
			outerClass.banner.listenerSwitch(adItem, null);
		}
		// A click count of 0 is treated as not yet logged: the banner is flagged as first put and
		// its show time is recorded.
		if(adItem.getClicks()==0){
			outerClass.banner.isFirstPutBanner=true;
			outerClass.banner.putLogToShowTimeHashMap(adItem);
		}
		outerClass.banner.startDisplayBanner(outerClass.solutionList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
