/*
 * Popup with a text field and cancel and send buttons, used to collect one line of input. The
 * constructor inflates the layout, lets xUtils inject the field and click handler, makes the
 * window focusable and toggles the soft keyboard. Send passes non-empty text to the InputListener
 * and closes; empty text shows a toast and keeps the popup open.
 */
package com.belvaren.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InputPop extends PopupWindow {

    @ViewInject(R.id.zq_reply_et_content)
    private EditText zq_reply_et_content;

    private InputListener listener;

    public InputPop(Activity context, InputListener listener) {
        super();
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.input_pop_layout, null);
        setContentView(v);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Injection fills zq_reply_et_content and wires onclick, so it must come before the field
        // is used below.
        x.view().inject(this, v);
        this.listener = listener;
        setOutsideTouchable(true);
        // A focusable window lets the EditText receive keyboard input.
        setFocusable(true);
        zq_reply_et_content.setFocusable(true);
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, showing it when it is hidden, so typing can start right away.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Event({R.id.zq_reply_tv_cancle, R.id.zq_reply_tv_send})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.zq_reply_tv_cancle:
                dismiss();
                break;
            case R.id.zq_reply_tv_send:
                String content = zq_reply_et_content.getText().toString();
                // Empty input returns early, so the popup stays open for another try.
                if (StringUtils.isEmpty(content)) {
                    TUtils.toast("输入内容不能为空");
                    return;
                }
                // A null listener is allowed; the text is then dropped and the popup still closes.
                if (listener != null) {
                    listener.inputstr(content);
                }
                dismiss();
                break;
        }
    }

    public interface InputListener {
        void inputstr(String content);
    }

}
