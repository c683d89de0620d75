/*
 * Places downloaded installer packages under an upgrade folder in app-private files and opens the
 * system installer on one. installAPk builds a content Uri through FileProvider with the authority
 * set to the package name plus AUTHORITY_SUFFIX. The manifest's provider must therefore declare
 * exactly that authority and expose the upgrade directory.
 */
package com.belvaren.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Upgrade
 * 安装包的保存位置与安装
 */

public class UpgradeUtil {

    /**
     * UpgradeProvider 在清单中的 authorities
     */
    public static final String AUTHORITY_SUFFIX = ".upgrade.provider";

    /**
     * 下载的安装包文件（目录不存在时创建）
     */
    public static File getUpgradeFile(Context context, String fileName) {
        // The directory is created on demand; the returned File need not exist yet.
        File dir = new File(context.getFilesDir(), "upgrade");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 打开系统安装界面
     */
    public static void installAPk(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
