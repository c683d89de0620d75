/*
 * Shows the user's own short videos in a two-column grid with pull-to-refresh and load-more, above
 * a profile header with avatar, nickname, an editable signature and a collect count. Each list
 * request posts page and pageSize, and setData uses mRefresh and isfirstin to decide whether the
 * answer replaces the grid or is appended as the next page. A replacing load also reads local
 * drafts from the draft database and puts them in front of the server items. Tapping an item opens
 * a draft editor or a player that gets only playable videos, and the close button deletes a draft
 * locally or a video on the server. Results from the recorder and RefreshDataEvent posts on the
 * EventBus update the grid.
 */
package com.belvaren.videopart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvaren.custorm.CircleImageView;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.db.VideoDraftBeanDB;
import com.belvaren.ui.dialog.CustomDialog;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.ui.interfaces.I_SetList;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.belvaren.videopart.activity.DraftFabuActivity;
import com.belvaren.videopart.activity.RecordActivity;
import com.belvaren.videopart.activity.WatchMyLittleVideoActivity;
import com.belvaren.videopart.adapter.MyVideoItemAdapter;
import com.belvaren.videopart.customview.InputTextMsgDialog;
import com.belvaren.videopart.model.LittleVideoItemBean;
import com.belvaren.videopart.model.RefreshDataEvent;
import com.belvaren.videopart.model.UserVideoNumBean;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellerel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Serves as the SmartRefreshLayout's refresh listener, its load-more listener and the adapter's
 * item click handler, so all three callbacks land here and share page, mRefresh and isfirstin.
 */
public class MyVideoItemFragment extends NewsBaseFragment implements OnRefreshListener, MyVideoItemAdapter.onItemClick, OnLoadMoreListener {
    /**
     * Sent as pageSize with each list request. The end of paging is detected only from response
     * codes 202 or 209, never by comparing the returned count with this value.
     */
    private static final int pageSize = 15;
    @ViewInject(R.id.recycler_videolist_id)
    private RecyclerView recycler_videolist_id;
    @ViewInject(R.id.video_smart_layout)
    private SmartRefreshLayout video_smart_layout;
    @ViewInject(R.id.user_pic)
    CircleImageView user_pic;
    @ViewInject(R.id.my_video_username)
    TextView my_video_username;
    @ViewInject(R.id.my_video_sign)
    TextView my_video_sign;
    @ViewInject(R.id.title_rl_wdgz)
    private RelativeLayout title_rl_wdgz;
    private MyVideoItemAdapter adapter;
    /**
     * 1-based page of the next request. Refresh and a finished upload reset it to 1, load-more
     * increments it, and a failed load-more steps it back so a retry asks for the same page.
     */
    private int page = 1;
    private int position;
    /**
     * True while a pull-to-refresh or post-upload reload is in flight; setData and onFailure read
     * it to choose between replacing and appending, and clear it when the refresh ends.
     */
    private boolean mRefresh = false;
    /**
     * Stays true until the first list response with code 200 or 209 is handled, so init keeps
     * requesting and that first answer is treated like a refresh, with drafts merged and the list
     * replaced.
     */
    private boolean isfirstin = true;
    /**
     * Backing list handed to the adapter at creation; doitemclick reads items from it by adapter
     * position.
     */
    private List<LittleVideoItemBean> list = new ArrayList<>();
    /**
     * Reused buffer filled by DeleteUnplayableData with the playable, non-draft items. doitemclick
     * passes it to the player and uses it to turn an adapter position into a position in that
     * list.
     */
    private List<LittleVideoItemBean> newlist = new ArrayList<>();
    private InputTextMsgDialog inputTextMsgDialog;
    @ViewInject(R.id.gotoaddVideoiv)
    ImageView gotoaddVideoiv;
    private float mLastY;
    private float mFirstY;
    private int mTouchSlop;
    private CustomDialog deleteconfirmdialog;
    private CustomDialog.Builder setTouxiangDialogBuilder;
    /**
     * Draft rows read from the database, in the same order as the draft items placed at the front
     * of the grid. A draft's adapter position is therefore also its index here, and draft deletion
     * removes from both lists at the same index to keep them aligned.
     */
    private List<VideoDraftBeanDB> draftlist;
    @ViewInject(R.id.video_empty_ll)
    LinearLayout video_empty_ll;
    @ViewInject(R.id.my_praise_ll)
    private LinearLayout my_praise_ll;
    @ViewInject(R.id.my_praise_num)
    private TextView my_praise_num;
    @ViewInject(R.id.back_ll_myvideo)
    private LinearLayout back_ll_myvideo;
    /**
     * Draft rows converted to grid items; a full load clears and refills it instead of allocating
     * a new list.
     */
    private List<LittleVideoItemBean> draftBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myvideoitem_layout, container, false);
        // Fills the @ViewInject fields from the inflated view; every view field used below,
        // including those in setUserData, is null until this runs.
        x.view().inject(this, view);
        setUserData();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        setTouxiangDialogBuilder = new CustomDialog.Builder(activity);
        recycler_videolist_id.setLayoutManager(layoutManager);
        // The refresh header drives onRefresh and the ball footer drives onLoadMore, both
        // delivered to this fragment through the two listeners set next.
        video_smart_layout.setRefreshHeader(new MaterialHeader(activity).setShowBezierWave(false));
        video_smart_layout.setRefreshFooter(new BallPulseFooter(activity).setSpinnerStyle(SpinnerStyle.Scale));
        video_smart_layout.setOnRefreshListener(this);
        video_smart_layout.setOnLoadMoreListener(this);
        // The adapter starts on the field list; later full loads go through setNewData and extra
        // pages through appendData.
        adapter = new MyVideoItemAdapter(activity, list, true);
        recycler_videolist_id.setAdapter(adapter);
        adapter.setonItemClickListener(this);
        gotoaddVideoiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecordActivity.class);
                intent.putExtra("cid", getCid());
                // Request code 546 is checked in onActivityResult together with result code 777 to
                // show the upload tip and reload from page 1.
                startActivityForResult(intent, 546);
            }
        });
        back_ll_myvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return view;
    }

    /**
     * Fills the header only when a user is cached. Without one the avatar, name and signature keep
     * their layout defaults, the signature gets no click listener and no collect count is
     * requested.
     */
    private void setUserData() {
        if (spu.getUser() != null) {
            // The placeholder shows while the avatar loads or when the path cannot be loaded;
            // dontAnimate avoids a cross-fade on the circular view.
            Glide.with(activity).load(spu.getUser().getAvatar_path()).dontAnimate().placeholder(R.drawable.user_no_login_pic).into(user_pic);
            my_video_username.setText(spu.getUser().getNickname());
            if (!TextUtils.isEmpty(spu.getUser().getDesc())) {
                my_video_sign.setText(spu.getUser().getDesc());
            } else {
                // An empty description shows a fixed prompt instead, so the label is never blank
                // and still invites a tap.
                my_video_sign.setText("编辑个性签名");
            }
            my_video_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dosignClicked();
                }
            });
            getMyPraiseNum();
        }
    }

    /**
     * Builds a new input dialog on each tap, using the current label text as hint and a
     * 20-character limit; the submitted text goes to upgradeSign.
     */
    private void dosignClicked() {
        inputTextMsgDialog = new InputTextMsgDialog(activity, R.style.dialog_center);
        inputTextMsgDialog.setHint(my_video_sign.getText().toString());
        inputTextMsgDialog.setBtnText("提交");
        inputTextMsgDialog.setMaxNumber(20);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                upgradeSign(msg);
            }
        });
        inputTextMsgDialog.show();
    }

    /**
     * Posts the new description for the cached user's uid. This runs only from the signature
     * click, which setUserData attaches only when a user is cached, so spu.getUser() is not null
     * here.
     */
    private void upgradeSign(String msg) {
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("uid", spu.getUser().getUid());
        params.addBodyParameter("desc", msg);
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/User/cmsChangeUser",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(String errortString) {
                        TUtils.toast("服务器未响应");
                    }

                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtil.i("-->" + responseInfo);
                        JSONObject jsonObject = FjsonUtil.parseObject(responseInfo);
                        if (jsonObject == null)
                            return;
                        // On 200 the label, the cached user and its stored copy are updated, then
                        // the com.belvaren.cms.user broadcast is sent.
                        if (200 == jsonObject.getIntValue("code")) {
                            TUtils.toast("修改成功");
                            UserBean bean = FjsonUtil.parseObject(jsonObject.getString("data"), UserBean.class);
                            if (!TextUtils.isEmpty(bean.getDesc())) {
                                my_video_sign.setText(bean.getDesc());
                            } else {
                                my_video_sign.setText("编辑个性签名");
                            }
                            spu.getUser().setDesc(bean.getDesc());
                            LogUtil.e("desc:" + bean.getDesc());
                            spu.setUser(spu.getUser());
                            Intent intent = new Intent();
                            intent.setAction("com.belvaren.cms.user");
                            activity.sendBroadcast(intent);
                        } else {
                            TUtils.toast(jsonObject.getString("msg"));
                        }
                    }
                });
    }

    /**
     * Requests the user's stats with siteid, device and, only when a user is cached, uid. A failed
     * request is ignored, so the count label keeps its previous text.
     */
    private void getMyPraiseNum() {
        LogUtil.e("getMyPraiseNum");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null)
            params.addBodyParameter("uid", spu.getUser().getUid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/getUserStat",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtil.e("getMyPraiseInfo-->" + responseInfo);
                        JSONObject jsonObject = FjsonUtil.parseObject(responseInfo);
                        if (jsonObject != null)
                            setPraiseNum(jsonObject);
                        else
                            TUtils.toast("网络连接失败");
                    }

                    @Override
                    public void onFailure(String errortString) {

                    }
                });
    }

    /**
     * Code 200 shows collect_nums from data as the count text, 209 shows the server message, and
     * any other code leaves the label unchanged.
     */
    private void setPraiseNum(JSONObject jsonObject) {
        if (200 == jsonObject.getIntValue("code")) {
            UserVideoNumBean bean = FjsonUtil.parseObject(jsonObject.getString("data"), UserVideoNumBean.class);
            my_praise_num.setText(bean.getCollect_nums());
        } else if (209 == jsonObject.getIntValue("code")) {
            TUtils.toast(jsonObject.getString("msg"));
        }
    }

    /**
     * Stores the tab position in the arguments; onCreate reads it back and onActivityCreated loads
     * data right away only for position 0.
     */
    public static final MyVideoItemFragment newInstance(int position) {
        MyVideoItemFragment f = new MyVideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RefreshDataEvent posts reach
        // onEventMainThread for the fragment's whole life.
        EventBus.getDefault().register(this);
        position = getArguments().getInt("position");
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first tab loads on creation; fragments at other positions fill their grid only
        // once init is called.
        if (position == 0) {
            init();
        }

    }

    @Override
    public void init() {
        if (isfirstin)
            getServerList();
        adapter.notifyDataSetChanged();
        addScrollListener();
    }

    private void addScrollListener() {
        recycler_videolist_id.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handlerRecyclerViewScrollStatus(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Hides the title bar and add button while scrolling toward later items and shows them again
     * when scrolling back. The add button reacts to any movement, the title bar only to steps over
     * 50 pixels. dy = 30 hides just the button, dy = 60 hides both, and dy = -30 brings back only
     * the button. dy = 0 takes the else branch and shows the button.
     */
    private void handlerRecyclerViewScrollStatus(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            //向下滑动
            if (dy > 50) {
                if (title_rl_wdgz.getVisibility() == View.VISIBLE) {
                    title_rl_wdgz.setVisibility(View.GONE);
                }
            }
            if (gotoaddVideoiv.getVisibility() == View.VISIBLE) {
                gotoaddVideoiv.setVisibility(View.GONE);
            }
        } else {
            //向上滑动
            if (dy < -50) {
                if (title_rl_wdgz.getVisibility() == View.GONE) {
                    title_rl_wdgz.setVisibility(View.VISIBLE);
                }
            }
            if (gotoaddVideoiv.getVisibility() == View.GONE) {
                gotoaddVideoiv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts page and pageSize for the current user and hands the parsed answer to setData.
     * mRefresh and isfirstin must still describe this request when the answer arrives, because
     * only setData and onFailure clear them.
     */
    public void getServerList() {
        LogUtil.e("getMyLittleVideoList");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        if (spu.getUser() != null)
            params.addBodyParameter("uid", spu.getUser().getUid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/myVideo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtil.e("getVideoList-->" + responseInfo);
                        JSONObject jsonObject = FjsonUtil.parseObject(responseInfo);
                        if (jsonObject != null)
                            setData(jsonObject);
                        else
                            TUtils.toast("网络连接失败");
                    }

                    @Override
                    public void onFailure(String errortString) {
                        // A failed full load only resets mRefresh and closes the header. isfirstin
                        // stays true, so a later init tries the first load again. A failed page
                        // moves page back by one.
                        if (mRefresh || isfirstin) {
                            mRefresh = false;
                            video_smart_layout.finishRefresh();
                        } else {
                            page--;
                            video_smart_layout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Routes the answer by code and by request kind. On a first load or refresh, 200 or 209 merges
     * server items with drafts and replaces the grid; on load-more, 200 appends the page. 209 on
     * load-more ends paging, 202 closes load-more with a toast, and any other code closes the
     * active spinner and shows the server message.
     */
    public void setData(JSONObject jsonObject) {
        // 209 (no uploads yet) on a first load or refresh still lists the drafts.
        boolean none = 209 == jsonObject.getIntValue("code") && (mRefresh || isfirstin);
        if (200 == jsonObject.getIntValue("code") || none) {
            // This local list shadows the field list for the rest of the branch; with 209 it
            // starts empty, so only drafts end up in the grid.
            List<LittleVideoItemBean> list = none ? new ArrayList<LittleVideoItemBean>()
                    : FjsonUtil.parseArray(jsonObject.getString("data"), LittleVideoItemBean.class);
            if (mRefresh || isfirstin) {
                // Both flags are cleared here, before the draft lookup returns, so the full-load
                // state ends as soon as the server answer is in.
                isfirstin = false;
                mRefresh = false;
                video_smart_layout.finishRefresh();
                // The draft query answers through a callback. The empty view, setNewData and the
                // redraw all happen inside it, so they see the server items with drafts already in
                // front.
                new VideoDraftDbTask(activity).findList(new I_SetList<VideoDraftBeanDB>() {
                    @Override
                    public void setList(List<VideoDraftBeanDB> videoDraftBeanDBS) {
                        draftlist = videoDraftBeanDBS;
                        if (videoDraftBeanDBS != null) {
                            LogUtil.e("size:size:size:" + videoDraftBeanDBS.size());
                            if (draftBeanList != null) {
                                draftBeanList.clear();
                            } else {
                                draftBeanList = new ArrayList<>();
                            }
                            for (VideoDraftBeanDB vdbdb : videoDraftBeanDBS) {
                                // Each draft becomes a grid item flagged isdraft, with the draft
                                // description as title and its picture as cover. No vid or status
                                // is set, so doitemclick and docloseclick route these items by the
                                // flag.
                                LittleVideoItemBean littleVideoItemBean = new LittleVideoItemBean();
                                littleVideoItemBean.setIsdraft(true);
                                littleVideoItemBean.setTitle(vdbdb.getVideodesc());
                                littleVideoItemBean.setMainpic(vdbdb.getVideopic());
                                LogUtil.e("videopic:" + vdbdb.getVideopic());
                                draftBeanList.add(littleVideoItemBean);
                            }
                            // drafts are shown in front of the uploaded videos
                            list.addAll(0, draftBeanList);
                        }
                        // Visibility follows the combined count. For example, 0 server items and 2
                        // drafts still show the grid, while 0 and 0 show the empty layout.
                        if (list != null && list.size() != 0) {
                            video_empty_ll.setVisibility(View.GONE);
                            video_smart_layout.setVisibility(View.VISIBLE);
                        } else {
                            video_empty_ll.setVisibility(View.VISIBLE);
                            video_smart_layout.setVisibility(View.GONE);
                        }
                        adapter.setNewData(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                video_smart_layout.finishLoadMore();
                // Pages from load-more are appended without drafts, because the last full load
                // already put the drafts at the front.
                adapter.appendData(list);
                adapter.notifyDataSetChanged();
            }

        } else if (209 == jsonObject.getIntValue("code")) {

            // A first load or refresh is handled above with the drafts. On load more 209 ends
            // paging with no more data.
            if (mRefresh || isfirstin) {
                if (list != null && list.size() != 0) {
                    video_empty_ll.setVisibility(View.GONE);
                    video_smart_layout.setVisibility(View.VISIBLE);
                } else {
                    video_empty_ll.setVisibility(View.VISIBLE);
                    video_smart_layout.setVisibility(View.GONE);
                }
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMoreWithNoMoreData();
            }
        } else if (202 == jsonObject.getIntValue("code")) {
            // 202 closes load-more and tells the user the end is reached, but unlike 209 it does
            // not switch load-more off.
            video_smart_layout.finishLoadMore();
            TUtils.toast("已到最后");
        } else {

            // Any other code resets the refresh flag and closes the spinner that matches the
            // request before the server message is shown.
            if (mRefresh || isfirstin) {
                mRefresh = false;
                video_smart_layout.finishRefresh();
            } else {
                video_smart_layout.finishLoadMore();
            }
            TUtils.toast(jsonObject.getString("msg"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        mRefresh = true;
        getServerList();
    }

    @Override
    public void doitemclick(View view, int position) {
        if (view.getId() == R.id.item_littlevideo_outlist_root) {
            if ("-1".equals(list.get(position).getStatus())) {
                TUtils.toast("视频审核中，请稍后查看");
            } else if (list.get(position).isIsdraft()) {
                Intent intent = new Intent(activity, DraftFabuActivity.class);
                intent.putExtra("bean", draftlist.get(position));
                intent.putExtra("beanid", draftlist.get(position).getId());
                startActivityForResult(intent, 546);
            } else {
                Intent intent = new Intent(activity, WatchMyLittleVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", page);
                // DeleteUnplayableData runs here, before the indexOf below, because it refills
                // newlist. For example, items [draft, draft, A, B with status -1, C] and a tap at
                // position 4 give datalist [A, C] and position 1.
                bundle.putSerializable("datalist", (Serializable) DeleteUnplayableData(adapter.getList()));
                bundle.putInt("position", newlist.indexOf(adapter.getList().get(position)));
                LogUtil.e("position:::::" + newlist.indexOf(adapter.getList().get(position)));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Copies items whose status is not "-1" and that are not drafts into the shared newlist,
     * keeping their order, and returns newlist itself.
     */
    private List<LittleVideoItemBean> DeleteUnplayableData(List<LittleVideoItemBean> list) {
        if (newlist != null) {
            newlist.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (!"-1".equals(list.get(i).getStatus()) && !list.get(i).isIsdraft()) {
                newlist.add(list.get(i));
            }
        }
        return newlist;
    }

    @Override
    public void docloseclick(View view, final int position) {
        if (adapter.getList().get(position).isIsdraft()) {
            deleteconfirmdialog = setTouxiangDialogBuilder
                    .setTitle("确定删除此条草稿吗")
                    .setyesButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteconfirmdialog.dismiss();
                            // Removing from draftlist and the adapter list at the same position
                            // keeps each draft's index equal to its adapter position for later
                            // taps. The database delete runs asynchronously and its result is only
                            // logged, while the grid changes right away.
                            final VideoDraftBeanDB draft = draftlist.remove(position);
                            new VideoDraftDbTask(activity).deleteBean(draft.getId(), new I_Result() {
                                @Override
                                public void setResult(Boolean aBoolean) {
                                    LogUtil.e("上传成功，删除videoid:" + draft.getId() + "的草稿" + aBoolean);
                                }
                            });
                            adapter.getList().remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }).setnoButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteconfirmdialog.dismiss();
                        }
                    }).createTwoButtonDialog();
            deleteconfirmdialog.show();
        } else {
            deleteconfirmdialog = setTouxiangDialogBuilder
                    .setTitle("确定删除此条视频吗")
                    .setyesButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteconfirmdialog.dismiss();
                            dodelete(position);
                        }
                    }).setnoButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteconfirmdialog.dismiss();
                        }
                    }).createTwoButtonDialog();
            deleteconfirmdialog.show();
        }
    }

    /**
     * Sends the item's vid. position is fixed when the dialog is confirmed, and that row is
     * removed only on code 200; any other code, an unparseable answer or a failed request leaves
     * the grid unchanged and shows a retry toast.
     */
    private void dodelete(final int position) {
        LogUtil.e("delete my video");
        RequestParams params = new RequestParams();
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(activity));
        params.addBodyParameter("vid", adapter.getList().get(position).getVid());
        if (spu.getUser() != null)
            params.addBodyParameter("uid", spu.getUser().getUid());
        httpUtils.send(HttpMethod.POST, "https://app.example/jhxtapi//api.php?s=/SzVideo/delSelfVideo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        LogUtil.e("getVideoList-->" + responseInfo);
                        JSONObject jsonObject = FjsonUtil.parseObject(responseInfo);
                        if (jsonObject != null) {
                            if (200 == jsonObject.getIntValue("code")) {
                                TUtils.toast(jsonObject.getString("msg"));
                                adapter.getList().remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                TUtils.toast("删除失败，请重试");
                            }
                        } else
                            TUtils.toast("网络连接失败，请重试");
                    }

                    @Override
                    public void onFailure(String errortString) {
                        TUtils.toast("删除失败，请重试！");
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        getServerList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDataEvent event) {
        LogUtil.e("received received received");
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (event.getBean().getVid().equals(adapter.getList().get(i).getVid())) {
                LittleVideoItemBean bean = event.getBean();
                adapter.getList().get(i).setIscollected(bean.getIscollected());
                adapter.getList().get(i).setCollectnum(bean.getCollectnum());
                adapter.getList().get(i).setComcount(bean.getComcount());
                adapter.getList().get(i).setSharenum(bean.getSharenum());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 546 && resultCode == 777) {
            showUploadSuccessDialog();
            page = 1;
            mRefresh = true;
            getServerList();
        }
    }

    /**
     * The tip dismisses itself after 1500 ms; the delay is posted through the add button's view,
     * so dismiss runs on the main thread.
     */
    private void showUploadSuccessDialog() {
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("上传成功！")
                .create();
        qmuiTipDialog.show();
        gotoaddVideoiv.postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
            }
        }, 1500);
    }
}
