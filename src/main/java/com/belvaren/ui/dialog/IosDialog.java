/*
 * Fluent wrapper around a Dialog with a message and positive and negative buttons. builder() must
 * be called first, because every setter and show() dereference the dialog and views it creates.
 * Button taps forward to the stored listeners with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. The dialog is never dismissed by the wrapper itself, so the listeners must
 * close it.
 */
package com.belvaren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellerel.R;

public class IosDialog {
    /**
     * Used for inflating and resolving string resources, so it must stay valid while the dialog is
     * in use.
     */
    protected Context mContext;
    private Dialog mDialog;
    protected TextView mMessage;
    protected TextView mPositiveBtnText;
    protected TextView mNegativeBtnText;
    protected DialogInterface.OnClickListener mPositiveBtnClickListener;
    protected DialogInterface.OnClickListener mNegativeBtnClickListener;

    public IosDialog(Context context) {
        mContext = context;
    }

    /**
     * Creates the dialog and binds views; each call replaces the previous dialog and views.
     */
    public IosDialog builder() {
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.takepicDialog);
        // Outside taps do nothing, so only the buttons or the back key close the dialog.
        mDialog.setCanceledOnTouchOutside(false); // 点击灰色区域不消失
        // 定义Dialog布局和参数
        View dialogView = inflater.inflate(R.layout.iosdialoglayout, null);
        mDialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessage = (TextView) dialogView.findViewById(R.id.iosdialog_title);

        mPositiveBtnText = (TextView) dialogView.findViewById(R.id.iosdialog_ok);
        mPositiveBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a later setPositiveButton still takes
                // effect; with none set, the tap does nothing.
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog,
                            DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        mNegativeBtnText = (TextView) dialogView.findViewById(R.id.iosdialog_cancel);
        mNegativeBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tap-time lookup as the positive button, reporting BUTTON_NEGATIVE.
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        mDialog.setContentView(dialogView);
        return this;
    }

    /**
     * Resolves the string resource at call time; an unknown id makes getText throw.
     */
    public IosDialog setMessage(int resID) {
        mMessage.setText(mContext.getText(resID).toString());
        return this;
    }

    public IosDialog setMessage(String msg) {
        mMessage.setText(msg);
        return this;
    }

    /**
     * Sets the label and replaces any earlier positive listener; a null listener makes the button
     * inert.
     */
    public IosDialog setPositiveButton(int strId,
                                       DialogInterface.OnClickListener listener) {
        mPositiveBtnText.setText(mContext.getText(strId));
        mPositiveBtnClickListener = listener;
        return this;
    }

    public IosDialog setPositiveButton(String strId,
                                       DialogInterface.OnClickListener listener) {
        mPositiveBtnText.setText(strId);
        mPositiveBtnClickListener = listener;
        return this;
    }

    /**
     * Sets the negative label and listener the same way as the positive button.
     */
    public IosDialog setNegativeButton(int strId,
                                       DialogInterface.OnClickListener listener) {
        mNegativeBtnText.setText(mContext.getText(strId));
        mNegativeBtnClickListener = listener;
        return this;
    }

    public IosDialog setNegativeButton(String strId,
                                       DialogInterface.OnClickListener listener) {
        mNegativeBtnText.setText(strId);
        mNegativeBtnClickListener = listener;
        return this;
    }

    /**
     * Shows the dialog built by builder(), which must already have run.
     */
    public void show() {
        mDialog.show();
    }
}
