/*
 * Shows a menu of media entries and opens the screen behind each one when it is tapped. Taps reach
 * onclick through the xUtils @Event binding. Most entries open Mtq_WebViewActivity with their
 * entry number as the tag extra, and one opens ShuZiBaoActivity. Another first fetches a writer
 * record from the server in getDyhBean, then opens DingYueHaoDetailActivity with it. Creating the
 * view also sets the host MainActivity's ftzwStatus to false, so the fragment must be attached to
 * a MainActivity.
 */
package com.belvaren.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.Mtq_WebViewActivity;
import com.belvaren.ui.activity.ShuZiBaoActivity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MeiTiQunFragment extends NewsBaseFragment {
    @ViewInject(R.id.mtq_textView1)
    private TextView mtq_textView1;
    @ViewInject(R.id.mtq_textView2)
    private TextView mtq_textView2;
    @ViewInject(R.id.mtq_textView3)
    private TextView mtq_textView3;
    @ViewInject(R.id.mtq_textView4)
    private TextView mtq_textView4;
    @ViewInject(R.id.mtq_textView5)
    private TextView mtq_textView5;
    @ViewInject(R.id.mtq_textView6)
    private TextView mtq_textView6;
    @ViewInject(R.id.mtq_textView7)
    private TextView mtq_textView7;
    @ViewInject(R.id.mtq_textView8)
    private TextView mtq_textView8;
    @ViewInject(R.id.mtq_textView9)
    private TextView mtq_textView9;
    private TextView title;
    private View view_custom;
    private DingYueHaoBean bean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mtq_layout, container, false);
        // Fills the nine @ViewInject text views and binds the @Event click handler; neither works
        // before this call.
        x.view().inject(this, view);
        ((MainActivity) getActivity()).ftzwStatus.setStatus(false);
        return view;
    }

    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;

    /**
     * Each handled id must appear both in this list and as a case below. An id missing from the
     * list never reaches this method, and a listed id without a case falls to default and does
     * nothing.
     */
    @Event(value = {R.id.mtq_item2, R.id.mtq_item7, R.id.mtq_item8, R.id.mtq_item9, R.id.mtq_item10, R.id.mtq_item11, R.id.mtq_item1, R.id.mtq_item15,
            R.id.mtq_item13, R.id.mtq_item3, R.id.mtq_item4, R.id.mtq_item5, R.id.mtq_item6, R.id.mtq_item14, R.id.mtq_item12})
    private void onclick(View view) {
        switch (view.getId()) {
            // Entry 2 does not open a page directly: it asks the server for writer 132 and opens a
            // detail screen only when data comes back.
            case R.id.mtq_item2:
                getDyhBean("132");
                break;
            case R.id.mtq_item6:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                // Entries 1 and 3 through 14 share Mtq_WebViewActivity, and the tag string, equal
                // to the entry number, is the only extra passed to tell them apart.
                Intent intent6 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent6.putExtra("tag", "6");
                startActivity(intent6);
                break;
            case R.id.mtq_item7:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent7 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent7.putExtra("tag", "7");
                startActivity(intent7);
                break;
            case R.id.mtq_item8:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent8 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent8.putExtra("tag", "8");
                startActivity(intent8);
                break;
            case R.id.mtq_item9:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent9 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent9.putExtra("tag", "9");
                startActivity(intent9);
                break;
            case R.id.mtq_item10:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent10 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent10.putExtra("tag", "10");
                startActivity(intent10);
                break;
            case R.id.mtq_item11:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent11 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent11.putExtra("tag", "11");
                startActivity(intent11);
                break;
            case R.id.mtq_item12:
                Intent intent12 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent12.putExtra("tag", "12");
                startActivity(intent12);
                break;
            case R.id.mtq_item13:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent13 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent13.putExtra("tag", "13");
                startActivity(intent13);
                break;
            case R.id.mtq_item1:
                Intent intent1 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent1.putExtra("tag", "1");
                startActivity(intent1);
                break;
            case R.id.mtq_item3:
                Intent intent3 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent3.putExtra("tag", "3");
                startActivity(intent3);
                break;
            case R.id.mtq_item4:
                Intent intent4 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent4.putExtra("tag", "4");
                startActivity(intent4);
                break;
            case R.id.mtq_item5:
                builder = new AlertDialog.Builder(getActivity());
                getActivity().getLayoutInflater();
                Intent intent5 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent5.putExtra("tag", "5");
                startActivity(intent5);
                break;
            case R.id.mtq_item14:
                Intent intent14 = new Intent(getActivity(), Mtq_WebViewActivity.class);
                intent14.putExtra("tag", "14");
                startActivity(intent14);
                break;
            // Entry 15 goes to ShuZiBaoActivity instead, with the tag szb_mtq.
            case R.id.mtq_item15:
                Intent intent15 = new Intent(getActivity(), ShuZiBaoActivity.class);
                intent15.putExtra("tag", "szb_mtq");
                startActivity(intent15);
                break;
            default:
                break;

        }
    }

    /**
     * 获取自媒体订阅号的数据
     *
     * @param uid
     */
    private void getDyhBean(String uid) {
        LogUtil.e("getDYHBean");
        // Starts from the common parameter set, then adds the writer id and a device id from
        // MyCommonUtil.
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("uid", uid);
        // nowuid carries the signed-in user's id and is simply omitted for a signed-out user.
        if (SPUtil.getInstance().getUser() != null)
            params.addBodyParameter("nowuid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("getDYHBean-->" + result);

                // A body that does not parse, or a data field that does not map to a
                // DingYueHaoBean, ends the callback with no screen opened and nothing shown.
                JSONObject jsonObject = FjsonUtil.parseObject(result);
                if (jsonObject != null) {
                    bean = FjsonUtil.parseObject(jsonObject.getString("data"), DingYueHaoBean.class);
                    if (bean == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    // Since putExtra accepts it, DingYueHaoBean is Serializable or Parcelable.
                    intent.putExtra("bean", bean);
                    intent.setClass(activity, DingYueHaoDetailActivity.class);
                    // Uses the fragment's activity field, and the bean field keeps the last result
                    // after the screen opens.
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure is only logged, so the tapped entry gives no visible response.
                LogUtil.e("DYHBean get error");
            }
        });
    }
}
