/*
 * Shows a bottom sheet with the replies under one comment, topbean. The first page puts topbean on
 * top as a header row, and later pages of replies are appended through the load-more footer.
 * getdialog stores topbean and ndb, builds the list and starts page 1. After that, the load-more
 * listener raises the page field, refreshCommentList resets it after a successful post, and it is
 * stepped back when a later page fails. Tapping the send row opens an InputTextMsgDialog, and its
 * text goes to sendComment, which posts a reply for a logged-in user and reloads from page 1 on a
 * 200 code.
 */
package com.belvaren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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
import com.belvaren.adapter.VideoCommentDiyAdapter;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentBean;
import com.belvaren.modle.NewsDetailBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.customview.InputTextMsgDialog;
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

public class Comment_Replay_Dialog_Diy {
    private Context context;
    private Dialog bgSetDialog;
    private SmartRefreshLayout comment_smart_layout;
    private RecyclerView video_comment_list;
    private VideoCommentDiyAdapter adapter;
    /**
     * The comment whose replies are listed. Its cid keys every list request, and its nickname is
     * the send row's hint.
     */
    private CommentBean topbean;
    private NewsDetailBean ndb;
    private InputTextMsgDialog inputTextMsgDialog;
    private HttpUtils httpUtils;
    /**
     * The 1-based page of the last replies request. getdialog and refreshCommentList reset it to
     * 1, each load-more raises it first, and a failed later page lowers it again.
     */
    private int page;
    private int pagesize = 15;

    /**
     * Must run before the other methods, because it sets topbean, ndb, context, adapter and
     * httpUtils. The cid argument goes only to the adapter and to sendComment; list requests use
     * topbean's cid. The dialog is returned already shown.
     */
    public Dialog getdialog(Activity context, CommentBean topbean, final String cid, NewsDetailBean ndb) {
        this.topbean = topbean;
        this.ndb = ndb;
        page = 1;
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        // The same adapter type as the top-level comment sheet, with the boolean argument false.
        adapter = new VideoCommentDiyAdapter(context, null, false,cid,ndb);
        this.context = context;
        httpUtils = new HttpUtils();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_layout_comment_replay, null);
        bgSetDialog.setContentView(view);
        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;  // 新位置Y坐标
        window.setAttributes(params);

        comment_smart_layout = view.findViewById(R.id.comment_smart_layout);
        video_comment_list = view.findViewById(R.id.video_comment_list);

        // The back arrow and the close icon both only dismiss this sheet.
        ImageView goback_left = view.findViewById(R.id.goback_left);
        goback_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        });
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        video_comment_list.setLayoutManager(gridLayoutManager);

        // Pull-down refresh is disabled, so paging happens only through the load-more footer, and
        // reloads go through refreshCommentList.
        comment_smart_layout.setEnableRefresh(false);

        comment_smart_layout.setRefreshHeader(new MaterialHeader(this.context).setShowBezierWave(false));
        comment_smart_layout.setRefreshFooter(new BallPulseFooter(this.context).setSpinnerStyle(SpinnerStyle.Scale));
        video_comment_list.setAdapter(adapter);
        // The first page is fetched before the load-more listener is attached.
        getComments();

        comment_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before the request. A failed load steps page back, so a failed page 2
                // leaves page at 1 and the next pull asks for page 2 again.
                page++;
                getComments();
            }
        });
        ImageView imageView = view.findViewById(R.id.close_dialog_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        });
        TextView send_comment_tv = view.findViewById(R.id.send_comment_tv);
        // The hint shows the parent comment's nickname; a tap on this view opens the input dialog.
        send_comment_tv.setHint(this.topbean.getNickname());
        send_comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popComment(cid);
            }
        });
        bgSetDialog.show();
        return bgSetDialog;
    }

    private void popComment(final String cid) {

        inputTextMsgDialog = new InputTextMsgDialog(context, R.style.dialog_center);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                // The nid argument comes from ndb, and cid is the value passed to getdialog.
                sendComment(msg, ndb.getNid(), cid);
            }
        });
        inputTextMsgDialog.show();
    }

    /**
     * Without a logged-in user it only shows a login toast. The body fields come from ndb plus the
     * typed text. cid is added only when non-empty, so a null or empty cid posts without it.
     */
    private void sendComment(String msg, String nid, String cid) {
        RequestParams params = RequestParamsUtils.getParams();
        // The number of base parameters from RequestParamsUtils before this method adds its own;
        // this count is handed to MD5.ADDSIGN.
        int bmparams = params.getBodyParams().size();
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
            params.addBodyParameter("nid", ndb.getNid());
            params.addBodyParameter("tid", ndb.getTid());
            params.addBodyParameter("type", ndb.getRtype());
            params.addBodyParameter("content", msg);
            if (!TextUtils.isEmpty(cid)) {
                params.addBodyParameter("cid",cid);
            }
            params.addBodyParameter("siteid", "1");
            MD5.ADDSIGN(params, bmparams);
            httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/setComment", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(String msg) {
                    TUtils.toast("发表评论失败");
                    LogUtil.e("评论失败：msg:"+msg);
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("news-comment--onSuccess-->" + result);
                    JSONObject jsonObject;
                    try{
                        // A body that is not JSON is dropped with no toast and no reload.
                        jsonObject = JSONObject.parseObject(result);
                    }catch (Exception e){
                        return;
                    }

                        if (200 == jsonObject.getIntValue("code")) {
                            TUtils.toast("评论成功");
                            // A 200 code reloads from page 1, which replaces all loaded replies so
                            // the new one can appear.
                            refreshCommentList();
                        } else {
                            LogUtil.e("评论失败 code:"+jsonObject.getIntValue("code"));
                            TUtils.toast("评论失败！");
                        }

                }
            });
        } else {
            TUtils.toast("请先登录！");
        }
    }

    /**
     * Setting page to 1 makes the success path call setNewData and add topbean back as the header.
     */
    private void refreshCommentList() {
        page = 1;
        getComments();
    }

    /**
     * Requests replies for topbean's cid with a fresh RequestParams, so the signing count is 0.
     * uid is added only for a logged-in user, while device is added on every request.
     */
    private void getComments() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("PageSize", "" + pagesize);
        params.addBodyParameter("Page", "" + page);
        params.addBodyParameter("cid",this.topbean.getCid());
        params.addBodyParameter("siteid", "1");
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/getmoreComment", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(String msg) {
                TUtils.toast("获取评论失败");
                // Only a load-more step is undone; page 1 stays 1.
                if (page > 1)
                    page--;
                comment_smart_layout.finishRefresh(false);
                comment_smart_layout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                // Starts as null so that a parse failure falls through to the failure branch
                // below.
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    LogUtil.e("parse comments failed: " + e.getMessage());
                }
                if (jsonObject != null && 200 == jsonObject.getIntValue("code")) {
                    // data is parsed into CommentBean rows, and this list then becomes or extends
                    // the adapter's data.
                    List<CommentBean> commentBeans = FjsonUtil.parseArray(jsonObject.getString("data"), CommentBean.class);
                    if (commentBeans != null) {
                        if (page == 1) {
                            // Page 1 puts topbean back at index 0, flagged as header, so 15
                            // replies make 16 rows; later pages are appended below.
                            topbean.setIsheader(true);
                            // setIsheader changes the caller's own CommentBean, the object passed
                            // to getdialog. The parsed list is changed in place before it reaches
                            // the adapter.
                            commentBeans.add(0,topbean);
                            adapter.setNewData(commentBeans);
                        } else {
                            adapter.appendData(commentBeans);
                        }
                        adapter.notifyDataSetChanged();
                        // Only a load-more request (page above 1) reports success to the footer.
                        if (page > 1)
                            comment_smart_layout.finishLoadMore(true);
                    }
                } else {
                    // A non-200 code or an unreadable body ends both spinners as failed.
                    if (page > 1)
                        page--;
                    comment_smart_layout.finishRefresh(false);
                    comment_smart_layout.finishLoadMore(false);
                }
            }
        });
    }
}
