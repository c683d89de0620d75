/*
 * Builds a dialog styled with QRCodeDialogStyle whose inflated layout holds three clickable views
 * for save, recognize and cancle. The builder creates the dialog and attaches the layout as soon
 * as it is constructed. Its setters only record click listeners in fields. createQRCodeDialog then
 * binds those listeners to the views by id and returns the dialog, so every setter must run before
 * that call.
 */
package com.belvaren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellerel.R;

public class QRCodeDialog extends Dialog {

    public QRCodeDialog(Context context) {
        super(context);
    }

    public QRCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected QRCodeDialog(Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private View layout;
        private QRCodeDialog qrCodeDialog;
        private View qrCodeRecognizeLayout;
        private View.OnClickListener qrCodeRecogbizeClickListener,qrCodeSaveClickListener,qrCodeCancleClickListener;
        private View contentView;

        @SuppressWarnings("InflateParams")
        public Builder(Context context) {
            // The dialog is created once per builder, so repeated createQRCodeDialog calls return
            // the same instance.
            qrCodeDialog = new QRCodeDialog(context, R.style.QRCodeDialogStyle);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // With a null parent, the XML root's layout params are dropped, and the dialog's size
            // comes from the params passed to addContentView.
            layout = inflater.inflate(R.layout.qrcode_dialog_layout, null);


            // Fills the window's width and sizes the height to the content.
            qrCodeDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        /**
         * Only stores the listener; it reaches the view in createQRCodeDialog.
         */
        public Builder setQRCodeSaveButton(View.OnClickListener qrCodeListener) {
            this.qrCodeSaveClickListener=qrCodeListener;
            return this;
        }

        public Builder setQRCodeRecognizeButton(View.OnClickListener qrCodeListener) {
            this.qrCodeRecogbizeClickListener = qrCodeListener;
            return this;
        }

        public Builder setQRCodeCancleButton(View.OnClickListener qrCodeListener) {
            this.qrCodeCancleClickListener = qrCodeListener;
            return this;
        }

        /**
         * Binds each stored listener, so a setter never called passes null and clears that view's
         * listener. The dialog is returned but not shown.
         */
        public QRCodeDialog createQRCodeDialog() {
            layout.findViewById(R.id.qrcode_save).setOnClickListener(qrCodeSaveClickListener);
            layout.findViewById(R.id.qrcode_recognize).setOnClickListener(qrCodeRecogbizeClickListener);
            layout.findViewById(R.id.qrcode_cancle).setOnClickListener(qrCodeCancleClickListener);
            return qrCodeDialog;
        }


    }
}
