/*
 * onCreate sets the static instance, so getInstance is null before it runs, and fills the static
 * menuList with fixed ids. The class also offers file helpers for the JSON cache and a version
 * lookup. The two flags are in-memory state that other code sets and reads; they start false in
 * each new process.
 */
package com.belvaren.ui;

import android.app.Application;
import android.content.pm.PackageManager;

import com.belvaren.modle.Menu_Item_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tellerel.R;

import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：应用入口，初始化 xUtils、图片加载和左侧菜单；第三方 SDK 在同意隐私政策后由启动页初始化。
 */
public class App extends Application {

    private static App instance;

    /**
     * 左侧菜单项，键与 changeFm 的位置编号相同。
     */
    public static Map<Integer, Menu_Item_Bean> menuList = new HashMap<>();

    private boolean initInApp = false;
    /**
     * Stays false until setPreloginSuccess is called.
     */
    private boolean preloginSuccess = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils and ImageLoader are set up here, before any activity can use them.
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The ids are not contiguous, so entries must be looked up by key. Adding the same id
        // again replaces the earlier entry.
        addMenu(10000, "新闻", R.drawable.xinwen_selector);
        addMenu(10001, "图集", R.drawable.xinwen_selector);
        addMenu(10003, "视频", R.drawable.shipin_selector);
        addMenu(10004, "报纸", R.drawable.baozhi_selector);
        addMenu(10005, "专题", R.drawable.xinwen_selector);
        addMenu(10006, "H5", R.drawable.xinwen_selector);
        addMenu(10008, "搜索", R.drawable.xinwen_selector);
        addMenu(10011, "论坛", R.drawable.luntan_selector);
        addMenu(10017, "政务", R.drawable.zhengwu_selector);
        addMenu(10018, "订阅", R.drawable.xinwen_selector);
        addMenu(10019, "设置", R.drawable.xinwen_selector);
    }

    private void addMenu(int id, String name, int icon) {
        Menu_Item_Bean bean = new Menu_Item_Bean();
        bean.setId(id);
        bean.setName(name);
        bean.setIcon(icon);
        menuList.put(id, bean);
    }

    /**
     * True once the start screen has set up the third-party SDKs in this process.
     */
    public boolean isInitInApp() {
        return initInApp;
    }

    public void setInitInApp(boolean initInApp) {
        this.initInApp = initInApp;
    }

    public boolean isPreloginSuccess() {
        return preloginSuccess;
    }

    public void setPreloginSuccess(boolean preloginSuccess) {
        this.preloginSuccess = preloginSuccess;
    }

    /**
     * Root of the cached JSON files (title.dat, News/, channel_<tid>/flash).
     */
    public String getJsonFileCacheRootDir() {
        File dir = new File(getFilesDir(), "json");
        // The mkdirs result is ignored; an existing folder is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The file at the path, with its parent folders made.
     */
    public static File getFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A bare file name has no parent, so nothing is made.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * The file's text, or null when it can't be read.
     */
    public static String getFileContext(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // try-with-resources closes the stream on every path. The whole file is collected first
        // and decoded as UTF-8 once, so a character split across two reads still comes out right.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package can't be found.
            return "";
        }
    }
}
