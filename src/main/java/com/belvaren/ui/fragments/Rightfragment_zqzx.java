/*
 * Shows the account side panel: it displays the app version and, when spu holds a user, that
 * user's avatar with the login button hidden. A broadcast receiver is registered in onCreateView
 * and unregistered in onDestroy. It switches the panel between signed-in and signed-out looks on
 * three actions, and on ACTION_QUIT_LOGIN it also reopens the login flow by clicking the login
 * button 500 ms later. Click handlers bound by xUtils open the login, profile, comments,
 * collections or settings screens, each followed by AAnim.ActivityStartAnimation.
 */
package com.belvaren.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.custorm.CircleImageView;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MyCollectActivity;
import com.belvaren.ui.activity.MyCommentsActivity;
import com.belvaren.ui.activity.PersonalInfoActivity;
import com.belvaren.ui.activity.SettingActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.DisplayOptionFactory;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Rightfragment_zqzx extends BaseFragment {
	public static final String ACTION_CHANGE = "com.belvaren.cms.change";
	public static final String ACTION_USER = "com.belvaren.cms.user";
	public static final String ACTION_QUIT = "com.belvaren.cms.quit";
	@ViewInject(R.id.zq_right_iv_user)
	private CircleImageView zq_right_iv_user;
	@ViewInject(R.id.zq_right_btn_login)
	private Button zq_right_btn_login;
	@ViewInject(R.id.zq_right_ll_comments)
	private LinearLayout zq_right_ll_comments;
	@ViewInject(R.id.zq_right_ll_collections)
	private LinearLayout zq_right_ll_collections;
	@ViewInject(R.id.zq_right_ll_setting)
	private LinearLayout zq_right_ll_setting;
	@ViewInject(R.id.zq_right_appversion)
	private TextView zq_right_appversion;
	public static final String ACTION_QUIT_LOGIN = "com.belvaren.cms.quit.login";
	private LoginQuitBR br;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rightfrag_zqzx_layout, container,
				false);
		// Injection must run before any @ViewInject field is touched, since those fields stay null
		// until this call fills them from v.
		x.view().inject(this, v);
		String appVersionName = App.getInstance().getVersionName();
		zq_right_appversion.setText(appVersionName);
		br = new LoginQuitBR();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_QUIT);
		filter.addAction(ACTION_USER);
		filter.addAction(ACTION_QUIT_LOGIN);
		// The sender permission means only broadcasts from holders of that permission arrive, and
		// RECEIVER_NOT_EXPORTED keeps delivery inside this app.
		getActivity().registerReceiver(br, filter,
				"com.tellerel.permission.custom.loginquit", null,
				Context.RECEIVER_NOT_EXPORTED);
		// Applies the signed-in look at creation, because broadcasts sent before the receiver was
		// registered are never seen here.
		if (spu.getUser() != null) {
			LogUtil.i("userimg-->"+spu.getUser().getAvatar_path());
			mImageLoader.displayImage(spu.getUser().getAvatar_path(),
					zq_right_iv_user,
					DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Logo));
			zq_right_btn_login.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	@Override
	public void onDestroy() {
		try {
			// unregisterReceiver throws if the receiver is not registered, so the exception is
			// swallowed to let onDestroy finish.
			getActivity().unregisterReceiver(br);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Event(value = { R.id.zq_right_btn_login, R.id.zq_right_iv_user,
			R.id.zq_right_ll_comments, R.id.zq_right_ll_collections,
			R.id.zq_right_ll_setting })
	private void click(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.zq_right_btn_login:
			intent = new Intent();
			// The same button sends a signed-out user to LoginActivity and a signed-in one to the
			// profile, so the choice is made on each tap from the current spu state.
			if (spu.getUser() == null) {
				intent.setClass(getActivity(), LoginActivity.class);
			} else {
				intent.setClass(getActivity(), PersonalInfoActivity.class);
			}
			startActivity(intent);
			AAnim.ActivityStartAnimation(getActivity());
			break;
		case R.id.zq_right_iv_user:
			// The avatar opens the profile only for a stored user with a non-empty uid; otherwise
			// the tap does nothing.
			if (spu.getUser() != null
					&& !TextUtils.isEmpty(spu.getUser().getUid())) {
				intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(intent);
				AAnim.ActivityStartAnimation(getActivity());
			}
			break;
		case R.id.zq_right_ll_comments:// 我的评论
			intent = new Intent(getActivity(), MyCommentsActivity.class);
			startActivity(intent);
			AAnim.ActivityStartAnimation(getActivity());
			break;
		case R.id.zq_right_ll_collections:
			Log.i("", "shoucang--");
			intent = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent);
			AAnim.ActivityStartAnimation(getActivity());
			break;
		case R.id.zq_right_ll_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			AAnim.ActivityStartAnimation(getActivity());
			break;
		default:
			break;
		}
	}

	private void setLogin() {
		// spu.getUser() is dereferenced without a null check, so ACTION_USER must only be sent
		// after a user has been stored.
		LogUtil.i("imgUrl-->"+spu.getUser().getAvatar_path()+"  name-->"+ spu.getUser().getNickname());
		zq_right_btn_login.setVisibility(View.INVISIBLE);
		mImageLoader.displayImage(spu.getUser().getAvatar_path(),
				zq_right_iv_user,
				DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Logo));
	}

	private void setQuit() {
		zq_right_btn_login.setVisibility(View.VISIBLE);
		// Puts back the default avatar drawable, replacing whatever image the loader last
		// displayed.
		zq_right_iv_user.setImageResource(R.drawable.zqzx_user);
	}

	public class LoginQuitBR extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_USER)) {
				setLogin();
			} else if (action.equals(ACTION_QUIT)) {
				setQuit();
				LogUtil.i("setquit");
			}else if (action.equals(ACTION_QUIT_LOGIN)) {
				setQuit();
				LogUtil.i("setquitlogin");
				// The receiver runs on the main thread, so this Handler posts there. After 500 ms,
				// the login button is clicked in code; that opens LoginActivity if spu no longer
				// holds a user.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						zq_right_btn_login.callOnClick();
						LogUtil.i("r_login_layout.callOnClick()");
					}
				}, 500);
			}
		}
	}
}
