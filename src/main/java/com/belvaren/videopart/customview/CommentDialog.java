/*
 * Shows a bottom-anchored dialog that lists comments for one video, pages through them as the user
 * scrolls, and lets the user post a new comment. getdialog builds the views, creates the HTTP
 * helper and adapter, requests the first page and shows the dialog; it must run before any other
 * method, since popComment, sendComment and getComments read the context, adapter and helper it
 * stores. The page field is shared state: load-more advances it, a failed fetch rolls it back, and
 * a successful post resets it to 1 so the list is reloaded from the top.
 */
package com.belvaren.videopart.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class CommentDialog {
    private Activity context;
    private Dialog bgSetDialog;
    private SmartRefreshLayout comment_smart_layout;
    private RecyclerView video_comment_list;
    private VideoCommentAdapter adapter;
    /**
     * Page size sent with every fetch; page is the 1-based page of the current request, set to 1
     * only in getdialog and refreshCommentList.
     */
    private int pagesize = 15, page;
    private HttpUtils httpUtils;
    private InputTextMsgDialog inputTextMsgDialog;

    /**
     * Each call replaces the dialog, adapter and helper held in the fields, so one instance tracks
     * only the most recent dialog; vid names the video for fetching and posting, and cid goes to
     * the adapter and to popComment.
     */
    public Dialog getdialog(final Activity context, final String vid, final String cid) {
        page = 1;
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        // The adapter starts with no data; the first getComments reply fills it through
        // setNewData.
        adapter = new VideoCommentAdapter(context, null, true, cid);
        this.context = context;
        httpUtils = new HttpUtils();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_comment, null);
        bgSetDialog.setContentView(view);
        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A zero vertical offset keeps the window flush against the bottom edge chosen by the
        // gravity above.
        lp.y = 0;
        window.setAttributes(lp);

        comment_smart_layout = (SmartRefreshLayout) view.findViewById(R.id.comment_smart_layout);
        video_comment_list = (RecyclerView) view.findViewById(R.id.video_comment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        video_comment_list.setLayoutManager(layoutManager);

        // Pull-to-refresh is turned off, so only the load-more footer with its pulsing-ball
        // animation drives paging.
        comment_smart_layout.setEnableRefresh(false);
        comment_smart_layout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        video_comment_list.setAdapter(adapter);
        LinearLayout pop_comment = view.findViewById(R.id.popcommment_ll);
        pop_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popComment(vid, cid);
            }
        });
        // The first request uses page 1, set at the top of this method, and is sent before the
        // load-more listener is attached.
        getComments(vid);
        comment_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and getComments undoes it on failure,
                // e.g. from page 3 a failure brings it back to 2, so the next scroll asks for page
                // 3 again.
                page++;
                getComments(vid);
            }
        });
        ImageView close = view.findViewById(R.id.close_dialog_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        });
        bgSetDialog.show();
        return bgSetDialog;

    }private void popComment(final String vid, final String cid) {
        // Opens a centered text-entry dialog; each text it sends is posted through sendComment
        // with the same vid and cid.
        inputTextMsgDialog = new InputTextMsgDialog(context, R.style.dialog_center);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                sendComment(msg, vid, cid);
            }
        });
        inputTextMsgDialog.show();
    }


    private void sendComment(String content, final String vid, String cid) {
        RequestParams params = RequestParamsUtils.getParams();
        // Posting needs a logged-in user: without one a toast is shown and no request is sent.
        if (SPUtil.getInstance().getUser()!=null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }else{
            TUtils.toast("请先登录！");
            return;
        }


        // The fixed type and site values are the same ones getComments sends when fetching the
        // list.
        params.addBodyParameter("type", "15");
        params.addBodyParameter("content", content);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("szvid", vid);
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        params.addBodyParameter("unit", DeviceUtils.getDeviceInfo(context));
        // Every value appended here must equal the body value sent under the same key, so a change
        // to any body parameter has to be repeated in this string.
        StringBuffer stringBuffer = new StringBuffer();
        String secret = "YOUR_SIGN_SECRET";

        // sign = md5(secret followed by the key=value pairs in key order)
        stringBuffer.append(secret)
                .append("content=").append(content)
                .append("device=").append(MyCommonUtil.getMyUUID(context))
                .append("siteid=").append("1").append("szvid=").append(vid)
                .append("type=").append("15").append("uid=").append(SPUtil.getInstance().getUser().getUid())
                .append("unit=").append(DeviceUtils.getDeviceInfo(context));
        String allpara = stringBuffer.toString();

        String sign = CipherUtils.md5(allpara);
        params.addBodyParameter("sign", sign);
        LogUtil.e("sign:" + sign);
        LogUtil.i("params-->" + params.toString());
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/Commentcheck/setComment",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(String msg) {
                        TUtils.toast("发表评论失败");
                        LogUtil.e("评论失败：msg:" + msg);

                    }

                    @Override
                    public void onSuccess(String rst) {
                        LogUtil.e("news-comment--onSuccess-->" + rst);
                        JSONObject json;
                        // A body that is not valid JSON is dropped silently, with no toast and no
                        // list reload.
                        try {
                            json = JSONObject.parseObject(rst);
                        } catch (Exception e) {
                            return;
                        }

                        // Only code 200 counts as success; it fetches the list again from the
                        // first page.
                        if (200 == json.getIntValue("code")) {
                            TUtils.toast("评论成功");
                            refreshCommentList(vid);
                        } else {
                            LogUtil.e("评论失败 code:" + json.getIntValue("code"));
                            TUtils.toast("评论失败！");
                        }
                    }

                });
    }

    /**
     * Resetting to page 1 makes getComments replace the adapter's data rather than append to it.
     */
    private void refreshCommentList(String svid) {
        page = 1;
        getComments(svid);
    }

    /**
     * Fetches the page named by the page field; the uid is added only when a user is logged in, so
     * the list is also requested without a login.
     */
    private void getComments(String svid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("vid", svid);
        params.addBodyParameter("pid", "0");
        params.addBodyParameter("type", "15");
        params.addBodyParameter("page", page + "");
        if(SPUtil.getInstance().getUser()!=null){
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("pageSize", pagesize + "");
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=Comment/getVideoComments", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String rst) {
                LogUtil.e("result-->" + rst);
                JSONObject json = FjsonUtil.parseObject(rst);
                // Only a parsed body with code 200 is used; its data field is parsed as a list of
                // comment beans.
                if (json != null && 200 == json.getIntValue("code")) {
                    List<LittleVideoCommentBean> newsCommentBeans = FjsonUtil.parseArray(json.getString("data"), LittleVideoCommentBean.class);
                    if (newsCommentBeans != null) {
                        // Page 1 replaces the list and later pages append, e.g. page 1 then page 2
                        // of 15 items each give 30 rows.
                        if (page == 1) {
                            adapter.setNewData(newsCommentBeans);
                        } else {
                            adapter.appendData(newsCommentBeans);
                        }
                        adapter.notifyDataSetChanged();
                        // The footer is closed only for pages above 1, since page 1 comes from the
                        // initial load or a reload after posting, not from the footer.
                        if (page > 1) comment_smart_layout.finishLoadMore(true);
                    }
                } else {
                    // On a non-200 or unparsable reply the page advance is undone so the same page
                    // is asked for next time; page 1 is never lowered.
                    if (page > 1) page--;
                    comment_smart_layout.finishRefresh(false);
                    comment_smart_layout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                TUtils.toast("获取评论失败");
                // A transport failure is handled like a bad reply: the page is rolled back and
                // both indicators are stopped as failed.
                if (page > 1) page--;
                comment_smart_layout.finishRefresh(false);
                comment_smart_layout.finishLoadMore(false);
            }
        });
    }
}
