/*
 * Shows the user's history list in a RecyclerView with pull-to-refresh, requesting pages from
 * History/getHistoryList and emptying it through History/clearHistory. onCreate attaches the
 * refresh and scroll listeners, turns the spinner on and asks for the current page; setData then
 * turns a parsed response into appended rows or a toast. EventBus handlers update single list
 * groups in place for voice playback and view counts. They are registered in onCreate and
 * unregistered in onDestroy, so they only fire between those two calls. onPause stops speech and
 * posts a stop event built from the play state kept in spu, then clears that state.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.MyHistoryAdapter;
import com.belvaren.modle.HistoryBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.tellerel.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyHistoryActivity extends BaseActivity {

    MyHistoryAdapter adapter;
    /**
     * The page number starts at 1 and is sent as the "Page" body field; setData hands it to
     * appendData together with the parsed rows.
     */
    int page = 1;
    /**
     * Sent as "PageSize", so each request asks for 15 rows.
     */
    private int pageSize = 15;
    int lastVisibleItem = 0;
    boolean upscroll = false;
    boolean downscroll = false;

    @ViewInject(R.id.swiperefresh_history)
    SwipeRefreshLayout swiperefresh_history;
    @ViewInject(R.id.history_rv)
    private RecyclerView history_rv;
    LinearLayoutManager linearLayoutManager;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistory);
        x.view().inject(this);
        // Registration happens before any request goes out, so playback or view-count events
        // posted while the first page loads still reach this activity.
        EventBus.getDefault().register(this);
        linearLayoutManager = new LinearLayoutManager(this);
        history_rv.setLayoutManager(linearLayoutManager);
        // The adapter starts with a null list; rows only arrive through appendData in setData.
        adapter = new MyHistoryAdapter(this, null);
        history_rv.setAdapter(adapter);
        swiperefresh_history.setOnRefreshListener(new MyHistoryActivityRefreshListener(this));
        history_rv.addOnScrollListener(new MyHistoryActivityScrollListener(this));
        // The spinner is switched on by hand because calling getServerData directly does not go
        // through the refresh listener.
        swiperefresh_history.setRefreshing(true);
        getServerData();
    }


    @Event({R.id.backimg_history, R.id.clear_history_tv})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.backimg_history:
                finish();
                break;
            case R.id.clear_history_tv:
                clearHistoryData();
                break;
            default:
                break;
        }
    }

    void getServerData() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        // A user who is not logged in sends no uid, only the device id below.
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        params.addBodyParameter("Page", page + "");
        params.addBodyParameter("PageSize", pageSize + "");
        // ADDSIGN is called only once every body field has been added.
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/History/getHistoryList", params,
                new MyHistoryActivityHistoryListCallBack(this));
    }

    /**
     * 对接口返回数据进行处理
     *
     * @param obj JSONObject  接口返回数据
     */
    void setData(JSONObject obj) {
        // Code 200 appends the "data" array for the current page, 202 shows an end-of-list toast,
        // 201 and 209 are ignored, and any other code shows the server's "msg" text.
        switch (obj.getIntValue("code")) {
            case 200:
                List<HistoryBean> list = FjsonUtil.parseArray(obj.getString("data"), HistoryBean.class);
                adapter.appendData(list, page);
                adapter.notifyDataSetChanged();
                break;
            case 201:
                break;
            case 202:
                TUtils.toast("已到最后");
                break;
            case 209:
                break;
            default:
                TUtils.toast(obj.getString("msg"));
                break;
        }
    }

    private void clearHistoryData() {
        RequestParams params = RequestParamsUtils.getParamsNew();
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        // The clear request sends the same uid and device fields as the list request but no paging
        // fields.
        MD5.ADDSIGN(params, 0);
        httpUtils.send(HttpMethod.POST, "https://api.example/jhxtapi//api.php?s=/History/clearHistory", params,
                new MyHistoryActivityClearHistoryCallBack(this));
    }


    /**
     * 声音播放时更新UI
     *
     * @param event 播放时传过来的参数包裹
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent event) {
        // The position arrives as a string and indexes each group's newslist. The size check skips
        // groups that are too short: position "3" needs at least 4 items. Only the first group
        // whose item at that index has the event's nid is changed, after which the loop breaks.
        if (adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getList().get(i).getNewslist().size()
                        >= Integer.parseInt(event.getPosition()) + 1) {
                    if (adapter.getList().get(i).getNewslist()
                            .get(Integer.parseInt(event.getPosition())).getNid()
                            .equals(event.getNid())) {
                        // The item's reading flag takes the event's play value, and only that
                        // group is refreshed.
                        if (event.isPlay()) {
                            adapter.getList().get(i).getNewslist()
                                    .get(Integer.parseInt(event.getPosition())).setReading(true);
                        } else {
                            adapter.getList().get(i).getNewslist()
                                    .get(Integer.parseInt(event.getPosition())).setReading(false);
                        }
                        adapter.notifyAdapterDataSetChanged(i);
                        break;
                    }
                }

            }
        }
    }

    /**
     * 计算阅读数量后进行的界面刷新
     *
     * @param event event 需要更新阅读数量的参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddViewCountEvent event) {
        // Only tids that contain "flag" are handled. A group matches when the tid equals "flag"
        // plus its flag, for example flag 3 matches "flag3". Every matching group is updated
        // because the loop has no break, and the count is stored as a string.
        if (event.getTid().contains("flag")) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (event.getTid().equals("flag" + adapter.getList().get(i).getFlag())) {
                    adapter.getList().get(i).getNewslist().get(event.getPosition()).
                            setViewcount("" + event.getCount());
                    adapter.notifyAdapterDataSetChanged(i);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // When getSynthesizer returns null, no stop event is posted and the saved play state is
        // left as it is.
        SpeechSynthesizer mTts = SpeechSynthesizer.getSynthesizer();
        if (mTts != null) {
            mTts.stopSpeaking();
            // The event carries the tid, position and nid stored in spu with play set to false, so
            // subscribers, including this activity's own handler, clear the reading flag of the
            // item that was playing.
            UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
            event.setTid(spu.getPlayTid());
            event.setPosition(spu.getPlayPosition());
            event.setPlay(false);
            event.setNid(spu.getPlayNid());
            EventBus.getDefault().post(event);
            // The play state is cleared only after the event has been built from it.
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the destroyed activity from receiving further events.
        EventBus.getDefault().unregister(this);
    }
}
