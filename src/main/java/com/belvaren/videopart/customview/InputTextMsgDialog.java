/*
 * Shows a text field, a live "length/limit" counter and a send button at the bottom of the screen.
 * The hint, the button text and the limit can be set before the dialog is shown; they are kept in
 * fields and applied in onCreate, and the setters also change the views directly once they exist.
 * A send with only blank text shows a toast and leaves the dialog open.
 */
package com.belvaren.videopart.customview;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.belvaren.utils.TUtils;
import com.tellerel.R;

/**
 * Bottom input bar with a text field and a send button. Sending gives the trimmed text to the
 * OnTextSendListener, then clears the field and closes the dialog.
 */
public class InputTextMsgDialog extends AppCompatDialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    private EditText messageTextView;
    private TextView sendButton;
    private TextView numberTextView;
    private OnTextSendListener mOnTextSendListener;
    private String hint;
    private String btnText;
    /**
     * The default limit of 200 characters, used until setMaxNumber changes it.
     */
    private int maxNumber = 200;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_text_msg_dialog);
        messageTextView = (EditText) findViewById(R.id.input_text_msg_et);
        sendButton = (TextView) findViewById(R.id.input_text_msg_send);
        numberTextView = (TextView) findViewById(R.id.input_text_msg_number);
        if (hint != null) {
            messageTextView.setHint(hint);
        }
        if (btnText != null) {
            sendButton.setText(btnText);
        }
        // The length filter only limits how many characters can be typed, and the counter starts
        // at 0 of that limit.
        messageTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        showNumber(0);
        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the clearing after a send, so the counter
                // always shows the current length.
                showNumber(s.length());
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a message of only spaces counts as
                // empty.
                String msg = messageTextView.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    TUtils.toast("请输入内容");
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg);
                }
                // The field is cleared before the dialog closes, so the next time the same
                // instance is shown it starts empty.
                messageTextView.setText("");
                dismiss();
            }
        });

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window sits at the bottom at full width, the keyboard opens with it, and the window
        // is resized rather than covered by the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The views are already set up here, because onCreate runs before onStart, and the focus
        // puts the cursor in the field.
        messageTextView.requestFocus();
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (messageTextView != null) {
            messageTextView.setHint(hint);
        }
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
        if (sendButton != null) {
            sendButton.setText(btnText);
        }
    }

    /**
     * A new limit replaces the filter and updates the counter at once if the dialog has been
     * created; before that it is only stored for onCreate.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        if (messageTextView != null) {
            messageTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
            showNumber(messageTextView.length());
        }
    }

    private void showNumber(int length) {
        numberTextView.setText(length + "/" + maxNumber);
    }
}
