/*
 * Handler that swaps a new BannerView into the banner container. With three or more children it
 * schedules removal of the oldest, animates the switch when a pending banner exists, and notifies
 * the switch listener with the new and current ad info. It then records show times for ads not yet
 * logged and restarts the display cycle.
 */
package com.quabevik.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xxx.quabevik.IoUtils;
import com.xxx.adview.BannerView;

/**
 * 显示广告的handler
 *
 */
final class BannerSwitchHandler extends Handler {
	final BannerRefreshLoop owner;

	BannerSwitchHandler(BannerRefreshLoop outerClass){
		owner=outerClass;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
        BannerView adView = (BannerView) msg.obj;
		// Child 0 is the oldest; its slot is reset and its video removed, and the view is detached
		// in a later post rather than during this message.
		if (owner.banner.getChildCount() >= 3) {
			BannerView bView = (BannerView) owner.banner.getChildAt(0);
			bView.slotIndex=-1;
			if (bView.hasVideo) {
				bView.getVideoController().removeVideo();
			}
			post(new RemoveChildRunnable(this,bView));
		}
		if (owner.pendingBanner != null) {
			int animationModule = adView.getAdInfo().getPriority();
			int bannerViewWidth = adView.getAdInfo().getAdWidth()/2;
			int bannerViewHeight = adView.getAdInfo().getAdHeight()/2;
           int animationTime=adView.getAdInfo().getDelay(); 
           owner.banner.setInAnimation(IoUtils.createAnimation(animationTime,animationModule, (float) bannerViewWidth,(float) bannerViewHeight));
           // The out animation uses the same priority module and halved sizes as the in animation,
           // with the delay negated.
           owner.banner.setOutAnimation(IoUtils.createAnimation(-animationTime, animationModule, (float) bannerViewWidth, (float) bannerViewHeight));
           owner.banner.showNext();
		}
		
		owner.banner.listenerSwitch(adView.getAdInfo(), owner.currentBannerView==null?null:owner.currentBannerView.getAdInfo());

		if(adView!=null&&adView.getAdInfo().getClicks()==1){
			owner.banner.putLogToShowTimeHashMap(adView.getAdInfo());
		}
		/**
		 * 如果正在展示的广告即将被替代掉还没有记录展示量，就记录下
		 */
		if(owner.currentBannerView!=null){
			if(owner.currentBannerView.getAdInfo().getClicks()==0){
				owner.banner.putLogToShowTimeHashMap(owner.currentBannerView.getAdInfo());
			}
		}else{
			// With no current banner, the incoming ad is logged instead if it is still unlogged.
			if(adView.getAdInfo().getClicks()==0){
				owner.banner.putLogToShowTimeHashMap(adView.getAdInfo());
			}
		}
		owner.banner.startDisplayBanner(owner.solutionList);
		}catch(Exception e){
			Log.e("BannerSwitchHandler", "banner switch failed", e);
		}
	}
}
