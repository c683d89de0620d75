package com.belvaren.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.modle.FTZWStatus;
import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.modle.event.ShowOrHideMainTopEvent;
import com.belvaren.modle.event.StopVideoEvent;
import com.belvaren.modle.event.VisibleEvent;
import com.belvaren.ui.interfaces.I_ChangeFm;
import com.belvaren.upgrade.modle.event.EndUpgradeEvent;
import com.belvaren.upgrade.modle.event.UpgradeProgressEvent;
import com.belvaren.upgrade.ui.UpgradeDialog;
import com.belvaren.utils.GoToFirstPageEvent;
import com.tellerel.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainActivity extends BaseActivityForMain implements I_ChangeFm {
    public static final int FILECHOOSER_RESULTCODE = 1900;
    @ViewInject(R.id.main_title_left_img)
    private ImageView main_logo;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    private TextView title;
    @ViewInject(R.id.title_layout2)
    private RelativeLayout title_layout2;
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
    private Fragment currentFrag;

    private View view_custom;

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
    @ViewInject(R.id.float_lang_mu)
    private LinearLayout float_lang_mu;
    @ViewInject(R.id.bar)
    private RelativeLayout bar;
    @ViewInject(R.id.message_item_title)
    public LinearLayout message_item_title;
    @ViewInject(R.id.play_or_pause)
    private ImageView play_or_pause;

    private LoginQuitBR br;
    private boolean mFlagSelectNight;
    private long startTime;
    public Typeface typeface;
    private UpgradeDialog.Builder upgradeDialogBuilder;
    private String isPiaoHong = "0";
    private boolean firstStart = true;

    // Registers the native implementations of this class
    static {
        CLoadernllvm.load();
    }

    /**
     * The annotation routes clicks from the listed view ids to onclick. A case below is reached
     * only if its view's id is in this list.
     */
    @Event({2131297502, 2131296675, 2131296676, 2131297346, 2131297347, 2131298584, 2131298560, 2131296447, 2131297336,
            2131297993, 2131297501, 2131296687, 2131296688, 2131297607, 2131298116, 2131297479, 2131297476, 2131297491,
            2131297498, 2131297011})
    private void onclick(View v) {
        // One Intent is built per click. Branches that switch tabs never use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Each tab branch passes its own position to changeFm. That value must stay in step
            // with the check in the ShowOrHideMainTopEvent handler.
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
                baozhitv.setVisibility(View.VISIBLE);
                wenzhentv.setVisibility(View.GONE);
                zhengwu_img_id.setSelected(true);
                zhengwu_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
            // Tapping the avatar only acts when nobody is signed in. For a signed-in user it does
            // nothing.
            case R.id.click_to_login_iv://头像
                if (spu.getUser() == null) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Settings and comments fall back to LoginActivity while spu.getUser() is null. The
            // messages, collect, history and subscription entries open without that check.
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

            // Both avatar views share the luntan branch, so tapping either switches to the same
            // page.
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
            // Both title-bar buttons open the same search screen.
            case R.id.main_title_right:
            case R.id.main_title_right2:
                intent.setClass(this, SeachActivity.class);
                startActivity(intent);
                break;
            case R.id.xinwen_ll_id:
                // Whether the second title row shows on return to this tab depends on
                // shouldshowfirsttop, not on a fixed setting.
                if (shouldshowfirsttop) {
                    title_layout2.setVisibility(View.VISIBLE);
                } else {
                    title_layout2.setVisibility(View.GONE);
                }

                // This posts before changeFm(10000), so subscribers are told to go back to the
                // first page before the fragment switch.
                EventBus.getDefault().post(new GoToFirstPageEvent());
                title_layout.setVisibility(View.GONE);
                main_title_right2.setVisibility(View.VISIBLE);
                circleiv_my2.setVisibility(View.VISIBLE);

                changeFm(10000);
                initBotomColor();
                xinwen_img_id.setSelected(true);
                xinwen_text_id.setTextColor(getResources().getColor(R.color.lh_theme_color));
                break;
        }
    }

    private ArrayList<String> mSelectPath;
    /**
     * The player is created with the activity itself, not on first use.
     */
    private MediaPlayer player = new MediaPlayer();
    private ImmersionBar mImmersionBar;

    @Override
    public native void onCreate(Bundle savedInstanceState);


    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    private boolean shouldshowfirsttop = true;//切换fragment是否显示第一个top
    private boolean withad = true;//是否带有广告页

    public native boolean isTopShow();

    @Override
    public native void onBackPressed();


    Animation mScaleAnimationhide;
    Animation mScaleAnimationshow;

    AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    public FTZWStatus ftzwStatus = new FTZWStatus();

    private VisibleEvent visibleEvent;

    private native void compareVersion();

    private native void getLocationInfo(String location);

    private native void initBotomColor();

    private native void initTypefont();

    private native void refreshUserData();

    private native void setIsNight();

    private native void setLogin();

    private native void setQuit();

    public native void AgreePolicy();

    @Override
    public native void changeFm(int position);

    public native void checkNet();

    public native void hideorShowTopPartView(boolean show);

    public native void toolbarAnim(int type);

    @Override
    public native void onResume();

    @Override
    public native void onStart();

    @Override
    public native void onStop();


    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    protected native void onDestroy();


    /**
     * Runs on the main thread because it changes screen brightness. The level comes from
     * spu.getIsNight(), not from the event's flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayNightEvent event) {
        event.ismFlagSelectNight();
        spu.changeAppBrightness(this, spu.getIsNight());
    }

    StopVideoEvent event = new StopVideoEvent();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowOrHideMainTopEvent event) {//fragment显示隐藏主页面title
        // This only reacts while itemSelectPositon is 0, its initial value, or 10000, the value
        // the xinwen tab passes to changeFm. On other tabs the event is ignored.
        if (itemSelectPositon == 10000 || itemSelectPositon == 0) {
            hideorShowTopPartView(event.isShow());
        }
    }

    /**
     * This assumes upgradeDialogBuilder is already assigned, since it starts null. It runs on the
     * main thread because it updates the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpgradeProgressEvent event) {
        upgradeDialogBuilder.updateProgress(event.getProgress());
    }

    /**
     * This has the same precondition as the progress handler: the builder must exist before the
     * upgrade ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndUpgradeEvent event) {
        upgradeDialogBuilder.endUpgrade();
    }


    @Override
    protected native void onPause();

    /**
     * This receiver is an inner class, so it holds the activity. Its handling is native.
     */
    public class LoginQuitBR extends BroadcastReceiver {
        static {
            CLoadernllvm.load();
        }

        @Override
        public native void onReceive(Context context, Intent intent);
    }
}
