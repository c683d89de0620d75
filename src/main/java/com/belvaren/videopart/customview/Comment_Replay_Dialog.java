/*
 * Builds a bottom-anchored dialog that lists one comment followed by its replies, pages through
 * the replies, and lets a logged-in user post a new reply. getdialog has to run first: it stores
 * the top comment, creates the dialog, adapter and HTTP helper, wires the buttons and the
 * load-more footer, loads page 1 and shows the dialog. getComments fetches the current page: page
 * 1 replaces the adapter data with the top comment as a header row, and later pages are appended.
 * Sending a reply goes from the input dialog to sendComment, which posts a signed request and on
 * success reloads from page 1. The page field is shared by all these paths and is rolled back when
 * a later page fails.
 */
package com.belvaren.videopart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.utils.CipherUtils;
import com.belvaren.utils.DeviceUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.adapter.VideoCommentAdapter;
import com.belvaren.videopart.model.LittleVideoCommentBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class Comment_Replay_Dialog {
    private RecyclerView video_comment_list;
    private Dialog bgSetDialog;
    private SmartRefreshLayout comment_smart_layout;
    /**
     * The comment whose replies are listed; its vid and id select the replies and it becomes the
     * header row on page 1.
     */
    private LittleVideoCommentBean topbean;
    /**
     * 1-based page to request; raised before each load-more and lowered again if that load fails.
     */
    private int page;
    private int pagesize = 15;
    private VideoCommentAdapter adapter;
    private HttpUtils httpUtils;
    private Context context;
    private InputTextMsgDialog inputTextMsgDialog;

    /**
     * Needs an Activity and returns the dialog already shown; cid goes to the adapter and to each
     * reply sent.
     */
    public Dialog getdialog(Activity context, LittleVideoCommentBean topbean, final String cid) {
        this.topbean = topbean;
        this.page=1;
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        // Starts with no data; the first getComments callback fills it.
        adapter = new VideoCommentAdapter(context, null, false, cid);
        this.context = context;
        httpUtils = new HttpUtils();
        View vParent = LayoutInflater.from(context).inflate(R.layout.dialog_layout_comment_replay, null);
        bgSetDialog.setContentView(vParent);
        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 0;//设置Dialog距离底部的距离
        window.setAttributes(lp);
        comment_smart_layout = vParent.findViewById(R.id.comment_smart_layout);
        video_comment_list = vParent.findViewById(R.id.video_comment_list);
        ImageView goback_left = vParent.findViewById(R.id.goback_left);
        goback_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgSetDialog.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        video_comment_list.setLayoutManager(linearLayoutManager);
        // Only the load-more footer is active, since pull-to-refresh is turned off.
        comment_smart_layout.setEnableRefresh(false);
        comment_smart_layout.setRefreshHeader(new MaterialHeader(this.context).setShowBezierWave(false));
        comment_smart_layout.setRefreshFooter(new BallPulseFooter(this.context).setSpinnerStyle(SpinnerStyle.Scale));
        video_comment_list.setAdapter(adapter);
        // Runs with page still 1, so its result replaces the adapter data and adds the header row.
        getComments();
        comment_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before the request, e.g. 2 becomes 3; a failed load puts it back to 2.
                page++;
                getComments();
            }
        });
        ImageView imageView = vParent.findViewById(R.id.close_dialog_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgSetDialog.dismiss();
            }
        });
        TextView send_comment_tv = vParent.findViewById(R.id.send_comment_tv);
        // The hint shows whose comment the reply is for.
        send_comment_tv.setHint(topbean.getUsername());
        send_comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popComment(cid);
            }
        });
        bgSetDialog.show();
        return bgSetDialog;
    }

    //弹出评论
    private void popComment(final String cid) {
        // A new input dialog is made on every tap and replaces the one held in the field.
        inputTextMsgDialog = new InputTextMsgDialog(context, R.style.dialog_center);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {

            @Override
            public void onTextSend(String msg) {
                sendComment(msg, topbean.getVid(), cid);
            }
        });
        inputTextMsgDialog.show();

    }

    //发送评论
    private void sendComment(String msg, String vid, String cid) {
        RequestParams params = RequestParamsUtils.getParams();
        // Only a logged-in user may post; otherwise just a toast is shown.
        if (null != SPUtil.getInstance().getUser()) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
            params.addBodyParameter("type", "15");
            params.addBodyParameter("content", msg);
            params.addBodyParameter("siteid", "1");
            params.addBodyParameter("szvid", vid);
            // The cid body parameter carries the top comment's id.
            params.addBodyParameter("cid", topbean.getId());
            params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
            params.addBodyParameter("unit", DeviceUtils.getDeviceInfo(context));
            StringBuffer buffer = new StringBuffer();
            // The sign is MD5 of a fixed prefix followed by each body parameter as name=value,
            // with names in alphabetical order (cid, content, device, siteid, szvid, type, uid,
            // unit) and no separators; any change to the parameters above needs the same change
            // here.
            String sign = CipherUtils.md5(buffer.append("YOUR_SIGN_SECRET").append("cid=").append(topbean.getId()).append("content=")
                    .append(msg).append("device=").append(MyCommonUtil.getMyUUID(context)).append("siteid=1")
                    .append("szvid=").append(vid).append("type=15").append("uid=").append(SPUtil.getInstance().getUser().getUid())
                    .append("unit=").append(DeviceUtils.getDeviceInfo(context)).toString());
            params.addBodyParameter("sign", sign);
            LogUtil.e("sign:" + sign);
            LogUtil.i("params-->" + params.toString());
            httpUtils.send(HttpMethod.POST, "https://newsapp.example/jhxtapi//api.php?s=/Commentcheck/setComment", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(String msg) {
                    TUtils.toast("发表评论失败");
                    LogUtil.e("评论失败：msg:" + msg);
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("news-comment--onSuccess-->" + result);
                    JSONObject jsonObject;
                    // A reply that does not parse returns without any toast.
                    try {
                        jsonObject = JSONObject.parseObject(result);
                    } catch (Exception e) {
                        return;
                    }
                    int code = jsonObject.getIntValue("code");
                    // Code 200 counts as posted; the list is reloaded so the new reply shows.
                    if (200 == code) {
                        TUtils.toast("评论成功");
                        refreshCommentList();
                    } else {

                        LogUtil.e("评论失败 code:" + code);
                        TUtils.toast("评论失败！");
                    }
                }
            });
        } //未登录不予评论
        else {
            TUtils.toast("请先登录！");
        }
    }

    private void refreshCommentList() {
        // Resetting to 1 makes the callback replace the list instead of appending to it.
        page = 1;
        getComments();
    }

    private void getComments() {
        RequestParams params = new RequestParams();
        // vid and pid pick the replies of the top comment; uid is added only when a user is logged
        // in.
        params.addBodyParameter("vid", topbean.getVid());
        params.addBodyParameter("pid", topbean.getId());
        params.addBodyParameter("type", "15");
        params.addBodyParameter("page", page + "");
        if (null != SPUtil.getInstance().getUser()) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("pageSize", pagesize + "");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        httpUtils.send(HttpMethod.POST, "https://newsapp.example/jhxtapi//api.php?s=Comment/getVideoComments", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                JSONObject jsonObject = FjsonUtil.parseObject(result);
                // A result that does not parse is treated as code 0 and takes the failure branch.
                int code = null == jsonObject ? 0 : jsonObject.getIntValue("code");
                if (200 == code) {
                    String data = jsonObject.getString("data");
                    List<LittleVideoCommentBean> list = FjsonUtil.parseArray(data, LittleVideoCommentBean.class);
                    if (null != list) {
                        // Page 1 marks the top comment as the header and puts it at index 0 before
                        // replacing the data; later pages are appended.
                        if (page == 1) {
                            topbean.setIsheader(true);
                            list.add(0, topbean);
                            adapter.setNewData(list);
                        } else {
                            adapter.appendData(list);
                        }
                        adapter.notifyDataSetChanged();
                        // Only a later page was started by the footer, so only then is load-more
                        // ended.
                        if (page > 1) {
                            comment_smart_layout.finishLoadMore(true);
                        }
                    }
                } else {
                    // Rolling back lets the next load-more ask for the same page again, e.g. page
                    // 3 fails, page drops to 2, and the next swipe asks for 3.
                    if (page > 1) {
                        page--;
                    }
                    // Both calls are made so that whichever indicator is running is stopped.
                    comment_smart_layout.finishRefresh(false);
                    comment_smart_layout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast("获取评论失败");
                if (page > 1) {
                    page--;
                }
                comment_smart_layout.finishRefresh(false);
                comment_smart_layout.finishLoadMore(false);
            }
        });
    }
}
