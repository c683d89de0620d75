/*
 * Static helpers that report whether a context lacks one permission, or any permission in a set,
 * checking each through ContextCompat.
 */
package com.belvaren.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {
    
    /**
     * 判断权限集合是否有权限没有授权
     */
    public static boolean lacksPermissions(Context mContext, String[] permissions) {
        // Stops at the first denied permission. An empty array returns false.
        for(String permission : permissions) {
            if(lacksPermission(mContext, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断权限是否有权限没有授权
     */
    public static boolean lacksPermission(Context mContext, String permission) {
    	int checkSelfPermission = ContextCompat.checkSelfPermission(mContext, permission); 
    	// -1 is PackageManager.PERMISSION_DENIED, so only a denied result counts as lacking.
    	return checkSelfPermission == -1;
    }
}
