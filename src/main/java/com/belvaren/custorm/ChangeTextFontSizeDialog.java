/*
 * An abstract bottom sheet dialog lets the user pick one of four text sizes (16, 19, 22, 25) with
 * a seek bar whose max is 60. Bar positions 0, 20, 40 and 60 stand for those sizes. onCreate reads
 * the stored size from SPUtil to place the bar and size the preview. Releasing the bar snaps it to
 * the nearest step and saves the size. Subclasses supply canceled, which runs when the dialog is
 * cancelled.
 */
package com.belvaren.custorm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvaren.utils.SPUtil;
import com.tellerel.R;

public abstract class ChangeTextFontSizeDialog extends Dialog implements
		SeekBar.OnSeekBarChangeListener {

	private Activity activity;
	private SeekBar textfont_seekbar;
	private TextView yulantv;
	private int quota;
	// 进度条最大值
	private int maxAmount = 60;
	private int default_unit = 25;
	private int defAmount = 0;

	public ChangeTextFontSizeDialog(Activity activity) {
		super(activity, R.style.MyDialogTheme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_textfont_layout);
		yulantv = (TextView) this.findViewById(R.id.yulantext);
		textfont_seekbar = (SeekBar) findViewById(R.id.textfont_seekbar);
		textfont_seekbar.setMax(maxAmount);
		// Any stored size other than the four steps puts the bar at 20, while the preview line
		// below still uses the stored value.
		int size = SPUtil.getInstance().getTextSize();
		switch (size) {
		case 16:
			textfont_seekbar.setProgress(0);
			break;
		case 19:
			textfont_seekbar.setProgress(20);
			break;
		case 22:
			textfont_seekbar.setProgress(40);
			break;
		case 25:
			textfont_seekbar.setProgress(60);
			break;
		default:
			textfont_seekbar.setProgress(20);
			break;
		}
		yulantv.setTextSize(SPUtil.getInstance().getTextSize());
		textfont_seekbar.setOnSeekBarChangeListener(this);
		setViewLocation();
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				canceled();
			}
		});
	}

	/**
	 * 设置dialog的窗口大小、位置
	 */
	private void setViewLocation() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeight = dm.heightPixels;
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full screen height pushes the window to the bottom edge, and the width
		// spans the screen.
		wl.y = mScreenHeight;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Snapping uses the midpoints 10, 30 and 50. For example, a release at 37 is at least 30 and
	 * under 50, so the bar moves to 40, the preview becomes 22 and 22 is saved. Calling
	 * setProgress here is harmless because onProgressChanged does nothing.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int progress = textfont_seekbar.getProgress();
		if (progress < 10) {
			textfont_seekbar.setProgress(0);
			yulantv.setTextSize(16);
			SPUtil.getInstance().setTextSize(16);
		} else if (progress >= 10 && progress < 30) {
			textfont_seekbar.setProgress(20);
			yulantv.setTextSize(19);
			SPUtil.getInstance().setTextSize(19);
		} else if (progress >= 30 && progress < 50) {
			textfont_seekbar.setProgress(40);
			yulantv.setTextSize(22);
			SPUtil.getInstance().setTextSize(22);
		} else if (progress >= 50) {
			textfont_seekbar.setProgress(60);
			yulantv.setTextSize(25);
			SPUtil.getInstance().setTextSize(25);
		}

	}

	/**
	 * Runs only from the cancel listener, meaning touch outside or back, and not on a plain
	 * dismiss.
	 */
	public abstract void canceled();
}
