/*
 * Builds the upgrade dialog and then drives its progress display. create() inflates the layout,
 * fills the title and message, keeps references to the dialog and its progress views, and wires
 * the buttons. The OK button swaps the buttons for the progress views, makes the dialog
 * non-cancelable and starts DownloadService. Progress and completion must go to the same Builder
 * instance, and only after create(), because updateProgress and endUpgrade use the fields that
 * create() sets.
 */
package com.belvaren.upgrade.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvaren.upgrade.service.DownloadService;
import com.tellerel.R;

/**
 * Upgrade
 * 版本更新对话框：立即更新后启动 DownloadService，显示下载进度
 */

public class UpgradeDialog extends Dialog {

    public UpgradeDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private UpgradeDialog dialog;
        private ProgressBar progressBar;
        private TextView progressText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public UpgradeDialog create() {
            dialog = new UpgradeDialog(context);
            // Inflated without a parent because the dialog becomes its container through
            // setContentView.
            final View layout = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog_layout, null);
            ((TextView) layout.findViewById(R.id.upgrade_title)).setText(title);
            ((TextView) layout.findViewById(R.id.upgrade_content)).setText(message);
            progressBar = (ProgressBar) layout.findViewById(R.id.upgrade_progress);
            progressText = (TextView) layout.findViewById(R.id.upgrade_progress_tv);
            layout.findViewById(R.id.upgrade_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.findViewById(R.id.upgrade_btn_ll).setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    // Once the download starts, Back and outside taps no longer close the dialog;
                    // only endUpgrade dismisses it.
                    dialog.setCancelable(false);
                    context.startService(new Intent(context, DownloadService.class));
                }
            });
            layout.findViewById(R.id.upgrade_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 下载进度（百分比）
         */
        public void updateProgress(int progress) {
            progressBar.setProgress(progress);
            // For example, 42 sets the bar to 42 and the label to "42%".
            progressText.setText(progress + "%");
        }

        /**
         * 下载完成，安装界面已打开
         */
        public void endUpgrade() {
            dialog.dismiss();
        }
    }
}
