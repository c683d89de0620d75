/*
 * While the banner stays attached, posts a CountdownTextUpdater to the Activity's UI thread about
 * once a second. Only those updaters advance second, so it counts the updates that ran, and
 * exceptions do not stop the loop.
 */
package com.quabevik.main;

import android.app.Activity;

final class CountdownTimer implements Runnable {
	 CountdownTimer(QuabevikBannerAd bannerAd) {
		super();
		this.banner = bannerAd;
		this.second =0;
	}
    final QuabevikBannerAd banner;
    int second;

	@Override
	public final void run() {
		while (this.banner.isAttachedFromWindow) {
			try {
				((Activity) this.banner.getCurrentContext())
						.runOnUiThread(new CountdownTextUpdater(this));
				Thread.sleep(1000);
				System.out.println("second="+this.second);
			} catch (Exception e) {
			}
		}
	}
}
