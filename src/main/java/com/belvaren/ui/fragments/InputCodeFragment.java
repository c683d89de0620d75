/*
 * Lets a logged-in user enter an invite code and shows whether an invite has already been
 * accepted. As soon as the view is built it asks the server for the current invite state. The
 * reply decides which of two layouts shows: ll_uninvite for entering a code, or ll_invite with the
 * inviter's name and time. Submitting a non-empty code posts it, and a 200 reply switches to the
 * accepted layout. The other button only broadcasts CodeActivity.SHOW. Both requests read the
 * inherited spu, activity and httpUtils fields, and their callbacks write to views assigned in
 * onCreateView.
 */
package com.belvaren.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.CodeActivity;
import com.belvaren.utils.DeviceUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InputCodeFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_code;
    private TextView btn_ok;
    private TextView tv_invite;
    /**
     * ll_uninvite holds the code-entry form and ll_invite the accepted-invite details; each
     * state-changing reply makes one visible and hides the other.
     */
    private LinearLayout ll_invite, ll_uninvite;
    private TextView tv_time;
    private TextView tv_name;

    /**
     * Takes no arguments and sets no arguments bundle; all state comes from the server reply.
     */
    public static InputCodeFragment newInstance() {
        InputCodeFragment inputCodeFragment = new InputCodeFragment();
        return inputCodeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_code, null);
        et_code = (EditText) view.findViewById(R.id.et_code);
        btn_ok = (TextView) view.findViewById(R.id.ok_code);
        tv_invite = (TextView) view.findViewById(R.id.to_invite);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_invite = (LinearLayout) view.findViewById(R.id.invite_ll);
        ll_uninvite = (LinearLayout) view.findViewById(R.id.uninvite_ll);
        btn_ok.setOnClickListener(this);
        tv_invite.setOnClickListener(this);
        // The state query starts only after every view field is assigned, because its callbacks
        // write to tv_time, tv_name and both layouts.
        getInviteState();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_code:
                // A logged-out user gets a toast and no request is sent, although getInvite still
                // checks for a user on its own.
                if(spu.getUser()==null){
                    TUtils.toast("请先登录");
                    return;
                }
                // Trimming turns input made only of spaces, such as "   ", into "", which is
                // rejected with a toast instead of being posted.
                String content = et_code.getText().toString().trim();
                if(content.equals("")){
                    TUtils.toast("请输入邀请码");
                }else{
                    getInvite(content);
                }
                break;
            case R.id.to_invite:
                // The change of screen is requested through a broadcast with action
                // CodeActivity.SHOW, which is handled by whatever receiver listens for that
                // action.
                Intent intent = new Intent();
                intent.setAction(CodeActivity.SHOW);
                activity.sendBroadcast(intent);
                break;
        }
    }

    /**
     * Posts the code with uid (when a user exists), the device id and a fixed siteid "1". A code
     * of 200 shows the accepted layout filled from data.create_time and data.username; any other
     * code shows a toast.
     */
    private void getInvite(String code) {
        RequestParams params = new RequestParams();
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("invitcode", code);
        params.addBodyParameter("device", DeviceUtils.getMyUUID(activity));
        LogUtil.e("device---"+DeviceUtils.getMyUUID(activity));
        params.addBodyParameter("siteid","1");
        // Runs only after every body parameter is in place; getInviteState calls it the same way,
        // with second argument 0.
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=Users/sendinvitedcode", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(String error) {
                        LogUtil.i("login-failed");
                        TUtils.toast("网络连接中断");
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtil.e("login-success-->" + arg0);
                        // If FjsonUtil cannot produce an object from the reply, the callback ends
                        // silently, with no toast and no view change.
                        JSONObject jsonObject = FjsonUtil.parseObject(arg0);
                        if (jsonObject == null) {
                            return;
                        }
                        // getIntValue yields 0 when "code" is missing, so such a reply falls
                        // through to the invalid-code toast; a string "200" still converts to 200.
                        int code = jsonObject.getIntValue("code");
                        if (200 == code) {
                            ll_uninvite.setVisibility(View.GONE);
                            ll_invite.setVisibility(View.VISIBLE);
                            LogUtil.e("success---" + jsonObject.getString("data"));
                            // This reply uses create_time and username, while the state reply in
                            // getInviteState uses invit_time and invit_username.
                            JSONObject data = jsonObject.getJSONObject("data");
                            tv_time.setText(data.getString("create_time"));
                            tv_name.setText(data.getString("username"));
                            LogUtil.e("已经接受"+data.getString("username")+"的邀请");
                        }else{
                            TUtils.toast("无效验证码");
                        }


                    }
                });

    }

    /**
     * Asks whether this user or device has already accepted an invite. When flag is "1" it stores
     * my_invitcode on the current user and shows the accepted layout; any other flag shows the
     * entry form.
     */
    private void getInviteState() {
        RequestParams params = new RequestParams();
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", DeviceUtils.getMyUUID(activity));
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=Users/isvitited", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(String error) {
                        LogUtil.i("login-failed");
                        TUtils.toast("网络连接中断");
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        LogUtil.e("login-success-->" + arg0);
                        JSONObject jsonObject = FjsonUtil.parseObject(arg0);
                        if (jsonObject == null) {
                            return;
                        }
                        // Compared as a string, unlike the getIntValue check in getInvite, so only
                        // a code whose text is exactly "200" passes. Any other reply leaves both
                        // layouts as they were and shows no toast.
                        String code = jsonObject.getString("code");
                        if ("200".equals(code)) {
                            LogUtil.e("success---" + jsonObject.getString("data"));
                            JSONObject data = jsonObject.getJSONObject("data");
                            String flag = data.getString("flag");
                            if(flag.equals("1")){
                                if (spu.getUser() != null) {
                                    // Stores the value on the object that spu.getUser() returns;
                                    // nothing else is saved here.
                                    spu.getUser().setMy_invitcode(data.getString("my_invitcode"));
                                }
                                tv_time.setText(data.getString("invit_time"));
                                tv_name.setText(data.getString("invit_username"));
                                ll_uninvite.setVisibility(View.GONE);
                                ll_invite.setVisibility(View.VISIBLE);
                            }else{
                                ll_uninvite.setVisibility(View.VISIBLE);
                                ll_invite.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }
}
