/*
 * Shows the signed-in user's invitation code as text and as a QR image, and lets the user copy or
 * share it, or go to the login screen when signed out. onCreateView binds the views, fills the
 * code from the stored user and sends an invite-state POST. When that reply carries flag "1", it
 * switches between the signed-in and signed-out panels. onActivityCreated makes the same panel
 * choice from local state and draws the QR code. The `code` field set in onCreateView feeds both
 * the QR link and the share text, so both depend on onCreateView having run first.
 */
package com.belvaren.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.DeviceUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.ZXingUtils;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class MyCodeFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_code;
    private ImageView iv_code;
    private Button btn_share;
    public static String URL ="http://android.myapp.com/myapp/detail.htm?apkName=com.tellerel";
    /**
     * Set only in onCreateView and only when a user is stored; the share action and the QR link
     * both read this field rather than the text view.
     */
    private String code;
    private LinearLayout login_ll;
    private LinearLayout unlogin_ll;
    private TextView go_login;
    private TextView go_regist;
    private TextView copy_code;


    public static MyCodeFragment newInstance() {
        MyCodeFragment fragment = new MyCodeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters declared on the root element are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_my_code, null);
        iv_code = (ImageView) view.findViewById(R.id.iv__my_code);
        tv_code = (TextView) view.findViewById(R.id.tv_my_code);
        btn_share = (Button) view.findViewById(R.id.share_my_code);
        go_login = (TextView) view.findViewById(R.id.go_login);
        go_regist = (TextView) view.findViewById(R.id.go_regist);
        copy_code = (TextView) view.findViewById(R.id.copy_code);
        iv_code = (ImageView) view.findViewById(R.id.iv__my_code);
        login_ll = (LinearLayout) view.findViewById(R.id.login_ll);
        unlogin_ll = (LinearLayout) view.findViewById(R.id.unlogin_ll);

        btn_share.setOnClickListener(this);
        go_login.setOnClickListener(this);
        go_regist.setOnClickListener(this);
        copy_code.setOnClickListener(this);
        // The request is asynchronous, so its reply can arrive after onActivityCreated has already
        // set the panels, and it then overrides that choice.
        getInviteState();

        if (spu.getUser() != null) {
            code = spu.getUser().getInvitcode();
            tv_code.setText(code);
        }


        return view;
    }

    /**
     * Adds uid only when a user is stored, plus the device id, and then calls MD5.ADDSIGN. New
     * body parameters belong above that call so it sees them.
     */
    private void getInviteState() {
        RequestParams params = new RequestParams();
        if(spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", DeviceUtils.getMyUUID(activity));
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://news-app.example/jhxtapi//api.php?s=Users/isvitited", params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("login-success-->" +result);
                JSONObject json = FjsonUtil.parseObject(result);
                if(json == null){
                    return;
                }
                // Only code 200 with a flag of "1" changes the panels. Any other code or flag
                // leaves them as onActivityCreated set them.
                if(200 == json.getIntValue("code")){
                    LogUtil.e("success---"+json.getString("data"));
                    JSONObject jsonObject = json.getJSONObject("data");
                    LogUtil.e("success---"+jsonObject.getString("my_invitcode"));
                    // The server flag only decides whether to touch the panels; which panel shows
                    // is still decided by the locally stored user.
                    if (jsonObject.getString("flag").equals("1")){
                        if(spu.getUser() == null){
                            login_ll.setVisibility(View.GONE);
                            unlogin_ll.setVisibility(View.VISIBLE);
                        }else{
                            login_ll.setVisibility(View.VISIBLE);
                            unlogin_ll.setVisibility(View.GONE);
                        }

                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("login-failed");
                TUtils.toast("网络连接中断");

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Chooses the panel from the stored user right away, so the screen is right before the
        // invite-state reply arrives.
        if(spu.getUser() == null){
            login_ll.setVisibility(View.GONE);
            unlogin_ll.setVisibility(View.VISIBLE);
        }else{
            login_ll.setVisibility(View.VISIBLE);
            unlogin_ll.setVisibility(View.GONE);
            tv_code.setText(spu.getUser().getInvitcode());
            // Builds a 400 by 400 QR bitmap of the invite page link, made from the user's uid and
            // the `code` field.
            iv_code.setImageBitmap(ZXingUtils.createQRImage2("https://news-app.example/jhxtapi/index.php?s=/Public/invitedcode/uid/"+spu.getUser().getUid()+"/siteid/1/invitcode/"+code, 400, 400));
            LogUtil.e("invitcode---"+spu.getUser().getMy_invitcode());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_my_code:
                // Shares a text that embeds the code, together with the same invite link that the
                // QR image encodes.
                SharedUtil.showSharesDownLOad(false, null, "邀请码【" + code + "】。下载深爱大鹏,从这里爱上深圳", "https://news-app.example/jhxtapi/index.php?s=/Public/invitedcode/uid/"+spu.getUser().getUid()+"/siteid/1/invitcode/"+code,
                        null, activity);
                LogUtil.e("1111111--"+"https://news-app.example/jhxtapi/index.php?s=/Public/invitedcode/uid/"+spu.getUser().getUid()+"/siteid/1/invitcode/"+code);
                break;
            // Login and register both open LoginActivity and finish the host activity, so pressing
            // back does not return to this screen.
            case R.id.go_login:
                startActivity(new Intent(activity, LoginActivity.class));
                AAnim.ActivityStartAnimation(activity);
                activity.finish();
                break;
            case R.id.go_regist:
                startActivity(new Intent(activity, LoginActivity.class));
                AAnim.ActivityStartAnimation(activity);
                activity.finish();
                break;
            case R.id.copy_code:
                // Copies the text currently shown rather than the field, so the clipboard gets
                // exactly what the user sees; an empty label shows a toast instead.
                if (!TextUtils.isEmpty(tv_code.getText().toString())){
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", tv_code.getText().toString());
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity, "邀请码为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
