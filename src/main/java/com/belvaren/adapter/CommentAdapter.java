/*
 * Binds a list of CommentBean rows into a ListView and lets the user praise a comment or open its
 * replies. getMyView reuses a ONE holder kept in the row view's tag and fills avatar, name, time,
 * text, praise count and reply count. It wires two listeners: CommentReplyListener hands the bean
 * to the listener set through setChildCommentListener, and PrasieAction reads the row position
 * back from the praise view's tag and posts a praise request. On a response with code 200 the
 * shown count becomes the bean's praise plus one; other codes toast the server's message.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommentAdapter extends ListBaseAdapter<CommentBean> {

    /**
     * One HttpUtils per adapter, shared by every praise request sent from its rows.
     */
    private HttpUtils httpUtils;

    /**
     * Stores which and takes the shared SPUtil instance; unlike the other constructor it does not
     * assign list.
     */
    public CommentAdapter(Activity activity, int which) {
        super(activity);
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        this.which = which;
    }

    /**
     * Keeps the caller's list reference as the adapter's data rather than a copy, so changes to
     * that list show after the adapter is notified.
     */
    public CommentAdapter(Activity activity, List<CommentBean> list) {
        super(activity);
        this.list = list;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
    }

    /**
     * Two view types, one per Itemtype constant, so getItemViewType has to return 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return Itemtype.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // A commenttype of exactly "2" gives type 1; any other value gives type 0, and with the
        // constant on the left a null commenttype does not throw.
        if ("2".equals(list.get(position).getCommenttype())) {
            return Itemtype.TWO.getType();
        }
        return Itemtype.ONE.getType();
    }

    private int which;

    /**
     * Shared preferences helper; PrasieAction treats a null getUser() as a reason to send nothing.
     */
    private SPUtil spu;

    /**
     * Every position is bound with the ONE holder and the newscomm_list_item layout; the holder is
     * built once per inflated view and cached in its tag, so recycled rows skip the view lookups.
     */
    @Override
    public View getMyView(final int position, View view, ViewGroup parent) {
        LogUtil.i("comment type-->0");

        final CommentBean bean = list.get(position);
        bean.getReplyto();

        ONE one = null;
        if (view == null) {
            view = inflater.inflate(R.layout.newscomm_list_item, parent, false);
            one = new ONE(view);
            view.setTag(one);
        } else {
            one = (ONE) view.getTag();
        }

        mImageLoader.displayImage(bean.getAvatar_path(), one.avatar);
        one.nickname.setText(bean.getNickname());
        one.time.setText(bean.getDateline());
        one.content.setText(bean.getContent());
        one.prasie_count.setText(bean.getPraise());
        one.reply_count.setText(bean.getCount() + "回复");
        // A new listener on every bind, so a tap carries the bean of the current position and not
        // of the row the view was first made for.
        one.reply_count.setOnClickListener(new CommentReplyListener(this, bean));
        // The position is stored on the praise layout so prasieToComm can read it back; setting it
        // on every bind keeps a recycled view pointing at its current row.
        one.news_comment_prasie.setTag(position);
        one.news_comment_prasie.setOnClickListener(new PrasieAction());

        return view;
    }

    /**
     * Reply taps read commentListener at click time, so setting it later still takes effect and
     * setting null makes those taps do nothing.
     */
    public void setChildCommentListener(OnlicckChildCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Package-private so CommentReplyListener, in the same package, can read it.
     */
    OnlicckChildCommentListener commentListener;

    /**
     * getType supplies the view type numbers 0 and 1, which ListView expects in the range 0 to
     * getViewTypeCount() minus 1.
     */
    public enum Itemtype {

        ONE(0), TWO(1);

        private Itemtype(int type) {
            this.type = type;
        }

        private int type;

        public int getType() {
            return type;
        }

    }

    /**
     * Receives the comment whose reply count was tapped.
     */
    public interface OnlicckChildCommentListener {
        public void clickComment(CommentBean replyTo);
    }

    /**
     * xUtils fills each annotated field from the given view by id at construction, so those ids
     * have to exist in the inflated layout.
     */
    private static class ONE {

        ONE(View view) {
            x.view().inject(this, view);
        }

        @ViewInject(R.id.newscomment_avatar1)
        private CircleImageView avatar;

        @ViewInject(R.id.newscomment_title)
        private TextView nickname;

        @ViewInject(R.id.newscomment_time)
        private TextView time;

        @ViewInject(R.id.newscomment_content)
        private TextView content;
        @ViewInject(R.id.prasie_count)
        private TextView prasie_count;

        @ViewInject(R.id.news_comment_prasie)
        private LinearLayout news_comment_prasie;

        @ViewInject(R.id.reply_count)
        private TextView reply_count;
    }

    /**
     * Same injection as ONE, plus views for the replied-to comment's nickname, text, time, praise
     * and avatar.
     */
    private static class TWO {
        TWO(View view) {
            x.view().inject(this, view);
        }

        @ViewInject(R.id.newscomment_avatar2)
        private CircleImageView avatar;

        @ViewInject(R.id.newscomment_title)
        private TextView nickname;

        @ViewInject(R.id.newscomment_time)
        private TextView time;

        @ViewInject(R.id.comment_replyto_ll)
        private LinearLayout comment_replyto_ll;

        @ViewInject(R.id.reply_comm)
        private TextView reply_comm;

        @ViewInject(R.id.reply_count)
        private TextView reply_count;

        @ViewInject(R.id.reply_time)
        private TextView reply_time;

        @ViewInject(R.id.reply_prasie)
        private TextView reply_prasie;

        @ViewInject(R.id.reply_avatar)
        private ImageView reply_avatar;

        @ViewInject(R.id.reply_content)
        private TextView reply_content;

        @ViewInject(R.id.newscomment_content)
        private TextView content;

        @ViewInject(R.id.prasie_count)
        private TextView prasie_count;

        @ViewInject(R.id.news_comment_prasie)
        private LinearLayout news_comment_prasie;

        @ViewInject(R.id.replyto_nickname)
        private TextView replyto_nickname;

        @ViewInject(R.id.replyto_rl)
        private RelativeLayout replyto_rl;

    }

    /**
     * Like TWO but without the reply avatar and reply praise views.
     */
    private static class THREE {
        THREE(View v) {
            x.view().inject(this, v);
        }

        @ViewInject(R.id.newscomment_avatar3)
        private CircleImageView avatar;

        @ViewInject(R.id.newscomment_title)
        private TextView nickname;

        @ViewInject(R.id.newscomment_time)
        private TextView time;

        @ViewInject(R.id.comment_replyto_ll)
        private LinearLayout comment_replyto_ll;

        @ViewInject(R.id.reply_count)
        private TextView reply_count;

        @ViewInject(R.id.reply_time)
        private TextView reply_time;

        @ViewInject(R.id.reply_content)
        private TextView reply_content;

        @ViewInject(R.id.newscomment_content)
        private TextView content;

        @ViewInject(R.id.prasie_count)
        private TextView prasie_count;

        @ViewInject(R.id.news_comment_prasie)
        private LinearLayout news_comment_prasie;

        @ViewInject(R.id.replyto_nickname)
        private TextView replyto_nickname;

        @ViewInject(R.id.replyto_rl)
        private RelativeLayout replyto_rl;
    }

    /**
     * Holds no state; the row comes from the clicked view's tag.
     */
    class PrasieAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Without a stored user the tap is ignored with no request and no message.
            if (spu.getUser() == null) {
                return;
            }
            prasieToComm(v);

        }

    }

    /**
     * v is the praise layout carrying the tag, so the count TextView is searched for inside it.
     */
    private void prasieToComm(final View v) {

        // Unboxes the Integer set in getMyView and reads list at click time.
        int position = (int) v.getTag();
        RequestParams params = new RequestParams();
        final CommentBean cBean = list.get(position);
        params.addBodyParameter("uid", spu.getUser().getUid());
        // siteid is always sent as "1".
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("cid", cBean.getCid());
        httpUtils.send(HttpMethod.POST, "https://newsapp.example/jhxtapi//api.php?s=/Praise/praiseOnComment", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                LogUtil.i("is this item prasie?");
                // A null parse result ends the callback with no toast.
                JSONObject jsonObject = FjsonUtil.parseObject(t);
                if (jsonObject != null) {
                    int code = jsonObject.getIntValue("code");
                    // Only code 200 counts as success: with a stored praise of "7" the view shows
                    // 8. Integer.parseInt throws if praise is not a plain decimal integer.
                    if (200 == code) {
                        ((TextView) v.findViewById(R.id.prasie_count))
                                .setText((Integer.parseInt(cBean.getPraise()) + 1) + "");
                        TUtils.toast("点赞成功");
                    } else {
                        TUtils.toast(jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(String t) {
                // Transport failures toast a fixed message and leave the count unchanged.
                TUtils.toast("网络连接失败");
            }
        });
    }
}
