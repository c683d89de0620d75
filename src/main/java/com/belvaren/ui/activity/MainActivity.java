/*
 * Hosts the main screen: a bottom tab bar that swaps fragments in one container, a collapsible top
 * bar, a drawer with account and settings entries, and a floating audio bar. onCreate installs the
 * typeface factory, injects views, registers the login broadcast receiver and EventBus, builds the
 * four animations, then fires the config, version and, for a stored user, user-info requests whose
 * callbacks write back into package-private fields. changeFm switches tabs, keying each fragment
 * by its tab number as tag and recording currentFrag, itemSelectPositon and ftzwStatus. onDestroy
 * undoes the registrations.
 */
package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.view.LayoutInflaterCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.FTZWStatus;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.modle.event.ShowOrHideMainTopEvent;
import com.belvaren.modle.event.StopVideoEvent;
import com.belvaren.modle.event.VisibleEvent;
import com.belvaren.ui.dialog.CustomDialog;
import com.belvaren.ui.fragments.FTFuLi;
import com.belvaren.ui.fragments.MeiTiQunFragment;
import com.belvaren.ui.fragments.MyFragment;
import com.belvaren.ui.fragments.NetWorkNotConnectedFragment;
import com.belvaren.ui.fragments.NewsHomeFragment;
import com.belvaren.ui.fragments.ShitingFragment;
import com.belvaren.ui.fragments.forum2.Forum2Fragment;
import com.belvaren.ui.interfaces.I_ChangeFm;
import com.belvaren.upgrade.modle.event.EndUpgradeEvent;
import com.belvaren.upgrade.modle.event.UpgradeProgressEvent;
import com.belvaren.upgrade.ui.UpgradeDialog;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.GoToFirstPageEvent;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.activity.MyVideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quabevik.main.QuabevikManager;
import com.tellerel.R;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity extends BaseActivityForMain implements I_ChangeFm {
    public static final int FILECHOOSER_RESULTCODE = 1900;
    @ViewInject(R.id.main_title_left_img)
    private ImageView main_logo;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    private TextView title;
    @ViewInject(R.id.title_layout2)
    RelativeLayout title_layout2;
    @ViewInject(R.id.title_layout)
    private RelativeLayout title_layout;

    @ViewInject(R.id.circleiv_my2)
    private CircleImageView circleiv_my2;
    @ViewInject(R.id.circleiv_my)
    private CircleImageView circleiv_my;
    @ViewInject(R.id.xinwen_img_id)
    private ImageView xinwen_img_id;
    @ViewInject(R.id.xinwen_text_id)
    private TextView xinwen_text_id;

    @ViewInject(R.id.luntan_img_id)
    private ImageView luntan_img_id;
    @ViewInject(R.id.luntan_text_id)
    private TextView luntan_text_id;
    @ViewInject(R.id.shipin_img_id)
    private ImageView shipin_img_id;
    @ViewInject(R.id.shipin_text_id)
    private TextView shipin_text_id;

    @ViewInject(R.id.baozhi_img_id)
    private ImageView baozhi_img_id;
    @ViewInject(R.id.baozhi_text_id)
    private TextView baozhi_text_id;

    @ViewInject(R.id.zhengwu_img_id)
    private ImageView zhengwu_img_id;
    @ViewInject(R.id.zhengwu_text_id)
    private TextView zhengwu_text_id;

    /**
     * Tab number last shown by changeFm; it starts at 0, which changeFm turns into the news tab
     * 10000, so the first checkNet opens news.
     */
    private int itemSelectPositon = 0;

    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    @ViewInject(R.id.bottom_root_ll)
    private LinearLayout bottom_root_ll;
    @ViewInject(R.id.jianzhenplustv)
    private TextView jianzhenplustv;
    @ViewInject(R.id.wenzhentv)
    private TextView wenzhentv;
    @ViewInject(R.id.baozhitv)
    private TextView baozhitv;
    /**
     * Fragment shown in main_content; changeFm hides it before showing the next, and onBackPressed
     * and onActivityResult reach it through this field.
     */
    private Fragment currentFrag;

    /**
     * Root of the floating web window inflated by ConfigRequestCallBack; its tag holds the pop-up
     * url.
     */
    View view_custom;

    @ViewInject(R.id.main_title_right)
    private LinearLayout main_title_right;

    @ViewInject(R.id.main_title_right2)
    private LinearLayout main_title_right2;

    @ViewInject(R.id.click_to_login_iv)
    private CircleImageView click_to_login_iv;
    @ViewInject(R.id.click_to_login_tv)
    private TextView click_to_login_tv;
    @ViewInject(R.id.close_ximalaya)
    private LinearLayout close_ximalaya;
    /**
     * Floating audio bar, made visible by ConfigRequestCallBack when the config carries an audio
     * url; toolbarAnim leaves it alone while it is GONE.
     */
    @ViewInject(R.id.float_lang_mu)
    LinearLayout float_lang_mu;
    /**
     * Top bar moved by hideorShowTopPartView; its visibility and current animation decide
     * isTopShow.
     */
    @ViewInject(R.id.bar)
    RelativeLayout bar;
    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;
    /**
     * Its tag is null until a source has been prepared, which MainClickListener uses to choose
     * between preparing and resuming.
     */
    @ViewInject(R.id.play_or_pause)
    ImageView play_or_pause;

    private LoginQuitBR br;
    private boolean mFlagSelectNight;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed finishes only when the
     * next press comes within 2000 ms.
     */
    private long startTime;
    /**
     * Stays null when the asset font cannot be loaded, and LayoutFactory then leaves text views on
     * the system font.
     */
    public Typeface typeface;
    /**
     * Set only when compareVersion finds a newer version; the upgrade progress and end events call
     * into it.
     */
    private UpgradeDialog.Builder upgradeDialogBuilder;
    /**
     * Holds "1" or "0" as set by ConfigRequestCallBack.
     */
    String isPiaoHong = "0";
    private boolean firstStart = true;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    /**
     * xUtils binds this method as the click handler of the views listed in the annotation during
     * x.view().inject in onCreate; a click does something only when its view id matches one of the
     * R.id cases below.
     */
    @Event({2131297502, 2131296675, 2131296676, 2131297346, 2131297347, 2131298584, 2131298560, 2131296447, 2131297336,
            2131297993, 2131297501, 2131296687, 2131296688, 2131297607, 2131298116, 2131297479, 2131297476, 2131297491,
            2131297498, 2131297011})
    private void onclick(View v) {
        // One Intent serves every case; each navigation case sets its class before starting it,
        // and the tab cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Tab cases call initBotomColor before marking their own icon selected, because
            // initBotomColor unselects all five tabs.
            case R.id.zhengwu_ll_id:
                changeFm(10026);
                initBotomColor();

                circleiv_my2.setVisibility(View.GONE);
                title_layout2.setVisibility(View.VISIBLE);
                main_title_right2.setVisibility(View.GONE);
                title_layout.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.VISIBLE);
                main_title_right.setVisibility(View.GONE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.GONE);
                baozhitv.setVisibility(View.GONE);
                wenzhentv.setVisibility(View.VISIBLE);
                zhengwu_img_id.setSelected(true);
                zhengwu_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.click_to_login_iv://头像
            case R.id.click_to_login_tv:
                // Tapping the avatar or name opens login only for a guest; for a logged-in user
                // the tap does nothing.
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Settings, my comments and my videos send a guest to LoginActivity instead of their
            // own page.
            case R.id.sysset_rl:
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, SettingActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.mymessage_rl:
                intent.setClass(this, ShujiXXActivity.class);
                startActivity(intent);
                break;
            case R.id.mycollect_rl:
                intent.setClass(this, MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.history_rl:
                intent.setClass(this, MyHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.mycomment_rl:
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, MyCommentsActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.myguanzhu_rl:
                intent.setClass(this, DingYueGuanLiActivity.class);
                startActivity(intent);
                break;
            case R.id.myvideo_rl:
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, MyVideoActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.night_rl://夜间模式
                // The stored preference is flipped first and then broadcast, so subscribers,
                // including this activity's DayNightEvent handler, read the new value.
                spu.setIsNight(!spu.getIsNight());
                DayNightEvent dayNightEvent = new DayNightEvent();
                dayNightEvent.setmFlagSelectNight(spu.getIsNight());
                EventBus.getDefault().post(dayNightEvent);
                break;

            // Both avatars and the forum tab lead to the forum tab 3000000.
            case R.id.circleiv_my2:
            case R.id.circleiv_my:
            case R.id.luntan_ll_id:
                title_layout2.setVisibility(View.VISIBLE);
                main_title_right2.setVisibility(View.GONE);
                title_layout.setVisibility(View.GONE);
                circleiv_my2.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.GONE);
                main_title_right.setVisibility(View.VISIBLE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.VISIBLE);
                baozhitv.setVisibility(View.GONE);
                changeFm(3000000);
                initBotomColor();
                luntan_img_id.setSelected(true);
                luntan_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.shipin_ll_id:
                changeFm(10003);
                initBotomColor();
                circleiv_my2.setVisibility(View.VISIBLE);
                title_layout2.setVisibility(View.VISIBLE);
                main_title_right2.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.GONE);
                circleiv_my.setVisibility(View.VISIBLE);
                main_title_right.setVisibility(View.VISIBLE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.VISIBLE);
                baozhitv.setVisibility(View.VISIBLE);
                shipin_img_id.setSelected(true);
                wenzhentv.setVisibility(View.GONE);
                shipin_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            // Unlike the other tabs, this case sets the header views before changeFm and leaves
            // title_layout2 as it was.
            case R.id.baozhi_ll_id:
                circleiv_my2.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.GONE);
                main_title_right2.setVisibility(View.VISIBLE);
                circleiv_my.setVisibility(View.GONE);
                main_title_right.setVisibility(View.GONE);
                main_logo.setVisibility(View.GONE);
                jianzhenplustv.setVisibility(View.GONE);
                baozhitv.setVisibility(View.VISIBLE);

                changeFm(10004);
                initBotomColor();
                baozhi_img_id.setSelected(true);
                baozhi_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            case R.id.main_title_right:
            case R.id.main_title_right2:
                intent.setClass(this, SeachActivity.class);
                startActivity(intent);
                break;
            case R.id.xinwen_ll_id:
                if (shouldshowfirsttop) {
                    title_layout2.setVisibility(View.VISIBLE);
                } else {
                    title_layout2.setVisibility(View.GONE);
                }

                // Posted on each tap of the news tab, before the switch, even when news is already
                // the current tab.
                EventBus.getDefault().post(new GoToFirstPageEvent());
                title_layout.setVisibility(View.GONE);
                main_title_right2.setVisibility(View.VISIBLE);
                circleiv_my2.setVisibility(View.VISIBLE);

                // changeFm(10000) runs after the header setup, so its own news settings (logo
                // shown, avatar and search hidden) take effect over anything set above.
                changeFm(10000);
                initBotomColor();
                xinwen_img_id.setSelected(true);
                xinwen_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
        }
    }

    private ArrayList<String> mSelectPath;
    /**
     * Single MediaPlayer shared by the floating audio listeners; reset when the bar is closed and
     * released in onDestroy.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * 悬浮播放条的音频地址（配置下发）
     */
    String audioUrl;
    private ImmersionBar mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory goes in before super.onCreate because a LayoutInflater takes a factory only
        // once and the AppCompat delegate would install its own there; initTypefont runs first so
        // typeface is ready when setContentView inflates.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new LayoutFactory(this));
        initTypefont();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields and binds the @Event handler; none of those fields may be
        // used before this call.
        x.view().inject(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).init();
        // Registered here and unregistered in onDestroy; the @Subscribe handlers run on the main
        // thread.
        EventBus.getDefault().register(this);
        br = new LoginQuitBR();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvaren.cms.user");
        filter.addAction("com.belvaren.cms.quit");
        filter.addAction("com.belvaren.cms.quit.login");
        // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED limits delivery to
        // this app's own broadcasts; on both paths a sender must hold the named permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(br, filter, "com.tellerel.permission.custom.loginquit", null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter, "com.tellerel.permission.custom.loginquit", null);
        }
        // Slides from one own height above (Y -1.0) down into place over 300 ms; mHiddenAction is
        // the reverse, from 0 to -1.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);
        mShowAction.setAnimationListener(new ShowAnimationListener(this));
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new HideAnimationListener(this));
        // Shrinks the floating bar from full size to nothing around its center;
        // mScaleAnimationshow runs the same path in reverse.
        mScaleAnimationhide = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationhide.setDuration(300);
        mScaleAnimationhide.setAnimationListener(new ScaleHideAnimationListener(this));
        mScaleAnimationshow = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimationshow.setDuration(300);
        mScaleAnimationshow.setAnimationListener(new ScaleShowAnimationListener(this));
        play_or_pause.setOnClickListener(new MainClickListener(this));
        close_ximalaya.setOnClickListener(new MainClickListenerTwo(this));
        setIsNight();
        // With no connection this adds the offline fragment; otherwise it calls
        // changeFm(itemSelectPositon), which with the initial 0 opens the news tab.
        checkNet();
        // Highlights the news tab to match the fragment checkNet chose.
        initBotomColor();
        xinwen_img_id.setSelected(true);
        xinwen_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
        // setLogin shows the cached user at once; refreshUserData then fetches fresh data, and
        // UserRequestCallBack calls setLogin again.
        if (spu.getUser() != null) {
            setLogin();
            refreshUserData();
        }
        // The config is applied asynchronously by ConfigRequestCallBack, which checks isFinishing
        // before touching views.
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/Version/getConfig", RequestParamsUtils.getParamsNew(), new ConfigRequestCallBack(this));
        compareVersion();
        // The dialog appears on each start until agreePolicy has been stored as true.
        if (!getSharedPreferences("welcome", MODE_PRIVATE).getBoolean("agreePolicy", false)) {
            AgreePolicy();
        }
    }


    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    private boolean shouldshowfirsttop = true;//切换fragment是否显示第一个top
    public boolean withad = true;//是否带有广告页

    /**
     * A bar running the show animation counts as shown. Example: right after
     * hideorShowTopPartView(false) the bar is still VISIBLE but its animation is mHiddenAction, so
     * this returns false and a second hide call does nothing.
     */
    public boolean isTopShow() {
        // 隐藏动画开始后即视为已隐藏
        return bar.getVisibility() == View.VISIBLE && bar.getAnimation() != mHiddenAction;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then steps back in the web view of tab 10026, and only
        // then uses the double-press exit.
        if (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawers();
            return;
        }
        // ftzwStatus is true only while tab 10026 is current, as set in changeFm, and
        // webview_newpaper is looked up in that fragment's view.
        if (ftzwStatus.isStatus() && currentFrag != null && currentFrag.getView() != null) {
            android.webkit.WebView webView = currentFrag.getView().findViewById(R.id.webview_newpaper);
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        // Example: a press at t toasts and sets startTime to t; a press at t+1500 finishes, while
        // one at t+2500 toasts again and restarts the window. startTime starts at 0, so the first
        // press always toasts.
        if (System.currentTimeMillis() - startTime > 2000) {
            TUtils.toast("再按一次退出程序");
            startTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    Animation mScaleAnimationhide;
    Animation mScaleAnimationshow;

    /**
     * Created by ConfigRequestCallBack only when a pop-up url applies; dismissed by the window's
     * buttons and in onDestroy.
     */
    AlertDialog alert = null;
    AlertDialog.Builder builder = null;

    /**
     * True while tab 10026 is current; onBackPressed reads it.
     */
    public FTZWStatus ftzwStatus = new FTZWStatus();

    private VisibleEvent visibleEvent;

    /**
     * 服务器上的版本比当前安装的新时弹出更新对话框
     */
    private void compareVersion() {
        // Compares the server's versioncode with the installed versionCode. Example: installed 42
        // and server 43 stores the update url and shows the dialog; server 42 or lower returns
        // with nothing shown.
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/Version/getVersion", RequestParamsUtils.getParamsNew(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = FjsonUtil.parseObject(result);
                if (jo == null || jo.getIntValue("code") != 200 || jo.getJSONObject("data") == null || isFinishing()) {
                    return;
                }
                JSONObject data = jo.getJSONObject("data");
                int current;
                try {
                    // A NameNotFoundException for the app's own package ends the check without a
                    // dialog.
                    current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                if (data.getIntValue("versioncode") <= current) {
                    return;
                }
                // The url is stored in spu before the dialog is built and shown.
                spu.setUpdateUrl(data.getString("url"));
                upgradeDialogBuilder = new UpgradeDialog.Builder(MainActivity.this)
                        .setTitle("发现新版本 " + data.getString("versionname"))
                        .setMessage(data.getString("content"));
                // The builder stays in upgradeDialogBuilder so the upgrade progress and end events
                // can update this dialog.
                upgradeDialogBuilder.create().show();
            }

            @Override
            public void onFailure(String strMsg) {
                LogUtil.e(strMsg);
            }
        });
    }

    private void getLocationInfo(String location) {
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("location", location);
        httpUtils.send(HttpMethod.GET, "https://app.example/jhxtapi//api.php?s=/City/getLocationInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = FjsonUtil.parseObject(result);
                // Any response whose data is an object is stored as its raw string under
                // locationinfo, whatever its code.
                if (jo != null && jo.getJSONObject("data") != null) {
                    getSharedPreferences("welcome", MODE_PRIVATE).edit().putString("locationinfo", jo.getString("data")).apply();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                LogUtil.e(strMsg);
            }
        });
    }

    /**
     * Resets all five tab icons to unselected and their labels to grey_font; callers then
     * highlight only the chosen tab, so this must run before that highlight.
     */
    private void initBotomColor() {
        int color = getResources().getColor(R.color.grey_font);
        xinwen_img_id.setSelected(false);
        luntan_img_id.setSelected(false);
        shipin_img_id.setSelected(false);
        baozhi_img_id.setSelected(false);
        zhengwu_img_id.setSelected(false);
        xinwen_text_id.setTextColor(color);
        luntan_text_id.setTextColor(color);
        shipin_text_id.setTextColor(color);
        baozhi_text_id.setTextColor(color);
        zhengwu_text_id.setTextColor(color);
    }

    /**
     * assets 中有字体文件时使用，否则用系统字体（typeface 为 null）
     */
    private void initTypefont() {
        try {
            // createFromAsset throws rather than returning null when the file cannot be read, so
            // the catch is what yields the system-font fallback.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        } catch (RuntimeException e) {
            typeface = null;
        }
    }

    private void refreshUserData() {
        UserBean user = spu.getUser();
        if (user == null) {
            return;
        }
        RequestParams params = RequestParamsUtils.getParamsNew();
        // Sends the stored user's uid and token; for a guest the method returns before any
        // request.
        params.addBodyParameter("uid", user.getUid());
        params.addBodyParameter("token", user.getToken());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/getUserInfo", params, new UserRequestCallBack(this));
    }

    private void setIsNight() {
        // mFlagSelectNight caches the preference as read here, and spu applies the matching
        // brightness.
        mFlagSelectNight = spu.getIsNight();
        spu.changeAppBrightness(this, mFlagSelectNight);
    }

    /**
     * Shows the stored user's avatar and nickname in the drawer and both title avatars, tells the
     * login-aware fragments, and binds the push alias to the uid. It runs at start for a stored
     * user, from UserRequestCallBack and from LoginQuitBR.
     */
    void setLogin() {
        UserBean user = spu.getUser();
        if (user == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(user.getAvatar_path(), click_to_login_iv);
        ImageLoader.getInstance().displayImage(user.getAvatar_path(), circleiv_my);
        ImageLoader.getInstance().displayImage(user.getAvatar_path(), circleiv_my2);
        click_to_login_tv.setText(user.getNickname());
        // FTFuLi and Forum2Fragment are told only when their view exists, while MyFragment is told
        // even without one.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FTFuLi && f.getView() != null) {
                ((FTFuLi) f).startLogin();
            } else if (f instanceof Forum2Fragment && f.getView() != null) {
                ((Forum2Fragment) f).startLogin();
            } else if (f instanceof MyFragment) {
                ((MyFragment) f).startLogin();
            }
        }
        JPushInterface.setAlias(this, user.getUid(), new TagAliasLogger(this));
    }

    /**
     * Counterpart of setLogin for a guest: default avatars, the register/login label and each
     * login-aware fragment's startQuit, with the same view checks.
     */
    private void setQuit() {
        click_to_login_iv.setImageResource(R.drawable.user_no_login_pic);
        circleiv_my.setImageResource(R.drawable.user_no_login_pic);
        circleiv_my2.setImageResource(R.drawable.user_no_login_pic);
        click_to_login_tv.setText("注册/登录");
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FTFuLi && f.getView() != null) {
                ((FTFuLi) f).startQuit();
            } else if (f instanceof Forum2Fragment && f.getView() != null) {
                ((Forum2Fragment) f).startQuit();
            } else if (f instanceof MyFragment) {
                ((MyFragment) f).startQuit();
            }
        }
        JPushInterface.setAlias(this, "", new TagAliasLogger(this));
    }

    /**
     * 未经启动页同意隐私政策时（如从推送进入）再询问一次
     */
    public void AgreePolicy() {
        // Agree stores agreePolicy as true so onCreate skips this next time; disagree finishes the
        // activity without storing anything, so the question returns on the next start.
        final SharedPreferences setting = getSharedPreferences("welcome", MODE_PRIVATE);
        final CustomDialog.Builder policyBuilder = new CustomDialog.Builder(this);
        TextView content = new TextView(this);
        content.setPadding(40, 20, 40, 20);
        // Html.fromHtml turns the policy text with its two urls into links, and LinkMovementMethod
        // makes those links clickable.
        content.setText(android.text.Html.fromHtml(getString(R.string.policy_content,
                getString(R.string.protocol_url), getString(R.string.privacy_url))));
        content.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        policyBuilder.setTitle(getString(R.string.policy_title));
        policyBuilder.setContentView(content);
        policyBuilder.setyesButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyBuilder.getDialog().dismiss();
                setting.edit().putBoolean("agreePolicy", true).apply();
            }
        });
        policyBuilder.setnoButton("不同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyBuilder.getDialog().dismiss();
                finish();
            }
        });
        CustomDialog dialog = policyBuilder.createTwoButtonDialog();
        // Not cancelable, so back or an outside tap cannot skip the choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the fragment for a tab number, creating it under the number as tag the first time and
     * reusing it later. Example: changeFm(0) becomes 10000 and adds a NewsHomeFragment tagged
     * "10000"; changeFm(10003) hides it and shows a new ShitingFragment; changeFm(10000) finds the
     * same NewsHomeFragment by tag. Numbers other than the four named ones also get a
     * NewsHomeFragment, under their own tag.
     */
    @Override
    public void changeFm(int position) {
        if (position == 0) {
            position = 10000;
        }
        String tag = String.valueOf(position);
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // The offline placeholder from checkNet is removed whenever any tab is shown.
        Fragment offline = fm.findFragmentByTag("offline");
        if (offline != null) {
            transaction.remove(offline);
        }
        if (fragment == null) {
            switch (position) {
                case 3000000:
                    fragment = new Forum2Fragment();
                    break;
                case 10003:
                    fragment = new ShitingFragment();
                    break;
                case 10004:
                    fragment = new MeiTiQunFragment();
                    break;
                case 10026:
                    fragment = new FTFuLi();
                    break;
                default:
                    fragment = new NewsHomeFragment();
                    break;
            }
            transaction.add(R.id.main_content, fragment, tag);
        }
        // When the requested fragment is already current it is not hidden before being shown
        // again.
        if (currentFrag != null && currentFrag != fragment) {
            transaction.hide(currentFrag);
        }
        transaction.show(fragment);
        // commitNow applies the transaction before the lines below run, and AllowingStateLoss lets
        // it run even after the state was saved, at the price of losing the change if the activity
        // is recreated.
        transaction.commitNowAllowingStateLoss();
        // 离开视听页时停止视频
        if (itemSelectPositon == 10003 && position != 10003) {
            // event is the shared StopVideoEvent field, posted only when leaving tab 10003 for
            // another tab.
            event.setIsnews(false);
            EventBus.getDefault().post(event);
        }
        // The news tab shows the logo and hides avatar and search; any other tab brings back a
        // hidden top bar, because only the news tab lets fragments hide it.
        if (position == 10000) {
            main_logo.setVisibility(View.VISIBLE);
            circleiv_my.setVisibility(View.GONE);
            main_title_right.setVisibility(View.GONE);
            jianzhenplustv.setVisibility(View.GONE);
            baozhitv.setVisibility(View.GONE);
            wenzhentv.setVisibility(View.GONE);
        } else if (!isTopShow()) {
            hideorShowTopPartView(true);
        }
        currentFrag = fragment;
        itemSelectPositon = position;
        ftzwStatus.setStatus(position == 10026);
        // Keeps the floating audio bar above its sibling views after each switch.
        float_lang_mu.bringToFront();
    }

    /**
     * 无网络时显示提示页，点击后重新检查
     */
    public void checkNet() {
        // With no connected active network, the current fragment is hidden and the offline
        // fragment added, at most once thanks to the tag check; otherwise the tab in
        // itemSelectPositon is shown, and changeFm removes the offline fragment.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (fm.findFragmentByTag("offline") == null) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (currentFrag != null) {
                    transaction.hide(currentFrag);
                }
                transaction.add(R.id.main_content, new NetWorkNotConnectedFragment(), "offline");
                transaction.commitNowAllowingStateLoss();
            }
            return;
        }
        changeFm(itemSelectPositon);
    }

    /**
     * Acts only when the requested state differs from isTopShow, so repeated calls do not restart
     * the animation; the floating bar is scaled in step through toolbarAnim.
     */
    public void hideorShowTopPartView(boolean show) {
        if (show && !isTopShow()) {
            // 不可见的 View 不绘制，动画不会开始
            bar.setVisibility(View.VISIBLE);
            bar.startAnimation(mShowAction);
            toolbarAnim(1);
        } else if (!show && isTopShow()) {
            // The bar stays VISIBLE while sliding up, and HideAnimationListener sets it GONE at
            // the end.
            bar.startAnimation(mHiddenAction);
            toolbarAnim(0);
        }
    }

    /**
     * 悬浮播放条随顶部栏缩放：0 隐藏，1 显示
     */
    public void toolbarAnim(int type) {
        // A bar left GONE, as by the close button, is never brought back here; one made INVISIBLE
        // by a previous hide is.
        if (float_lang_mu.getVisibility() == View.GONE) {
            return;
        }
        if (type == 0) {
            float_lang_mu.startAnimation(mScaleAnimationhide);
        } else {
            float_lang_mu.setVisibility(View.VISIBLE);
            float_lang_mu.startAnimation(mScaleAnimationshow);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides the dispatch done in super, the result is passed straight to the current
        // fragment.
        if (currentFrag != null) {
            currentFrag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's receiver and EventBus registrations, releases the shared player and
        // dismisses the pop-up so it is not left attached to a finished activity.
        unregisterReceiver(br);
        EventBus.getDefault().unregister(this);
        player.release();
        if (alert != null) {
            alert.dismiss();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // 退出应用时释放广告缓存与线程
        QuabevikManager.clear();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayNightEvent event) {
        event.ismFlagSelectNight();
        // The flag carried by the event is not used; the brightness follows spu, which the night
        // toggle updated before posting.
        spu.changeAppBrightness(this, spu.getIsNight());
    }

    StopVideoEvent event = new StopVideoEvent();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowOrHideMainTopEvent event) {//fragment显示隐藏主页面title
        // Only the news tab (10000, or 0 before the first switch) lets fragments hide or show the
        // top bar; on other tabs the event is ignored.
        if (itemSelectPositon == 10000 || itemSelectPositon == 0) {
            hideorShowTopPartView(event.isShow());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeProgressEvent event) {
        // Progress goes to the dialog built in compareVersion.
        upgradeDialogBuilder.updateProgress(event.getProgress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndUpgradeEvent event) {
        upgradeDialogBuilder.endUpgrade();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This receiver is an inner class, so it holds the activity: login shows the user, both quit
     * actions the guest.
     */
    public class LoginQuitBR extends BroadcastReceiver {
        {
            CLoadernllvm.load();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread for a receiver registered this way, so setLogin
            // and setQuit may touch views directly.
            if ("com.belvaren.cms.user".equals(intent.getAction())) {
                setLogin();
            } else {
                setQuit();
            }
        }
    }
}
