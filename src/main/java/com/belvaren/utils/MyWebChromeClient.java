/*
 * Sends the X5 web view's file-upload requests to native pickers and returns the chosen file as a
 * Uri. It also shows JS alerts as toasts and hands full-screen video views to an optional
 * VideoImpl. Each request stores its callback, then chooseFile uses the first accept type to open
 * the Album image picker, the Album video picker or the system content chooser. Picker callbacks,
 * or onActivityResult, which the host activity must forward, set res and call receiveUri. The two
 * callbacks, res and the click timestamp are shared by all of these paths.
 */
package com.belvaren.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belvaren.videopart.utils.FileUtils;
import com.tellerel.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.util.AlbumUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.util.LogUtil;

public class MyWebChromeClient extends WebChromeClient {

    private Activity activity = null;
    /**
     * May stay null; the custom-view callbacks then do nothing.
     */
    private VideoImpl videoImpl = null;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public MyWebChromeClient(Activity activity, VideoImpl videoImpl) {
        this.activity = activity;
        this.videoImpl = videoImpl;
    }

    public MyWebChromeClient(Activity activity, VideoImpl videoImpl, FrameLayout mFullscreenContainer) {
        this.activity = activity;
        this.videoImpl = videoImpl;
        // Dereferences videoImpl at once, so this constructor needs a non-null VideoImpl.
        this.videoImpl.setFrameLayout(mFullscreenContainer);
    }

    public VideoImpl getVideoImpl() {
        return videoImpl;
    }

    @Override
    public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
        TUtils.toast(s1);
        // Cancelling closes the JS dialog right away, and returning true marks the alert as
        // handled, so the web view shows no dialog of its own.
        jsResult.cancel();
        return true;
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        LogUtil.e("onShowFileChooser");
        // Stored here because receiveUri answers this array callback before the single-Uri one.
        mUploadMessageLollipop = valueCallback;
        String[] types = fileChooserParams.getAcceptTypes();
        for (String s : types) {
            LogUtil.e("acceptTypes=" + s);
        }
        chooseFile(types);
        return true;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (videoImpl != null) {
            videoImpl.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoImpl != null) {
            videoImpl.onHideCustomView();
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        // Here the capture string, not acceptType, decides the picker. A value containing neither
        // "image" nor "video" opens the generic chooser.
        chooseFile(new String[]{capture});
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        chooseFile(new String[]{acceptType});
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        // With no type given, this goes straight to the image picker and skips the click throttle
        // in chooseFile.
        choosePicture();
    }

    private ValueCallback<Uri> mUploadMessage = null;
    private ValueCallback<Uri[]> mUploadMessageLollipop = null;

    /**
     * Only the generic branch uses the intent built here.
     */
    private void chooseFile(String[] acceptTypes) {
        // Default (any file)
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (acceptTypes.length > 0) {


            // Times are whole seconds, so a request in the same second as the last stamp gives a
            // difference of 0 and is throttled. For example, a stamp of 100 and a request at 100.9
            // s both truncate to 100.
            long curtimeforclick = new Date().getTime() / 1000;
            if (curtimeforclick - oldtimeforclick < 1) {
                // Refreshing the stamp keeps a burst of rapid taps throttled.
                oldtimeforclick = curtimeforclick;
                LogUtil.e("click太频繁，返回了!!!!");
                // Sends the last res again, which may be null, so the pending callback is still
                // answered.
                receiveUri(res);
                return;
            }
            oldtimeforclick = curtimeforclick;

            if (acceptTypes[0].contains("image"))
                choosePicture();
            else if (acceptTypes[0].contains("video"))
                chooseVideo();
            else {
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        } else {
            // An empty accept list opens the any-file chooser and is never throttled.
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

    }

    /**
     * 图片选择以及拍照
     */
    private void choosePicture() {
        // Lets the user pick one image or take a photo with the camera.
        Widget widget = getWidget("选择图片");
        Album.image(activity)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // Restarts the throttle window when a pick finishes, not only when a
                        // request starts.
                        oldtimeforclick = new Date().getTime() / 1000;
                        if (result != null) {
                            // An empty list delivers nothing, so the stored callback stays set.
                            if (result.size() > 0) {
                                // Kept in res so a throttled request can send the same Uri again.
                                res = AlbumUtils.getUri(activity, new File(result.get(0).getPath()));
                                receiveUri(res);
                            } else {
                                LogUtil.i("result null");
                            }
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        oldtimeforclick = new Date().getTime() / 1000;
                        // Clearing res means a later throttled request also sends null.
                        res = null;
                        receiveUri(res);
                    }
                })
                .start();
    }

    @NonNull
    private Widget getWidget(String title) {
        // Gives the image and video pickers the same dark styling; only the title differs.
        return Widget.newDarkBuilder(activity)
                .title(title)
                .statusBarColor(ContextCompat.getColor(activity, R.color.black))
                .toolBarColor(ContextCompat.getColor(activity, R.color.orange_bottom_color))
                .navigationBarColor(ContextCompat.getColor(activity, R.color.orange_bottom_color))
                .build();
    }


    /**
     * 视频选择
     */
    private void chooseVideo() {
        Widget widget = getWidget("选择视频");
        // Same flow as choosePicture, but the camera is off.
        Album.video(activity)
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(1)
                .widget(widget)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        oldtimeforclick = new Date().getTime() / 1000;
                        if (result != null) {
                            if (result.size() > 0) {
                                res = AlbumUtils.getUri(activity, new File(result.get(0).getPath()));
                                receiveUri(res);
                            } else {
                                LogUtil.i("result null");
                            }
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        oldtimeforclick = new Date().getTime() / 1000;
                        res = null;
                        receiveUri(res);
                    }
                })
                .start();
    }

    /**
     * The last Uri delivered by any path. It is read again by the throttle in chooseFile.
     */
    private Uri res;

    /**
     * The array callback wins when both are set; each is cleared after one delivery, so later
     * calls send nothing until a new request arrives. A null uri reaches the array form as null.
     */
    private void receiveUri(Uri uri) {
        if (mUploadMessageLollipop != null) {
            mUploadMessageLollipop.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadMessageLollipop = null;
        } else if (mUploadMessage != null) {
            // legacy openFileChooser callers only register a single-Uri callback
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }


    /**
     * Every outcome here ends in receiveUri, either the file or null, so the pending callback is
     * always answered. Any other request code also delivers null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stamps the time before any early return, so failures restart the throttle window too.
        oldtimeforclick = new Date().getTime() / 1000;
        if (data == null) {
            res = null;
            receiveUri(res);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            res = null;
            receiveUri(res);
            return;
        }
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
                Uri uri = data.getData();
                if (null == uri) {
                    res = null;
                    receiveUri(res);
                    return;
                }
                Log.e("UPFILE", "onActivityResult" + uri.toString());
                // Resolves the content Uri to a filesystem path and rebuilds a Uri from that file.
                // A path that cannot be resolved counts as no selection.
                String path = FileUtils.getPath(activity, uri);
                if (TextUtils.isEmpty(path)) {
                    res = null;
                    receiveUri(res);
                    return;
                }
                File file = new File(path);
                res = AlbumUtils.getUri(activity, file);
                Log.e("UPFILE", "onActivityResult after parser uri:" + res.toString());
                receiveUri(res);
                break;
            default:
                res = null;
                receiveUri(res);
                break;
        }
    }

    /**
     * Starts at 0, so the first request is always at least 1 second past it and is never
     * throttled.
     */
    private long oldtimeforclick = 0;

    /**
     * Used both to start the system chooser and to recognise its result in onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 2333;
}
