/*
 * Updates the countdown label on the current banner view; BannerRefreshLoop runs it on the UI
 * thread. With ordered play (useIdOrder above 0) the label shows the remaining seconds of
 * delayTime plus intval. A skip prompt is added, and the banner is made the countdown's click
 * listener, when the plan's getEnd minus an offset is at least that count. Otherwise the label
 * shows delayTime in whole seconds.
 */
package com.quabevik.main;

final class CountdownLabelUpdater implements Runnable {
	private BannerRefreshLoop loop; //广告轮询对象
	private com.xxx.adview.BannerView videoView;

	CountdownLabelUpdater(BannerRefreshLoop refreshLoop, com.xxx.adview.BannerView bannerView) {
		this.loop = refreshLoop;
		this.videoView = bannerView;
	}

	@Override
	public final void run() {

		if (this.loop.solutionList != null
				&& this.loop.solutionList.useIdOrder > 0) {
			int i = this.loop.solutionList.offset;
			int im;
			// An offset of 100000 or more is used minus 100000, and a smaller offset is replaced
			// by 100000. For example, an offset of 100005 gives 5, so the skip text shows when
			// getEnd minus 5 is at least the remaining seconds.
			if (i >= 100000) {
				im = Integer.valueOf(this.loop.solutionList.offset - 100000).intValue();
			}
			else{
				im = Integer.valueOf(100000);
			}

			// Whole seconds plus one: a delayTime of 4800 and an intval of 20000 give 1 +
			// 24800/1000 = 25.
			long l = 1 + (loop.banner.delayTime + this.loop.banner.intval) / 1000;
			if (l >= 0) {
				if (this.loop.banner.countDownView != null
						&& this.loop.solutionList.getEnd() - im >= l) {
					// The listener is set on the view held before this call; countDownView then
					// becomes whatever setLabelText returns.
					this.loop.banner.countDownView
							.setOnClickListener(this.loop.banner);
					this.loop.banner.countDownView = this.videoView
							.setLabelText("广告剩余"+l+"秒 跳过>");
					return;
				} else {
					this.loop.banner.countDownView = this.videoView
							.setLabelText("广告剩余"+l+"秒");
				}
			}
		} else {
			this.videoView.setLabelText(String.valueOf(this.loop.banner.delayTime / 1000));
		}
	}
}
