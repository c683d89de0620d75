/*
 * Builds a dialog styled with QRCodeDialogStyle whose inflated layout contains a ListView. The
 * builder creates the dialog and attaches qrcode_dialog1_layout when it is constructed.
 * createQRCodeDialog takes a caller-supplied string adapter, binds it to that list and returns the
 * dialog for the caller to show. The setters record click listeners and return the builder so
 * calls can be chained.
 */
package com.belvaren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellerel.R;

public class QRCodeDialog1 extends Dialog {

    public QRCodeDialog1(Context context) {
        super(context);
    }

    public QRCodeDialog1(Context context, int theme) {
        super(context, theme);
    }

    protected QRCodeDialog1(Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private View layout;
        private QRCodeDialog1 qrCodeDialog;
        private View qrCodeRecognizeLayout;
        private View.OnClickListener qrCodeRecogbizeClickListener, qrCodeSaveClickListener, qrCodeCancleClickListener;
        private View contentView;

        @SuppressWarnings("InflateParams")
        public Builder(Context context) {
            // Created once per builder, so each createQRCodeDialog call returns this same dialog.
            qrCodeDialog = new QRCodeDialog1(context, R.style.QRCodeDialogStyle);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The parent is null, so sizing comes from the addContentView params below rather than
            // from the XML root.
            layout = inflater.inflate(R.layout.qrcode_dialog1_layout, null);


            qrCodeDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        /**
         * Stores the listener and returns this builder for chaining.
         */
        public Builder setQRCodeSaveButton(View.OnClickListener qrCodeListener) {
            this.qrCodeSaveClickListener = qrCodeListener;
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
         * Only the adapter is applied to the layout here. Calling this again swaps the adapter on
         * the same list and returns the same dialog. If the qrcode_listview id is not a ListView,
         * the cast throws ClassCastException.
         */
        public QRCodeDialog1 createQRCodeDialog(ArrayAdapter<String> adapter) {
            ListView qrcodeliew2 = (ListView) layout.findViewById(R.id.qrcode_listview);
            qrcodeliew2.setAdapter(adapter);

            return qrCodeDialog;
        }


    }
}
