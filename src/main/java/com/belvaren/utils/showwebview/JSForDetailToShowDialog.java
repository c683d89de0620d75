/*
 * Lets a web page open a modal notice dialog through a JavaScript bridge method; each call builds
 * a fresh dialog from a layout, which only its close image can dismiss.
 */
package com.belvaren.utils.showwebview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.tellerel.R;

import org.xutils.common.util.LogUtil;

public class JSForDetailToShowDialog {
    /**
     * Posts work to the UI thread, supplies the layout inflater and owns each dialog.
     */
    private Activity activity;

    public JSForDetailToShowDialog(Activity activty) {
        this.activity = activty;
    }

    @JavascriptInterface
    public void doshow() {
        // Bridge calls come on the web view's own thread; the dialog is built and shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View v = activity.getLayoutInflater().inflate(
                        R.layout.shengming_dialog_layout, null);
                // Back presses and outside touches are ignored, so the close image is the only way
                // out.
                builder.setCancelable(false);
                final Dialog dialog = builder.create();
                ImageView dismiss = (ImageView) v.findViewById(R.id.close_dialog);
                dismiss.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.e("close_ clicked!");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Set after show, because the alert installs its own default layout when first
                // shown and would replace an earlier view.
                dialog.getWindow().setContentView(v);
            }
        });
    }
}
