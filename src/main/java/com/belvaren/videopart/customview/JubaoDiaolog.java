/*
 * Builds and shows a bottom-anchored dialog whose list of reasons is loaded from the server, and
 * posts the reason the user taps together with the vid and cid passed in. getdialog must run
 * first: it creates the dialog, the HttpUtils instance and the adapter, which getReasons and
 * dojubao then reach through fields. The list starts empty and fills when the reason request
 * answers. A reply code of 200 to the tap's POST closes the dialog; any other code or a failed
 * request only shows a toast and leaves it open.
 */
package com.belvaren.videopart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.adapter.JubaoReasonAdapter;
import com.belvaren.videopart.model.JubaoReasonBean;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class JubaoDiaolog {

    private Activity context;
    /**
     * Shared by the cancel button and the POST callback so either can dismiss the same dialog;
     * each getdialog call replaces it.
     */
    private Dialog bgSetDialog;
    private JubaoReasonAdapter adapter;
    private RecyclerView jubao_reason_list;
    private HttpUtils httpUtils;


    /**
     * Each call builds a fresh dialog and HttpUtils, starts the reason request and shows the
     * dialog before returning it, so callers need not call show themselves; vid and cid are
     * captured for every later tap.
     */
    public Dialog getdialog(Activity context, final String vid, final String cid) {
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        this.context = context;
        httpUtils = new HttpUtils();
        //获得布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_layout_jubao, null);
        bgSetDialog.setContentView(view);
        jubao_reason_list = view.findViewById(R.id.jubao_reason_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        jubao_reason_list.setLayoutManager(layoutManager);
        // Starts with no list; getReasons fills it asynchronously, so rows to tap appear only once
        // the reason response has been bound.
        adapter = new JubaoReasonAdapter(context, null);
        jubao_reason_list.setAdapter(adapter);
        getReasons();
        adapter.setonItemClickListener(new JubaoReasonAdapter.onItemClick() {
            @Override
            public void doitemclick(View view, int position) {
                // The position indexes the adapter's current list, the one set from the reason
                // response, so the id sent is that row's reason id.
                dojubao(adapter.getList().get(position).getId(), vid, cid);
            }
        });

        TextView cancel=view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        });

        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, a y offset of 0 puts the dialog flush against the bottom edge.
        lp.y = 0;// 新位置Y坐标
        // 当Window的Attributes改变时系统会调用此函数
        window.setAttributes(lp);
        bgSetDialog.show();
        return bgSetDialog;
    }

    private void dojubao(String id, String vid, String cid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("rid", id);
        params.addBodyParameter("vid", vid);
        params.addBodyParameter("cid", cid);
        // The uid is added only when a user is stored; without one the request still carries
        // siteid and the device id.
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        httpUtils.send(HttpMethod.POST, "https://dpapp.news.example/jhxtapi//api.php?s=/SzVideo/reportVideo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                JSONObject object = JSONObject.parseObject(result);
                // Only a reply code of 200 counts as success and closes the dialog; other codes
                // keep it open so another reason can be tried.
                if (200 == object.getIntValue("code")) {
                    TUtils.toast("举报成功");
                    bgSetDialog.dismiss();
                } else {
                    TUtils.toast("举报失败");
                }
            }

            @Override
            public void onFailure(String error) {
                TUtils.toast("举报失败");
            }
        });

    }

    private void getReasons() {
        RequestParams params = new RequestParams("https://dpapp.news.example/jhxtapi//api.php?s=/SzVideo/getReasonList");
        httpUtils.send(HttpMethod.POST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                JSONObject object = JSONObject.parseObject(result);
                if (200 == object.getIntValue("code")) {
                    // The data field is parsed as an array of reason beans that replaces the
                    // adapter's list as a whole; a non-200 code only logs, leaving the list as it
                    // was.
                    List<JubaoReasonBean> list = FjsonUtil.parseArray(object.getString("data"), JubaoReasonBean.class);
                    adapter.setNewData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtil.e("获取举报列表失败,code:" + object.getIntValue("code"));
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtil.e("获取举报列表失败");
            }
        });

    }
}
