/*
 * Keeps a list of NewsBeanDB rows, keyed by "nid", in the DbManager that DBHelper supplies for the
 * zhuanti list. Most public methods start a fresh AsyncTask. Its doInBackground does the database
 * work off the main thread, and its onPostExecute passes the outcome to an I_Result or I_SetList
 * callback on the main thread. The asyncDeleteList and asyncDropTable methods instead run directly
 * on the caller's thread. The inner task classes are non-static, so they all share the outer
 * zhuantiListDb field. Database exceptions are caught and printed, never rethrown to the caller.
 */
package com.belvaren.utils.db;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaren.modle.NewsBean;
import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.ui.interfaces.I_SetList;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ZhuantiListDbTask {
    /**
     * Set once in the constructor and then used by every method and inner task, so all reads and
     * writes go through this single manager.
     */
    private DbManager zhuantiListDb;

    public ZhuantiListDbTask(Context context) {
        zhuantiListDb = DBHelper.getInstance(context).getZhuantiListDbManager();
    }

    public void findList(int pageSize, I_SetList<NewsBeanDB> callback) {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once; none of the tasks read the string passed to execute.
        new NewsFindTask(pageSize, callback).execute("");
    }

    public void saveList(boolean check, List<NewsBean> list, I_Result callBack) {
        new NewsSaveTask(check, list, callBack).execute("");
    }

    public void deleteList(List<String> list, I_Result callBack) {
        new NewsDeleteTask(list, callBack).execute("");
    }

    /**
     * Each nid is deleted separately, so an exception on one is printed and the loop still
     * continues with the remaining ids.
     */
    public void asyncDeleteList(List<String> list) {
        for (String nid : list) {
            try {
                zhuantiListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断是否已经阅读
     */
    public void isRead(String nid, I_Result callback) {
        new NewsIsReadedTask(nid, callback).execute("");
    }

    /**
     * 清除列表的数据
     */
    public void dropTable(I_Result callback) {
        new NewsClearTableTask(callback).execute("");
    }

    /**
     * 清除列表的数据
     */
    public void asyncDropTable() {
        // Deletes every NewsBeanDB row but keeps the table, whereas the task started by dropTable
        // drops the table itself.
        try {
            zhuantiListDb.delete(NewsBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // ************************************************异步任务********************************************************

    class NewsFindTask extends AsyncTask<String, String, List<NewsBeanDB>> {

        private int pageSize, page;
        private String sid;
        private I_SetList<NewsBeanDB> callBack;

        public NewsFindTask(int pageSize, I_SetList<NewsBeanDB> callback) {
            this(pageSize, "0", callback);
        }

        public NewsFindTask(int pageSize, String sid, I_SetList<NewsBeanDB> callback) {
            this.pageSize = pageSize;
            this.callBack = callback;
            this.sid = sid;
        }

        @Override
        protected void onPostExecute(List<NewsBeanDB> result) {
            // The callback is optional; when it is null the result is simply discarded.
            if (callBack != null) {
                callBack.setList(result);
            }
        }

        @Override
        protected List<NewsBeanDB> doInBackground(String... params) {
            List<NewsBeanDB> result = null;
            return result;
        }
    }

    /**
     * 保存新闻列表
     */
    class NewsSaveTask extends AsyncTask<String, String, Boolean> {

        private I_Result callBack;
        /**
         * When true, the whole table is emptied before saving, so the stored list is replaced
         * rather than merged with earlier rows.
         */
        private boolean isClear;
        private List<NewsBean> nbList;

        public NewsSaveTask(boolean isClear, List<NewsBean> list, I_Result callback) {
            this.isClear = isClear;
            this.nbList = list;
            this.callBack = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A null list returns false without touching the database; an empty list also ends as
            // false because no save runs.
            if (nbList == null) {
                return false;
            }
            boolean isSave = false;
            // Every bean is converted before any row is deleted, so the conversions are all done
            // before the table changes.
            List<NewsBeanDB> nbDBList = new ArrayList<>();
            for (NewsBean nb : nbList) {
                NewsBeanDB nbDB = new NewsBeanDB(nb);
                nbDBList.add(nbDB);
            }

            if (isClear) {
                try {
                    zhuantiListDb.delete(NewsBeanDB.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (NewsBeanDB nbDB : nbDBList) {
                try {
                    // Deleting by nid first makes the save behave as an upsert: if nid "a" is
                    // already stored, the table ends with a single "a" row holding the new data,
                    // and a duplicate nid later in the same list replaces the earlier one.
                    zhuantiListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nbDB.getNid()));
                    zhuantiListDb.save(nbDB);
                    // Set after any single successful save, so a true result means at least one
                    // row was written, not that every row was.
                    isSave = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return isSave;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (callBack != null) {
                callBack.setResult(result);
            }
        }

    }

    /**
     * 删除新闻列表
     */
    class NewsDeleteTask extends AsyncTask<String, String, Boolean> {

        private I_Result callBack;
        private List<String> nbList;

        public NewsDeleteTask(List<String> list, I_Result callback) {
            this.nbList = list;
            this.callBack = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A null list gives false; otherwise the task reports true even if some of the deletes
            // threw and were only printed.
            if (nbList == null) {
                return false;
            }
            for (String nid : nbList) {
                try {
                    zhuantiListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (callBack != null) {
                callBack.setResult(result);
            }
        }

    }

    /**
     * 判断是否已经阅读
     */
    class NewsIsReadedTask extends AsyncTask<String, String, Boolean> {

        private I_Result callBack;
        private String nid;

        public NewsIsReadedTask(String nid, I_Result callback) {
            this.nid = nid;
            this.callBack = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean isReaded = false;
            return isReaded;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (callBack != null) {
                callBack.setResult(result);
            }
        }

    }

    class NewsClearTableTask extends AsyncTask<String, String, Boolean> {

        private I_Result callBack;

        public NewsClearTableTask(I_Result callback) {
            this.callBack = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // This removes the table structure, not just its rows, and the task reports false
                // to the callback whether or not the drop succeeded.
                zhuantiListDb.dropTable(NewsBeanDB.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            callBack.setResult(result);
        }
    }

}
