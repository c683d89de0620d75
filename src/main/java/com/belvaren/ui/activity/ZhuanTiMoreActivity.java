package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.ZhuanTiRecyclerViewAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.SubjectItemColumnsBean;
import com.belvaren.modle.ZhuantiBean;
import com.belvaren.modle.event.AddViewCountEvent;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.tellerel.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/*
   专题详情页
 * */
public class ZhuanTiMoreActivity extends MBaseActivity {

    @ViewInject(R.id.stitle_ll_back)
    private ImageView stitle_ll_back;

    @ViewInject(R.id.special_header_rl)
    private RelativeLayout special_header_rl;
    @ViewInject(R.id.share_special)
    private ImageView share_special;
    @ViewInject(R.id.special_recycleView)
    private RecyclerView special_recycleView;
    @ViewInject(R.id.zhuanti_error_rl)
    private RelativeLayout zhuanti_error_rl;

    private List<SubjectItemColumnsBean> columnList;
    /**
     * Both event handlers below dereference this without a null check, so it must be assigned
     * before this subscriber receives events.
     */
    private ZhuanTiRecyclerViewAdapter zhuanTiRecyclerViewAdapter;

    @ViewInject(R.id.zhuanti_header_iv)
    private ImageView zhuanti_header_iv;
    @ViewInject(R.id.zhuanti_tv_title)
    private TextView zhuanti_tv_title;
    @ViewInject(R.id.zhuanti_tv_con)
    private TextView zhuanti_tv_con;

    private static final int pageSize = 15;
    private int page = 1;
    private boolean mFlagRefresh;

    private ZhuantiBean zhuantiBean;
    private NewsBean nb = null;

    static {
        // Runs once when the class is initialised, so it completes before any native method of
        // this activity can be called.
        CLoadernllvm.load();
    }

    //播放音频刷新adapter
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateVoicePlayEvent event) {

        // refresh ui
        if (zhuanTiRecyclerViewAdapter.getColumnsBeans().size() > 0) {
            // Index i addresses both getColumnsBeans() and getAdapters(), so the adapter array
            // must be at least as long as the column list.
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                LogUtil.e("yongsize:"+zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size());
                LogUtil.e("yongevent.position:"+event.getPosition());
                // The position arrives as a string, so parseInt throws on non-numeric text. A
                // position of "3" needs at least 4 items before get(3) is reached.
                if (zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >= Integer.parseInt(event.getPosition())+1)
                    LogUtil.e("yongnid:"+zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid());
                LogUtil.e("yongplaynid:"+spu.getPlayNid());
                // Only the first column whose item at that position carries the event's nid is
                // updated. The loop then stops.
                if(zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().size() >=  Integer.parseInt(event.getPosition())+1
                        && zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).getNid().equals(event.getNid())){
                    if (event.isPlay()) {
                        zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).
                                setReading(true);
                    } else {
                        zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(Integer.parseInt(event.getPosition())).
                                setReading(false);
                    }
                    // Only column i is refreshed, not the whole outer list.
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                    break;//减少循环判断损耗
                }

            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddViewCountEvent event) {
        // The tid has the form "cid" plus a column id. For example, "cid12" matches the column
        // whose cid is 12.
        if (event.getTid().contains("cid")) {

            // There is no break here, so every column with a matching cid gets the new count.
            for (int i = 0; i < zhuanTiRecyclerViewAdapter.getColumnsBeans().size(); i++) {
                if(event.getTid().equals("cid"+zhuanTiRecyclerViewAdapter.getColumnsBeans().get(i).getCid())){
                    // The count is stored as a string.
                    zhuanTiRecyclerViewAdapter.getAdapters()[i].getAdapterData().get(event.getPosition()).setViewcount(""+event.getCount());
                    zhuanTiRecyclerViewAdapter.notifyAdapterDataSetChanged(i);
                }
            }

        }
    }


    private String from;

    @Override
    protected native void onCreate(Bundle savedInstanceState);


    @Override
    protected native void onDestroy();

    @Override
    protected native void onPause();

    private native void init();

    //刷新头部分的专题信息
    public native void getColumns();


    public native void checkNet();

    private native void getList();

    //设置滑动监听

    private native void setOnScrollListener(View header);

    private native void addBrowse(String nid);

    private native void doshare(ZhuantiBean zhuantiBean);
}
