package com.belvaren.ui.activity;

import com.belvaren.ui.App;
import com.belvaren.utils.FjsonUtil;
import java.io.FileOutputStream;
import java.io.IOException;
import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.httputils.RequestCallBack;

/**
 * Handles one string request's outcome and keeps the activity reachable for as long as this
 * callback is referenced.
 */
class WelcomeActivity$4 extends RequestCallBack<String> {
    final WelcomeActivity this$0;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivity$4(WelcomeActivity activity) {
        this$0 = activity;
    }

    public void onSuccess(String result) {
        if (FjsonUtil.parseObject(result) != null) {
            try (FileOutputStream out = new FileOutputStream(App.getFile(this$0.welcomeJsonPath))) {
                out.write(result.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this$0.done++;
    }

    public void onFailure(String error) {
        this$0.done++;
    }
}
