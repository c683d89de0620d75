// Stand-in for the MobTech base SDK under ShareSDK (com.mob.MobSDK): set-up and the user's answer
// to the privacy policy. No Mob service exists here, so both only need to be accepted.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    /** The app passes no result callback (null), so its type is left open. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
