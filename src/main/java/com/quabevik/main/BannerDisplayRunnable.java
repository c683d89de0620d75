/*
 * Hides the banner countdown view, builds the view for BannerRefreshLoop's pending banner into
 * currentBannerView, then sends the view given to the constructor to the loop's uiHandler as the
 * message object.
 */
package com.quabevik.main;

import android.os.Message;
import android.view.View;

/**
 * banner显示View线程
 */
final class BannerDisplayRunnable implements Runnable {

	private BannerRefreshLoop outerClass;
	private View view;
	BannerDisplayRunnable(BannerRefreshLoop outerClass, View view){
		this.outerClass=outerClass;
		this.view=view;
	}
	
	@Override
	public void run() {
		if(outerClass.banner.countDownView!=null){
			outerClass.banner.countDownView.setVisibility(View.GONE);
		}
		outerClass.currentBannerView = outerClass.prepareBannerView(outerClass.pendingBanner);
		Message msg = new Message();
		msg.obj = view;
		outerClass.uiHandler.sendMessage(msg);
	}

}
