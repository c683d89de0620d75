/*
 * Shows a dialog with the upload percentage. createDialog builds the instance, inflates its layout
 * and keeps both the dialog and its text view in static fields, so it must be called before
 * setprogress. Because the view is static, setprogress always writes to the dialog created last.
 */
package com.belvaren.videopart.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellerel.R;

public class CustomProgressNumDialog extends Dialog {

    public CustomProgressNumDialog(Context context) {
        super(context);
    }

    public CustomProgressNumDialog(Context context, int theme) {
        super(context, theme);
    }
    private static CustomProgressNumDialog customProgressDialog = null;
    private static TextView progress;
    /**
     * With isCanBack false, neither the back key nor a tap outside closes the dialog; with true,
     * the Dialog defaults apply.
     */
    public static CustomProgressNumDialog createDialog(Context context, boolean isCanBack) {
        customProgressDialog = new CustomProgressNumDialog(context, R.style.progressDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.fabu_progress_dialog, null);
        customProgressDialog.setContentView(v);
        Window dialogWindow = customProgressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        if(!isCanBack){
            customProgressDialog.setCanceledOnTouchOutside(false);
            customProgressDialog.setCancelable(false);
        }
        progress = customProgressDialog.findViewById(R.id.dialog_progress_tv);
        return customProgressDialog;
    }

    public void setprogress(int percent){
        // The text shows the number as given, e.g. 42 becomes 上传进度：42%.
        progress.setText("上传进度："+percent+"%"); 
        
    }
}
