/*
 * Handles 设置 in the missing-permission dialog by opening the app's system settings page through
 * CheckPermissionsActivity.startAppSettings.
 */
package com.belvaren.ui.activity;

import android.content.DialogInterface;

import cn.nagain.nllvm.CLoadernllvm;

class CheckPermissionsPositiveListener implements DialogInterface.OnClickListener {
    final CheckPermissionsActivity activity;

    static {
        CLoadernllvm.load();
    }

    CheckPermissionsPositiveListener(CheckPermissionsActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startAppSettings();
    }
}
