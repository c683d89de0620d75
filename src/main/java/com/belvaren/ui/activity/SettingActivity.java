/*
 * Settings screen that shows the signed-in user's profile fields, cache size, push state and
 * font-size label, and sends each tapped row to a sub-page, a dialog or a server call. onCreate
 * injects views, tints the status bar, then runs init, the push-toggle setup and the cache
 * measurement, while onResume re-reads the stored user every time the screen returns. An avatar is
 * chosen from the album or camera, cropped to 300×300 through onActivityResult, shown and uploaded
 * as Base64. Logout and account deletion both clear ShareSDK authorisations, video drafts and the
 * stored user, then broadcast a quit action and finish. EventBus events refresh the cache size and
 * profile text on the main thread.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.nagain.nllvm.CLoadernllvm;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.belvaren.custorm.ChangeTextFontSizeDialog;
import com.belvaren.modle.ThirdLoginBean;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.ui.App;
import com.belvaren.utils.CipherUtils;
import com.belvaren.utils.DataCleanManager;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.yanzhenjie.album.Album;
import com.belvaren.modle.event.CacheClearedEvent;
import com.belvaren.modle.event.ChangeNameEvent;
import com.belvaren.ui.dialog.CustomDialog;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.SystemBarTintManager;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.io.File;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置页面
 */
public class SettingActivity extends MBaseActivity {
    /**
     * Absolute path of the avatar directory, filled lazily by getPath; being static, it is set
     * once and shared by every instance.
     */
    private static String mFile;
    /**
     * Request codes that onActivityResult switches on (gallery pick, camera shot, crop result);
     * they must stay distinct from each other.
     */
    private static final int IMAGE_REQUEST_CODE = 450;
    private static final int CAMERA_REQUEST_CODE = 451;
    private static final int RESULT_REQUEST_CODE = 452;
    /**
     * Name of the file the camera writes into the avatar directory; getImgPath joins it with
     * getPath.
     */
    private final String IMAGE_FILE_NAME = "faceImage.jpg";
    @ViewInject(R.id.setting_icon_iv)
    private ImageView setting_icon_iv;
    @ViewInject(R.id.setting_nickname_tv)
    private TextView setting_nickname_tv;
    @ViewInject(R.id.stitle_tv_content)
    private TextView stitle_tv_content;
    @ViewInject(R.id.fontsize_tv)
    private TextView fontsize_tv;
    /**
     * Set by getImgPath before the camera starts; the CAMERA_REQUEST_CODE branch reads it, so
     * getImgPath must run before a camera result can be handled.
     */
    private File imgFile;
    @ViewInject(R.id.setting_sign_tv)
    private TextView setting_sign_tv;
    //手机号
    @ViewInject(R.id.setting_phone_tv)
    private TextView setting_phone_tv;
    //缓存
    @ViewInject(R.id.setting_cache_tv)
    private TextView setting_cache_tv;
    @ViewInject(R.id.setting_push)
    private ToggleButton setting_push;
    /**
     * Written only by init: true exactly when loginType is 2.
     */
    private boolean isThirdpart = false;
    @ViewInject(R.id.title_root)
    private RelativeLayout stitle_rl;
    private CustomDialog customDialog;
    private SystemBarTintManager mTintManager;
    /**
     * Holds the cache-clearing dialog so that its own button listeners can dismiss it.
     */
    private CustomDialog ClearDataDialog;
    /**
     * Created once in onCreate and reused by deleteCache each time, so the title and buttons are
     * set again on every call.
     */
    private CustomDialog.Builder setTouxiangDialogBuilder;
    /**
     * 2 when the stored user's logintype is "2", otherwise 0 (also 0 when no user is stored).
     */
    private int loginType = 0;
    private AlertDialog.Builder mBindDialog;
    private AlertDialog.Builder mDeleteDialog;
    /**
     * The tapped index reaches SettingActivityAvatarSourceListener, so this order fixes what 0 and
     * 1 mean.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};

    static {
        // Runs once when the class is initialised, before any method below can be called.
        CLoadernllvm.load();
    }

    // 设置透明状态栏
    protected void setTranslucentStatus(boolean on) {
        // Edits only the translucent-status bit and leaves the other window flags as they are.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR sets the bit; the else branch clears it with AND NOT.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // The changed flags take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before any @ViewInject field is used; the title text set a few lines below
        // depends on it.
        x.view().inject(this);
        // Makes the status bar translucent first, so the tint manager's coloured view can show
        // behind it.
        setTranslucentStatus(true);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.lh_theme_color);
        stitle_tv_content.setText("设置");
        setTouxiangDialogBuilder = new CustomDialog.Builder(this);
        // init runs first because it hides the logout and delete-account rows when no user is
        // stored.
        init();
        InItSlidSwitch();
        getCacheSize();
    }

    /**
     * 缓存清理的EventBus回调
     *
     * @param clearCachedEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CacheClearedEvent clearCachedEvent) {
        // Re-measures both cache directories after deleteCache posts CacheClearedEvent.
        getCacheSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after a successful account deletion: a toast, then the same local logout as doquit.
     */
    void deleteSuccess() {
        TUtils.toast("注销成功");
        doquit();
    }

    private void deleteDraft() {
        // Removes every saved video draft from the local database; the listener is told when that
        // finishes.
        new VideoDraftDbTask(this).deleteAllList(new SettingActivityDraftClearListener(this));
    }

    @Event({R.id.feedback_user, R.id.setting_font, R.id.setting_gavemark, R.id.setting_icon})
    private void showDialog(View v) {
        switch (v.getId()) {
            case R.id.feedback_user:
                startActivity(new Intent(this, ZQ_FeedBackActivity.class));
                break;
            case R.id.setting_font:
                TUtils.toast("设置字体");
                // The dialog subclass overrides only the cancel handling.
                new ChangeTextFontSizeDialog(this) {
                    {
                        CLoadernllvm.load();
                    }

                    @Override
                    public void canceled() {
                        // On cancel, refreshes the size label and posts the stored text size as a
                        // FontSizeEvent so subscribers can re-layout.
                        setTextBackgroudColor();
                        postEvent(spu.getTextSize());
                    }
                }.show();
                break;
            case R.id.setting_gavemark:
                try {
                    // A market: URI for this package opens its store page; the catch covers
                    // devices with no app that can handle it.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    TUtils.toast("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                break;
            // Tapping the avatar row only shows a toast; startPhotoZoom is not reached from here.
            case R.id.setting_icon:
                TUtils.toast("已关闭");
                break;
            default:
                break;
        }
    }

    @Event(2131297969)
    private void unres(View view) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setTitle("注销后无法恢复账号也无法使用该账号登录，是否确认注销？");
        builder.setyesButton("确定", new View.OnClickListener() {
            {
                CLoadernllvm.load();
            }

            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
                unresUser();
            }
        }).setnoButton("取消", new View.OnClickListener() {
            {
                CLoadernllvm.load();
            }

            @Override
            public void onClick(View v) {
                builder.getDialog().dismiss();
            }
        }).createTwoButtonDialog().show();
    }

    /*************************************
     * 注销相关代码
     **************************/
    private void unresUser() {
        // Requires a stored user, because getUser() is dereferenced directly; init hides the view
        // carrying the same id as this handler's trigger when no user is stored.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("token", spu.getUser().getToken());
        // A progress dialog is shown before the POST; the delete-account callback receives the
        // server reply.
        showDialog();
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/unresUser", params, new SettingActivityDeleteAccountCallBack(this));
    }

    @Event({R.id.setting_changepwd, R.id.phone_change, R.id.setting_sign, R.id.setting_nickname})
    private void changeClick(View view) {
        // Every row handled here needs a logged-in user, so the check comes before the switch.
        if (spu.getUser() == null) {
            TUtils.toast("请登录");
            return;
        }
        switch (view.getId()) {
            case R.id.phone_change:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.setting_changepwd:
                // logintype "2" marks a third-party login, and such an account is refused before
                // the mobile check.
                if (spu.getUser() != null && "2".equals(spu.getUser().getLogintype())) {
                    TUtils.toast("第三方登录不能修改密码");
                    return;
                }
                // Only an account with a bound mobile number goes to LoginActivity in "findpwd"
                // mode; an empty or null mobile gets the toast below instead.
                if (!TextUtils.isEmpty(spu.getUser().getMobile())) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("inttype", "findpwd");
                    startActivity(intent);
                    AAnim.ActivityStartAnimation(activity);
                    break;
                }
                TUtils.toast("三方账号不可修改密码");
                break;
            case R.id.setting_nickname:
                TUtils.toast("昵称不可修改");
                break;
            case R.id.setting_sign:
                // Opens the edit dialog in mode 1 with the ChangeNamedialog style.
                new ChangeNameOrSignDialog(activity, R.style.ChangeNamedialog, 1).show();
                break;
            default:
                break;
        }
    }

    @Event(2131297945)
    private void deleteCache(View view) {
        // The builder is shared, so the title and both listeners are replaced on each call before
        // a new dialog is created.
        ClearDataDialog = setTouxiangDialogBuilder.setTitle("确定清理缓存信息")
                .setyesButton("确定", new View.OnClickListener() {
                    {
                        CLoadernllvm.load();
                    }

                    @Override
                    public void onClick(View v) {
                        // Clears the internal and external cache directories and the image
                        // loader's memory cache, then posts CacheClearedEvent so getCacheSize
                        // shows the new total.
                        DataCleanManager.cleanInternalCache(activity);
                        DataCleanManager.cleanExternalCache(activity);
                        mImageLoader.clearMemoryCache();
                        ClearDataDialog.dismiss();
                        TUtils.toast("清理完成");
                        EventBus.getDefault().post(new CacheClearedEvent());
                    }
                }).setnoButton("取消", new View.OnClickListener() {
                    {
                        CLoadernllvm.load();
                    }

                    @Override
                    public void onClick(View v) {
                        ClearDataDialog.dismiss();
                    }
                }).createTwoButtonDialog();
        ClearDataDialog.show();
    }

    /**
     * Local logout, as exit does: third-party accounts, drafts, the user, then the quit broadcast.
     */
    private void doquit() {
        for (Platform platform : ShareSDK.getPlatformList()) {
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
        }
        deleteDraft();
        spu.setUser(null);
        Intent intent = new Intent();
        intent.setAction("com.belvaren.cms.quit");
        // The broadcast is limited to this package and to receivers that hold the loginquit
        // permission.
        intent.setPackage(getPackageName());
        sendBroadcast(intent, "com.tellerel.permission.custom.loginquit");
        finish();
    }

    @Event({R.id.appbeian_rl,R.id.setting_personal_list, R.id.setting_protocol_shengming, R.id.setting_searchnew, R.id.setting_thirdsdk_list})
    private void checkVersion(View view) {
        // Only the privacy-policy branch uses this intent; every other branch builds its own.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Opens the ICP filing site with no title extra; the other branches also pass a title.
            case R.id.appbeian_rl: {
                Intent intent1 = new Intent(this, WebViewActivity2.class);
                intent1.putExtra("url", "https://beian.miit.gov.cn/");
                startActivity(intent1);
                break;
            }
            case R.id.setting_personal_list: {
                Intent intent1 = new Intent();
                intent1.setClass(this, WebViewActivity2.class);
                intent1.putExtra("title", "个人信息收集清单");
                intent1.putExtra("url", getResources().getString(R.string.personallist_url));
                startActivity(intent1);
                break;
            }
            case R.id.setting_protocol_shengming: {
                Intent intent1 = new Intent();
                intent1.setClass(this, WebViewActivity2.class);
                intent1.putExtra("title", "用户协议");
                intent1.putExtra("url", getResources().getString(R.string.protocol_url));
                startActivity(intent1);
                break;
            }
            case R.id.setting_searchnew: {
                intent.setClass(this, WebViewActivity2.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", getResources().getString(R.string.privacy_url));
                startActivity(intent);
                break;
            }
            case R.id.setting_thirdsdk_list: {
                Intent intent1 = new Intent();
                intent1.setClass(this, WebViewActivity2.class);
                intent1.putExtra("title", "第三方信息共享清单");
                intent1.putExtra("url", getResources().getString(R.string.thirdsdklist_url));
                startActivity(intent1);
                break;
            }
            default:
                break;
        }
    }

    @Event(R.id.setting_aboutus)
    private void aboutus(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
        AAnim.ActivityStartAnimation(this);
    }

    @Event(R.id.setting_feedback)
    private void feedback(View view) {
        startActivity(new Intent(this, ZQ_FeedBackActivity.class));
    }

    @Event(2131297968)
    private void exit(View view) {
        // 退出前清除已授权的第三方平台账号
        if (ShareSDK.getPlatformList() != null) {
            for (Platform platform : ShareSDK.getPlatformList()) {
                if (platform.isAuthValid()) {
                    // Turns SSO on for the platform, then removes its stored authorisation.
                    platform.SSOSetting(true);
                    platform.removeAccount(true);
                }
            }
        }
        deleteDraft();
        spu.setUser(null);
        Intent intent = new Intent();
        intent.setAction("com.belvaren.cms.quit");
        // Unlike doquit, this quit broadcast sets no package and no permission.
        sendBroadcast(intent);
        finish();
    }

    public void getCacheSize() {
        // getExternalCacheDir() can return null; folderSize counts that as 0.
        long size = folderSize(getCacheDir()) + folderSize(getExternalCacheDir());
        String text;
        // Example: 1536 bytes gives 1536/1024 = 1.5, shown as "1.5KB"; 3,145,728 bytes gives
        // "3.0MB". Locale.CHINA fixes '.' as the decimal point.
        if (size < 1024) {
            text = size + "B";
        } else if (size < 1024 * 1024) {
            text = String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        } else {
            text = String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
        }
        setting_cache_tv.setText(text);
    }

    /**
     * Adds up file lengths recursively; null, missing or unlistable entries count as 0.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory can't be read, so that branch adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    @Event(2131298097)
    private void goback(View view) {
        // Goes through the normal back handling; any exception is only logged.
        try {
            activity.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPath() {
        // Creates the avatar directory under internal files on first call and caches the path; the
        // mkdirs result is not checked.
        if (mFile == null) {
            File dir = new File(App.getInstance().getFilesDir(), "avatar");
            dir.mkdirs();
            mFile = dir.getAbsolutePath();
        }
        return mFile;
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop scaled to 300×300 with return-data true, so
        // the bitmap comes back in the "data" extra that the RESULT_REQUEST_CODE branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    public void startPhotoZoom(String path) {
        startPhotoZoom(Uri.fromFile(new File(path)));
    }

    /**
     * 上传头像: the picture as Base64; SettingActivityAvatarUploadCallBack stores the new avatar.
     */
    public void uploadPhoto(Bitmap bitmap) {
        RequestParams params = RequestParamsUtils.getParams();
        // Needs a stored user, because getUser() is dereferenced without a check.
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("avatar", CipherUtils.base64Encode(bitmap));
        showDialog();
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/uploadAvatar", params, new SettingActivityAvatarUploadCallBack(this));
    }

    /**
     * 选择头像来源
     */
    public void startPhotoZoom() {
        // Lists the two entries of items; the listener gets the tapped index.
        new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new SettingActivityAvatarSourceListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // A gallery pick gives its Uri in data; it goes straight to cropping.
                startPhotoZoom(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                // A camera result is read from imgFile, not from the returned intent.
                startPhotoZoom(Uri.fromFile(imgFile));
                break;
            case RESULT_REQUEST_CODE:
                // Without extras there is no cropped bitmap, so nothing is shown or uploaded.
                if (data != null && data.getExtras() != null) {
                    Bitmap photo = data.getExtras().getParcelable("data");
                    setting_icon_iv.setImageBitmap(photo);
                    uploadPhoto(photo);
                }
                break;
            default:
                break;
        }
    }

    public File getImgPath() {
        // Builds a new File each call and stores it, so a later CAMERA_REQUEST_CODE result reads
        // this path.
        imgFile = new File(getPath(), IMAGE_FILE_NAME);
        return imgFile;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeNameEvent changeNameEvent) {
        // Re-reads the nickname and signature from spu; a stored user is required here.
        LogUtil.i("登录成功");
        changeNameEvent.isNameChange();
        setting_nickname_tv.setText(spu.getUser().getNickname());
        setting_sign_tv.setText(spu.getUser().getDesc());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen; when no user is stored, the text views keep what
        // they showed before.
        UserBean user = spu.getUser();
        if (user != null) {
            setting_nickname_tv.setText(user.getNickname());
            setting_sign_tv.setText(user.getDesc());
            setting_phone_tv.setText(user.getMobile());
            mImageLoader.displayImage(user.getAvatar_path(), setting_icon_iv, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Circllogo));
        }
        setTextBackgroudColor();
    }

    /**
     * pos is the text size value itself (for example 22), as canceled() passes spu.getTextSize().
     */
    private void postEvent(int pos) {
        FontSizeEvent event = new FontSizeEvent();
        event.setFontSize(pos);
        EventBus.getDefault().post(event);
    }

    void pushSwitch(boolean swith) {
        // true resumes push and, if a user is stored, binds the uid as the alias; false stops
        // push.
        if (swith) {
            JPushInterface.resumePush(getApplicationContext());
            if (spu.getUser() != null) {
                JPushInterface.setAlias(getApplicationContext(), spu.getUser().getUid(), new SettingActivityAliasCallback(this));
            }
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    /**
     * 字号标签
     */
    private void setTextBackgroudColor() {
        // Maps stored sizes to labels: 16 small, 22 large, 25 extra large; any other value, such
        // as 18, shows "标准".
        switch (spu.getTextSize()) {
            case 16:
                fontsize_tv.setText("小");
                break;
            case 22:
                fontsize_tv.setText("大");
                break;
            case 25:
                fontsize_tv.setText("超大");
                break;
            default:
                fontsize_tv.setText("标准");
                break;
        }
    }

    /**
     * 第三方登录接口
     *
     * @param resp
     */
    private void thirdLogin(ThirdLoginBean resp) {
        // Binds a third-party account (type, openid, nickname, avatar) to the current uid; a
        // stored user is required.
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("type", resp.getType());
        params.addBodyParameter("openid", resp.getOpenid());
        params.addBodyParameter("nickname", resp.getNickname());
        params.addBodyParameter("avatar_path", resp.getAvatar_path());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/thirdLogin", params, new SettingActivityThirdBindCallBack(this));
    }

    private void init() {
        UserBean user = spu.getUser();
        // Example: a user with logintype "2" gives loginType 2 and isThirdpart true; no user gives
        // 0 and false.
        loginType = user != null && "2".equals(user.getLogintype()) ? 2 : 0;
        isThirdpart = loginType == 2;
        int visibility = user == null ? View.GONE : View.VISIBLE;
        // These ids match the exit and unres handlers, so both actions are hidden when nobody is
        // logged in.
        findViewById(2131297968).setVisibility(visibility);
        findViewById(2131297969).setVisibility(visibility);
    }

    //初始化极光推送按钮
    private void InItSlidSwitch() {
        // The checked state is set before the listener is attached, so this setup does not trigger
        // pushSwitch.
        setting_push.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
        setting_push.setOnCheckedChangeListener(new SettingActivityPushSwitchListener(this));
    }

    void choosepic() {
        // Single-image album picker with its in-picker camera turned off.
        Album.image(this).singleChoice().camera(false).onResult(new SettingActivityAlbumPickListener(this)).onCancel(new SettingActivityAlbumCancelListener(this)).start();
    }

    void takepic() {
        // getImgPath sets imgFile to the path the camera writes, which is why it is called here.
        Album.camera(this).image().filePath(getImgPath().getAbsolutePath()).onResult(new SettingActivityPhotoTakenListener(this)).onCancel(new SettingActivityCameraCancelListener(this)).start();
    }
}
