/*
 * Runs the app's start screen. onCreate reads the start flags from the "welcome" preferences and
 * builds the three channel-list database tasks and an app-indexing client. If the policy was
 * agreed on an earlier start, it runs init and asks for permissions at once; otherwise it shows a
 * dialog the user cannot dismiss without choosing. init sets up the SDKs once per process and
 * sends six server requests whose callback objects receive this activity. The screen is left
 * through loadMainUI or jump, and whichever runs first blocks the other.
 */
package com.belvaren.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.ui.App;
import com.belvaren.ui.dialog.CustomDialog;
import com.belvaren.ui.fragments.welcome.GuideFragment;
import com.belvaren.ui.fragments.welcome.PicPlayFragment;
import com.belvaren.utils.MediaLoader;
import com.belvaren.utils.RequestParamsUtils;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.baidu.mobstat.StatService;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tellerel.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.ng.antihijack.AntiActivity;
import com.belvaren.utils.db.ChannelListDbTask;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.belvaren.utils.db.ChannelListDbTask2;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.FjsonUtil;

import java.io.File;
import java.util.List;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 描述：启动页界面
 */
public class WelcomeActivity extends MBaseActivity {

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    /**
     * Set in onCreate and used by initfragment to swap the fragment in welcome_fl.
     */
    private FragmentManager fm;
    /**
     * Set by the first call to loadMainUI or jump; any later call returns at once, so only one
     * next screen is started.
     */
    private boolean isJump = false;
    private static final int noCrashNotifation = 10000;
    /**
     * Path of welcome.json under the JSON cache root, built in onCreate; loadMainUI reads it to
     * choose the next screen.
     */
    String welcomeJsonPath;
    private long startTime;
    SharedPreferences sp;
    private boolean isFirstStartApp;//是否是第一次启动app
    int permissionscount = 0;
    /**
     * All seven permissions are asked for in one requestEach call, which reports each result
     * separately.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * Reset to PERMISSIONS.length, which is 7, before each permission request.
     */
    int requestpermissions = 0;
    boolean showedtoast = false;
    private GoogleApiClient client;
    volatile int done;

    /**
     * Database for the list fetched without a type parameter; the two fields below hold the lists
     * for type 1 and type 2.
     */
    ChannelListDbTask channelListDbTask;

    ChannelListDbTask1 channelListDbTask1;

    ChannelListDbTask2 channelListDbTask2;

    private ImmersionBar immersionBar;

    /**
     * Site of the API; the three channel lists differ by type (none: news, 1: audio-visual, 2: the third list).
     */
    static final String API = "https://app.example/jhxtapi//api.php?s=/";
    /**
     * Base of the static list files, which are named by list number: 0.json, 1.json and 2.json.
     */
    static final String CHANNEL_FILES = "https://static.newsapp.example/app/files/Public/news/json/title/";

    /**
     * Renders policy_content as HTML with the protocol and privacy URLs inserted, and
     * LinkMovementMethod makes its links tappable. Both buttons receive the builder, and the
     * dialog ignores back and outside touches, so the user must press one of them.
     */
    private void AgreePolicy2() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        TextView content = new TextView(this);
        content.setPadding(40, 20, 40, 20);
        content.setText(Html.fromHtml(getString(R.string.policy_content,
                getString(R.string.protocol_url), getString(R.string.privacy_url))));
        content.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setTitle(getString(R.string.policy_title));
        builder.setContentView(content);
        builder.setyesButton("同意", new WelcomeActivityPolicyAgreeListener(this, builder));
        builder.setnoButton("不同意", new WelcomeActivityPolicyDisagreeListener(this, builder));
        CustomDialog dialog = builder.createTwoButtonDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void GetTitleVersionjson() {
        httpUtils.send(HttpMethod.GET, API + "Version/getTitleVersion", RequestParamsUtils.getParamsNew(), new WelcomeActivityTitleVersionCallBack(this));
    }

    private void GetWelcomePicJson() {
        httpUtils.send(HttpMethod.GET, API + "Version/getWelcomePic", RequestParamsUtils.getParamsNew(), new WelcomeActivityWelcomePicCallBack(this));
    }

    /**
     * Not called in this class. It sends the same request as checkPermissions1 but passes each
     * result to a different action.
     */
    void checkPermissions() {
        requestpermissions = PERMISSIONS.length;
        new RxPermissions(this).requestEach(PERMISSIONS).subscribe(new WelcomeActivityAgreedPermissionAction(this));
    }

    void checkPermissions1() {
        requestpermissions = PERMISSIONS.length;
        new RxPermissions(this).requestEach(PERMISSIONS).subscribe(new WelcomeActivityLaunchPermissionAction(this));
    }

    /**
     * Above zero when this build is newer than the one that last showed the guide.
     */
    private int compareVersionCode() {
        int current = 0;
        try {
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return current - sp.getInt("versionCode", 0);
    }

    /**
     * Stores a channel list answer in the list's database; false when the answer holds no list.
     */
    boolean saveChannelList(String result, int which) {
        JSONObject jo = FjsonUtil.parseObject(result);
        if (jo == null || jo.getIntValue("code") != 200 || jo.getJSONArray("data") == null) {
            return false;
        }
        List<NewsChannelBean> list = FjsonUtil.parseArray(jo.getString("data"), NewsChannelBean.class);
        if (which == 0) {
            channelListDbTask.saveList(list, "toplist");
        } else if (which == 1) {
            channelListDbTask1.saveList(list, "toplist");
        } else {
            channelListDbTask2.saveList(list, "toplist");
        }
        return true;
    }

    private void getChannelJson() {
        httpUtils.send(HttpMethod.GET, API + "Type/getTypeListCacheNews", RequestParamsUtils.getParamsNew(), new WelcomeActivityChannelListCallBack(this));
    }

    /**
     * Same endpoint as getChannelJson, with type 1 added; getChannelJson2 sends type 2.
     */
    private void getChannelJson1() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("type", "1");
        httpUtils.send(HttpMethod.GET, API + "Type/getTypeListCacheNews", params, new WelcomeActivityChannelList1CallBack(this));
    }

    /**
     * The same list from the static files, when the API can't be reached.
     */
    void getChannelJson1_() {
        // Passes null instead of the common request parameters, since it reads a static file.
        httpUtils.send(HttpMethod.GET, CHANNEL_FILES + "1.json", null, new WelcomeActivityChannelFile1CallBack(this));
    }

    private void getChannelJson2() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("type", "2");
        httpUtils.send(HttpMethod.GET, API + "Type/getTypeListCacheNews", params, new WelcomeActivityChannelList2CallBack(this));
    }

    void getChannelJson2_() {
        httpUtils.send(HttpMethod.GET, CHANNEL_FILES + "2.json", null, new WelcomeActivityChannelFile2CallBack(this));
    }

    void getChannelJson_() {
        httpUtils.send(HttpMethod.GET, CHANNEL_FILES + "0.json", null, new WelcomeActivityChannelFileCallBack(this));
    }

    /**
     * Not called in this class; it sends the given location to the city endpoint.
     */
    private void getLocationInfo(String location) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("location", location);
        httpUtils.send(HttpMethod.GET, API + "City/getLocationInfo", params, new WelcomeActivityLocationInfoCallBack(this));
    }

    private void getNeedGray() {
        httpUtils.send(HttpMethod.GET, API + "Version/getNeedGray", RequestParamsUtils.getParamsNew(), new WelcomeActivityNeedGrayCallBack(this));
    }

    /**
     * The guide on a first start or after an update, else the splash frames.
     */
    void initfragment() {
        // Committing a transaction after the state is saved throws IllegalStateException, so a
        // callback that arrives late does nothing.
        if (isFinishing() || fm.isStateSaved()) {
            return;
        }
        // The guide is shown on a first start or when the installed build is newer than the stored
        // versionCode.
        if (isFirstStartApp || compareVersionCode() > 0) {
            fm.beginTransaction().replace(R.id.welcome_fl, new GuideFragment()).commit();
        } else {
            fm.beginTransaction().replace(R.id.welcome_fl, new PicPlayFragment()).commit();
        }
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap rather than a redrawn one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables with no size, such as a ColorDrawable, and
        // createBitmap rejects sizes below 1. The floor of 1 turns such a drawable into a 1x1
        // bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Built anew on each call, once in onStart and once in onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Welcome Page")
                .setUrl(Uri.parse("https://app.example/"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    public void guideclick() {
        // Stored value plus the difference equals the installed versionCode; for example, 40 + (42
        // - 40) = 42. After this, compareVersionCode returns 0 and the guide stays hidden.
        int current = sp.getInt("versionCode", 0) + compareVersionCode();
        sp.edit().putBoolean("isFirstStartApp", false).putInt("versionCode", current).apply();
        isFirstStartApp = false;
        loadMainUI();
    }

    public Drawable idToDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    /**
     * Sets up the SDKs once the privacy policy is agreed, then asks the server for what the start needs.
     */
    public void init() {
        // The App-level flag keeps the SDK setup below to once per process, even if this activity
        // is created again. The server requests at the end run on every call.
        if (!App.getInstance().isInitInApp()) {
            App.getInstance().setInitInApp(true);
            Album.initialize(AlbumConfig.newBuilder(getApplicationContext())
                    .setAlbumLoader(new MediaLoader())
                    .build());
            // Set before Bugly.init so the upgrade settings are in place when Bugly starts.
            Beta.autoInit = false;
            Beta.enableNotification = true;
            // AntiInit runs only while that thread is still NEW, meaning it has not yet started.
            if (AntiActivity.mThread.getState() == Thread.State.NEW) {
                AntiActivity.AntiInit(App.getInstance(), getApplicationContext());
            }
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
            MobSDK.init(this);
            ShareSDK.removeCookieOnAuthorize(true);
            // The consent calls for Mob, Baidu statistics and JCollection run only after the
            // policy path has led here.
            MobSDK.submitPolicyGrantResult(true, null);
            StatService.setAuthorizedState(getApplicationContext(), true);
            JCollectionAuth.setAuth(getApplicationContext(), true);
            JPushInterface.init(getApplicationContext());
            JVerificationInterface.setDebugMode(true);
            JVerificationInterface.init(getApplicationContext(), new WelcomeActivityVerifyInitCallback(this));
            QbSdk.initX5Environment(getApplicationContext(), new WelcomeActivityX5InitCallback(this));
            // The push alias is set only when a user is stored, and the uid is used as the alias.
            if (spu.getUser() != null) {
                JPushInterface.setAlias(getApplicationContext(), spu.getUser().getUid(), new WelcomeActivityAliasCallback(this));
            }
        }
        // All six requests are sent without waiting for one another, so their callbacks can arrive
        // in any order.
        GetTitleVersionjson();
        GetWelcomePicJson();
        getChannelJson();
        getChannelJson1();
        getChannelJson2();
        getNeedGray();
    }

    /**
     * Opens the main screen and then the welcome picture's link.
     */
    public void jump(String url) {
        if (isJump) {
            return;
        }
        isJump = true;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        // Starts MainActivity below WebViewActivity, so pressing back from the page lands on the
        // main screen. finish then removes the welcome screen from the stack.
        startActivities(new Intent[]{new Intent(this, MainActivity.class), intent});
        finish();
    }

    public void loadMainUI() {
        if (isJump) {
            return;
        }
        isJump = true;
        // The welcome answer saved by GetWelcomePicJson says whether a full-screen ad comes first.
        JSONObject welcome = FjsonUtil.parseObject(App.getFileContext(new File(welcomeJsonPath)));
        // An ad screen is chosen only when data is a JSON object whose ad field is the string "1".
        // A missing file, unparsable text or data that is not an object all lead to MainActivity.
        boolean withAd = welcome != null && welcome.get("data") instanceof JSONObject
                && "1".equals(welcome.getJSONObject("data").getString("ad"));
        startActivity(new Intent(this, withAd ? FullAdActivity.class : MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        fm = getSupportFragmentManager();
        startTime = System.currentTimeMillis();
        // This preferences file holds isFirstStartApp, versionCode and agreePolicy; only the first
        // two are written in this class.
        sp = getSharedPreferences("welcome", MODE_PRIVATE);
        isFirstStartApp = sp.getBoolean("isFirstStartApp", true);
        welcomeJsonPath = App.getInstance().getJsonFileCacheRootDir() + File.separator + "welcome.json";
        channelListDbTask = new ChannelListDbTask(this);
        channelListDbTask1 = new ChannelListDbTask1(this);
        channelListDbTask2 = new ChannelListDbTask2(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // A user who agreed before skips the dialog and goes straight to SDK setup and the
        // permission request.
        if (sp.getBoolean("agreePolicy", false)) {
            init();
            checkPermissions1();
        } else {
            AgreePolicy2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked before release, in line with the fragment guard in initfragment.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the client before the view action starts; onStop ends the action before
        // disconnecting, so the two stay paired.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    public void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = App.getFile(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored by lossless formats such as PNG. The stream is closed by
            // try-with-resources, and an IOException is only printed, which can leave a partial
            // file.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveDrawableById(int id, String path, Bitmap.CompressFormat format) {
        // Renders the resource through drawableToBitmap, so a resource with no intrinsic size is
        // saved as a 1x1 image.
        saveBitmap(drawableToBitmap(idToDrawable(id)), path, format);
    }
}
