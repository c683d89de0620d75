/*
 * Removes album cache rows by nid through the album DbManager that DBHelper provides, with rows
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
 * Album cache rows (albumlist.db), keyed by nid like the news cache.
 */
public class AlbumListDbTask {
    private DbManager albumListDb;

    public AlbumListDbTask(Context context) {
        albumListDb = DBHelper.getInstance(context).getAlbumDbManager();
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
                albumListDb.delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
