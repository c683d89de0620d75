package com.belvaren.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.nagain.nllvm.CLoadernllvm;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Tags this activity's request in onRequestPermissionsResult; results carrying any other code
     * come from other requests.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * 判断是否需要检测
     */
    private boolean isNeedCheck = true;

    /**
     * Protected so subclasses can replace the set. Each entry is checked and granted on its own,
     * so order does not matter.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE

    };

    static {
        CLoadernllvm.load();
    }

    @Override
    protected native void onResume();

    private native void checkPermissions(String... permissions);

    /**
     * 获取权限集中的所有未授予的权限
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // An empty input returns an empty list, which means there is nothing to request.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is requested even when granted if the system says a rationale should be
            // shown.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    private native boolean verifyPermissions(int[] grantResults);

    /**
     * 系统请求权限回调
     */

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults);


    /**
     * 显示提示信息
     */
    private native void showMissingPermissionDialog();



    /**
     * 启动应用的设置
     */
    private native void startAppSettings();


    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);
}
