/*
 * Shows a bottom-anchored comment sheet for one news item. getdialog builds the dialog, the list
 * and the load-more footer, then fetches page 1 of comments. Paging state lives in the page field:
 * the load-more listener raises it, refreshCommentList resets it to 1, and the request callbacks
 * lower it by one when a later page fails. Tapping the input row opens an InputTextMsgDialog, and
 * its sent text goes to sendComment. sendComment posts only for a logged-in user and, on a 200
 * code, reloads the list from page 1. The dialog, adapter and HTTP helper are recreated on every
 * getdialog call.
 */
package com.belvaren.ui.dialog;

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

public class CommentDialogDiy {
    private Activity context;
    private Dialog bgSetDialog;
    private SmartRefreshLayout comment_smart_layout;
    private RecyclerView video_comment_list;
    private NewsDetailBean ndb;
    private VideoCommentDiyAdapter adapter;
    private InputTextMsgDialog inputTextMsgDialog;
    private HttpUtils httpUtils;

    /**
     * Number of comments asked for per page; it is sent as PageSize on every list request.
     */
    private int pagesize = 15;
    /**
     * The 1-based page of the last list request. getdialog and refreshCommentList set it to 1,
     * each load-more raises it first, and a failed page after the first lowers it again.
     */
    private int page;

    /**
     * Must be called before the other methods, because it sets ndb, context, adapter and
     * httpUtils, which the request methods read. Here cid is taken from ndb's tid. The dialog is
     * already shown when it is returned.
     */
    public Dialog getdialog(final Activity context, final NewsDetailBean ndb) {
        this.ndb = ndb;
        final String vid = ndb.getNid();
        final String cid = ndb.getTid();
        page = 1;
        bgSetDialog = new Dialog(context, R.style.BottomDialogStyle);
        // The adapter starts with null data, and the first successful page fills it through
        // setNewData. Its boolean argument is true here and false in the reply sheet.
        adapter = new VideoCommentDiyAdapter(context, null, true, cid, ndb);
        this.context = context;
        httpUtils = new HttpUtils();
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_layout_comment, null);
        bgSetDialog.setContentView(view);
        Window window = bgSetDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 0;  // 新位置Y坐标
        window.setAttributes(params);

        comment_smart_layout = view.findViewById(R.id.comment_smart_layout);
        video_comment_list = view.findViewById(R.id.video_comment_list);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        video_comment_list.setLayoutManager(gridLayoutManager);

        // Pull-down refresh is off, so the only paging gesture is the load-more footer; a new
        // first page is fetched through refreshCommentList.
        comment_smart_layout.setEnableRefresh(false);

        comment_smart_layout.setRefreshFooter(new BallPulseFooter(this.context).setSpinnerStyle(SpinnerStyle.Scale));
        video_comment_list.setAdapter(adapter);
        LinearLayout popcommment_ll = view.findViewById(R.id.popcommment_ll);
        popcommment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popComment(vid, cid);
            }
        });
        // Page 1 is requested right away, before the load-more listener is attached.
        getComments(vid);

        comment_smart_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request so that getComments sends the next page. If that page
                // fails, the callbacks step page back: for example, page 3 fails, page becomes 2,
                // and the next pull asks for 3 again.
                page++;
                getComments(vid);
            }
        });
        ImageView imageView = view.findViewById(R.id.close_dialog_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgSetDialog.dismiss();
            }
        });

        bgSetDialog.show();
        return bgSetDialog;
    }

    /**
     * A new input dialog is created on each tap, and the vid and cid captured in getdialog are
     * passed to sendComment.
     */
    private void popComment(final String vid, final String cid) {

        inputTextMsgDialog = new InputTextMsgDialog(context, R.style.dialog_center);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                sendComment(msg, vid, cid);
            }
        });
        inputTextMsgDialog.show();
    }

    /**
     * Needs a logged-in user from SPUtil; without one it shows a login toast and sends nothing.
     * The body fields are read from ndb plus the typed text, and vid is only passed on to reload
     * the list after a successful post.
     */
    private void sendComment(String msg, String vid, String cid) {

        RequestParams params = RequestParamsUtils.getParams();
        // Counts the body parameters that RequestParamsUtils supplies before this method adds its
        // own; MD5.ADDSIGN receives that count.
        int bmparams = params.getBodyParams().size();
        if (SPUtil.getInstance().getUser() != null) {
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
            params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
            params.addBodyParameter("nid", ndb.getNid());
            params.addBodyParameter("tid", ndb.getTid());
            params.addBodyParameter("type", ndb.getRtype());
            params.addBodyParameter("content", msg);
            params.addBodyParameter("siteid", "1");
            params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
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
                            // A 200 code reloads from page 1, so the list is replaced rather than
                            // appended and the new comment can appear.
                            refreshCommentList(vid);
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
     * Setting page to 1 makes the next success go through setNewData, so every previously loaded
     * page is replaced.
     */
    private void refreshCommentList(String vid) {
        page = 1;
        getComments(vid);
    }

    /**
     * Builds a fresh RequestParams, so the signing count is 0, and asks for the current page for
     * ndb's nid and rtype. The callbacks read the shared page field when the response arrives.
     */
    private void getComments(String vid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("nid", ndb.getNid());
        params.addBodyParameter("type", ndb.getRtype());
        params.addBodyParameter("Page", "" + page);
        params.addBodyParameter("PageSize", "" + pagesize);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/getCommentList", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(String msg) {
                // The failure undoes a load-more increment, but page never drops below 1.
                TUtils.toast("获取评论失败");
                if (page > 1)
                    page--;
                comment_smart_layout.finishRefresh(false);
                comment_smart_layout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("result-->" + result);
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(result);
                } catch (Exception e) {
                    jsonObject = null;
                }
                if (jsonObject != null && 200 == jsonObject.getIntValue("code")) {
                    // data is parsed as a list of CommentBean. Page 1 replaces the adapter's list
                    // and any later page appends to it; for example, two full pages of 15 give 30
                    // rows.
                    List<CommentBean> commentBeans = FjsonUtil.parseArray(jsonObject.getString("data"), CommentBean.class);
                    if (commentBeans != null) {
                        if (page == 1) {
                            adapter.setNewData(commentBeans);
                        } else {
                            adapter.appendData(commentBeans);
                        }
                        adapter.notifyDataSetChanged();
                        // Only load-more requests (page above 1) end the footer as successful.
                        if (page > 1)
                            comment_smart_layout.finishLoadMore(true);
                    }
                } else {
                    // An unreadable body or any code other than 200 ends both spinners as failed.
                    if (page > 1)
                        page--;
                    comment_smart_layout.finishRefresh(false);
                    comment_smart_layout.finishLoadMore(false);

                }

            }
        });
    }

}
