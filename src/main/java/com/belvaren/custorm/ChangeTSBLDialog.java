/*
 * A dialog collects one line of text under a title picked by an integer type and hands that text
 * to a MyDialogListener when confirmed. The constructors store the context as an Activity, and
 * onCreate calls init to inflate the layout, inject the views and size the window. Confirm passes
 * the field text to the listener and then dismisses. Every dismiss, whichever button caused it,
 * posts a ChangeNameEvent on the default EventBus.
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
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.httputils.HttpUtils;
import com.belvaren.modle.event.ChangeNameEvent;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangeTSBLDialog extends Dialog {

	private Activity activity;

	@ViewInject(R.id.changename_title)
	private TextView changename_title;

	@ViewInject(R.id.changname_edit)
	private EditText changname_edit;

	private View view;
	private HttpUtils httpUtils;
	private SPUtil spu;
	private String text;
	private int type;
	private MyDialogListener myListerner;

	/**
	 * This constructor leaves type at 0 and the listener null, so no title is set and confirm only
	 * dismisses. The context must be an Activity or the cast throws ClassCastException.
	 */
	public ChangeTSBLDialog(Context context) {
		super(context);
		this.activity = (Activity) context;
		spu = SPUtil.getInstance();
		httpUtils = new HttpUtils();
	}

	public ChangeTSBLDialog(Context context, int theme, int type, MyDialogListener callback) {
		super(context, theme);
		myListerner = callback;
		this.activity = (Activity) context;
		spu = SPUtil.getInstance();
		httpUtils = new HttpUtils();
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		LogUtil.i("width-->" + width);
		view = LayoutInflater.from(activity).inflate(R.layout.dialog_changtsbl, null);
		// Injection has to run before the title lookup below, since changename_title is null until
		// the inflated view is injected.
		x.view().inject(this, view);
		setContentView(view);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is anchored to the bottom end corner and stretched to the display width in
		// pixels.
		dialogWindow.setGravity(Gravity.END | Gravity.BOTTOM);
		lp.width = width;
		dialogWindow.setAttributes(lp);

		// A title is set only when a user is stored and type is 1 to 6; any other case keeps the
		// layout's own title.
		if (spu.getUser() != null) {
			if (type == 1) {
				changename_title.setText("标题");
			} else if (type == 2) {
				changename_title.setText("爆料内容");
			} else if (type == 3) {
				changename_title.setText("姓名");
			} else if (type == 4) {
				changename_title.setText("电话");
			} else if (type == 5) {
				changename_title.setText("邮箱");
			} else if (type == 6) {
				changename_title.setText("地点");
			}
		}
	}

	/**
	 * xUtils binds both buttons to this handler through the earlier injection.
	 */
	@Event({ R.id.changename_cancel, R.id.changename_confirm })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.changename_cancel:
			dismiss();
			break;
		case R.id.changename_confirm:
			changeName();
			break;

		default:
			break;
		}
	}

	/**
	 * The listener gets the raw field text, which may be empty, and the dialog closes whether or
	 * not a listener exists.
	 */
	private void changeName() {
		if (myListerner != null) {
			myListerner.refreshActivity(changname_edit.getText().toString());
		}
		dismiss();
	}

	/**
	 * Cancel, confirm and any outside dismiss call all pass through here, so the event always
	 * reports nameChange true, even when nothing was entered.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		ChangeNameEvent event = new ChangeNameEvent();
		event.setNameChange(true);
		EventBus.getDefault().post(event);

	}
}
