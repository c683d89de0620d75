// Stand-in for the iFlytek MSC speech SDK's set-up entry (com.iflytek.cloud.SpeechUtility). The
// real one loads the native engine and registers the app id; here the synthesizer stand-in needs
// neither, so the utility only keeps the parameters it was made with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
