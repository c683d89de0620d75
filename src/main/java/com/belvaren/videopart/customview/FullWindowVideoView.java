/*
 * A VideoView that stores a width and height passed to setMeasure, while measuring stays
 * VideoView's own.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullWindowVideoView extends VideoView {
	private int width;
	private int height;

	public FullWindowVideoView(Context context) {
		super(context);
	}

	public FullWindowVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the values; it does not request a new layout.
	 */
	public void setMeasure(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
