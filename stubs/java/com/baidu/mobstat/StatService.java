// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService). No statistics are sent
// from here: the user's consent needs no further action and an event is only logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("StatService", "event " + eventId + ": " + label);
    }
}
