/*
 * Shows the user's own videos by hosting a MyVideoItemFragment in the myvideo_frame container.
 * After recreation it reuses the fragment already in that frame instead of adding a second one.
 * The cid and title are set on every creation, whether the fragment is new or restored, but the
 * add transaction runs only for a new one.
 */
package com.belvaren.videopart.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.belvaren.ui.activity.MBaseActivity;
import com.belvaren.videopart.MyVideoItemFragment;
import com.tellerel.R;

import org.xutils.x;

/**
 * 我的视频页面
 * 配合MyVideoItemFragment使用
 */
public class MyVideoActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_video_layout);
        x.view().inject(this);
        MyVideoItemFragment myVideoItemFragment = fm.findFragmentById(R.id.myvideo_frame) instanceof MyVideoItemFragment
                ? (MyVideoItemFragment) fm.findFragmentById(R.id.myvideo_frame) : null;
        // After a configuration change the fragment is already back in the frame, so adding it
        // again would stack two copies.
        boolean restored = myVideoItemFragment != null;
        if (!restored) {
            myVideoItemFragment = MyVideoItemFragment.newInstance(0);
        }
        myVideoItemFragment.setCid("11");
        myVideoItemFragment.setTitle("我的视频");
        if (!restored) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.myvideo_frame, myVideoItemFragment);
            transaction.commit();
        }
    }

}
