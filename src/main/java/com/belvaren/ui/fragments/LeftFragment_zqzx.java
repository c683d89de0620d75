/*
 * A side menu whose six rows switch the hosting activity's content by calling I_ChangeFm.changeFm
 * with indices 0 to 5. The chosen row is marked by enlarging its label, and opened() plays a pop
 * animation across the six icons in turn. xUtils injects the views in onCreateView and routes row
 * clicks to changeFrag through the @Event annotation, so the views and click handling only work
 * after onCreateView has run.
 */
package com.belvaren.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvaren.ui.interfaces.I_ChangeFm;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LeftFragment_zqzx extends Fragment {
    /**
     * These fields are null until x.view().inject runs in onCreateView.
     */
    @ViewInject(R.id.zq_left_iv_news)
    private ImageView zq_left_iv_news;
    @ViewInject(R.id.zq_left_iv_video)
    private ImageView zq_left_iv_video;
    @ViewInject(R.id.zq_left_iv_album)
    private ImageView zq_left_iv_album;
    @ViewInject(R.id.zq_left_iv_special)
    private ImageView zq_left_iv_special;
    @ViewInject(R.id.zq_left_iv_search)
    private ImageView zq_left_iv_search;
    @ViewInject(R.id.zq_left_iv_html5)
    private ImageView zq_left_iv_html5;

    /**
     * These labels are resized in changeFrag to mark which row is selected.
     */
    @ViewInject(R.id.zq_left_tv_news)
    private TextView zq_left_tv_news;
    @ViewInject(R.id.zq_left_tv_video)
    private TextView zq_left_tv_video;
    @ViewInject(R.id.zq_left_tv_album)
    private TextView zq_left_tv_album;
    @ViewInject(R.id.zq_left_tv_special)
    private TextView zq_left_tv_special;
    @ViewInject(R.id.zq_left_tv_search)
    private TextView zq_left_tv_search;
    @ViewInject(R.id.zq_left_tv_html5)
    private TextView zq_left_tv_html5;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.leftfrag_zqzx_layout,container,false);
        x.view().inject(this,mainView);
        return mainView;
    }

    /**
     * xUtils binds clicks on the six row containers, not the icon or label ids, to this private
     * method.
     */
    @Event({R.id.zq_left_ll_news,R.id.zq_left_ll_album,R.id.zq_left_ll_video
            ,R.id.zq_left_ll_special,R.id.zq_left_ll_search,R.id.zq_left_ll_html5})
    private void changeFrag(View v){
        // Every label is reset to 22 sp first, so only the new choice stays enlarged; for example,
        // tapping album after news leaves news at 22 and album at 27.
        zq_left_tv_news.setTextSize(22);
        zq_left_tv_album.setTextSize(22);
        zq_left_tv_special.setTextSize(22);
        zq_left_tv_video.setTextSize(22);
        zq_left_tv_search.setTextSize(22);
        zq_left_tv_html5.setTextSize(22);
        switch (v.getId()){
            // The indices are news 0, album 1, video 2, special 3, html5 4 and search 5. The cast
            // throws ClassCastException if the hosting activity does not implement I_ChangeFm.
            case R.id.zq_left_ll_news:
                ((I_ChangeFm)getActivity()).changeFm(0);
                zq_left_tv_news.setTextSize(27);
                break;
            case R.id.zq_left_ll_album:
                ((I_ChangeFm)getActivity()).changeFm(1);
                zq_left_tv_album.setTextSize(27);
                break;
            case R.id.zq_left_ll_video:
                ((I_ChangeFm)getActivity()).changeFm(2);
                zq_left_tv_video.setTextSize(27);
                break;
            case R.id.zq_left_ll_special:
                ((I_ChangeFm)getActivity()).changeFm(3);
                zq_left_tv_special.setTextSize(27);
                break;
            case R.id.zq_left_ll_html5:
                ((I_ChangeFm)getActivity()).changeFm(4);
                zq_left_tv_html5.setTextSize(27);
                break;
            case R.id.zq_left_ll_search:
                ((I_ChangeFm)getActivity()).changeFm(5);
                // The search label is set to 28 sp, one more than the 27 used for the other rows.
                zq_left_tv_search.setTextSize(28);
                break;
        }
    }

    /**
     * Each icon scales on both axes from 1 to 1.4 and back to 1 over 180 ms. Run one after
     * another, the six icons take 6 × 180 = 1080 ms in total.
     */
    public void opened() {
        // All six animators share these two holders, and each applies them to its own icon.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
                1f, 1.4f,1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
                1f, 1.4f,1f);
        ObjectAnimator newsAnimator = ObjectAnimator.ofPropertyValuesHolder(
                zq_left_iv_news, pvhX, pvhY).setDuration(180);
        ObjectAnimator albumAnimator = ObjectAnimator.ofPropertyValuesHolder(
                zq_left_iv_album, pvhX, pvhY)
                .setDuration(180);
        ObjectAnimator videoAnimator = ObjectAnimator.ofPropertyValuesHolder(
                zq_left_iv_video, pvhX, pvhY)
                .setDuration(180);
        ObjectAnimator specialAnimator = ObjectAnimator.ofPropertyValuesHolder(
                zq_left_iv_special, pvhX, pvhY)
                .setDuration(180);
        ObjectAnimator htmlAnimator = ObjectAnimator.ofPropertyValuesHolder(
                zq_left_iv_html5, pvhX, pvhY)
                .setDuration(180);
        ObjectAnimator searchAnimator = ObjectAnimator.ofPropertyValuesHolder(
                zq_left_iv_search, pvhX, pvhY)
                .setDuration(180);

        AnimatorSet s = new AnimatorSet();
        // The play order of news, album, video, special, html5 and search follows the changeFm
        // indices 0 to 5, not the order of the @Event id list.
        s.playSequentially(newsAnimator, albumAnimator, videoAnimator,specialAnimator,htmlAnimator,searchAnimator);
        s.start();
    }




}
