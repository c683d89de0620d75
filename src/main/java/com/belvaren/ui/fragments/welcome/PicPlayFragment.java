/*
 * Plays a frame-by-frame welcome animation in one ImageView, then asks the hosting WelcomeActivity
 * to load the main UI. onViewCreated starts a Handler loop that shows one frame per message and
 * re-posts itself every 90 ms. The exit flag set in onDestroyView stops the loop.
 */
package com.belvaren.ui.fragments.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaren.ui.activity.WelcomeActivity;
import com.belvaren.ui.fragments.BaseFragment;
import com.tellerel.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PicPlayFragment extends BaseFragment {
	/**
	 * Incremented before each frame is shown, so the first frame displayed is 2.
	 */
	private int i=1;
	@ViewInject(R.id.wel_iv)
	private ImageView wel_iv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.picplay_fragment, container,false);
		x.view().inject(this, view);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		handler.sendEmptyMessage(0);
	}
	private boolean exit = false;
	// Plays frames 2..60, holds frame 61 until frame count 68, then opens the main UI
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (exit) {
				return;
			}
			i++;
			// When i reaches 69, no further message is posted, so loadMainUI runs once and the
			// loop ends.
			if (i>68) {
				((WelcomeActivity) getActivity()).loadMainUI();
			} else {
				if (i>60) {
					mImageLoader.displayImage("assets://pics/zqzxwelcomeb_61.jpg", wel_iv);
				} else {
					mImageLoader.displayImage("assets://pics/zqzxwelcomeb_" + i + ".jpg", wel_iv);
				}
				handler.sendEmptyMessageDelayed(0, (long)90);
			}
		};
	};
	@Override
	public void onDestroyView() {
		// A message still queued is delivered after this point, but it returns at the exit check
		// without touching wel_iv or the activity.
		exit =true;
		super.onDestroyView();
	}
}
