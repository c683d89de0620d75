/*
 * Wraps the DbManager that DBHelper returns for video searches, one SearchRecordDB row per
 * keyword. addKeyword deletes any row with the same keyword before saving, so each keyword is
 * stored once and becomes the most recently saved. findALL maps all rows to their keyword strings.
 * Database errors are printed and swallowed, so callers never see a DbException.
 */
package com.belvaren.videopart.utils;

import android.content.Context;

import com.belvaren.modle.db.SearchRecordDB;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Video search keywords, kept in their own database (videosearchrecord.db).
 */
public class VideoSearchRecordDbTask {
    private DbManager videoSearchRecordDb;

    public VideoSearchRecordDbTask(Context context) {
        videoSearchRecordDb = DBHelper.getInstance(context).getVideoSeachDbManager();
    }

    /**
     * Keywords in the order they were saved; null when nothing has been saved yet.
     */
    public List<String> findALL() {
        List<String> keywordList = new ArrayList<>();
        try {
            // If a DbException is thrown, the keywords read so far are returned, possibly none,
            // rather than null.
            List<SearchRecordDB> all = videoSearchRecordDb.findAll(SearchRecordDB.class);
            if (all == null) {
                return null;
            }
            for (SearchRecordDB searchRecordDB : all) {
                keywordList.add(searchRecordDB.getKeyword());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return keywordList;
    }

    public void deleteKeyword(String str) {
        try {
            // The match is exact, and deleting a keyword that is not stored changes nothing.
            videoSearchRecordDb.delete(SearchRecordDB.class, WhereBuilder.b("keyword", "=", str));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            videoSearchRecordDb.delete(SearchRecordDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void addKeyword(String str) {
        try {
            // 保存前先删除相同的关键字，避免重复记录
            videoSearchRecordDb.delete(SearchRecordDB.class, WhereBuilder.b("keyword", "=", str));
            videoSearchRecordDb.save(new SearchRecordDB(str));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
