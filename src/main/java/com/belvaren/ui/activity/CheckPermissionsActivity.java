/*
 * Base screen that asks for location and storage permissions each time it resumes, until a request
 * is refused. onResume finds the permissions still to ask for and requests them under code 0. A
 * result with any refusal shows a dialog that either finishes the screen or opens the app's system
 * settings, and it stops further checks. Back finishes the screen.
 */
package com.belvaren.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.nagain.nllvm.CLoadernllvm;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * 判断是否需要检测
     */
    private boolean isNeedCheck = true;

    /**
     * Protected so a subclass can change the set checked on resume.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE

    };

    static {
        CLoadernllvm.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    private void checkPermissions(String... permissions) {
        // Nothing is requested when the list is empty, so an app with every permission granted
        // sees no prompt.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中的所有未授予的权限
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted or when the platform says a rationale
            // should be shown; an empty input gives an empty list.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    private boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as all granted, so a cancelled request shows no dialog.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 系统请求权限回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                // Once this is set, later resumes skip the check, such as a return from settings.
                isNeedCheck = false;
            }
        }
    }


    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消", new CheckPermissionsNegativeListener(this));
        builder.setPositiveButton("设置", new CheckPermissionsPositiveListener(this));
        // Not cancelable, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }



    /**
     * 启动应用的设置
     */
    void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's detail page in system settings, where the user can grant permissions.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
