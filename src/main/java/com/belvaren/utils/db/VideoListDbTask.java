/*
 * Removes video cache rows by nid through the video DbManager that DBHelper provides, with rows
 * mapped by the NewsBeanDB entity.
 */
package com.belvaren.utils.db;

import android.content.Context;

import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.utils.DBHelper;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Video cache rows (videolist.db), keyed by nid like the news cache.
 */
public class VideoListDbTask {
    private DbManager videoListDb;

    public VideoListDbTask(Context context) {
        videoListDb = DBHelper.getInstance(context).getVideoDbManager();
    }

    /**
     * Runs on the calling thread. Each nid is deleted on its own, so one failure does not stop
     * the rest.
     */
    public void asyncDeleteList(List<String> nids) {
        // A null list throws before any delete; an empty one does nothing.
        for (String nid : nids) {
            try {
                // A nid with no matching row deletes nothing and raises no error.
                videoListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
