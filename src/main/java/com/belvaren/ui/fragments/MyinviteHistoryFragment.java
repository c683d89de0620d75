/*
 * Shows the signed-in user's invite history. It posts the user's uid to the invite-list endpoint,
 * fills a list with the returned rows and shows the total of their valid counts. Two panels are
 * swapped: login_ll holds the history, and unlogin_ll holds a prompt whose buttons both go to
 * onClick. onActivityCreated picks the first panel, and the request callback can swap it either
 * way. The refresh button shows a progress dialog, which the callback closes on failure and on any
 * response.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.MyInviteHistoryAdapter;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.MyInviteBean;
import com.belvaren.ui.activity.CodeActivity;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 我的邀请记录
 */
public class MyinviteHistoryFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout login_ll;
    private LinearLayout unlogin_ll;
    private TextView go_login, go_regist, tv_history, btn_refresh, count;
    private ListView listView;
    private boolean flag;
    /**
     * The adapter holds this same list instance, so getInviteList refills it in place rather than
     * assigning a new list.
     */
    private List<MyInviteBean> list;
    private MyInviteHistoryAdapter adapter;
    /**
     * Created on first use by showDialog and reused after that, so it stays null until refresh is
     * first pressed.
     */
    private CustomProgressDialog dialog;

    public MyinviteHistoryFragment() {
    }

    public static MyinviteHistoryFragment newInstance() {
        MyinviteHistoryFragment fragment = new MyinviteHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invite_history, null);
        login_ll = rootView.findViewById(R.id.login_ll);
        unlogin_ll = rootView.findViewById(R.id.unlogin_ll);
        go_login = rootView.findViewById(R.id.go_login);
        go_regist = rootView.findViewById(R.id.go_regist);
        tv_history = rootView.findViewById(R.id.tv_history);
        btn_refresh = rootView.findViewById(R.id.btn_refresh);
        count = rootView.findViewById(R.id.count);
        listView = rootView.findViewById(R.id.list_history);

        go_login.setOnClickListener(this);
        go_regist.setOnClickListener(this);

        // This list must exist before the adapter is built, because the adapter is handed this
        // exact object and reads it on every notifyDataSetChanged.
        list = new ArrayList<>();
        adapter = new MyInviteHistoryAdapter(list, activity);
        listView.setAdapter(adapter);

        // Only the refresh path shows the dialog; the first load from onActivityCreated runs
        // without it, and disMissDialog then does nothing.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                getInviteList();
            }
        });
        return rootView;
    }

    private void initList() {
        MyInviteBean bean = new MyInviteBean();
        bean.setCreate_time("日期");
        bean.setNums("邀请数");
        bean.setValidnum("邀请数");
        list.add(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getInviteList reads spu.getUser().getUid(), so it is only started here once a user is
        // stored.
        if (spu.getUser() == null) {
            login_ll.setVisibility(View.GONE);
            unlogin_ll.setVisibility(View.VISIBLE);
        } else {
            getInviteList();
        }
    }

    @Override
    public void onClick(View v) {
        if (spu.getUser() == null) {//未登录-->去登录
            startActivity(new Intent(activity, LoginActivity.class));
            AAnim.ActivityStartAnimation(activity);
            // The host activity is finished after login is started, so returning from login does
            // not land back on this screen.
            activity.finish();
        } else {//已登录-->去分享
            Intent intent = new Intent();
            intent.setAction(CodeActivity.SHOW);
            // When a user is signed in, the buttons are in invite mode (set in onSuccess), so the
            // tap is sent out as a broadcast with the CodeActivity.SHOW action.
            activity.sendBroadcast(intent);
        }
    }

    private void getInviteList() {
        RequestParams up = new RequestParams();
        up.addBodyParameter("uid", spu.getUser().getUid());
        MD5.ADDSIGN(up, 0);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Users/myinvitelist", up, new RequestCallBack<String>() {
            @Override
            public void onFailure(String arg0) {
                LogUtil.i("login-failed");
                // The dialog is closed in both callbacks so a failed request does not leave the
                // spinner up.
                disMissDialog();
                TUtils.toast("网络连接中断");
            }

            @Override
            public void onSuccess(String arg0) {
                disMissDialog();
                LogUtil.e("login-success-->" + arg0);
                JSONObject object = FjsonUtil.parseObject(arg0);
                // A body that cannot be parsed ends here silently, leaving the panels and list as
                // they were.
                if (object == null) {
                    return;
                }
                int code = object.getIntValue("code");
                if (200 == code) {
                    login_ll.setVisibility(View.VISIBLE);
                    unlogin_ll.setVisibility(View.GONE);
                    LogUtil.e("login-success-->" + object.getString("data"));
                    List<MyInviteBean> l = FjsonUtil.parseArray(object.getString("data"), MyInviteBean.class);
                    list.clear();
                    list.addAll(l);
                    adapter.notifyDataSetChanged();
                    if (!list.isEmpty()) {
                        LogUtil.e("login-success-->" + list.get(0).getCreate_time());
                    }
                    // The footer total adds validnum over all rows; for example, rows with "3" and
                    // "2" give "5", and an empty array gives "0".
                    int sum = 0;
                    for (MyInviteBean bean : l) {
                        sum += Integer.parseInt(bean.getValidnum());
                    }
                    count.setText("" + sum);
                } else {
                    // Any code other than 200 turns the prompt into invite mode: new text,
                    // go_login relabelled, and register hidden. The next tap on go_login takes the
                    // signed-in branch of onClick.
                    login_ll.setVisibility(View.GONE);
                    unlogin_ll.setVisibility(View.VISIBLE);
                    tv_history.setText("您尚无邀请记录，现在就去邀请吧！");
                    go_login.setText("去邀请");
                    go_regist.setVisibility(View.GONE);
                }
            }
        });

    }

    public void showDialog() {
        if (dialog == null)
            dialog = CustomProgressDialog.createDialog(activity, false);
        dialog.show();
    }

    public void disMissDialog() {
        // The check lets this run safely after the first load, when no dialog has been created or
        // shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
