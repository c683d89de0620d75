/*
 * Resolves a domain string for the static publicId and hands it to a caller's Handler as a String
 * in Message.obj. Construction starts the task at once, but only when publicId is already
 * non-empty, so publicId must be assigned first. On the background thread a cached domain is
 * posted immediately, then the network reply is fetched. The reply is posted only if no cached
 * value was, and it is returned so onPostExecute can store it as the next cached value.
 */
package com.xxx.layout;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xxx.util.AdCacheManager;

import java.io.InputStream;

import org.json.JSONObject;

public final class DomainTask extends AsyncTask {
	private Handler handler = null;

	public static String publicId = null;

	public DomainTask(Handler handler1) {
		boolean flag1;
		if (publicId != null && publicId.length() != 0) {
			flag1 = true;
		} else {
			flag1 = false;
		}
		// Without an id no task runs and handler stays null, so nothing is ever posted.
		if (!flag1) {
			Log.e("publicshID", "\u8BF7\u8F93\u5165\u6B63\u786E\u7684publicshID");
		}else{
			handler = handler1;
			// AsyncTask requires execute to be called on the main thread, so this constructor must
			// be called there too.
			execute(new String[0]);
		}

	}

	private void sendToHandler(String s) {
		Message message = new Message();
		message.obj = s;
		handler.sendMessage(message);
	}

	private String requestDomain() {
		String s = null;

		try {
			System.currentTimeMillis();
			s = AdCacheManager.getInstance().read("publicid", publicId);
			boolean flag;
			int i;
			if (s != null && s.length() > 0) {
				flag = true;
			} else {
				flag = false;
			}
			// 有缓存时先回调缓存的域名
			if (flag) {
				// The cached value reaches the handler before the network round trip; i records
				// that it was already sent.
				sendToHandler(s);
				i = 1;
			} else {
				i = 0;
			}

			System.currentTimeMillis();
			InputStream inputstream = LayoutLoader
					.openStream((new StringBuilder(
							"https://ad-center.example/domain.php?id="))
							.append(publicId).toString());
			// With a cache entry but no stream, execution continues: readStream returns null, the
			// JSONObject constructor throws, and the catch posts nothing because the cache was
			// already sent.
			if (inputstream == null && (s == null || s.length() == 0)) {
				sendToHandler(null);
				return null;
			}
			
			String s2;
			s2 = LayoutLoader.readStream(inputstream);
			JSONObject jsonobject = new JSONObject(s2);
			String s3 = LayoutLoader.getStringOrNull(
					jsonobject.getJSONObject("info"),
					"domain");
			boolean flag2;
			// When the cached value was sent (i == 1), the fresh domain is only returned for
			// caching, so the listener sees the new value on the next run.
			if (i == 0 && s3 != null && s3.length() > 0) {
				flag2 = true;
			} else {
				flag2 = false;
			}
			if (flag2) {				
				sendToHandler(s3);
			}
			Log.i("RequestDomain", s3);
			return s3;
		} catch (Exception e) {
			if (s == null || s.length() == 0) {
				sendToHandler(null);
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return requestDomain();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String s = (String) obj;
		try {
			boolean flag;
			if (s != null && s.length() > 0) {
				flag = true;
			} else {
				flag = false;
			}

			// Only a non-empty result overwrites the cached domain, so a failed request keeps the
			// old entry.
			if (flag && AdCacheManager.getInstance() != null) {
				AdCacheManager.getInstance().write("publicid", publicId, s);
			}
			super.onPostExecute(s);
		} catch (Exception exception) {
		}
	}
}
