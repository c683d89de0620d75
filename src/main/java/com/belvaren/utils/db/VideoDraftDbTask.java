/*
 * Runs draft-video database work off the main thread with AsyncTask and reports the outcome
 * through callbacks. Each public wrapper builds a fresh task and starts it, because an AsyncTask
 * instance can be executed only once. Inner tasks use the shared DbManager field in doInBackground
 * and pass the result to the I_SetList or I_Result callback in onPostExecute on the main thread.
 * Arguments passed to execute are never read; each task takes its inputs from its constructor. The
 * two methods at the end run synchronously on the calling thread.
 */
package com.belvaren.utils.db;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.modle.db.VideoDraftBeanDB;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.ui.interfaces.I_SetList;
import com.belvaren.utils.DBHelper;
import com.belvaren.videopart.model.VideoDraftBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 任务task，通过DbManager操作草稿数据，回调返回结果
 */
public class VideoDraftDbTask {

    private DbManager videoDraftdb;

    public VideoDraftDbTask(Context context) {
        videoDraftdb = DBHelper.getInstance(context).getVideodraftDbManager();
    }

    /**
     * The callback receives the drafts ordered by id, or null if the query failed.
     */
    public void findList(I_SetList<VideoDraftBeanDB> list) {
        new VideoDraftTask(list).execute("");
    }

    public void saveList(List<VideoDraftBean> list, I_Result result) {
        new VideoDraftSaveTask(list, result).execute("");
    }

    public void saveBean(VideoDraftBean bean, I_Result result) {
        new VideoDraftSingleSaveTask(bean, result).execute("");
    }


    public void deleteList(String mark, I_Result result) {
        new VideoDraftDeleteTask(mark, result).execute("");
    }

    public void deleteAllList(I_Result result) {
        new VideoDraftDeleteAllTask(result).execute("");
    }

    public void deleteBean(int videoid, I_Result result) {
        new VideoSingleDraftDeleteTask(videoid, result).execute();
    }

    class VideoDraftTask extends AsyncTask<String, String, List<VideoDraftBeanDB>> {
        private I_SetList<VideoDraftBeanDB> callBack;

        public VideoDraftTask(I_SetList<VideoDraftBeanDB> callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(List<VideoDraftBeanDB> videoDraftBeen) {
            // A null callback is allowed; the query still runs and its result is simply dropped.
            if (null != callBack) {
                callBack.setList(videoDraftBeen);
            }
        }

        @Override
        protected List<VideoDraftBeanDB> doInBackground(String... params) {
            try {
                return videoDraftdb.selector(VideoDraftBeanDB.class).orderBy("id").findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A DbException falls through to this null, which onPostExecute hands to setList
            // unchanged.
            return null;
        }
    }

    class VideoDraftSaveTask extends AsyncTask<String, String, Boolean> {
        private List<VideoDraftBean> nbList;
        private I_Result callBack;

        public VideoDraftSaveTask(List<VideoDraftBean> list, I_Result callBack) {
            this.nbList = list;
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (null != callBack) {
                callBack.setResult(aBoolean);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            // A null list reports false, and so does an empty one, because result is only set
            // after a successful save.
            if (nbList == null) {
                return result;
            }
            List<VideoDraftBeanDB> dbList = new ArrayList<>();
            for (VideoDraftBean bean : nbList) {
                dbList.add(new VideoDraftBeanDB(bean));
            }
            for (VideoDraftBeanDB bannerBeanDB : dbList) {
                try {
                    videoDraftdb.save(bannerBeanDB);
                    // result is never reset once set, so it means at least one draft was stored.
                    // With three drafts where the first save fails and the other two succeed, the
                    // callback receives true.
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    class VideoDraftSingleSaveTask extends AsyncTask<String, String, Boolean> {
        private VideoDraftBean videoDraftBean;
        private I_Result callBack;

        public VideoDraftSingleSaveTask(VideoDraftBean bean, I_Result callBack) {
            this.videoDraftBean = bean;
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (null != callBack) {
                callBack.setResult(aBoolean);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            if (videoDraftBean == null) {
                return result;
            }
            VideoDraftBeanDB nbEntity = new VideoDraftBeanDB(videoDraftBean);
            // The delete and the save share one try, so a failed delete also skips the save and
            // the callback receives false.
            try {
                // 保存前先删除相同id的旧草稿
                videoDraftdb.delete(VideoDraftBeanDB.class, WhereBuilder.b("id", "=", nbEntity.getId()));
                videoDraftdb.save(nbEntity);
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    class VideoDraftDeleteTask extends AsyncTask<String, String, Boolean> {
        private String videoid;
        private I_Result callBack;

        public VideoDraftDeleteTask(String videoid, I_Result callBack) {
            this.callBack = callBack;
            this.videoid = videoid;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (null != callBack) {
                callBack.setResult(aBoolean);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return true;
        }
    }

    class VideoSingleDraftDeleteTask extends AsyncTask<Integer, String, Boolean> {
        private int videoid;
        private I_Result callBack;

        public VideoSingleDraftDeleteTask(int videoid, I_Result callBack) {
            this.callBack = callBack;
            this.videoid = videoid;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (null != callBack) {
                callBack.setResult(aBoolean);
            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // videoid comes from the constructor rather than from params, which is why
                // deleteBean calls execute with no arguments. The task reports true even if the
                // delete throws.
                videoDraftdb.delete(VideoDraftBeanDB.class, WhereBuilder.b("id", "=", videoid));
            } catch (DbException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    class VideoDraftDeleteAllTask extends AsyncTask<String, String, Boolean> {
        private I_Result callBack;

        public VideoDraftDeleteAllTask(I_Result callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (null != callBack) {
                callBack.setResult(aBoolean);
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {


            try {

                // Every draft row is removed; like the single delete, this reports true whether or
                // not the delete succeeded.
                videoDraftdb.delete(VideoDraftBeanDB.class);
            } catch (DbException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public void asyncDeleteList(List<String> nids) {
        // Each id is deleted in its own try, so one failure does not stop the rest; a null list
        // throws NullPointerException here.
        for (String nid : nids) {
            try {
                videoDraftdb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    public void asyncDropTable() {
        try {
            videoDraftdb.delete(NewsBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
