/*
 * Keeps one process-wide set of xUtils DbManager handles, one per database file, all created
 * against the absolute path that getDatabasePath returns for the name "hzpd". The first
 * getInstance call builds every manager eagerly in the private constructor. Later calls return the
 * same object, so all callers share these handles. Each getter only hands back the manager made at
 * construction and never reopens or replaces it.
 */
package com.belvaren.utils;

import android.content.Context;

import com.belvaren.utils.db.DbUtils;

import org.xutils.DbManager;

public class DBHelper {
    private String dbPath;
    private DbManager videoDbManager;
    private static DBHelper instance;
    private DbManager collectionDbManager;
    private DbManager albumDbManager;
    private DbManager newsListDbManager;
    private DbManager letterListDbManager;
    private DbManager videodraftDbManager;
    private DbManager bianminListDbManager;
    /**
     * Holds the Context from the first getInstance call; contexts passed to any later call are
     * ignored.
     */
    private Context context;
    private DbManager zhuantiListDbManager;
    private DbManager channelListDbManager;
    private DbManager channelListDbManager1;
    private DbManager channelListDbManager2;
    private DbManager channelChoiceDbManager;
    private DbManager searchRecordDbManager;
    private DbManager videochannelListDbManager;
    private DbManager videochannelChoiceDbManager;
    private DbManager videosearchRecordDbManager;


    /**
     * Every manager is created before instance is assigned, so if any DbUtils.create call throws,
     * instance stays null and the next getInstance call retries the whole construction.
     */
    private DBHelper(Context context) {
        this.context = context;
        // The resolved absolute path is passed as the same path argument to all sixteen
        // DbUtils.create calls below.
        String dir = context.getDatabasePath("hzpd").getAbsolutePath();
        dbPath = dir;
        collectionDbManager = DbUtils.create(this.context, dbPath, "hzpd_collectoin.db", false);
        // Only the album and video list databases pass true as the last argument; every other file
        // passes false.
        albumDbManager = DbUtils.create(this.context, dbPath, "albumlist.db", true);
        videoDbManager = DbUtils.create(this.context, dbPath, "videolist.db", true);
        newsListDbManager = DbUtils.create(this.context, dbPath, "newslist.db", false);
        letterListDbManager = DbUtils.create(this.context, dbPath, "letterlist.db", false);
        videodraftDbManager = DbUtils.create(this.context, dbPath, "videodraftlist.db", false);
        bianminListDbManager = DbUtils.create(this.context, dbPath, "bianminlist.db", false);
        zhuantiListDbManager = DbUtils.create(this.context, dbPath, "zhuantilist.db", false);
        channelListDbManager = DbUtils.create(this.context, dbPath, "channellist.db", false);
        channelListDbManager1 = DbUtils.create(this.context, dbPath, "channellist1.db", false);
        channelListDbManager2 = DbUtils.create(this.context, dbPath, "channellist2.db", false);
        channelChoiceDbManager = DbUtils.create(this.context, dbPath, "channelchocielist.db", false);
        searchRecordDbManager = DbUtils.create(this.context, dbPath, "searchrecord.db", false);
        videochannelListDbManager = DbUtils.create(this.context, dbPath, "videochannellist.db", false);
        videochannelChoiceDbManager = DbUtils.create(this.context, dbPath, "videochannelchocielist.db", false);
        videosearchRecordDbManager = DbUtils.create(this.context, dbPath, "videosearchrecord.db", false);
    }


    /**
     * Synchronized so that two threads racing on first use cannot both run the constructor and end
     * up holding different manager sets.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }


    public DbManager getCollectionDbManager() {
        return collectionDbManager;
    }

    public DbManager getAlbumDbManager() {
        return albumDbManager;
    }

    public DbManager getNewsListDbManager() {
        return newsListDbManager;
    }

    public DbManager getLetterListDbManager() {
        return letterListDbManager;
    }

    public DbManager getVideodraftDbManager() {
        return videodraftDbManager;
    }

    public DbManager getVideoDbManager() {
        return videoDbManager;
    }

    public DbManager getZhuantiListDbManager() {
        return zhuantiListDbManager;
    }

    public DbManager getBianminListDbManager() {
        return bianminListDbManager;

    }

    public DbManager getChannelListDbManager() {
        return channelListDbManager;

    }

    public DbManager getChannelListDbManager1() {
        return channelListDbManager1;

    }

    public DbManager getChannelListDbManager2() {
        return channelListDbManager2;

    }

    /**
     * The video getters map to differently named fields: this one returns the video channel list
     * manager, and getVideoSeachDbManager returns the video search record manager.
     */
    public DbManager getVideoChannelDbManager() {
        return videochannelListDbManager;

    }

    public DbManager getVideoChannelChoiceDbManager() {
        return videochannelChoiceDbManager;

    }

    public DbManager getVideoSeachDbManager() {
        return videosearchRecordDbManager;

    }

    public DbManager getChannelChoiceDbManager() {
        return channelChoiceDbManager;

    }

    public DbManager getSearchRecorDbManager() {
        return searchRecordDbManager;

    }

}
