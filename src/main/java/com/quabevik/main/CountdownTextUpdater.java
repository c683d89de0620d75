/*
 * Sets countDownView to getMaxShows minus the timer's second, followed by "s", then advances
 * second; 5 and 0 show "5s". It does nothing while countDownView or bannerFull is null.
 */
package com.quabevik.main;

final class CountdownTextUpdater implements Runnable {
	private CountdownTimer timer;

	CountdownTextUpdater(CountdownTimer timer) {
		super();
		this.timer = timer;
	}

	@Override
	public final void run() {
		if (null == this.timer.banner.countDownView
				|| null == this.timer.banner.bannerFull)
			return;
		this.timer.banner.countDownView
				.setText(String.valueOf(this.timer.banner.bannerFull.getMaxShows()-this.timer.second++)+"s");
	}
}
