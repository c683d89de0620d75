/*
 * Posted by BannerSwitchHandler, it removes one retired BannerView from the owner's banner
 * container when the handler runs it.
 */
package com.quabevik.main;

import com.xxx.adview.BannerView;

//移除屏幕上看不到的View
final class RemoveChildRunnable implements Runnable {

	private BannerSwitchHandler handler;

	private BannerView child;

	RemoveChildRunnable(final BannerSwitchHandler handler, final BannerView child) {
		this.handler = handler;
		this.child = child;
	}

	@Override
	public void run() {
		this.handler.owner.banner.removeView(this.child);
	}
}
