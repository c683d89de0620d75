// Stand-in for the JVerification SDK's pre-login callback (cn.jiguang.verifysdk.api.PreLoginListener).
// The app treats code 7000 as "one-click login available".
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
