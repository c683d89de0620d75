/*
 * Stores video channels through the DbManager that DBHelper provides, using two entity types.
 * VideoChannelBeanDB rows hold the full channel list, tagged with a category and a choice flag.
 * VideoChannelChoiceDB rows hold the chosen channels, keyed by tid. Queries turn entity rows back
 * into VideoChannelBean objects, and writes wrap beans in entities before saving. findNOChoiceList
 * compares the two tables by tid to give the channels not yet chosen. DbException is caught and
 * printed everywhere, so a failed list query yields an empty or partial list and a failed write
 * still reports success.
 */
package com.belvaren.utils.db;

import android.content.Context;

import com.belvaren.modle.VideoChannelBean;
import com.belvaren.modle.db.VideoChannelBeanDB;
import com.belvaren.modle.db.VideoChannelChoiceDB;
import com.belvaren.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class VideoChannelListDbTask {
    private DbManager channelListDb;

    public VideoChannelListDbTask(Context context) {
        channelListDb = DBHelper.getInstance(context).getVideoChannelDbManager();
    }

    /**
     * 根据频道名查找数据
     * @param channel
     * @return
     */
    public List<VideoChannelBean> findList(String channel) {
        List<VideoChannelBean> channelList = new ArrayList<>();
        try {
            // The second orderBy argument is the descending flag, so true returns this category's
            // channels from the highest sort_order to the lowest.
            List<VideoChannelBeanDB> all = channelListDb.selector(VideoChannelBeanDB.class).where("category", "=", channel).orderBy("sort_order", true).findAll();
            // A null query result returns null, while a DbException leaves the empty or partly
            // filled list to be returned; callers must handle both.
            if (all == null) {
                return null;
            }
            for (VideoChannelBeanDB channelBeanDB : all) {
                channelList.add(channelBeanDB.getVideoChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * 查询所有数据
     * @return
     */
    public List<VideoChannelBean> findAll() {
        List<VideoChannelBean> channelList = new ArrayList<>();
        try {
            List<VideoChannelBeanDB> all = channelListDb.findAll(VideoChannelBeanDB.class);
            if (all == null) {
                return null;
            }
            for (VideoChannelBeanDB channelBeanDB : all) {
                channelList.add(channelBeanDB.getVideoChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * 通过VideoChannelBean对象查找数据
     * @param channel
     * @return
     */
    public VideoChannelBean find(VideoChannelBean channel) {
        VideoChannelBeanDB videoChannelBeanDB = null;
        try {
            // channel must be non-null and only its tid is used; if several rows share that tid
            // the first one is returned, and a query failure returns null just like no match.
            videoChannelBeanDB = channelListDb.selector(VideoChannelBeanDB.class).where("tid", "=", channel.getTid()).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (videoChannelBeanDB == null) {
            return null;
        }
        return videoChannelBeanDB.getVideoChannelBean();
    }

    /**
     * 查找出所有的选中频道
     * @return
     */
    public List<VideoChannelBean> findChoice() {
        List<VideoChannelBean> channelList = new ArrayList<>();
        try {
            // This reads the choice flag on the full-list rows, as set by setChoice, not the
            // separate VideoChannelChoiceDB table used by addChoice and findChoiceList.
            List<VideoChannelBeanDB> all = channelListDb.selector(VideoChannelBeanDB.class).where("choice", "=", 1).findAll();
            if (all == null) {
                return null;
            }
            for (VideoChannelBeanDB videoChannelBeanDB : all) {
                channelList.add(videoChannelBeanDB.getVideoChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * 删除所有数据
     * @return
     */
    public boolean deleteList() {
        try {
            channelListDb.delete(VideoChannelBeanDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The result is true even when the delete throws, so it does not indicate success.
        return true;
    }

    /**
     * 将数据保存到Db中
     * @param channelList
     * @param channel
     * @return
     */
    public boolean saveList(List<VideoChannelBean> channelList, String channel) {

        // A null list returns false without touching the table; an empty list still goes through
        // the delete step and returns true.
        if (channelList == null) {
            return false;
        }

        // 有旧数据时先删除该分类下的频道
        List<VideoChannelBean> videoChannelBeen = findAll();
        // Old rows are removed only for the given category, so channels stored under other
        // categories are kept; if findAll returns null, nothing is removed before saving.
        if (videoChannelBeen != null) {
            for (VideoChannelBean videoChannelBean : videoChannelBeen) {
                try {
                    channelListDb.delete(VideoChannelBeanDB.class, WhereBuilder.b("category", "=", channel));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        for (VideoChannelBean videoChannelBean : channelList) {
            // The caller's own beans are stamped with the category before wrapping, so later
            // findList(channel) calls match these rows.
            videoChannelBean.setCategory(channel);
            VideoChannelBeanDB videoChannelBeanDB = new VideoChannelBeanDB(videoChannelBean);
            try {
                channelListDb.save(videoChannelBeanDB);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 设置选中的数据
     * @param channelList
     * @return
     */
    public boolean setChoice(List<VideoChannelBean> channelList) {

        if (channelList == null) {
            return false;
        }

        for (VideoChannelBean videoChannelBean : channelList) {
            // choice is set to "1" on the caller's own objects before each new entity is saved;
            // save failures are only printed, and the method still returns true.
            videoChannelBean.setChoice("1");
            VideoChannelBeanDB videoChannelBeanDB = new VideoChannelBeanDB(videoChannelBean);
            try {
                channelListDb.save(videoChannelBeanDB);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void addChoice(VideoChannelBean channel) {
        VideoChannelChoiceDB videoChannelChoiceDB = new VideoChannelChoiceDB(channel);
        // The delete and the save share one try, so if the delete throws, the save is skipped and
        // no new choice row is written.
        try {
            // 保存前先删除相同tid的旧记录
            channelListDb.delete(VideoChannelChoiceDB.class, WhereBuilder.b("tid", "=", channel.getTid()));
            channelListDb.save(videoChannelChoiceDB);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void cancelChoice(VideoChannelBean channel) {
        // tid is parsed before the try, so a null or non-numeric tid throws NumberFormatException
        // to the caller instead of being caught.
        int tid = Integer.parseInt(channel.getTid());
        try {
            channelListDb.delete(VideoChannelChoiceDB.class, WhereBuilder.b("tid", "=", tid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean isChoice(String tid) {
        // Parsing follows the same rule as cancelChoice; a query error returns false, the same as
        // no matching row.
        int id = Integer.parseInt(tid);
        try {
            VideoChannelChoiceDB videoChannelChoiceDB = channelListDb.selector(VideoChannelChoiceDB.class).where("tid", "=", id).findFirst();
            if (videoChannelChoiceDB != null) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean saveChoiceList(List<VideoChannelBean> channelList) {

        if (channelList == null) {
            return false;
        }

        // The whole chosen set is replaced: every choice row is deleted first, then each bean is
        // saved in list order. If the clear fails, the new rows are added to whatever rows remain.
        try {
            channelListDb.delete(VideoChannelChoiceDB.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        for (VideoChannelBean videoChannelBean : channelList) {
            VideoChannelChoiceDB videoChannelChoiceDB = new VideoChannelChoiceDB(videoChannelBean);
            try {
                channelListDb.save(videoChannelChoiceDB);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public List<VideoChannelBean> findChoiceList() {
        List<VideoChannelBean> channelList = new ArrayList<>();
        try {
            // No order is requested, so the rows come back in whatever order the database returns
            // them.
            List<VideoChannelChoiceDB> all = channelListDb.selector(VideoChannelChoiceDB.class).findAll();
            if (all == null) {
                return null;
            }
            for (VideoChannelChoiceDB videoChannelChoiceDB : all) {
                channelList.add(videoChannelChoiceDB.getVideoChannelBean());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    public List<VideoChannelBean> findNOChoiceList() {
        List<VideoChannelBean> all = new ArrayList<>();
        List<VideoChannelBean> listChoice = new ArrayList<>();
        List<VideoChannelBean> nochoiceList = new ArrayList<>();
        try {
            List<VideoChannelBeanDB> findAll = channelListDb.findAll(VideoChannelBeanDB.class);
            // The chosen rows serve only as a tid lookup, so their order does not affect the
            // result, which follows the order of the full list.
            List<VideoChannelChoiceDB> findAllChoice = channelListDb.selector(VideoChannelChoiceDB.class).orderBy("sort_order", false).findAll();
            // A null full list returns null; a null chosen list is treated as empty, so every
            // channel counts as not chosen.
            if (findAll == null) {
                return null;
            }


            if (findAllChoice != null) {
                for (VideoChannelChoiceDB videoChannelChoiceDB : findAllChoice) {
                    listChoice.add(videoChannelChoiceDB.getVideoChannelBean());
                }
            }


            for (VideoChannelBeanDB videoChannelBeanDB : findAll) {
                all.add(videoChannelBeanDB.getVideoChannelBean());
            }

            boolean flag = true;


            // listChoice做比较，筛选出剩余频道列表
            for (int i = 0; i < all.size(); i++) {
                String tid = all.get(i).getTid();
                for (int j = 0; j < listChoice.size(); j++) {
                    if (tid.equals(listChoice.get(j).getTid())) {
                        flag = false;
                    }
                }
                if (flag) {
                    nochoiceList.add(all.get(i));
                } else {
                    flag = true;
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
