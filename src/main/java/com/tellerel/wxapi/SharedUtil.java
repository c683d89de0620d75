/*
 * Builds and opens ShareSDK one-key share panels, and reports some shares to a server. Each public
 * method fills an OnekeyShare with a title, text, URL and image URL, sometimes adds custom buttons
 * for copying the link or opening a poster dialog, and then shows the panel. Every share callback
 * does only one thing: it posts a numeric code to the shared static handler. The handler turns
 * 112, 113 and 114 into failure, success and cancel toasts, and it records an event on success.
 * The methods that take an nid or vid also fire a POST that counts the share before the panel
 * opens.
 */
package com.tellerel.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.App;
import com.belvaren.ui.dialog.HaiBaoShowDialog;
import com.belvaren.utils.EventUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SharedUtil {
    /**
     * Static handler shared by every share callback. It is built with the no-argument constructor,
     * so it runs on the looper of the thread that first loads this class, and the toasts appear on
     * that thread rather than on the SDK's callback thread. Codes with no branch here, such as
     * 100, are dropped without any toast.
     */
    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (112 == msg.what) {
                TUtils.toast("分享失败");
            } else if (113 == msg.what) {
                TUtils.toast("分享成功");
                // Only success records the event through EventUtils, and it uses the application
                // instance rather than the caller's context.
                EventUtils.sendShareAtival(App.getInstance());
            } else if (114 == msg.what) {
                TUtils.toast("分享取消");
            }
        }
    };

    /**
     * Shows a panel with one custom copy-link button. A non-empty nid also triggers countShare
     * while the panel is being set up, so the share is counted when the panel opens, whether or
     * not the share later completes.
     */
    public static void showShares(boolean silent, String platform, String title,
                                  String content, String link, String imagePath, Context context, final String nid) {
        OnekeyShare oks = new OnekeyShare();
        // Captures the link before the fallback below replaces it. For example, if link is null,
        // the panel shares the shared_site URL, but the copy button still sees null and shows the
        // empty-link toast.
        final String finalLink = link;
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.link), "复制链接", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalLink != null && !finalLink.equals("")) {
                    // Puts finalLink on the clipboard as plain text with the label Label,
                    // replacing whatever the clipboard held.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", finalLink));
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // A null or empty link falls back to the shared_site string resource, which is then used
        // for both the title URL and the share URL.
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtil.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        // Empty content makes the title double as the body text.
        if (StringUtils.isEmpty(content)) {
            oks.setText(title);
        } else {
            oks.setText(content);
        }
        // Every method in this class takes its image URL from the shared_img string resource.
        oks.setImageUrl(context.getString(R.string.shared_img));
        // 是否直接分享
        oks.setSilent(silent);
        // When platform is null, no target platform is set on the OnekeyShare; otherwise the named
        // platform is set, together with the silent flag above.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 设置分享监听
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform platform, int i) {

                // Posts 100 when the platform's name is a suffix of SinaWeibo.NAME, and the
                // handler has no case for 100, so that cancel shows no toast. Any other platform
                // gets the cancel toast through 114.
                if (SinaWeibo.NAME.endsWith(platform.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });

        if (!TextUtils.isEmpty(nid)) {
            LogUtil.e("统计nid为" + nid + "的新闻的分享次数");
            countShare(nid);
        }
        // show is called last so that the panel opens with all of the settings above applied.
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Activity overload that adds a poster button registered before the copy-link button. The
     * link, image and id parameters are final because the click listeners capture them.
     */
    public static void showShares(boolean silent, String platform, String title,
                                  String content, final String finalLink, final String haibaoImage, final String bgImg, final Activity context, final String nid) {
        OnekeyShare oks = new OnekeyShare();
        Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.link);

        View.OnClickListener copyListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalLink != null && !finalLink.equals("")) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", finalLink));
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.haibao);
        final String haibaoUrl;
        // Chooses the poster image: haibaoImage when it is non-empty, otherwise bgImg. For
        // example, haibaoImage "" with bgImg "b.jpg" gives "b.jpg".
        if (!StringUtils.isEmpty(haibaoImage)) {
            haibaoUrl = haibaoImage;
        } else {
            haibaoUrl = bgImg;
        }
        oks.setCustomerLogo(bitmap3, "海报", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the poster dialog with the raw finalLink, not with the shared_site
                // fallback computed below.
                new HaiBaoShowDialog(context, content, haibaoUrl, title, finalLink, nid).show();
            }
        });


        oks.setCustomerLogo(bitmap1, "复制链接", copyListener);

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // Works on a local copy so the fallback can be applied without changing the final
        // parameter that the listeners captured.
        String link = finalLink;
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtil.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        if (StringUtils.isEmpty(content)) {
            oks.setText(title);
        } else {
            oks.setText(content);
        }
        oks.setImageUrl(context.getString(R.string.shared_img));
        // 是否直接分享
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 设置分享监听
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (SinaWeibo.NAME.endsWith(platform.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }

            }
        });

        //统计nid为（）的新闻的分享次数
        if (!TextUtils.isEmpty(nid)) {
            LogUtil.e("统计nid为" + nid + "的新闻的分享次数");
            countShare(nid);
        }
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Follows the same flow as the first showShares, but counting goes through countShareVideo,
     * which also receives the context because it needs the device UUID.
     */
    public static void showShareVideo(boolean silent, String platform, String title,
                                      String content, String link, String imagePath, Context context, final String vid) {
        OnekeyShare oks = new OnekeyShare();
        final String finalLink = link;
        oks.setCustomerLogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.link), "复制链接", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalLink != null && !finalLink.equals("")) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", finalLink));
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        oks.setTheme(OnekeyShareTheme.CLASSIC);

        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtil.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        if (StringUtils.isEmpty(content)) {
            oks.setText(title);
        } else {
            oks.setText(content);
        }
        oks.setImageUrl(context.getString(R.string.shared_img));
        // 是否直接分享
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 设置分享监听
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform platform, int i) {

                if (SinaWeibo.NAME.endsWith(platform.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });

        if (!TextUtils.isEmpty(vid)) {
            LogUtil.e("统计vid为" + vid + "的视频的分享次数");
            countShareVideo(vid, context);
        }
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Video counterpart of the poster overload: the panel is set up the same way, and vid is
     * passed both to the poster dialog and to countShareVideo.
     */
    public static void showShareVideo(boolean silent, String platform, String title,
                                      String content, final String finalLink, final String haibaoImage, final String bgImg, final Activity context, final String vid) {
        OnekeyShare oks = new OnekeyShare();
        Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.link);

        View.OnClickListener copyListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (finalLink != null && !finalLink.equals("")) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", finalLink));
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "链接为空", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.haibao);
        final String haibaoUrl;
        if (!StringUtils.isEmpty(haibaoImage)) {
            haibaoUrl = haibaoImage;
        } else {
            haibaoUrl = bgImg;
        }
        oks.setCustomerLogo(bitmap3, "海报", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new HaiBaoShowDialog(context, content, haibaoUrl, title, finalLink, vid).show();
            }
        });


        oks.setCustomerLogo(bitmap1, "复制链接", copyListener);

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        String link = finalLink;
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtil.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        if (StringUtils.isEmpty(content)) {
            oks.setText(title);
        } else {
            oks.setText(content);
        }
        oks.setImageUrl(context.getString(R.string.shared_img));
        // 是否直接分享
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 设置分享监听
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (SinaWeibo.NAME.endsWith(platform.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }

            }
        });

        //统计vid为（）的视频的分享次数
        if (!TextUtils.isEmpty(vid)) {
            LogUtil.e("统计vid为" + vid + "的视频的分享次数");
            countShareVideo(vid, context);
        }
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Fire-and-forget POST of nid whose response is only logged. A body whose code is not 200 logs
     * the server msg, and a null parse result logs a server error. The onFailure callback does
     * nothing.
     */
    private static void countShare(String nid) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("nid", nid);
        // Sends nid as a form body parameter; the caller does not wait for the reply.
        http.send(HttpMethod.POST, "https://dpapp.newsapp.example/jhxtapi//api.php?s=/News/addShareCount", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("countShare:" + data);
                JSONObject dataJson = FjsonUtil.parseObject(data);
                if (dataJson != null) {
                    if (200 != dataJson.getIntValue("code")) {
                        LogUtil.e(dataJson.getString("msg"));
                    }
                } else {
                    LogUtil.e("服务器错误");
                }
            }

            @Override
            public void onFailure(String str) {
            }
        });
    }

    /**
     * Sends siteid 1, the vid and this device's UUID, and adds the user's uid only when SPUtil
     * returns a user, so a share without a user is still sent per device.
     */
    private static void countShareVideo(String vid, final Context context) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("vid", vid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        http.send(HttpMethod.POST, "https://dpapp.newsapp.example/jhxtapi//api.php?s=/SzVideo/doShare", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("countShare:" + data);
                JSONObject dataJson = FjsonUtil.parseObject(data);
                if (dataJson != null) {
                    // Logs the outcome in both cases; nothing is reported back to the caller or
                    // shown in the UI.
                    if (200 == dataJson.getIntValue("code")) {
                        LogUtil.e("统计成功");
                    } else {
                        LogUtil.e("统计失败");
                        LogUtil.e(dataJson.getString("msg"));
                    }
                } else {
                    LogUtil.e("服务器错误");
                }
            }

            @Override
            public void onFailure(String str) {
                LogUtil.e("统计失败" + str);
            }
        });
    }

    /**
     * Share panel with a fixed body text and no custom buttons and no counting. It uses the same
     * link fallback and the same callbacks as the methods above.
     */
    public static void showSharesDownLOad(boolean silent, String platform, String title, String link, String imagePath, Context context) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        if (link == null || "".equals(link)) {
            link = context.getString(R.string.shared_site);
        }
        LogUtil.e("link-->" + link);
        oks.setTitle(title);
        oks.setTitleUrl(link);
        oks.setUrl(link);
        oks.setText("深爱大鹏");
        oks.setImageUrl(context.getString(R.string.shared_img));//网络图片rul
        // 是否直接分享
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(113);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (SinaWeibo.NAME.endsWith(platform.getName())) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(114);
                }
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Builds the link by appending id to a fixed photo-view path and puts the title followed
     * directly by the link into the text. For example, title T and id 7 give the text T
     * immediately followed by a URL ending in /id/7. No link fallback applies here, and a null id
     * appends the text null.
     */
    public static void showImgShares(boolean silent, String platform, String title,
                                     String img_id, String id, Context context) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setTitle(title);
        String link = "https://app2.newsapp.example/app/index.php?s=/Public/photoview/id/" + id;
        oks.setTitleUrl(link);
        oks.setText(title + link);
        oks.setImageUrl(context.getString(R.string.shared_img));//网络图片rul
        oks.setUrl(link);
        // 是否直接分享
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handler.sendEmptyMessage(112);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handler.sendEmptyMessage(113);
            }

            // Unlike the other methods, every cancel here posts 114, including a cancel from Sina
            // Weibo.
            @Override
            public void onCancel(Platform platform, int i) {
                handler.sendEmptyMessage(114);
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }
}
