/*
 * Fetches a JSON object of counters, keeps the entries with positive integer values as an array of
 * key/value objects, and stores that array with a timestamp in the cache. execute takes two
 * Strings: the query string first and the base URL second.
 */
package com.xxx.layout;

import android.os.AsyncTask;

import com.xxx.util.AdCacheManager;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MiaozhenTask extends AsyncTask {
	private JSONArray results;

	private String requestResults(String... aparams) {
		try {
			results = new JSONArray();
			String param1 = aparams[0];
			String param2 = aparams[1];
			InputStream inputStream = LayoutLoader
					.openStream(String.format(param2 + "?%s", param1));
			// A failed request gives a null body, so the JSONObject constructor throws and the
			// result is null.
			String data = LayoutLoader.readStream(inputStream);
			JSONObject json = new JSONObject(data);
			Iterator iterator = json.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				int value = json.getInt(key);
				// Zero and negative values are dropped, so {a:2, b:0} yields [{key:a, value:2}]. A
				// non-numeric value throws and nulls the whole result.
				if (value > 0) {
					JSONObject obj = new JSONObject();
					obj.put("key", key);
					obj.put("value", value);
					results.put(obj);
				}
			}
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
		return results.toString();
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return requestResults((String) aobj[0], (String) aobj[1]);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String postString = (String) obj;
		if (postString != null) {
			try {
				// A null result leaves the previous entries untouched. result is written before
				// cachetime, which holds the current time in milliseconds.
				AdCacheManager.getInstance().write("miaozhen", "result", postString);
				AdCacheManager.getInstance()
						.write("miaozhen", "cachetime",
								String.valueOf(System.currentTimeMillis()));
			} catch (Exception exception) {
			}
		}
		super.onPostExecute(postString);
	}
}
