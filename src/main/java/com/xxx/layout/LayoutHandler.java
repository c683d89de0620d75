/*
 * Relays each message's obj, cast to AdPlan and null after a failed load, to the loader's
 * listener, and drops it when no listener is set.
 */
package com.xxx.layout;

import android.os.Handler;
import android.os.Message;

import com.xxx.ad.AdPlan;

final class LayoutHandler extends Handler {
	private LayoutLoader loader;

	LayoutHandler(LayoutLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message message) {
		if (loader.listener != null) {
			loader.listener.requestXmlCallback((AdPlan) message.obj);
		}
	}
}
