/*
 * Shows one complaint or tip-off record fetched by id, with its pictures in a grid, its review
 * status, department replies and user comments, and lets a logged-in user post a comment. onCreate
 * reads the extras, injects views, attaches the picture adapter and calls getInfoFromServer, whose
 * success callback fills the text fields, the grid and the reply container. A successful post from
 * replay clears the input and calls getInfoFromServer again, rebuilding the page from the server,
 * which is why the reply container is emptied before each fill. When opened with "rec" set to
 * "pushservice", finish also starts MainActivity.
 */
package com.belvaren.ui.fragments.tsbl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.ZY_Tsbl_detailAdapter;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.custorm.DotView;
import com.belvaren.custorm.GridViewInScrollView;
import com.belvaren.custorm.smoothimg.SpaceImageDetailActivity;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.activity.MBaseActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Tsbl_DetailActicvity extends MBaseActivity {

    @ViewInject(R.id.tsbl_detail_l1)
    private TextView tsbl_detail_l1;

    @ViewInject(R.id.tsbl_detail_l2)
    private TextView tsbl_detail_l2;

    @ViewInject(R.id.tsbl_detail_l3)
    private TextView tsbl_detail_l3;

    @ViewInject(R.id.tsbl_dot)
    private DotView tsbl_dot;//小圆点

    @ViewInject(R.id.tsbl_detail_grid)
    private GridViewInScrollView tsbl_detail_grid;//文章图片浏览

    private ZY_Tsbl_detailAdapter adapter;//图片浏览适配器

    @ViewInject(R.id.tsbldetails_title_num)
    private TextView tsbldetails_title_num;//标注

    @ViewInject(R.id.tsbl_detail_listview)
    private LinearLayout tsbl_detail_listview;//回复信息

    @ViewInject(R.id.tsbldetail_et_comm)
    private EditText tsbldetail_et_comm;//回复框
    @ViewInject(R.id.tsbldetail_ll)
    private LinearLayout tsbldetail_ll;//底部回复

    private LayoutInflater inflater;

    private CustomProgressDialog dialog;

    private String id;

    private String from;//标记是否从activity跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tsbl_detail);
        // Must follow setContentView: until it runs, the @ViewInject fields are null and the
        // @Event handlers are not bound.
        x.view().inject(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        /**判断是从界面跳转过来的还是从推送跳转***/
        try {
            // getStringExtra returns null when the extra is absent, so from may be null; finish
            // compares with "pushservice".equals(from), which handles that.
            from = intent.getStringExtra("rec");
        } catch (Exception e) {
            from = "";
        }

        LogUtil.i("id-->" + id);
        inflater = LayoutInflater.from(this);
        // The adapter has to be on the grid before the request starts, because the success
        // callback appends the picture URLs to it.
        adapter = new ZY_Tsbl_detailAdapter(activity);
        tsbl_detail_grid.setAdapter(adapter);
        getInfoFromServer();
    }

    /**
     * The id parameter here is the clicked row id and hides the record id field inside this
     * method.
     */
    @Event(value = R.id.tsbl_detail_grid, type = AdapterView.OnItemClickListener.class)
    private void imgClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(Tsbl_DetailActicvity.this, SpaceImageDetailActivity.class);
        // Grid items are the picture URL strings parsed from the record's "pic" field.
        String urlPath = (String) adapter.getItem(position);
        LogUtil.i("urlPath-->" + urlPath);
        intent.putExtra("type", "url");
        intent.putExtra("images", urlPath);

        // The tapped cell's screen position and size are passed to SpaceImageDetailActivity
        // alongside the URL, and overridePendingTransition(0, 0) turns off the default window
        // animation.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);

        intent.putExtra("width", v.getWidth());
        intent.putExtra("height", v.getHeight());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    /**
     * 通过id从服务器取得一条爆料详细信息
     */
    private void getInfoFromServer() {
        // The dialog is dismissed at the start of both onSuccess and onFailure, so it closes even
        // when the response cannot be parsed.
        showDialog();
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("id", id);
        // The token is sent only for a logged-in user; otherwise the request carries just the id.
        if (spu.getUser() != null) {
            params.addBodyParameter("token", spu.getUser().getToken());
        }

        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Tipoffs/getTipoffsInfo", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                disMissDialog();
                LogUtil.i("tsbl_detail-result-->" + result);
                JSONObject object = FjsonUtil.parseObject(result);
                if (object == null)
                    return;

                int code = object.getIntValue("code");
                // Any code other than 200 shows the no-permission toast and leaves the page empty.
                if (200 == code) {
                    JSONObject obj = object.getJSONObject("data");
                    StringBuilder sb = new StringBuilder();
                    // Builds "time[label][id]": type "1" gives the complaint label, "2" the
                    // tip-off label, and any other value leaves empty brackets, e.g.
                    // "<time>[][42]".
                    sb.append(obj.getString("time")).append("[");
                    if ("1".equals(obj.getString("type"))) {
                        sb.append("投诉");
                    } else if ("2".equals(obj.getString("type"))) {
                        sb.append("报料");
                    }
                    sb.append("][").append(obj.getString("id")).append("]");
                    tsbl_detail_l1.setText(sb.toString());
                    tsbl_detail_l2.setText(obj.getString("title"));
                    tsbl_detail_l3.setText("\t\t" + obj.getString("content"));

                    List<String> list = FjsonUtil.parseArray(obj.getString("pic"), String.class);
                    // With no pictures the dot and grid keep whatever visibility the layout gives
                    // them.
                    if (list != null && list.size() > 0) {
                        tsbl_dot.setVisibility(View.VISIBLE);
                        tsbl_detail_grid.setVisibility(View.VISIBLE);
                        adapter.appendData(list, true);
                        adapter.notifyDataSetChanged();
                    }

                    // A status other than "-1" (under review) or "1" (approved) leaves the label
                    // text unchanged.
                    if ("-1".equals(obj.getString("status"))) {
                        tsbldetails_title_num.setText("审核中");
                    } else if ("1".equals(obj.getString("status"))) {
                        tsbldetails_title_num.setText("审核通过");
                    }

                    // 处理回复（部门）和网友回复
                    tsbl_detail_listview.removeAllViews();
                    // Department replies are all added before user comments; a missing array is
                    // skipped by the null check in the loop condition.
                    JSONArray replies = obj.getJSONArray("reply");
                    for (int i = 0; replies != null && i < replies.size(); i++) {
                        tsbl_detail_listview.addView(getReplayView(replies.getJSONObject(i)));
                    }
                    JSONArray comments = obj.getJSONArray("comment");
                    for (int i = 0; comments != null && i < comments.size(); i++) {
                        tsbl_detail_listview.addView(getReply(comments.getJSONObject(i)));
                    }
                } else {
                    TUtils.toast("该条投诉报料你没有权限查看！");
                }
            }

            @Override
            public void onFailure(String msg) {
                disMissDialog();
            }
        });
    }


    private View getReplayView(JSONObject obj) {
        // Builds one department reply row: time, date line, indented content, department and a
        // status label.
        View v = inflater.inflate(R.layout.tsbl_detail_item1, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tsbl_di1_tv_1);
        TextView tv2 = (TextView) v.findViewById(R.id.tsbl_di1_tv_2);
        TextView tv3 = (TextView) v.findViewById(R.id.tsbl_di1_tv_3);
        TextView tv4 = (TextView) v.findViewById(R.id.tsbl_di1_tv_4);
        TextView tv5 = (TextView) v.findViewById(R.id.tsbl_di1_tv_5);

        tv1.setText(obj.getString("time") + "[回复]");
        tv2.setText(obj.getString("dateline"));
        tv3.setText("\t\t" + obj.getString("content"));
        tv4.setText(obj.getString("dept"));
        LogUtil.i("3");
        // Maps the numeric status strings to progress labels; any other value leaves tv5 with its
        // layout text.
        if ("5".equals(obj.getString("status"))) {
            tv5.setText("已核转");
        } else if ("9".equals(obj.getString("status"))) {
            tv5.setText("已受理");
        } else if ("30".equals(obj.getString("status"))) {
            tv5.setText("已回复");
        } else if ("70".equals(obj.getString("status"))) {
            tv5.setText("申结未通过");
        } else if ("80".equals(obj.getString("status"))) {
            tv5.setText("申请办结");
        } else if ("99".equals(obj.getString("status"))) {
            tv5.setText("已办结");
        }
        return v;
    }


    private View getReply(JSONObject obj) {
        // Builds one user comment row, the same as a reply row but naming the commenter instead of
        // a department and status.
        View v = inflater.inflate(R.layout.tsbl_detail_item2, null);
        TextView tv1 = (TextView) v.findViewById(R.id.tsbl_di2_tv_1);
        TextView tv2 = (TextView) v.findViewById(R.id.tsbl_di2_tv_2);
        TextView tv3 = (TextView) v.findViewById(R.id.tsbl_di2_tv_3);
        TextView tv4 = (TextView) v.findViewById(R.id.tsbl_di2_tv_4);

        tv1.setText(obj.getString("time") + "[回复]");
        tv2.setText(obj.getString("dateline"));
        tv3.setText("\t\t" + obj.getString("content"));
        tv4.setText("回复人：" + obj.getString("critics"));
        return v;
    }

    private void replay(String content) {
        // Without a logged-in user nothing is sent; the user only sees a login prompt.
        if (spu.getUser() == null) {
            TUtils.toast("请登录！");
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("token", spu.getUser().getToken());
        params.addBodyParameter("content", content);
        // The site id is fixed to "1" for every comment.
        params.addBodyParameter("siteid", "1");
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Tipoffs/setComment", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i("" + result);
                JSONObject object = FjsonUtil.parseObject(result);
                if (object == null)
                    return;

                int code = object.getIntValue("code");
                if (200 == code) {
                    // Clears the input and reloads the whole record so the new comment appears;
                    // the reload shows the progress dialog again.
                    tsbldetail_et_comm.setText("");
                    TUtils.toast("评论成功！");
                    getInfoFromServer();
                } else {
                    TUtils.toast("评论失败！");
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only shows a toast and keeps the typed text in the input.
                TUtils.toast("服务器未响应！");
            }
        });
    }

    @Override
    public void finish() {
        // Any other value of from, including null, just closes the activity.
        if ("pushservice".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }


    @Event(value = {R.id.tsbl_detail_back, R.id.tsbldetail_tv_comm})
    private void onbtnClick(View v) {
        // Handles the back button and the send button; send passes the typed text to replay.
        switch (v.getId()) {
            case R.id.tsbl_detail_back: {
                finish();
            }
            break;

            case R.id.tsbldetail_tv_comm: {//回复
                String content = tsbldetail_et_comm.getText().toString();
                // TextUtils.isEmpty rejects only an empty string, so text made of spaces is still
                // sent.
                if (!TextUtils.isEmpty(content)) {
                    replay(content);
                } else {
                    TUtils.toast("回复内容不可为空");
                }
            }
            break;
        }
    }
}
