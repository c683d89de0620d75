/*
 * Holds shared helpers for every fragment in the app. All of them are set in onAttach, so
 * subclasses can use them from onCreate onward.
 */
package com.belvaren.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.utils.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's fragments. The helpers are set when the fragment is attached, before its
 * onCreate runs; fm manages the fragment's own child pages.
 */
public class BaseFragment extends Fragment {

    protected FragmentActivity activity;
    protected SPUtil spu;
    protected HttpUtils httpUtils;
    protected FragmentManager fm;
    protected ImageLoader mImageLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // In onAttach the fragment is attached, so getActivity returns the host rather than null.
        activity = getActivity();
        spu = SPUtil.getInstance();
        // Each fragment gets its own HttpUtils instance instead of sharing one.
        httpUtils = new HttpUtils();
        // The child manager nests pages inside this fragment rather than in the activity.
        fm = getChildFragmentManager();
        mImageLoader = ImageLoader.getInstance();
    }
}
