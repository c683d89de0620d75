/*
 * Profile tab that shows the stored user's avatar and nickname and routes taps on its menu rows to
 * their screens. Comments and settings go to login instead when no user is stored. Header views
 * are injected by xUtils in onCreateView. startLogin redraws the header from the stored user, and
 * startQuit resets it to the signed-out picture and label. The header views are disabled between
 * onPause and onResume, so they do not react while the fragment is not resumed.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.ui.activity.DingYueGuanLiActivity;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.MyCollectActivity;
import com.belvaren.ui.activity.MyCommentsActivity;
import com.belvaren.ui.activity.MyHistoryActivity;
import com.belvaren.ui.activity.MyMessageActivity;
import com.belvaren.ui.activity.SettingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFragment extends NewsBaseFragment {
    @ViewInject(R.id.click_to_login_tv)
    private TextView click_to_login_tv;
    @ViewInject(R.id.click_to_login_iv)
    private CircleImageView click_to_login_iv;
    @ViewInject(R.id.circleiv_my)
    private CircleImageView circleiv_my;
    @ViewInject(R.id.circleiv_my2)
    private CircleImageView circleiv_my2;
    private ImmersionBar mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_my, container,false);
        // Fills every @ViewInject field from the inflated root; those fields stay null until this
        // call, so it must come before any use of them.
        x.view().inject(this,root);
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        MainActivity mainActivity = (MainActivity) getActivity();
        // With no stored user the header keeps the picture and text from the layout.
        if (spu.getUser() != null) {
            LogUtil.e(spu.getUser().getAvatar_path());
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), click_to_login_iv);
            click_to_login_tv.setText(spu.getUser().getNickname());
        }
        return root;
    }
    @Event({2131297501, 2131296687, 2131296688, 2131297607, 2131298116, 2131297479, 2131297476, 2131297491, 2131297498, 2131297011})
    private void onclick(View view) {
        Intent it = new Intent();
        switch (view.getId()) {
            case R.id.mymessage_rl:
                it.setClass(getActivity(), MyMessageActivity.class);
                startActivity(it);
                break;
            // The avatar and its label share one case. A signed-in user's tap does nothing here.
            case R.id.click_to_login_iv:
            case R.id.click_to_login_tv:
                if (spu.getUser() == null) {
                    it.setClass(getActivity(), LoginActivity.class);
                    startActivity(it);
                }

                break;
            case R.id.myguanzhu_rl:
                it.setClass(getActivity(), DingYueGuanLiActivity.class);
                startActivity(it);
                break;
            // Comments and settings pick their target by login state, then start it once, so a
            // signed-out user lands on LoginActivity.
            case R.id.mycomment_rl:
                if (spu.getUser() == null) {
                    it.setClass(getActivity(), LoginActivity.class);
                } else {
                    it.setClass(getActivity(), MyCommentsActivity.class);
                }
                startActivity(it);
                break;
            case R.id.sysset_rl:
                if (spu.getUser() == null) {
                    it.setClass(getActivity(), LoginActivity.class);
                } else {
                    it.setClass(getActivity(), SettingActivity.class);
                }
                startActivity(it);
                break;
            // Collections, history, messages and subscriptions open with no login check.
            case R.id.mycollect_rl:
                it.setClass(getActivity(), MyCollectActivity.class);
                startActivity(it);
                break;
            case R.id.history_rl:
                it.setClass(getActivity(), MyHistoryActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * Repeats the header fill from onCreateView. With no stored user it changes nothing, so the
     * previous header stays.
     */
    public void startLogin() {
        if (spu.getUser() != null) {
            LogUtil.e(spu.getUser().getAvatar_path());
            ImageLoader.getInstance().displayImage(spu.getUser().getAvatar_path(), click_to_login_iv);
            click_to_login_tv.setText(spu.getUser().getNickname());
        }
    }

    /**
     * Restores the signed-out avatar image and the register/login label.
     */
    public void startQuit() {
        click_to_login_iv.setImageResource(R.drawable.user_no_login_pic);
        click_to_login_tv.setText("注册/登录");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Disabled until onResume re-enables them, so taps during a pause cannot start
        // LoginActivity.
        click_to_login_iv.setEnabled(false);
        click_to_login_tv.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        click_to_login_iv.setEnabled(true);
        click_to_login_tv.setEnabled(true);
    }

}
