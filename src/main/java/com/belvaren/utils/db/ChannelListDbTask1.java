/*
 * Mirrors ChannelListDbTask method for method, but every query and write goes through the manager
 * returned by DBHelper's getChannelListDbManager1. Channel rows, city rows keyed by a category
 * string, and a separate choice table are written by the save methods and read back by the find
 * methods. The list-saving methods first clear what they replace and then insert bean by bean, so
 * one failed insert leaves a partial table. Each DbException is printed and swallowed; the boolean
 * results mostly report only whether the input list was null.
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

public class ChannelListDbTask1 {

    /**
     * Set once in the constructor from getChannelListDbManager1 instead of
     * getChannelListDbManager, and used by all methods here.
     */
    private DbManager channelListDb1;

    public ChannelListDbTask1(Context mContext) {
        channelListDb1 = DBHelper.getInstance(mContext).getChannelListDbManager1();
    }

    public List<NewsChannelBean> findList(String cat) {
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            // Filters on category in SQL and sorts on sort_order with the descending flag set. The
            // result is null when the query yields null, and an empty list when it throws, because
            // the throw comes before any row is added.
            List<ChannelBeanDB> listdb = channelListDb1.selector(ChannelBeanDB.class).where("category", "=", cat).orderBy("sort_order", true).findAll();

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

    public List<CityChannelBean> findAllCity(String cat) {
        List<CityChannelBean> list = new ArrayList<CityChannelBean>();
        try {
            // Every city row is fetched, sorted on sort_order with the descending flag cleared,
            // and then matched against cat one by one. The children that saveList stores carry
            // their parent's cnname as category, so that name selects them.
            List<CityChannelBeanDB> listdb = channelListDb1.selector(CityChannelBeanDB.class).orderBy("sort_order", false).findAll();
            if (listdb == null)
                return null;

            for (CityChannelBeanDB db : listdb) {
                if (db.getCategory().equals(cat))
                    list.add(db.getNewsChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public List<NewsChannelBean> findAll() {
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            // No ordering is requested; only rows whose category is exactly "toplist" are
            // returned.
            List<ChannelBeanDB> listdb = channelListDb1.findAll(ChannelBeanDB.class);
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

    public NewsChannelBean find(NewsChannelBean bean) {
        ChannelBeanDB db = null;
        try {
            // Matches on tid alone and keeps the first hit; a miss or a DbException leaves db
            // null, so the method returns null.
            db = channelListDb1.selector(ChannelBeanDB.class).where("tid", "=", bean.getTid()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (db == null)
            return null;
        return db.getNewsChannelBean();
    }

    /**
     * @return the result of method
     * @category to get the choice channel
     */
    public List<NewsChannelBean> findChoice() {
        // The choice column is compared with the number 1, and setChoice stores it as "1" on each
        // bean it saves.
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            List<ChannelBeanDB> listdb = channelListDb1.selector(ChannelBeanDB.class).where("choice", "=", 1).findAll();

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
     * @category to delete the channel list
     */

    public boolean deleteList() {
        // Only the channel table is cleared; city and choice rows stay, and true is returned
        // whatever happens.
        try {
            channelListDb1.delete(ChannelBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean saveCityList(List<CityChannelBean> list, String cat) {
        // A null list returns false with nothing deleted.
        if (list == null)
            return false;

        try {
            // Old rows are removed one by one, only when their category equals cat, so other
            // categories' city rows survive.
            List<CityChannelBeanDB> listdb  = channelListDb1.findAll(CityChannelBeanDB.class);
            for(int i = 0;listdb != null && i<listdb.size();i++){
                if(listdb.get(i).getCategory().equals(cat)){
                    channelListDb1.delete(listdb.get(i));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Each bean is given cat as its category before saving, so findAllCity(cat) finds it; a
        // failed save is printed and skipped.
        for (CityChannelBean bean : list) {
            bean.setCategory(cat);
            CityChannelBeanDB db = new CityChannelBeanDB(bean);
            try {
                channelListDb1.save(db);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    public boolean saveList(List<NewsChannelBean> list, String cat) {
        try {
            // Both tables are cleared for all categories before list is checked, so a null list
            // still empties them and then returns false.
            channelListDb1.delete(ChannelBeanDB.class);
            channelListDb1.delete(CityChannelBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (list == null)
            return false;

        for (NewsChannelBean bean : list) {
            bean.setCategory(cat);
            // haschild becomes true exactly when childs is non-null and non-empty.
            if(bean.getChilds() != null && bean.getChilds().size() > 0)
                bean.setHaschild(true);
            else
                bean.setHaschild(false);
            ChannelBeanDB db = new ChannelBeanDB(bean);

            try {
                channelListDb1.save(db);
                // The children loop runs only after the parent save succeeds, since a parent
                // DbException jumps to the outer catch. The counter gives sort_order "0", "1", "2"
                // and so on, and category is set to the parent's cnname. A parent N with children
                // a and b stores a as "0" and b as "1" under category N.
                if(bean.getChilds() != null && bean.getChilds().size() > 0) {
                    int i = 0;
                    for (CityChannelBean city : bean.getChilds()) {
                        city.setSort_order("" + i);
                        i++;
                        city.setCategory(bean.getCnname());
                        CityChannelBeanDB cdb = new CityChannelBeanDB(city);
                        try {
                            channelListDb1.save(cdb);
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
     * @param list the data of the channel list and set choice tag
     * @return the result of method
     */
    public boolean setChoice(List<NewsChannelBean> list) {
        // A null list returns false; otherwise every bean is stamped "1" and saved as a channel
        // row, each failure printed and skipped.
        if (list == null)
            return false;

        for (NewsChannelBean bean : list) {
            bean.setChoice("1");
            ChannelBeanDB db = new ChannelBeanDB(bean);

            try {
                channelListDb1.save(db);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * @param bean the navi bean
     * @category to add the choice channel to the channels list
     */
    public void addChoice(NewsChannelBean bean) {
        // The delete by tid runs first, so saving the same bean again does not add a second choice
        // row. If the delete throws, the save is skipped as well.
        ChannelChoiceDB db = new ChannelChoiceDB(bean);
        try {
            channelListDb1.delete(ChannelChoiceDB.class, WhereBuilder.b("tid", "=", bean.getTid()));
            channelListDb1.save(db);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bean the navi bean
     * @category to cancel the choice channel
     */
    public void cancelChoice(NewsChannelBean bean) {
        // A non-numeric tid makes Integer.parseInt throw NumberFormatException, which the
        // DbException handler does not catch.
        int tid = Integer.parseInt(bean.getTid());
        try {
            channelListDb1.delete(ChannelChoiceDB.class, WhereBuilder.b("tid", "=", tid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param stid the navi bean tid
     * @return the result of method
     * @category to check the choice channel
     */
    public boolean isChoice(String stid) {
        // stid follows the same parseInt rule; a found row gives true, and a miss or DbException
        // gives false.
        int tid = Integer.parseInt(stid);
        try {
            ChannelChoiceDB bean = channelListDb1.selector(ChannelChoiceDB.class).where("tid", "=", tid).findFirst();
            if (bean != null)
                return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param list the channels list
     * @return the result of method
     * @category to save the choice channel list
     */
    public boolean saveChoiceList(List<NewsChannelBean> list) {
        // A null list returns false before the choice table is touched.
        if (list == null)
            return false;

        try {
            // The whole choice table is cleared first, so afterwards it holds only the beans of
            // list that saved without error.
            channelListDb1.delete(ChannelChoiceDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        for (NewsChannelBean bean : list) {
            ChannelChoiceDB db = new ChannelChoiceDB(bean);
            try {
                channelListDb1.save(db);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * @return the result of method
     * @category to find the choice list
     */
    public List<NewsChannelBean> findChoiceList() {

        // Reads every choice row with no filter or ordering; the result is null if the query
        // yields null, and an empty list on DbException.
        List<NewsChannelBean> list = new ArrayList<NewsChannelBean>();
        try {
            List<ChannelChoiceDB> listdb = channelListDb1.selector(ChannelChoiceDB.class).findAll();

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

    /* to get the no choice channel */
    public List<NewsChannelBean> findNOChoiceList(String cid) {
        List<NewsChannelBean> listChoice = new ArrayList<NewsChannelBean>();
        List<NewsChannelBean> all = new ArrayList<NewsChannelBean>();
        List<NewsChannelBean> nochoiceList = new ArrayList<NewsChannelBean>();

        try {
            // A null channel result returns null, but a null choice result only means no tid is
            // excluded.
            List<ChannelBeanDB> listdb = channelListDb1.selector(ChannelBeanDB.class).where("category", "=", cid).findAll();
            List<ChannelChoiceDB> listdb1 = channelListDb1.selector(ChannelChoiceDB.class).where("category", "=", cid).orderBy("sort_order",false).findAll();

            if (listdb == null)
                return null;

            if (listdb1 != null)
            for (ChannelChoiceDB db : listdb1) {
                listChoice.add(db.getNewsChannelBean());
            }

            for (ChannelBeanDB db : listdb) {
                all.add(db.getNewsChannelBean());
            }

            // isfind turns false on any tid match and is set back to true after each channel.
            // Channel tids 4, 5, 6 with choice tids 5 and 6 leave only 4, in query order; the
            // check compares every pair, channels times choices.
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
            // Logs the three list sizes, which gives the count of excluded channels by difference.
            LogUtil.i("all-->" + all.size());
            LogUtil.i("listChoice-->" + listChoice.size());
            LogUtil.i("nochoiceList-->" + nochoiceList.size());
        } catch (DbException e) {
            e.printStackTrace();
        }
        return nochoiceList;
    }

}
