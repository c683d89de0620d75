// Stand-in for App Indexing (com.google.android.gms.appindexing.AppIndex). There is no index
// service here: start and end of a viewed page are only logged, and only over a connected client.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static final class AppIndexApi {
        private static final String TAG = "AppIndex";

        private AppIndexApi() {
        }

        public void start(GoogleApiClient client, Action action) {
            if (client.isConnected()) {
                Log.i(TAG, "start " + describe(action));
            }
        }

        public void end(GoogleApiClient client, Action action) {
            if (client.isConnected()) {
                Log.i(TAG, "end " + describe(action));
            }
        }

        private static String describe(Action action) {
            Thing object = action.getObject();
            return action.getType() + " " + (object == null ? "" : object.getName() + " " + object.getUrl());
        }
    }
}
