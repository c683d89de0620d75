/*
 * Shows a list of service items fetched from a server, or an error layout when no network is
 * active. Creating the view runs checkNet, which opens a progress dialog and then either hides the
 * error layout and requests data, or swaps the list for the error layout; tapping that layout
 * repeats the check. getData posts the request and passes a parsed JSON reply to setData, which
 * picks by its code field whether to install a new adapter or show a toast. The success, failure
 * and no-network paths each close the shared dialog through disMissDialog.
 */
package com.belvaren.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.ZhszListAdapter;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.FuwuListItem;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ZhiHuiShenZhenFragment extends BaseFragment {

    private RecyclerView fuwurv;
    private CustomProgressDialog dialog;
    private RelativeLayout zhsz_error_rl;//网络错误的布局
    private ZhszListAdapter adapter;
    /**
     * The dialog is created on first use and reused, so repeated checks from the error layout show
     * the same dialog.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(activity, false);
        }
        dialog.show();
    }

    /**
     * Checks for null and showing first, so any request outcome can call it even when no dialog is
     * open.
     */
    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhsz_fragment, container, false);
        fuwurv = view.findViewById(R.id.zhsz_rv);
        zhsz_error_rl=view.findViewById(R.id.zhsz_error_rl);
        fuwurv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        fuwurv.setLayoutManager(new LinearLayoutManager(activity));
        // Loading starts only after both views are found, because checkNet sets the visibility of
        // the list and the error layout.
        checkNet();
        zhsz_error_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNet();
            }
        });
        return view;
    }

    public void checkNet() {
        showDialog();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only whether an active network exists decides the branch; any non-null info leads to a
        // request.
        if (info != null) {
            info.isAvailable();
            zhsz_error_rl.setVisibility(View.GONE);
            fuwurv.setVisibility(View.VISIBLE);
            getData();
        } else {
            // No request is sent on this path, so the dialog opened above must be closed here.
            disMissDialog();
            fuwurv.setVisibility(View.GONE);
            zhsz_error_rl.setVisibility(View.VISIBLE);
        }
    }
    private void getData() {
        LogUtil.e("getFuwuList");
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/City/serverList",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getList" + result);
                        JSONObject json = FjsonUtil.parseObject(result);
                        if (json != null) {
                            setData(json);
                        } else {
                            disMissDialog();
                            // When the reply can't be parsed, any existing adapter is only
                            // refreshed and its items stay as they were.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            TUtils.toast("服务器错误");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure only closes the dialog and logs; the list and error layout
                        // keep their current visibility.
                        disMissDialog();
                        LogUtil.i("failed msg-->" + msg);
                    }
                });
    }

    private void setData(JSONObject json) {
        int status = json.getIntValue("code");
        switch (status) {
            // The data field becomes FuwuListItem objects in a new adapter that replaces any
            // earlier one, so a retry rebuilds the list instead of adding to it.
            case 200:
                String dataJson = json.getString("data");
                List<FuwuListItem> fuwuListItems = FjsonUtil.parseArray(dataJson, FuwuListItem.class);
                adapter = new ZhszListAdapter(fuwuListItems, activity);
                fuwurv.setAdapter(adapter);
                break;
            // This code and the default case leave the current adapter in place and only show a
            // toast.
            case 209:
                TUtils.toast("数据为空");
                LogUtil.e("无数据");
                break;
            default:
                TUtils.toast(json.getString("msg"));
                break;
        }
        // Runs after every case, so the dialog from checkNet closes whatever code the server
        // sends.
        disMissDialog();
    }
}
