/*
 * Deletes app data on disk. The static helpers remove the cache, database, preference and files
 * directories, or a path the caller gives, and all of them funnel into the recursive deleteDir.
 * The instance method deleteDb runs an AsyncTask that sorts cached item ids by module and hands
 * each group to the matching list database task for deletion. An item whose module is "type"
 * instead fetches the news channel list over HTTP and merges it into the serialized title.dat
 * file. The caller's I_Result receives the task's Boolean on the main thread.
 */
package com.belvaren.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CacheBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.App;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.db.AlbumListDbTask;
import com.belvaren.utils.db.NewsListDbTask;
import com.belvaren.utils.db.VideoListDbTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class DataCleanManager {

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     */
    public static void cleanDatabases(Context context) {
        // The path is built from a fixed /data/data prefix plus the package name rather than from
        // a Context directory getter, so it assumes the standard internal storage layout.
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteDir(file);
    }

    /**
     * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     */
    public static void cleanSharedPreference(Context context) {
        deleteDir(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 按名字清除本应用数据库
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // Unlike the other cleaners, this goes through Context.deleteDatabase, which takes a
        // database name rather than a directory; its boolean result is discarded here.
        context.deleteDatabase(dbName);
    }

    /**
     * * 清除/data/data/com.xxx.xxx/files下的内容
     */
    public static void cleanFiles(Context context) {
        deleteDir(context.getFilesDir());
    }

    /**
     * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     */
    public static void cleanExternalCache(Context context) {
        // The directory is touched only when external storage reports MEDIA_MOUNTED; otherwise the
        // call does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * * 清除自定义路径下的文件，使用需小心，请不要误删。
     */
    public static void cleanCustomCache(String filePath) {
        deleteDir(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // Runs internal cache, external cache, databases and files in that order, and does not
        // clear shared preferences. Each step ignores deleteDir's result, so a failed step does
        // not stop the next one.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanFiles(context);
        // A null array arises only when a caller passes null explicitly. Calling with no extra
        // paths gives an empty array, and the loop then runs zero times.
        if (filepath == null) {
            return;
        }
        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }
    }

    /**
     * 删除方法 递归删除目录及其中的文件，传入文件时直接删除该文件
     */
    public static boolean deleteDir(File dir) {
        // Children are deleted depth-first before the directory itself, because File.delete fails
        // on a non-empty directory. The first child that cannot be deleted ends the walk with
        // false and leaves its remaining siblings and parents in place. A plain file skips the
        // loop and is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    public void deleteDb(List<CacheBean> list, Context context, I_Result i_Result) {
        // doInBackground never reads the string passed to execute; it only fills the AsyncTask
        // parameter type.
        new DeleteDb(list, context, i_Result).execute("");
    }

    class DeleteDb extends AsyncTask<String, String, Boolean> {
        private List<CacheBean> list;
        private Context context;
        private I_Result i_Result;

        public DeleteDb(List<CacheBean> list, Context context, I_Result i_Result) {
            this.list = list;
            this.context = context;
            this.i_Result = i_Result;
        }


        @Override
        protected Boolean doInBackground(String... strings) {
            // A null or empty list skips all work but still returns true, so the callback cannot
            // tell an empty request from a completed one.
            if (list != null && list.size() >= 1) {
                List<String> Newsid = new ArrayList<>();
                List<String> Albumid = new ArrayList<>();
                List<String> Videoid = new ArrayList<>();
                // Modules are matched by exact string, and an item whose module is none of news,
                // album, video or type is skipped silently.
                for (CacheBean cb :
                        list) {

                    if ("news".equals(cb.getModule())) {
                        Newsid.add(cb.getId());
                    }
                    if ("album".equals(cb.getModule())) {
                        Albumid.add(cb.getId());
                    }
                    if ("video".equals(cb.getModule())) {
                        Videoid.add(cb.getId());
                    }

                    // One channel request is sent for each "type" item in the list. The request's
                    // outcome never changes the value this task returns.
                    if ("type".equals(cb.getModule())){
                        //执行更新频道操作
                        LogUtil.i("update channel");
                        App.getFile(App.getInstance().getJsonFileCacheRootDir() + File.separator + "News");
                        new HttpUtils().send(HttpMethod.GET, new RequestParams("https://app.example/jhxtapi//api.php?s=/Type/getTypeListCacheNews"), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (result != null) {
                                    LogUtil.i("Channel result-->" + result);
                                    JSONObject j = null;
                                    try {
                                        j = JSONObject.parseObject(result);
                                    } catch (Exception E) {
                                        return;
                                    }
                                    if (j == null || j.getJSONArray("data") == null) {
                                        return;
                                    }
                                    String data = j.getJSONArray("data").toJSONString();
                                    List<NewsChannelBean> newschannellist = FjsonUtil.parseArray(data, NewsChannelBean.class);
                                    File file = new File(App.getInstance().getJsonFileCacheRootDir()
                                            + File.separator + "title.dat");
                                    SerializeUtil serializeUtil = new SerializeUtil<List<NewsChannelBean>>();
                                    List<NewsChannelBean> flowbeans = (List<NewsChannelBean>) serializeUtil.readyDataToFile(file.getAbsolutePath());
                                    HashMap<String, NewsChannelBean> newList = new HashMap<>();
                                    // With a saved list, the server copy acts as a filter and
                                    // updater. Saved channels keep their order, those whose tid is
                                    // missing from the server response are removed, and the rest
                                    // take the server's style and cnname. Channels that exist only
                                    // on the server are not added in this branch.
                                    if (flowbeans!= null && flowbeans.size() >= 1) {
                                        for (NewsChannelBean bean : newschannellist) {
                                            newList.put(bean.getTid(), bean);
                                        }
                                        for (int i = 0; i<flowbeans.size();i++){
                                            NewsChannelBean cb2 = flowbeans.get(i);
                                            NewsChannelBean cb = newList.get(cb2.getTid());
                                            if (cb == null){
                                                // After a removal the next element shifts into index
                                                // i, so i is stepped back to revisit that slot.
                                                // Example: saved [A, B, C] and server [A, C]; at i =
                                                // 1, B is removed and i becomes 0, then the loop
                                                // increments to 1 and checks C.
                                                flowbeans.remove(i);
                                                i--;
                                            }else{
                                                cb2.setStyle(cb.getStyle());
                                                cb2.setCnname(cb.getCnname());
                                            }
                                        }
                                        serializeUtil.writeDataToFile(flowbeans, App.getInstance().getJsonFileCacheRootDir() + File.separator + "title.dat");
                                        LogUtil.i("uptate title data to disk!");
                                    } else {
                                        LogUtil.i("setTitleData");
                                        if (newschannellist != null && newschannellist.size() > 0) {
                                            LogUtil.i("list != null && list.size() > 0");
                                            serializeUtil.writeDataToFile(newschannellist, App.getInstance().getJsonFileCacheRootDir() + File.separator + "title.dat");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                LogUtil.i("write  channel to file Failed");

                            }

                        });
                    }

                }
                // Each non-empty id group goes to its own list db task in a single call, so
                // deletions are batched per module.
                if (Newsid.size() > 0) {
                    new NewsListDbTask(context).asyncDeleteList(Newsid);
                }
                if (Albumid.size() > 0) {
                    new AlbumListDbTask(context).asyncDeleteList(Albumid);
                }
                if (Videoid.size() > 0) {
                    new VideoListDbTask(context).asyncDeleteList(Videoid);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // onPostExecute runs on the main thread, so the callback may update UI. A null
            // callback means only the side effects happen.
            if (i_Result != null)
                i_Result.setResult(aBoolean);
        }
    }

}
