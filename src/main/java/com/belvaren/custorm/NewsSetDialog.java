/*
 * A bottom-aligned settings dialog for reading preferences. Three buttons store a font size of 16,
 * 19 or 22 in SPUtil and post a FontSizeEvent. A toggle stores night mode, adjusts brightness and
 * posts a DayNightEvent, and a confirm button closes the dialog. The highlighted size button
 * always comes from the stored size: all three are reset to the unselected style, then the match
 * is highlighted. The context passed in must be an Activity, since both constructors cast it.
 */
package com.belvaren.custorm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvaren.modle.event.DayNightEvent;
import com.belvaren.modle.event.FontSizeEvent;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsSetDialog extends Dialog {
	private Activity activity;
	private SPUtil spu;
	private View view;

	@ViewInject(R.id.news_set_little)
	private TextView news_set_little;
	@ViewInject(R.id.news_set_normal)
	private TextView news_set_normal;
	@ViewInject(R.id.news_set_big)
	private TextView news_set_big;
	@ViewInject(R.id.news_set_night)
	private ToggleButton news_set_night;
	@ViewInject(R.id.news_set_confirm)
	private Button news_set_confirm;
	/**
	 * Holds the toggle's checked state; setIsNight reads it, so it is assigned before each call.
	 */
	private boolean mFlagSelectNight;

	public NewsSetDialog(Context context) {
		super(context);
		this.activity = (Activity) context;
		spu = SPUtil.getInstance();
	}

	public NewsSetDialog(Context context, int theme) {
		super(context, theme);
		this.activity = (Activity) context;
		spu = SPUtil.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Runs from onCreate, so the layout and window sizing happen when the dialog is first created,
	 * not in the constructors.
	 */
	private void init() {
		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Width of the default display in pixels; the dialog window is stretched to this full
		// width below.
		int width = display.getWidth();
		LogUtil.i("width-->" + width);
		view = LayoutInflater.from(activity).inflate(
				R.layout.news_settingdialog_layout, null);
		x.view().inject(this, view);
		// The annotated size and toggle fields are used only from here on, after their layout has
		// been inflated.
		setContentView(view);
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.END | Gravity.BOTTOM);
		lp.width = width;
		mWindow.setAttributes(lp);
		setTextBackgroudColor();

		// Sets the flag and toggle from the stored value before the listener is attached, so this
		// first setChecked posts no event and changes no brightness.
		if (spu.getIsNight()) {
			mFlagSelectNight = true;
			news_set_night.setChecked(true);
		} else {
			mFlagSelectNight = false;
			news_set_night.setChecked(false);
		}
		news_set_night
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mFlagSelectNight = true;
							setIsNight();
						} else {
							mFlagSelectNight = false;
							setIsNight();
						}
					}
				});
	}
	
	/**
	 * Persists the flag, applies it to the activity's brightness, then posts it on the default
	 * EventBus.
	 */
	private void setIsNight(){
		spu.setIsNight(mFlagSelectNight);
		spu.changeAppBrightness(activity, mFlagSelectNight);
		DayNightEvent mEvent = new DayNightEvent();
		mEvent.setmFlagSelectNight(mFlagSelectNight);
		EventBus.getDefault().post(mEvent);
	}

	@Event(value = { R.id.news_set_big, R.id.news_set_normal,
			R.id.news_set_little, R.id.news_set_confirm })
	private void click(View view) {
		// Every click, confirm included, first clears all three highlights. The
		// setTextBackgroudColor call at the end restores the one matching the stored size, so
		// confirm leaves the highlight unchanged.
		clearAllTextColor();
		switch (view.getId()) {
		case R.id.news_set_big:
			// Each size button stores its size before posting it, so subscribers that read SPUtil
			// see the new value.
			spu.setTextSize(22);
			postEvent(22);
			break;
		case R.id.news_set_normal:
			spu.setTextSize(19);
			postEvent(19);
			break;
		case R.id.news_set_little:
			spu.setTextSize(16);
			postEvent(16);
			break;
		case R.id.news_set_confirm:
			dismiss();
			break;

		default:
			break;
		}
		setTextBackgroudColor();
	}

	private void setTextBackgroudColor() {
		// Any stored size other than 16, 19 or 22 highlights the normal button; e.g. a stored 18
		// shows normal as selected while 18 stays stored.
		switch (spu.getTextSize()) {
		case 16:
			news_set_little.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.font_set_shape2));
			news_set_little.setTextColor(activity.getResources().getColor(
					R.color.white));
			break;
		case 19:
			news_set_normal.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.font_set_shape2));
			news_set_normal.setTextColor(activity.getResources().getColor(
					R.color.white));
			break;
		case 22:
			news_set_big.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.font_set_shape2));
			news_set_big.setTextColor(activity.getResources().getColor(
					R.color.white));
			break;

		default:
			news_set_normal.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.font_set_shape2));
			news_set_normal.setTextColor(activity.getResources().getColor(
					R.color.white));
			break;
		}
	}

	/**
	 * Resets all three size buttons to the unselected shape and blue text. Only
	 * setTextBackgroudColor adds a highlight afterwards.
	 */
	private void clearAllTextColor() {
		news_set_little.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.font_set_shape));
		news_set_little.setTextColor(activity.getResources().getColor(
				R.color.set_blue_color));
		news_set_normal.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.font_set_shape));
		news_set_normal.setTextColor(activity.getResources().getColor(
				R.color.set_blue_color));
		news_set_big.setBackgroundDrawable(activity.getResources()
				.getDrawable(R.drawable.font_set_shape));
		news_set_big.setTextColor(activity.getResources().getColor(
				R.color.set_blue_color));
	}

	/**
	 * Posts a size that the caller has already stored in SPUtil.
	 */
	private void postEvent(int fontSize) {
		FontSizeEvent mEvent = new FontSizeEvent();
		mEvent.setFontSize(fontSize);
		EventBus.getDefault().post(mEvent);
	}
}
