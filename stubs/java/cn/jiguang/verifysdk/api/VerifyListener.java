// Stand-in for the JVerification SDK's one-click sign-in callback (cn.jiguang.verifysdk.api.VerifyListener).
// Code 6000: content is the operator's token for the server.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
