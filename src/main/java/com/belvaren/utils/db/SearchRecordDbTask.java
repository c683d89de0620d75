/*
 * Keeps the search history as keyword rows in the database that DBHelper supplies. Callers can
 * read every stored keyword, add one, delete one by exact match, or clear them all. Each method
 * catches DbException and only prints its stack trace, so callers never see a failure. Repeated
 * adds of the same keyword leave a single row.
 */
package com.belvaren.utils.db;

import android.content.Context;

import com.belvaren.modle.db.SearchRecordDB;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SearchRecordDbTask {
    private DbManager searchRecordDbUtils;

    public SearchRecordDbTask(Context context) {
        searchRecordDbUtils = DBHelper.getInstance(context).getSearchRecorDbManager();
    }

    /**
     * A null query result makes this return null, but a thrown DbException returns the empty or
     * partly filled list, so callers must handle both.
     */
    public List<String> findALL() {
        List<String> keywordList = new ArrayList<>();
        try {
            List<SearchRecordDB> all = searchRecordDbUtils.findAll(SearchRecordDB.class);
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
    /**
     * The keyword column must equal str exactly; a keyword that is not stored matches no row and
     * nothing changes.
     */
    public void deleteKeyword(String str){
        try{
            searchRecordDbUtils.delete(SearchRecordDB.class, WhereBuilder.b("keyword", "=", str));
        }catch (DbException e){
            e.printStackTrace();
        }
    }
    public void deleteAll(){
        try{
            searchRecordDbUtils.delete(SearchRecordDB.class);
        }catch (DbException e){
            e.printStackTrace();
        }
    }
    public void addKeyword(String str){
        SearchRecordDB searchRecordDB = new SearchRecordDB(str);
        try {
            // 保存前先删除相同的关键字，避免重复记录
            searchRecordDbUtils.delete(SearchRecordDB.class, WhereBuilder.b("keyword", "=", str));
            searchRecordDbUtils.save(searchRecordDB);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
