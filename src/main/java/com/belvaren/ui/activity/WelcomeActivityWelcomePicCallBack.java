/*
 * Writes a response that parses as JSON to the file App.getFile(activity.welcomeJsonPath), and
 * bumps activity.done on every outcome.
 */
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
class WelcomeActivityWelcomePicCallBack extends RequestCallBack<String> {
    final WelcomeActivity activity;

    static {
        CLoadernllvm.load();
    }

    WelcomeActivityWelcomePicCallBack(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String result) {
        if (FjsonUtil.parseObject(result) != null) {
            // FileOutputStream truncates the file, so each good response replaces the old
            // contents; try-with-resources closes the stream even when write throws.
            try (FileOutputStream out = new FileOutputStream(App.getFile(activity.welcomeJsonPath))) {
                out.write(result.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        activity.done++;
    }

    public void onFailure(String error) {
        activity.done++;
    }
}
