/*
 * Tracks file preparation for a banner on the handler's looper thread. Code 0 stores a file's
 * length in the preferences under the file's name. Code 1 removes a finished name from the pending
 * list and, once the list is empty, marks the banner ready, calling onReadyAd at most once. Code 2
 * reports a failure, and other codes reach only the base handler.
 */
package com.quabevik.main;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.xxx.util.AdTextResolver;

import java.util.ArrayList;

final class ReadyHandler extends Handler {
    ReadyHandler(QuabevikBannerAd bannerAd, SharedPreferences sharedPreferences, ArrayList list) {
        this.banner = bannerAd;
        this.preferences = sharedPreferences;
        this.pendingFiles = list;
    }

    private SharedPreferences preferences;  //偏好设置
    private ArrayList pendingFiles; //尚未完成的文件列表
    private QuabevikBannerAd banner;


    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 0:
                // commit writes synchronously on this handler's thread; the key is the fileName
                // string from the message's data bundle.
                this.preferences.edit().putLong(msg.getData().getString("fileName"), msg.getData().getLong("fileLength")).commit(); //记录文件名对应的文件长度
                break;
            case 1:
                String keyname = (String) msg.obj;
                // A name that is not in the list is ignored, but an empty list still runs the
                // ready check. A repeat message after readiness finds isReadyCallback set and
                // skips the callback.
                if (this.pendingFiles.contains(keyname))
                    this.pendingFiles.remove(keyname); //已完成的文件从列表中删除
                if (this.pendingFiles.size() == 0) {
                    if (this.banner.listener != null && !this.banner.isReadyCallback) {
                        this.banner.isReadyCallback = true;
                        this.banner.listener.onReadyAd(this.banner); //该方法为gg初始化完成回调
                    } else {
                        this.banner.isReadyCallback = true;
                    }
                }
                break;
            case 2:
                if (this.banner.listener != null)
                    this.banner.listener.onReceiveFailed(this.banner, AdTextResolver.isNetworkAvailable(this.banner.getCurrentContext()) ? 0 : 501); //如果出现错误显示错误码501或者是0
                break;
        }
        super.handleMessage(msg);
    }
}
