/*
 * Shows the news list of one channel: the NewsBean in the "bean" extra supplies the tid and
 * tidname that become a NewsChannelBean and the title. A NewsItemRecycleViewFragment in
 * pindao_frame does the listing; after recreation the fragment manager's existing one is reused,
 * otherwise a new one is added. A MediaPlayer lives as long as the activity, is paused in onPause
 * and released in onDestroy.
 */
package com.belvaren.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.NewsItemRecycleViewFragment;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 频道: the news list of a row's channel (extra "bean", the row: its tid and tidname).
 */
public class PindaoDetailActivity extends BaseActivity {

    /**
     * Created with the activity; after release in onDestroy it must not be used again.
     */
    private MediaPlayer player = new MediaPlayer();
    @ViewInject(R.id.pindao_title)
    private TextView top_title;
    @ViewInject(R.id.pindao_frame)
    private FrameLayout pindao_frame;

    private NewsBean newsBean;

    // The packer's loader: this class's methods are Java now, so nothing is left to load.
    static {
        CLoadernllvm.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindao_detail);
        x.view().inject(this);
        newsBean = (NewsBean) getIntent().getSerializableExtra("bean");
        top_title.setText(newsBean.getTidname());
        NewsChannelBean channelBean = new NewsChannelBean();
        channelBean.setTid(newsBean.getTid());
        channelBean.setCnname(newsBean.getTidname());
        // After recreation the fragment manager already holds the earlier fragment in
        // pindao_frame; the instanceof test yields null when the container is empty or holds
        // another type.
        NewsItemRecycleViewFragment fragment = fm.findFragmentById(R.id.pindao_frame) instanceof NewsItemRecycleViewFragment
                ? (NewsItemRecycleViewFragment) fm.findFragmentById(R.id.pindao_frame) : null;
        boolean restored = fragment != null;
        if (!restored) {
            fragment = NewsItemRecycleViewFragment.newInstance(0, channelBean);
        }
        // The title and the hide-event setting are applied to new and restored fragments alike.
        fragment.setTitle(newsBean.getTidname());
        // no main screen here whose top bar the list could hide
        fragment.setdontposthideevent();
        if (!restored) {
            // Added only when new, so a recreated activity does not stack a second list on top of
            // the restored one.
            fm.beginTransaction().add(R.id.pindao_frame, fragment).commit();
        }
    }



    @Event(R.id.bak)
    private void doback(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player.isPlaying()) {
            player.pause();
        }
    }
}
