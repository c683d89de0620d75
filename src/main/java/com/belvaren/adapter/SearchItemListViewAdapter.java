/*
 * Binds news search results into one of three row layouts, chosen from each item's type string,
 * and marks each row with read state and comment count gathered asynchronously. When data is
 * appended, getReaded asks a local database task, once per item, whether it was read and fills
 * readedNewsSet, while getCommentsCounts posts all the item ids in one request and stores the
 * returned counts in commentsMap before calling notifyDataSetChanged. getMyView reads both
 * collections on each bind, so grey titles and counts show up only after those callbacks have
 * filled them. setReadedId updates the in-memory set and the database row together.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.ui.App;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.CalendarUtil;
import com.belvaren.utils.Constant;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.db.NewsListDbTask;
import com.tellerel.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchItemListViewAdapter extends ListBaseAdapter<NewsBean> {

    /**
     * Incremented each time getMyView binds position 0; nothing else in this class reads it.
     */
    int topItemBindCount = 0;

    private SPUtil spu = SPUtil.getInstance();
    /**
     * Comment counts keyed by nid, filled by getCommentsCounts responses and emptied by clear;
     * getMyView treats a missing key as zero and hides the count label.
     */
    private HashMap<String, Integer> commentsMap = new HashMap<>();
    /**
     * Nids known to be read, filled by getReaded callbacks and setReadedId; clear does not empty
     * it, so read marks carry over after the list is reset.
     */
    private HashSet<String> readedNewsSet = new HashSet<>();

    /**
     * Field initializers run after the superclass constructor, so this sees the context value that
     * super(activity) has already set up.
     */
    private NewsListDbTask newsListDbTask = new NewsListDbTask(context);


    public SearchItemListViewAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Lookups run only for the newly added page, not the whole list; a null or empty page starts
     * no database query and no request.
     */
    public void appendData(List<NewsBean> data, boolean isReset) {
        super.appendData(data, isReset);
        if (data != null && data.size() > 0) {
            LogUtil.i("list size-->" + data.size());
            getReaded(data);
            getCommentsCounts(data);
        }
    }


    /**
     * Unlike appendData, this queries read state and counts again for the entire list field, so
     * items already shown are asked again, but only when the incoming list is non-empty.
     */
    public void appendDataTop(List<NewsBean> datas, boolean isReset) {
        super.appendDataTop(datas, isReset);
        if (datas != null && datas.size() > 0) {
            getReaded(list);
            getCommentsCounts(list);
        }
    }

    /**
     * Cached counts are dropped along with the base data, so items loaded later get their counts
     * from a new request.
     */
    public void clear() {
        super.clear();
        commentsMap.clear();
    }


    /**
     * The nid goes into the set first, so the next bind greys the title even if the database step
     * fails; a non-numeric nid makes Integer.parseInt throw, which is caught and printed before
     * the update runs. The update sets isreaded to 1 on every row whose nid matches.
     */
    public void setReadedId(String nid) {
        readedNewsSet.add(nid);
        try {
            NewsBeanDB newsBeanDB = new NewsBeanDB();
            newsBeanDB.setNid(Integer.parseInt(nid));
            newsBeanDB.setIsreaded(1);
            dbHelper.getNewsListDbManager().update(NewsBeanDB.class, WhereBuilder.b("nid", "=", nid), new KeyValue("isreaded", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues one isRead query per item and adds the nid only when the callback reports true; this
     * method does not refresh the list itself, so the grey title appears on the next redraw.
     */
    public void getReaded(List<NewsBean> datas) {
        if (datas == null) {
            return;
        }
        for (final NewsBean nb : datas) {
            newsListDbTask.isRead(nb.getNid(), new I_Result() {
                @Override
                public void setResult(Boolean obj) {
                    if (obj) {
                        readedNewsSet.add(nb.getNid());
                    }
                }
            });
        }
    }

    /**
     * Equals the number of Itemtype constants, three; ListView needs every getItemViewType result
     * to lie in 0 to count minus 1, which the enum's 0, 1 and 2 satisfy.
     */
    @Override
    public int getViewTypeCount() {
        return Itemtype.values().length;
    }

    /**
     * Type "4" maps to THREEPIC (0) and "1" maps to NOPIC (2); any other value, null included,
     * falls through to LEFTPIC (1), because the constant-first equals calls return false on null.
     */
    @Override
    public int getItemViewType(int position) {
        NewsBean nb = list.get(position);
        if ("4".equals(nb.getType())) {
            return Itemtype.THREEPIC.getType();
        }
        if ("1".equals(nb.getType())) {
            return Itemtype.NOPIC.getType();
        }
        return Itemtype.LEFTPIC.getType();
    }

    /**
     * The size argument is not read here; the call only makes the list rebind its visible rows.
     */
    public void setFontSize(float textSize) {
        notifyDataSetChanged();
    }

    /**
     * Recycles rows by view type, creating and tagging a holder for new views, then fills the
     * holder for the item's layout from the bean, readedNewsSet and commentsMap.
     */
    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (position == 0) {
            topItemBindCount++;
        }

        VHThree vhThree = null;
        VHLeftPic vhLeftPic = null;
        VHNOPic vhnoPic = null;

        View currentView = convertView;
        NewsBean nb = list.get(position);
        // A recycled view carries the holder that was set as its tag when it was inflated; the
        // cast matches only because ListView hands back views of the same view type that
        // getItemViewType reported.
        if (currentView != null) {
            switch (type) {
                case 0:
                    vhThree = (VHThree) currentView.getTag();
                    break;
                case 1:
                    vhLeftPic = (VHLeftPic) currentView.getTag();
                    break;
                case 2:
                    vhnoPic = (VHNOPic) currentView.getTag();
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    // attachToRoot is false, so the parent supplies layout params while the
                    // ListView itself attaches the returned row.
                    currentView = inflater.inflate(R.layout.news_3_item_layout, parent, false);
                    vhThree = new VHThree(currentView);
                    currentView.setTag(vhThree);
                    break;
                case 1:
                    currentView = inflater.inflate(R.layout.news_list_item_layout, parent, false);
                    vhLeftPic = new VHLeftPic(currentView);
                    currentView.setTag(vhLeftPic);
                    break;
                case 2:
                    currentView = inflater.inflate(R.layout.news_list_item_nopic_layout, parent, false);
                    vhnoPic = new VHNOPic(currentView);
                    currentView.setTag(vhnoPic);
                    break;
            }

        }

        switch (type) {
            case 2:
                // Any exception in this branch is swallowed, and the row is returned with whatever
                // was bound before the throw.
                try {
                    vhnoPic.newsitem_title.setText(nb.getTitle());
                    if (readedNewsSet.contains(nb.getNid())) {
                        vhnoPic.newsitem_title.setTextColor(App.getInstance().getResources().getColor(R.color.grey_font));
                    } else {
                        vhnoPic.newsitem_title.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                    }
                    vhnoPic.newsitem_copyfrom.setText(nb.getCopyfrom());

                    // A count above zero is also written back into the bean as a string (12
                    // becomes "12") and shown; zero or a missing count hides the label.
                    Integer commentsN = commentsMap.get(nb.getNid());
                    if (commentsN == null) {
                        commentsN = 0;
                    }
                    if (commentsN > 0) {
                        vhnoPic.newsitem_commentcount.setVisibility(View.VISIBLE);
                        nb.setComcount(commentsN + "");
                        vhnoPic.newsitem_commentcount.setText(commentsN + "");
                    } else {
                        vhnoPic.newsitem_commentcount.setVisibility(View.GONE);
                    }

                    //时间换算为更友好的时间
                    vhnoPic.newsitem_time.setText(CalendarUtil.friendlyTime(nb.getUpdate_time()));
                    // The badge is hidden first because a recycled row may still show the previous
                    // item's badge. A sid other than "0" then shows the special badge, and the
                    // rtype checks may swap the image; for example, sid "5" with rtype "2" ends on
                    // the album badge. Rtype "3" only sets the image, so it shows only if the sid
                    // check has already made the badge visible.
                    vhnoPic.nli_foot.setVisibility(View.GONE);
                    if (!"0".equals(nb.getSid())) { //如果是专题，显示专题的icon
                        vhnoPic.nli_foot.setImageResource(R.drawable.zq_subscript_special);
                        vhnoPic.nli_foot.setVisibility(View.VISIBLE);
                    }
                    if ("2".equals(nb.getRtype())) {
                        vhnoPic.nli_foot.setImageResource(R.drawable.zq_subscript_album);
                        vhnoPic.nli_foot.setVisibility(View.VISIBLE);
                    } else if ("3".equals(nb.getRtype())) {
                        vhnoPic.nli_foot.setImageResource(R.drawable.zq_subscript_live);
                    } else if ("4".equals(nb.getRtype())) {
                        vhnoPic.nli_foot.setImageResource(R.drawable.zq_subscript_special);
                        vhnoPic.nli_foot.setVisibility(View.VISIBLE);

                    } else if ("7".equals(nb.getRtype())) {
                        vhnoPic.nli_foot.setImageResource(R.drawable.zq_subscript_html);
                        vhnoPic.nli_foot.setVisibility(View.VISIBLE);
                    } else if ("6".equals(nb.getRtype())) {
                        vhnoPic.nli_foot.setImageResource(R.drawable.zq_subscript_video);
                        vhnoPic.nli_foot.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                break;

            case 1:
                // Same steps as the no-picture branch, plus the thumbnail; this branch has no try
                // block, so an exception here reaches the ListView.
                vhLeftPic.newsitem_title.setText(nb.getTitle());
                if (readedNewsSet.contains(nb.getNid())) {
                    vhLeftPic.newsitem_title.setTextColor(App.getInstance().getResources().getColor(R.color.grey_font));
                } else {
                    vhLeftPic.newsitem_title.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                }
                vhLeftPic.newsitem_copyfrom.setText(nb.getCopyfrom());

                Integer commentsN = commentsMap.get(nb.getNid());
                if (commentsN == null) {
                    commentsN = 0;
                }
                if (commentsN > 0) {
                    vhLeftPic.newsitem_commentcount.setVisibility(View.VISIBLE);
                    nb.setComcount(commentsN + "");
                    vhLeftPic.newsitem_commentcount.setText(commentsN + "");
                } else {
                    vhLeftPic.newsitem_commentcount.setVisibility(View.GONE);
                }

                //时间换算为更友好的时间
                vhLeftPic.newsitem_time.setText(CalendarUtil.friendlyTime(nb.getUpdate_time()));
                // The thumbnail is made visible again before the per-item checks, since a recycled
                // row may have had it hidden.
                vhLeftPic.newsitem_img.setVisibility(View.VISIBLE);
                vhLeftPic.nli_foot.setVisibility(View.GONE);

                if ("1".equals(nb.getType())) {  //没有图片的情况下，把图片区域隐藏
                    vhLeftPic.newsitem_img.setVisibility(View.GONE);
                }

                if (!"0".equals(nb.getSid())) { //如果是专题，显示专题的icon
                    vhLeftPic.nli_foot.setImageResource(R.drawable.zq_subscript_special);
                    vhLeftPic.nli_foot.setVisibility(View.VISIBLE);
                }
                if ("2".equals(nb.getRtype())) {
                    vhLeftPic.nli_foot.setImageResource(R.drawable.zq_subscript_album);
                    vhLeftPic.nli_foot.setVisibility(View.VISIBLE);
                } else if ("3".equals(nb.getRtype())) {
                    vhLeftPic.nli_foot.setImageResource(R.drawable.zq_subscript_live);
                } else if ("4".equals(nb.getRtype())) {
                    vhLeftPic.nli_foot.setImageResource(R.drawable.zq_subscript_special);
                    vhLeftPic.nli_foot.setVisibility(View.VISIBLE);
                } else if ("7".equals(nb.getRtype())) {
                    vhLeftPic.nli_foot.setImageResource(R.drawable.zq_subscript_html);
                    vhLeftPic.nli_foot.setVisibility(View.VISIBLE);
                } else if ("6".equals(nb.getRtype())) {
                    vhLeftPic.nli_foot.setImageResource(R.drawable.zq_subscript_video);
                    vhLeftPic.nli_foot.setVisibility(View.VISIBLE);
                }
                // Only the first URL is loaded, and only when the thumbnail is visible and at
                // least one URL exists; otherwise the loader is still called for this view, with
                // an empty URI.
                if (vhLeftPic.newsitem_img.getVisibility() == View.VISIBLE && nb.getImgs() != null && nb.getImgs().length > 0) {
                    mImageLoader.displayImage(nb.getImgs()[0], vhLeftPic.newsitem_img, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                } else {
                    mImageLoader.displayImage("", vhLeftPic.newsitem_img, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                }
                break;
            case 0:
                vhThree.newsitem_title.setText(nb.getTitle());
                // In this layout the read state colours the time text, not the title.
                vhThree.tv3.setText(CalendarUtil.friendlyTime(nb.getUpdate_time()));
                if (readedNewsSet.contains(nb.getNid())) {
                    vhThree.tv3.setTextColor(App.getInstance().getResources().getColor(R.color.grey_font));
                } else {
                    vhThree.tv3.setTextColor(App.getInstance().getResources().getColor(R.color.black));
                }
                // commentsN is in scope here because it was declared earlier in the same switch
                // block, but Java does not treat it as assigned in this case, so it must be given
                // a value here before it is read.
                commentsN = commentsMap.get(nb.getNid());
                if (commentsN == null) {
                    commentsN = 0;
                }
                if (commentsN > 0) {
                    vhThree.newsitem_comments.setVisibility(View.VISIBLE);
                    nb.setComcount(commentsN + "");
                    vhThree.newsitem_comments.setText(commentsN + "");
                } else {
                    vhThree.newsitem_comments.setVisibility(View.GONE);
                }
                // A null image array is treated as empty. For example, two URLs fill img0 and img1
                // and load an empty URI into img2, five URLs fill only the first three slots, and
                // zero URLs match no branch, so all three views are left as they were.
                String[] imgs = nb.getImgs() != null ? nb.getImgs() : new String[0];

                if (imgs.length == 1) {
                    mImageLoader.displayImage(imgs[0], vhThree.img0, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                    mImageLoader.displayImage("", vhThree.img1, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                    mImageLoader.displayImage("", vhThree.img2, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                } else if (imgs.length == 2) {
                    mImageLoader.displayImage(imgs[0], vhThree.img0, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                    mImageLoader.displayImage(imgs[1], vhThree.img1, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                    mImageLoader.displayImage("", vhThree.img2, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                } else if (imgs.length > 2) {
                    mImageLoader.displayImage(imgs[0], vhThree.img0, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                    mImageLoader.displayImage(imgs[1], vhThree.img1, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                    mImageLoader.displayImage(imgs[2], vhThree.img2, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
                }
                // The badge is reset for recycled rows; unlike the other two layouts, the sid is
                // not checked here, so only rtype picks the badge.
                vhThree.newsitem_foot.setVisibility(View.GONE);
                if ("2".equals(nb.getRtype())) {
                    vhThree.newsitem_foot.setImageResource(R.drawable.zq_subscript_album);
                    vhThree.newsitem_foot.setVisibility(View.VISIBLE);
                } else if ("3".equals(nb.getRtype())) {
                    vhThree.newsitem_foot.setImageResource(R.drawable.zq_subscript_live);
                } else if ("4".equals(nb.getRtype())) {
                    vhThree.newsitem_foot.setImageResource(R.drawable.zq_subscript_special);
                    vhThree.newsitem_foot.setVisibility(View.VISIBLE);
                } else if ("6".equals(nb.getRtype())) {
                    vhThree.newsitem_foot.setImageResource(R.drawable.zq_subscript_video);
                    vhThree.newsitem_foot.setVisibility(View.VISIBLE);
                } else if ("7".equals(nb.getRtype())) {
                    vhThree.newsitem_foot.setImageResource(R.drawable.zq_subscript_html);
                    vhThree.newsitem_foot.setVisibility(View.VISIBLE);
                }
                break;

        }

        return currentView;
    }


    /**
     * Joins the nids with commas and cuts the trailing comma, so nids "12" and "15" become
     * "12,15"; the empty-list guard above keeps the builder non-empty, so the substring end is
     * never negative.
     */
    private void getCommentsCounts(List<NewsBean> datas) {
        if (datas == null || datas.size() < 1) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (NewsBean nb : datas) {
            builder.append(nb.getNid()).append(",");
        }

        RequestParams params = RequestParamsUtils.getParams();
        // The type parameter is sent together with the joined nids in one POST for the whole
        // batch.
        params.addBodyParameter("type", Constant.TYPE.NewsA.toString());
        params.addBodyParameter("nids", builder.substring(0, builder.length() - 1));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.POST, "https://api.news.example/jhxtapi//api.php?s=/Stat/getStat", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String var) {
                LogUtil.i("getCommentsCounts-->" + var);
                // A body that does not parse as a JSON object ends the handler without changing
                // commentsMap.
                JSONObject jsonObject = FjsonUtil.parseObject(var);
                if (jsonObject == null) {
                    return;
                }
                // Only code 200 is processed. Each entry's c_num is parsed, and a value that
                // cannot be parsed is stored as 0; a repeated nid overwrites the earlier count,
                // and a single refresh follows the whole batch.
                if (200 == jsonObject.getIntValue("code")) {
                    List<CommentsCountBean> cntList = JSONObject.parseArray(jsonObject.getString("data"), CommentsCountBean.class);
                    if (cntList == null) {
                        return;
                    }
                    for (CommentsCountBean cbb : cntList) {
                        int cc = 0;
                        try {
                            cc = Integer.parseInt(cbb.getC_num());
                        } catch (Exception e) {
                        }
                        commentsMap.put(cbb.getNid(), cc);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure is only logged; commentsMap keeps its earlier values, and items
                // without a count keep the label hidden.
                LogUtil.i("loginSubmit error-->" + errorMsg);
            }
        });
    }


    /**
     * These numbers are the ListView view types and must match the literal case labels 0, 1 and 2
     * in getMyView; they must also stay within 0 to values().length minus 1.
     */
    public static enum Itemtype {
        THREEPIC(0), LEFTPIC(1), NOPIC(2);

        Itemtype(int i) {
            this.type = i;
        }

        private int type;

        public int getType() {
            return type;
        }
    }


    /**
     * Holder for the three-picture row; the constructor fills the annotated fields by xUtils view
     * injection from the inflated view, and getMyView stores one holder per row as the view's tag.
     */
    private static class VHThree {
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_comments)
        private TextView newsitem_comments;

        @ViewInject(R.id.news_3_item1)
        private ImageView img0;
        @ViewInject(R.id.news_3_item2)
        private ImageView img1;
        @ViewInject(R.id.news_3_item3)
        private ImageView img2;

        @ViewInject(R.id.news_3_tv_time)
        private TextView tv3;
        @ViewInject(R.id.newsitem_foot)
        private ImageView newsitem_foot;

        public VHThree(View view) {
            x.view().inject(this, view);
        }
    }


    /**
     * Holder for the left-thumbnail row, filled the same way by view injection.
     */
    private static class VHLeftPic {
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_img)
        private ImageView newsitem_img;
        @ViewInject(R.id.newsitem_commentcount)
        private TextView newsitem_commentcount;
        @ViewInject(R.id.newsitem_time)
        private TextView newsitem_time;
        @ViewInject(R.id.newsitem_copyfrom)
        private TextView newsitem_copyfrom;
        @ViewInject(R.id.nli_foot)
        private ImageView nli_foot;

        public VHLeftPic(View view) {
            x.view().inject(this, view);
        }
    }


    /**
     * Holder for the row without a picture; it has the same fields as the left-thumbnail holder
     * except the image view.
     */
    private static class VHNOPic {
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_commentcount)
        private TextView newsitem_commentcount;
        @ViewInject(R.id.newsitem_time)
        private TextView newsitem_time;
        @ViewInject(R.id.newsitem_copyfrom)
        private TextView newsitem_copyfrom;
        @ViewInject(R.id.nli_foot)
        private ImageView nli_foot;

        public VHNOPic(View view) {
            x.view().inject(this, view);
        }
    }

}
