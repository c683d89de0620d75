/*
 * Stores and reads news channel lists, their city sub-channels and the user's chosen channels
 * through one xUtils DbManager obtained from DBHelper when the object is built. saveList rebuilds
 * the channel and city tables from a fresh list and writes each channel's children as city rows
 * under the parent's cnname, which is the category findAllCity filters on. saveCityList replaces
 * the city rows of one category only. Choice state is kept two ways: a choice column on channel
 * rows, and a separate ChannelChoiceDB table that findNOChoiceList subtracts from a category's
 * channels. Database errors are printed and swallowed, so callers get empty lists, null, false or
 * true instead of exceptions.
 */
package com.belvaren.utils.db;

import android.content.Context;

import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.db.ChannelBeanDB;
import com.belvaren.modle.db.ChannelChoiceDB;
import com.belvaren.modle.db.CityChannelBeanDB;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ChannelListDbTask {

    /**
     * Used by every method; it is fetched once in the constructor through DBHelper.getInstance, so
     * an instance works against that one manager for its whole life.
     */
    private DbManager channelListDb;

    public ChannelListDbTask(Context mContext) {
        channelListDb = DBHelper.getInstance(mContext).getChannelListDbManager();
    }

    /**
     * Returns the channel rows whose category equals cat, sorted on sort_order with xUtils'
     * descending flag set. The result is null if the query yields null, and an empty list if it
     * throws.
     */
    public List<NewsChannelBean> findList(String cat) {
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            List<ChannelBeanDB> listdb = channelListDb.selector(ChannelBeanDB.class).where("category", "=", cat).orderBy("sort_order", true).findAll();

            if (listdb == null)
                return null;

            for (ChannelBeanDB db : listdb) {
                list.add(db.getNewsChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads every city row, sorted on sort_order with the descending flag cleared, and keeps
     * matching categories in Java rather than in SQL. saveList stores children under their
     * parent's cnname, so that name is the value to pass here.
     */
    public List<CityChannelBean> findAllCity(String category) {
        List<CityChannelBean> list = new ArrayList<CityChannelBean>();
        try {
            List<CityChannelBeanDB> listdb = channelListDb.selector(CityChannelBeanDB.class).orderBy("sort_order", false).findAll();
            if (listdb == null)
                return null;

            for (CityChannelBeanDB db : listdb) {
                if (db.getCategory().equals(category))
                    list.add(db.getNewsChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Loads the whole channel table and keeps only rows in the "toplist" category, with no
     * ordering requested.
     */
    public List<NewsChannelBean> findAll() {
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            List<ChannelBeanDB> listdb = channelListDb.findAll(ChannelBeanDB.class);
            if (listdb == null)
                return null;

            for (ChannelBeanDB db : listdb) {
                if (db.getCategory().equals("toplist"))
                    list.add(db.getNewsChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Looks up the first channel row carrying the bean's tid; a miss and a DbException both give
     * null.
     */
    public NewsChannelBean find(NewsChannelBean bean) {
        ChannelBeanDB db = null;
        try {
            db = channelListDb.selector(ChannelBeanDB.class).where("tid", "=", bean.getTid()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (db == null)
            return null;
        return db.getNewsChannelBean();
    }


    /**
     * Reads back channels whose choice column is 1, the value setChoice writes as the string "1".
     */
    public List<NewsChannelBean> findChoice() {
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            List<ChannelBeanDB> listdb = channelListDb.selector(ChannelBeanDB.class).where("choice", "=", 1).findAll();

            if (listdb == null)
                return null;

            for (ChannelBeanDB db : listdb) {
                list.add(db.getNewsChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Clears every channel row but leaves city and choice rows; the result is true even when the
     * delete throws.
     */
    public boolean deleteList() {
        try {
            channelListDb.delete(ChannelBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A null list returns false before anything is deleted. Otherwise only this category's city
     * rows are removed, one row at a time, and each bean is then stamped with the category and
     * saved. A failed save is printed and the loop goes on, so the result is still true.
     */
    public boolean saveCityList(List<CityChannelBean> list, String category) {
        if (list == null)
            return false;

        try {
            List<CityChannelBeanDB> listdb  = channelListDb.findAll(CityChannelBeanDB.class);
            for(int i = 0;listdb != null && i<listdb.size();i++){
                if(listdb.get(i).getCategory().equals(category)){
                    channelListDb.delete(listdb.get(i));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        for (CityChannelBean bean : list) {
            bean.setCategory(category);
            CityChannelBeanDB db = new CityChannelBeanDB(bean);
            try {
                channelListDb.save(db);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    public boolean saveList(List<NewsChannelBean> list, String category) {
        // Both tables are emptied before the null check, so saveList(null, c) still wipes every
        // category and then returns false.
        try {
            channelListDb.delete(ChannelBeanDB.class);
            channelListDb.delete(CityChannelBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null)
            return false;

        for (NewsChannelBean bean : list) {
            bean.setCategory(category);
            // haschild records whether childs is non-empty, and it is set before the row is built
            // so the stored row carries it.
            if(bean.getChilds() != null && bean.getChilds().size() > 0)
                bean.setHaschild(true);
            else
                bean.setHaschild(false);
            ChannelBeanDB db = new ChannelBeanDB(bean);

            try {
                channelListDb.save(db);
                // Children are saved only if the parent save succeeded, since a parent DbException
                // jumps to the outer catch. Each child gets its index as a string sort_order and
                // the parent's cnname as category. A parent named N with three children stores
                // "0", "1", "2" under category N, which findAllCity(N) reads back.
                if(bean.getChilds() != null && bean.getChilds().size() > 0) {
                    int i = 0;
                    for (CityChannelBean city : bean.getChilds()) {
                        city.setSort_order("" + i);
                        i++;
                        city.setCategory(bean.getCnname());
                        CityChannelBeanDB cdb = new CityChannelBeanDB(city);
                        try {
                            channelListDb.save(cdb);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Marks each bean chosen and saves it as a channel row; the ChannelChoiceDB table used by
     * isChoice and findChoiceList is not touched.
     */
    public boolean setChoice(List<NewsChannelBean> list) {
        if (list == null)
            return false;

        for (NewsChannelBean bean : list) {
            bean.setChoice("1");
            ChannelBeanDB db = new ChannelBeanDB(bean);

            try {
                channelListDb.save(db);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Any row with the same tid is deleted before saving, so repeated calls for one bean leave a
     * single choice row.
     */
    public void addChoice(NewsChannelBean bean) {
        ChannelChoiceDB db = new ChannelChoiceDB(bean);
        try {
            channelListDb.delete(ChannelChoiceDB.class, WhereBuilder.b("tid", "=", bean.getTid()));
            channelListDb.save(db);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tid that is not a decimal integer makes Integer.parseInt throw NumberFormatException,
     * which the DbException handler does not catch.
     */
    public void cancelChoice(NewsChannelBean bean) {
        int tid = Integer.parseInt(bean.getTid());
        try {
            channelListDb.delete(ChannelChoiceDB.class, WhereBuilder.b("tid", "=", tid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a choice row with this tid is found, and a query failure reads as false.
     * s_tid follows the same parseInt rule as cancelChoice.
     */
    public boolean isChoice(String s_tid) {
        int tid = Integer.parseInt(s_tid);
        try {
            ChannelChoiceDB bean = channelListDb.selector(ChannelChoiceDB.class).where("tid", "=", tid).findFirst();
            if (bean != null)
                return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the whole choice table with list, saved in list order; a null list returns false
     * and leaves existing choices in place.
     */
    public boolean saveChoiceList(List<NewsChannelBean> list) {
        if (list == null)
            return false;

        try {
            channelListDb.delete(ChannelChoiceDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        for (NewsChannelBean bean : list) {
            ChannelChoiceDB db = new ChannelChoiceDB(bean);
            try {
                channelListDb.save(db);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns every choice row with no ordering or category filter; the result is null if the
     * query yields null.
     */
    public List<NewsChannelBean> findChoiceList() {

        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            List<ChannelChoiceDB> listdb = channelListDb.selector(ChannelChoiceDB.class).findAll();

            if (listdb == null)
                return null;
            for (ChannelChoiceDB db : listdb) {
                list.add(db.getNewsChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns the channels of category cid whose tid matches no choice row of that category. A
     * null channel result returns null, while a null choice result counts as nothing chosen.
     */
    public List<NewsChannelBean> findNOChoiceList(String cid) {
        List<NewsChannelBean> listChoice = new ArrayList<NewsChannelBean>();
        List<NewsChannelBean> all = new ArrayList<NewsChannelBean>();
        List<NewsChannelBean> nochoiceList = new ArrayList<NewsChannelBean>();

        try {
            List<ChannelBeanDB> listdb = channelListDb.selector(ChannelBeanDB.class).where("category", "=", cid).findAll();
            List<ChannelChoiceDB> listdb1 = channelListDb.selector(ChannelChoiceDB.class).where("category", "=", cid).orderBy("sort_order",false).findAll();

            if (listdb == null)
                return null;

            if (listdb1 != null)
            for (ChannelChoiceDB db : listdb1) {
                listChoice.add(db.getNewsChannelBean());
            }

            for (ChannelBeanDB db : listdb) {
                all.add(db.getNewsChannelBean());
            }

            // isfind is cleared on any tid match and reset after each channel, so every channel is
            // tested afresh. Channel tids 1, 2, 3 with choice tid 2 give 1 and 3, in the query's
            // order.
            boolean isfind = true;
            for (int i = 0; i < all.size(); i++) {
                String tid = all.get(i).getTid();
                for (int j = 0; j < listChoice.size(); j++) {
                    String tid1 = listChoice.get(j).getTid();
                    if (tid.equals(tid1)) {
                        isfind = false;
                    }
                }
                if (isfind) {
                    nochoiceList.add(all.get(i));
                } else {
                    isfind = true;
                }
            }
            LogUtil.i("all-->" + all.size());
            LogUtil.i("listChoice-->" + listChoice.size());
            LogUtil.i("nochoiceList-->" + nochoiceList.size());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return nochoiceList;
    }

}
