/*
 * Feeds a RecyclerView of news rows and picks a layout for each row from the bean's type, rtype
 * and media list. An optional header and footer wrap the data list, so adapter positions are
 * shifted by one when a header exists. Binding fills titles, sources, view counts, times, flag
 * icons and images, and reads two maps filled asynchronously: comment counts from one POST per
 * appended batch, and the nids already opened, loaded from a local database. A play button on
 * eligible rows drives one speech synthesizer shared by the whole adapter, whose bind-time
 * listener stores the playing nid, position and tid in SPUtil and posts a reused
 * UpdateVoicePlayEvent through EventBus. Row clicks go to the onItemClick listener with the data
 * index, while channel labels, ads and the footer start other activities.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.main.AdListener;
import com.quabevik.main.AdMediaPlayerCallback;
import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikManager;
import com.quabevik.main.QuabevikVideoController;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.custorm.HorizontalListView;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.CommentsCountBean;
import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.ReadItemBean;
import com.belvaren.modle.db.NewsBeanDB;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.activity.DingYueGuanLiActivity;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.PindaoDetailActivity;
import com.belvaren.ui.activity.ReadActivity;
import com.belvaren.ui.activity.SeachActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.CalendarUtil;
import com.belvaren.utils.Constant;
import com.belvaren.utils.DBHelper;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.StringUtils;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.NewsListDbTask;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Subclasses can reach list, inflater, mImageLoader, dbHelper and httpUtils, which are protected;
 * the playback, ad and read-state fields are private to this class.
 */
public class NewsItemRecycleViewAdapter extends RecyclerView.Adapter<NewsItemRecycleViewAdapter.MyViewHolder> {
    /**
     * Header and footer use codes 10000 and 10002, far outside the 0 to 7 range of Itemtype, so
     * onCreateViewHolder can test them first without clashing with any data row type.
     */
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_NORMAL = 10001;
    private static final int TYPE_FOOTER = 10002;
    /**
     * Data rows only, without header or footer. init replaces a null argument with an empty
     * ArrayList, and a list passed in is kept by reference rather than copied, so the caller and
     * the adapter share it.
     */
    protected List<NewsBean> list;
    protected LayoutInflater inflater;
    protected ImageLoader mImageLoader;
    protected DBHelper dbHelper;
    protected HttpUtils httpUtils;
    /**
     * The banner most recently created by setAdPart; each ad bind replaces it, and releasebanner
     * acts only on the one held here.
     */
    private QuabevikBannerAd banner;
    private int bannerWidth = -1;
    private int bannerHeight = -1;
    /**
     * One synthesizer shared by every row, so only one article is read aloud at a time; which one
     * is tracked by isplay and the play nid saved in SPUtil.
     */
    private SpeechSynthesizer mTts;
    private Toast mToast;
    private boolean isShowBottom = false;
    private boolean issearch = false;
    /**
     * setParam applies the voice, speed, pitch and volume settings only when this equals "cloud".
     */
    private String mEngineType = "cloud";
    private String activityname;
    private Typeface typefacefoot;
    private CustomProgressDialog dialog;
    /**
     * Set to true by onSpeakBegin or a resume, and to false by a pause, stopPlay or onCompleted.
     * getReadContent branches on it together with the saved play nid.
     */
    private boolean isplay = false;
    private SPUtil spu;
    /**
     * A single event instance is reused for every post, with its fields overwritten before each
     * post, so subscribers receive the same object every time.
     */
    private UpdateVoicePlayEvent event;
    /**
     * When true, rows with a non-empty channel name show it as a clickable label in place of the
     * source text.
     */
    private boolean showpindao = false;
    private View clickView;
    private NewsBean clickNb;
    private String cID = "136";
    private HListViewAdapterForSubscribe adapterForSubscribe;
    /**
     * Only the four-argument constructor sets this; the listen footer, the subscribe strip adapter
     * and the banner log tags read it.
     */
    private String tid;

    /**
     * Maps nid to comment count from the count request. A nid with no entry binds as zero, which
     * hides the count label.
     */
    private HashMap<String, Integer> commentsMap;
    /**
     * Nids the user has opened, filled by setReadedId and by getReaded's database lookups; binding
     * greys the titles of these rows.
     */
    private HashSet<String> readedNewsSet;
    private NewsListDbTask newsListDbTask;
    /**
     * Video row whose play icon stopPlay makes visible again when this is not null.
     */
    private VHVIDEO lastPlayVideo = null;

    public NewsItemRecycleViewAdapter(Activity context) {
        this(context, null);
    }

    public NewsItemRecycleViewAdapter(Activity context, List<NewsBean> list) {
        this.init(context, list);
    }

    /**
     * issearch is set after init, which is enough because it is read only when holders are created
     * and bound.
     */
    public NewsItemRecycleViewAdapter(Activity context, List<NewsBean> list, boolean issearch) {
        this.init(context, list);
        this.issearch = issearch;
    }

    /**
     * This is the only constructor that sets tid; with the others tid stays null, and the listen
     * footer passes that null on as its tid extra.
     */
    public NewsItemRecycleViewAdapter(Activity context, List<NewsBean> list, boolean showpindao, String tid) {
        this.showpindao = showpindao;
        this.tid = tid;
        this.init(context, list);
    }

    private onItemClick listener;

    /**
     * Every data row calls this listener on click with its data index, so set it before rows can
     * be clicked.
     */
    public void setonItemClickListener(onItemClick listener) {
        this.listener = listener;
    }

    /**
     * Stores the bean and view of a clicked row so the host can read them back through getClickNb
     * and getClickView.
     */
    public void setClickData(NewsBean clickNb, View clickView) {
        this.clickNb = clickNb;
        this.clickView = clickView;
    }

    public NewsBean getClickNb() {
        return clickNb;
    }

    public View getClickView() {
        return clickView;
    }

    /**
     * Shared setup for all constructors. It keeps the Activity as context, creates and configures
     * the synthesizer, and prepares the comment and read-state stores. The footer is added only
     * when the Activity's class name equals one of two exact names, so a subclass of those
     * activities gets no footer.
     */
    private void init(Activity context, List<NewsBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (list == null) {
            this.list = new ArrayList<NewsBean>();
        } else {
            this.list = list;
        }
        mImageLoader = ImageLoader.getInstance();
        dbHelper = DBHelper.getInstance(context);
        httpUtils = new HttpUtils();
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APPID");
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        // setParam uses both mTts and context, so it runs after both are assigned.
        setParam();
        event = new UpdateVoicePlayEvent();
        isplay = false;
        // One Toast is kept and re-texted by showTip, so tips shown in quick succession reuse the
        // same toast instead of creating new ones.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        spu = SPUtil.getInstance();
        commentsMap = new HashMap<String, Integer>();
        readedNewsSet = new HashSet<String>();
        newsListDbTask = new NewsListDbTask(context);
        activityname = context.getClass().getName();
        if (activityname.equals("com.belvaren.ui.activity.MainActivity") || activityname.equals("com.belvaren.ui.activity.ZhuanTiActivityNew")) {
            isShowBottom = true;
        }
        // addReadItem inflates with inflater and starts activities on context, and both are set
        // earlier in this method.
        if (isShowBottom) {
            addReadItem();
        }
    }

    /**
     * The bottom row: a search box and "听新闻", which opens the listen list of this list's tid.
     */
    private void addReadItem() {
        View bottom = inflater.inflate(R.layout.news_read_item_layout, null);
        // The footer is inflated without a parent, so it gets RecyclerView layout params here:
        // full width, and height wrapped to its content.
        bottom.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        READITEM readitem = new READITEM(bottom);
        readitem.read_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReadActivity.class);
                intent.putExtra("title", "听新闻");
                intent.putExtra("tid", tid);
                context.startActivity(intent);
            }
        });
        readitem.read_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SeachActivity.class));
            }
        });
        // setFooterView counts the new footer in getItemCount before it notifies, so the inserted
        // slot is the last position.
        setFooterView(bottom);
    }

    private View VIEW_HEADER, VIEW_FOOTER;

    /**
     * Inserting at position 0 shifts every data row down by one. For as long as a header exists,
     * onBindViewHolder and getItemViewType subtract one from the adapter position.
     */
    public void setHeaderView(View headerView) {
        this.VIEW_HEADER = headerView;
        notifyItemInserted(0);
    }

    /**
     * Only clears the field and makes no notify call, unlike setHeaderView.
     */
    public void removeHeaderView() {
        this.VIEW_HEADER = null;
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    /**
     * getItemCount already includes the footer once the field is set, so getItemCount() - 1 is the
     * footer's own position.
     */
    public void setFooterView(View footerView) {
        this.VIEW_FOOTER = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int postion) {
        return haveHeaderView() && postion == 0;
    }

    /**
     * The footer, when present, is always the last adapter slot. With ten data rows and a header,
     * the footer is at position 11.
     */
    private boolean isFooterView(int postion) {
        return haveFooterView() && postion == getItemCount() - 1;
    }

    /**
     * Clears the parameters of an existing synthesizer, or creates one if there is none. When
     * mEngineType is "cloud" it then applies the named voice with speed, pitch and volume each at
     * 50. The remaining settings are applied in either case: audio focus is requested and the
     * synthesized audio is written as a wav file under msc on external storage.
     */
    private void setParam() {
        if (null != mTts) {
            LogUtil.i("清除");
            mTts.setParameter("params", null);
        } else {
            LogUtil.i("创建");
            mTts = SpeechSynthesizer.createSynthesizer(context, null);
        }
        if (mEngineType.equals("cloud")) {
            LogUtil.i("mtts-->" + mTts);
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", "xiaoyan");
            mTts.setParameter("speed", "50");
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "50");
        }
        mTts.setParameter("stream_type", "3");
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("audio_format", "wav");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * Restores the play icon on the last remembered video row, if there is one, and stops the
     * article this list is reading aloud, clearing the play markers.
     */
    public void stopPlay() {
        if (this.lastPlayVideo != null) {
            this.lastPlayVideo.imvPlay.setVisibility(View.VISIBLE);
        }
        if (isplay) {
            isplay = false;
            mTts.stopSpeaking();
            // The event carries the nid, position and tid saved when speaking began, so the row
            // that was playing can reset its icon. The saved values are cleared afterwards, so the
            // next tap on that row fetches the article again instead of resuming.
            event.setPlay(false);
            event.setNid(spu.getPlayNid());
            event.setPosition(spu.getPlayPosition());
            event.setTid(spu.getPlayTid());
            EventBus.getDefault().post(event);
            spu.setPlayTid("");
            spu.setPlayPosition("");
            spu.setPlayNid("");
        }
    }

    /**
     * Refreshes the horizontal adapter of the subscribe strip bound most recently, because each
     * bind of such a row replaces adapterForSubscribe.
     */
    public void notifyDYHDataSetChanged() {
        if (adapterForSubscribe != null) {
            adapterForSubscribe.notifyDataSetChanged();
        }
    }

    public List<NewsBean> getAdapterData() {
        return this.list;
    }

    /**
     * Takes a data index, not an adapter position: with a header, adapter position p corresponds
     * to index p - 1. An index past the end gives null.
     */
    public Object getItem(int position) {
        if (list == null) {
            return null;
        }
        if (position > list.size() - 1) {
            return null;
        }
        return list.get(position);
    }

    private QuabevikVideoController quabevikVideoController;

    public void resumeplaybannerad() {
    }

    public void stopplaybannerad() {
    }

    /**
     * Builds a banner that is as wide as the screen. Its height depends on adtype: "1" gives width
     * × 100 / 375, "2" gives width × 220 / 375, and any other value leaves the height at 0. On a
     * screen 1080 pixels wide these are 288 and 633, the second cut down from 633.6 by integer
     * division. Every call makes a new banner and a new MyAdListener for the given layout,
     * replacing the banner and adlistener fields.
     */
    private void setAdPart(final String adtype, String adid, LinearLayout layout) {
        WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        final int wi = dm.widthPixels;
        int height = 0;
        if (adtype.equals("1")) {
            height = wi * 100 / 375;
        } else if (adtype.equals("2")) {
            height = wi * 220 / 375;
        }
        // The publisher ID is set on the ad manager before the banner is constructed, so the new
        // banner is created with it.
        QuabevikManager.setPublishID(PublishID);
        banner = new QuabevikBannerAd(context, adid, wi, height);
        {
            adlistener = new MyAdListener(layout);
        }
        banner.setAdListener(adlistener);
        // 创意先下载，下载完成后 onReadyAd
        banner.setPreLoad(true);
        banner.setAdMediaPlayerCallback(new AdMediaPlayerCallback() {
            @Override
            public void onStart() {
                LogUtil.e("banner" + tid + "wen ad onstart");
            }

            @Override
            public void onPause() {
                LogUtil.e("banner" + tid + "wen ad onpause");
            }

            @Override
            public void onResume() {
                LogUtil.e("banner" + tid + "wen ad onresume");
            }

            @Override
            public void onCompletion() {
                Log.d("banner", "video player completion");
            }

            @Override
            public void onLoadFail() {
                Log.d("banner" + tid, "video load fail");
            }

            @Override
            public void onPrepared() {
                Log.d("banner" + tid, "video is prepared");
                // banner is read from the field when this callback runs, so it is the banner
                // created by the latest setAdPart call.
                quabevikVideoController = banner.getQuabevikVideoController();
                boolean s = quabevikVideoController.init();
                LogUtil.e("inited:" + s);
            }
        });
    }

    /**
     * Appends a batch of rows, or replaces all rows when clear is true; a null batch is ignored.
     */
    public void appendData(List<NewsBean> list, boolean clear) {
        if (list == null) {
            return;
        }
        if (clear) {
            this.list.clear();
        } else {
            // Without clear, items that equal ones already held are removed from the incoming list
            // itself, so the caller's list is changed as well. If the adapter holds [A, B] and the
            // batch is [B, C], the batch becomes [C] and the data becomes [A, B, C].
            list.removeAll(this.list);
        }
        // Keeps the latest incoming batch by reference, after the duplicates have been removed
        // from it.
        this.appendoldlist = list;
        this.list.addAll(list);
        if (list != null && list.size() > 0) {
            LogUtil.i("list size-->" + list.size());
            // Comment counts and read state are requested only for the appended batch. Both fill
            // shared maps asynchronously, and only the count response asks for a redraw.
            getCommentsCounts(list);
            getReaded(list);
        }
    }

    /**
     * Prepends a batch without removing duplicates, or replaces all rows when clear is true. It
     * then requests comment counts for the whole list, not only the batch, and does not look up
     * read state for the new rows.
     */
    public void appendDataTop(List<NewsBean> list, boolean clear) {
        if (list == null) {
            return;
        }
        if (clear) {
            this.list.clear();
        }
        this.appendoldlist = list;
        this.list.addAll(0, list);
        if (list != null && list.size() > 0) {
            getCommentsCounts(this.list);
        }
    }

    /**
     * Sends every nid of the given list in one POST and stores the returned counts in commentsMap.
     * A null or empty list sends nothing.
     */
    private void getCommentsCounts(List<NewsBean> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (NewsBean b : list) {
            builder.append(b.getNid());
            builder.append(",");
        }
        RequestParams params = RequestParamsUtils.getParams();
        params.addBodyParameter("type", Constant.TYPE.NewsA.toString());
        // Each nid is followed by a comma, and the substring drops the trailing one, so nids 12
        // and 15 become "12,15". The early return for an empty list means the builder is never
        // empty here, so length - 1 is never negative.
        params.addBodyParameter("nids", builder.substring(0, builder.length() - 1));
        new HttpUtils().send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Stat/getStat", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("getCommentsCounts-->" + result);
                JSONObject json = FjsonUtil.parseObject(result);
                if (json == null) {
                    return;
                }
                int code = json.getIntValue("code");
                if (200 == code) {
                    // This inner list shadows the method parameter and holds the counts the server
                    // returned.
                    List<CommentsCountBean> list = JSONObject.parseArray(json.getString("data"), CommentsCountBean.class);
                    if (list == null) {
                        return;
                    }
                    for (CommentsCountBean countBean : list) {
                        Integer v = 0;
                        // A c_num that is null or not a whole number is stored as 0, so that row
                        // shows no count.
                        try {
                            v = Integer.parseInt(countBean.getC_num());
                        } catch (Exception e) {
                        }
                        commentsMap.put(countBean.getNid(), v);
                    }
                    // Redraws every row so the new counts appear. Rows whose nid received no entry
                    // keep showing no count.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.i("loginSubmit error-->" + msg);
            }
        });
    }

    /**
     * Empties the rows and the comment counts but keeps readedNewsSet, so titles already read stay
     * grey after a reload. No notify call is made here.
     */
    public void clear() {
        this.list.clear();
        this.commentsMap.clear();
    }

    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    public void setReadedId(String id) {
        readedNewsSet.add(id);
        NewsBeanDB db;
        try {
            db = new NewsBeanDB();

            // A non-numeric id throws at this point; the exception is caught and printed. The id
            // has already been added to readedNewsSet by then, so its title still greys for the
            // lifetime of this adapter.
            db.setNid(Integer.parseInt(id));
            db.setIsreaded(1);
            // Deleting any stored row for this nid before saving keeps a single read record per
            // nid.
            dbHelper.getNewsListDbManager().delete(NewsBeanDB.class, WhereBuilder.b("nid", "=", id));
            dbHelper.getNewsListDbManager().save(db);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of Itemtype constants, which is eight.
     */
    public int getViewTypeCount() {
        return Itemtype.values().length;
    }

    /**
     * Queries the database once for each bean. Each callback adds the nid to readedNewsSet when
     * the lookup reports true. No redraw is requested, so a grey title appears the next time that
     * row is bound.
     */
    public void getReaded(List<NewsBean> nbList) {
        if (nbList == null) {
            return;
        }
        if (nbList.size() > 0) {
            for (final NewsBean nb : nbList) {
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
    }

    public void setFontSize(float fontSize) {
        notifyDataSetChange();
    }

    private void notifyDataSetChange() {
        notifyDataSetChanged();
        LogUtil.e("notify");
    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * getItemViewType reads this for rows that match none of its earlier rules: true gives LEFTPIC
     * (1) and false gives RIGHTPIC (7). Changing it does not redraw rows that are already bound.
     */
    public boolean isLeftshow() {
        return leftshow;
    }

    public void setLeftshow(boolean leftshow) {
        this.leftshow = leftshow;
    }

    /**
     * Releases only the banner from the latest setAdPart call and sets adadded back to false.
     */
    public void releasebanner() {

            if (banner != null) {
                adadded = false;
                banner.release();
            }


    }

    public void setAdadded(boolean adadded) {
        this.adadded = adadded;
    }

    /**
     * Looks up a writer profile by uid and opens DingYueHaoDetailActivity with the parsed bean.
     * The logged-in user's uid is sent as nowuid only when there is a user, and the device UUID is
     * always sent. A reply that does not parse as JSON shows "服务器错误", and a network failure is
     * only logged.
     */
    private void getDyhBean(final String uid) {
        {
            LogUtil.e("getDYHBean");
            RequestParams params = RequestParamsUtils.getParamsNew();
            params.addBodyParameter("uid", uid);
            if (SPUtil.getInstance().getUser() != null) {
                params.addBodyParameter("nowuid", SPUtil.getInstance().getUser().getUid());
            }
            params.addBodyParameter("device", MyCommonUtil.getMyUUID(context));
            httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Writer/writerInfo", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("getDYHBean-->" + result);
                    JSONObject json = FjsonUtil.parseObject(result);
                    if (json != null) {
                        String str1 = json.getString("data");
                        DingYueHaoBean bean = FjsonUtil.parseObject(str1, DingYueHaoBean.class);
                        Intent i = new Intent();
                        i.putExtra("bean", bean);
                        i.setClass(context, DingYueHaoDetailActivity.class);
                        context.startActivity(i);
                    } else {
                        TUtils.toast("服务器错误");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.e("DYHBean get error");
                }
            });
        }
    }

    /**
     * Turns a Unix time in seconds into a relative label, using the absolute difference from now.
     * Under a minute gives "刚刚", under an hour "N分钟前", under a day "N小时前" and under seven days
     * "N天前"; anything older is a "M月d日" date in the default locale. A difference of 5,400 seconds
     * gives hh = 1 and "1小时前", and 200,000 seconds gives dd = 2 and "2天前". Because the difference
     * is absolute, a time in the future is labelled the same way.
     */
    private String customeTime(String seconds) {
        long cos = Math.abs(System.currentTimeMillis() / 1000 - Long.valueOf(seconds));
        String string = "";
        long dd = cos / (24 * 60 * 60);
        if (dd < 1) {
            long hh = cos / (60 * 60);
            if (hh == 0) {
                long mm = cos / (60);
                if (mm == 0) {
                    string = "刚刚";
                } else {
                    string = mm + "分钟前";
                }
            } else {
                string = hh + "小时前";
            }
        } else {
            if (dd < 7) {
                string = dd + "天前";
            } else {

                SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.getDefault());
                string = sdf.format(new Date(Long.valueOf(seconds) * 1000));
            }
        }
        return string;
    }

    /**
     * Opens the share panel for a bean, using its first image when it has one and null otherwise.
     */
    private void listItemShare(NewsBean newsBean) {
        if (newsBean == null)
            return;
        LogUtil.i("click share");
        NewsBean bean = newsBean;
        if (bean != null) {
            String imageUrl = null;
            if (bean.getImgs() != null && bean.getImgs().length > 0) {
                imageUrl = bean.getImgs()[0];
            }
            // The share link is the news URL followed by a query suffix. For uid 7 the suffix is
            // "&share=1&uid=7&device=" followed by the device UUID, and the uid part is left out
            // when nobody is logged in.
            StringBuffer buffer = new StringBuffer("&share=1");
            if (spu.getUser() != null) {
                buffer.append("&uid=" + spu.getUser().getUid());
            }
            buffer.append("&device=" + MyCommonUtil.getMyUUID(context));
            SharedUtil.showShares(true, null, bean.getTitle(), bean.getOutline(), bean.getNewsurl() + buffer.toString(), null, imageUrl, context, bean.getNid());
        }

    }

    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is created once, on first use, and reused afterwards; disMissDialog hides it only
     * while it is showing.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(context, false);
        }
        dialog.show();
    }

    private void jumptoPindaoActivity(NewsBean nb) {
        LogUtil.e(nb.getTidname());

        // Only reachable from channel labels, which are shown only when showpindao is true.
        // A row of channel 303 or 316303 opens its writer's profile; a row of any other channel
        // opens the channel detail with the whole bean.
        if (nb.getTid().equals("303") || nb.getTid().equals("316303")) {
            getDyhBean(nb.getDid());
        } else {
            Intent intent = new Intent(context, PindaoDetailActivity.class);
            intent.putExtra("bean", nb);
            context.startActivity(intent);
        }
    }

    /**
     * Handles a tap on a row's play button by choosing among four cases. While something is
     * playing, the same nid pauses, and any other nid stops the current speech, then fetches and
     * speaks the new article. While nothing is playing, the saved nid resumes, and any other nid
     * is fetched and spoken. The saved nid lives in SPUtil: the listener's onSpeakBegin writes it,
     * and stopPlay and onCompleted clear it.
     */
    private void getReadContent(final String position, final String nid, final SynthesizerListener listener) {
        if (isplay) {
            if (nid.equals(spu.getPlayNid())) {
                isplay = false;
                mTts.pauseSpeaking();
                event.setPlay(false);
                event.setNid(spu.getPlayNid());
                event.setPosition(position);
                // The tid comes from the first row, the same value onBindViewHolder uses for
                // bindTid. The list is non-empty whenever a row exists to be tapped.
                event.setTid(list.get(0).getTid());
                EventBus.getDefault().post(event);
            } else {
                // Stopping ends the current article straight away; the new one starts only when
                // the fetch returns and readcontent calls startSpeaking.
                mTts.stopSpeaking();
                LogUtil.e("getReadContent");
                RequestParams params = RequestParamsUtils.getParamsNew();
                params.addBodyParameter("nid", nid);
                httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Song/getSingleSongNews", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getReadContent" + result);
                        JSONObject json = FjsonUtil.parseObject(result);
                        readcontent(json, listener);

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.i("failed msg-->" + msg);
                    }
                });
            }
        } else {
            if (nid.equals(spu.getPlayNid())) {
                // Resume is chosen only when the saved nid matches this row. That holds after a
                // pause, because pausing leaves the nid in SPUtil.
                mTts.resumeSpeaking();
                isplay = true;
                event.setPlay(true);
                event.setNid(spu.getPlayNid());
                event.setTid(list.get(0).getTid());
                event.setPosition(position);
                EventBus.getDefault().post(event);
            } else {
                LogUtil.e("getReadContent");
                RequestParams params = RequestParamsUtils.getParamsNew();
                params.addBodyParameter("nid", nid);
                httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Song/getSingleSongNews", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("getReadContent" + result);
                        JSONObject json = FjsonUtil.parseObject(result);
                        readcontent(json, listener);

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.i("failed msg-->" + msg);
                    }
                });
            }
        }
    }

    /**
     * Acts on the server code. 200 speaks the title followed directly by the content, 209 shows a
     * "暂无数据" toast, 210 is only logged, and any other code is ignored. The listener passed in was
     * made when the tapped row was bound, so its callbacks report that row's position.
     */
    private void readcontent(JSONObject json, SynthesizerListener listener) {
        // the response may not be valid JSON
        if (json == null) {
            return;
        }
        int code = json.getIntValue("code");
        switch (code) {
            case 200: {
                ReadItemBean bean = FjsonUtil.parseObject(json.getString("data"), ReadItemBean.class);
                // The return code of startSpeaking is only logged. A start that fails never
                // reaches onSpeakBegin, so in that case this path does not set isplay.
                int ret = mTts.startSpeaking(bean.getTitle() + bean.getContent(), listener);
                LogUtil.i("code-->" + ret);
            }
            break;
            case 209: {
                Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
            }
            break;
            case 210: {
                LogUtil.e("参数有误！");
            }
            break;
            default:
        }
    }

    /**
     * Defaults to the left-image layout for rows that match no other rule.
     */
    private boolean leftshow = true;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new MyViewHolder(VIEW_HEADER);
        if (viewType == TYPE_FOOTER) return new MyViewHolder(VIEW_FOOTER);
        if (issearch) {
            View v = inflater.inflate(R.layout.news_list_item_nopic_layout, parent, false);
            return new MyViewHolder(v, Itemtype.NOPIC.getType());
        }
        switch (viewType) {
            case 0: {
                View v = inflater.inflate(R.layout.news_3_item_layout, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 1: {
                View v = inflater.inflate(R.layout.news_list_item_layout, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 2: {
                View v = inflater.inflate(R.layout.news_list_item_nopic_layout, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 3: {
                View v = inflater.inflate(R.layout.news_list_bigitem_layout, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 4: {
                View v = inflater.inflate(R.layout.news_subscribe_list_scroll_layout, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 5:
            case 8:
            case 9: {
                View v = inflater.inflate(R.layout.recycle_videoitem, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 6: {
                View v = inflater.inflate(R.layout.activity_banner, parent, false);
                return new MyViewHolder(v, viewType);
            }
            case 7: {
                View v = inflater.inflate(R.layout.news_list_item__right_layout, parent, false);
                return new MyViewHolder(v, viewType);

            }
            default:
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (isHeaderView(position)) {
            return;
        }
        if (isFooterView(position)) {
            return;
        }
        int finalposition = position;
        if (haveHeaderView()) {
            finalposition = position - 1;
        }

        // position inside the data list, without the header
        final int finalPosition = finalposition;
        final String bindNid = list.get(finalPosition).getNid();
        // The tid is read from the first row, not from this one, so the speech events of every row
        // carry the same tid.
        final String bindTid = list.get(0).getTid();
        // A new listener is made on every bind so that it captures this row's data position.
        // Callbacks use the nid and tid read at bind time, so they do not index `list` later.
        SynthesizerListener listener = new SynthesizerListener() {

            @Override
            public void onSpeakBegin() {
                // The first post reports the previously saved nid, position and tid as stopped, so
                // that row can reset its icon. Only after that are this row's values stored in
                // SPUtil and posted as playing. Swapping the two halves would report the new row
                // as stopped instead of the old one.
                event.setPlay(false);
                event.setPosition(spu.getPlayPosition());
                event.setTid(spu.getPlayTid());
                event.setNid(spu.getPlayNid());
                EventBus.getDefault().post(event);
                isplay = true;
                spu.setPlayNid(bindNid);
                spu.setPlayPosition(finalPosition + "");
                spu.setPlayTid(bindTid);
                event.setTid(bindTid);
                event.setPlay(true);
                event.setPosition(finalPosition + "");
                event.setNid(bindNid);
                EventBus.getDefault().post(event);
                LogUtil.e("kdxfspeak" + finalPosition);
            }

            @Override
            public void onCompleted(SpeechError arg0) {
                // Only the saved nid is cleared, so a later tap on this row fetches the article
                // again instead of resuming. Position and tid stay in SPUtil until stopPlay clears
                // them.
                isplay = false;
                spu.setPlayNid("");
                event.setTid(bindTid);
                event.setPlay(false);
                event.setNid(bindNid);
                event.setPosition(finalPosition + "");
                EventBus.getDefault().post(event);
                LogUtil.e("kdxfcomplete" + finalPosition);
            }

            @Override
            public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            }

            @Override
            public void onSpeakPaused() {
                LogUtil.e("kdxfpause" + finalPosition);
            }

            @Override
            public void onSpeakProgress(int arg0, int arg1, int arg2) {
            }

            @Override
            public void onSpeakResumed() {
                LogUtil.e("kdxfresume" + finalPosition);
            }

        };
        // The type is computed from the adapter position, because getItemViewType applies the
        // header shift itself.
        int type = getItemViewType(position);
        final NewsBean tempfinalnb = this.list.get(finalposition);
        if (issearch) {
            // Each branch checks the holder's class before casting. A holder whose inner object is
            // of another class, or is null, leaves the row unbound.
            if (!(holder.view instanceof VHNOPic))
                return;
            final VHNOPic vhnoPic = (VHNOPic) holder.view;
            vhnoPic.newsitem_copyfrom.setTypeface(typefacefoot);
            vhnoPic.newsitem_title.setText(tempfinalnb.getTitle());
            // The channel label replaces the source text only when showpindao is on and the bean
            // has a channel name. Otherwise the source shows when it is non-empty and the label is
            // hidden. Both views are set on every bind because holders are recycled between rows.
            if (showpindao && !TextUtils.isEmpty(tempfinalnb.getTidname())) {
                vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
                vhnoPic.pindaotv.setVisibility(View.VISIBLE);
                vhnoPic.pindaotv.setText(tempfinalnb.getTidname());
                vhnoPic.pindaotv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumptoPindaoActivity(tempfinalnb);
                    }
                });
            } else {
                vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tempfinalnb.getCopyfrom())) {
                    vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
                    vhnoPic.newsitem_copyfrom.setText("");
                } else {
                    vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                    vhnoPic.newsitem_copyfrom.setText(tempfinalnb.getCopyfrom());
                }
                vhnoPic.pindaotv.setVisibility(View.GONE);
            }
            // A null or empty view count is shown as "0".
            if (TextUtils.isEmpty(tempfinalnb.getViewcount())) {
                vhnoPic.viewtimes.setText("0");
            } else {
                vhnoPic.viewtimes.setText(tempfinalnb.getViewcount());
            }
            final String readnid = tempfinalnb.getNid();
            // The play button shows only when rtype is neither "4" nor "7" and isread is not "0",
            // so both fields have to be non-null on these rows. The icon follows the bean's
            // isReading flag.
            if (!tempfinalnb.getRtype().equals("4") && !tempfinalnb.getRtype().equals("7") && !tempfinalnb.getIsread().equals("0")) {
                vhnoPic.play_no_news.setVisibility(View.VISIBLE);
                if (tempfinalnb.isReading()) {
                    vhnoPic.play_no_news.setImageResource(R.drawable.stop);
                } else {
                    vhnoPic.play_no_news.setImageResource(R.drawable.start);

                }
                vhnoPic.play_root_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getReadContent(finalPosition + "", readnid, listener);
                    }
                });
            } else {
                vhnoPic.play_no_news.setVisibility(View.GONE);
            }

            // The count label appears only for counts above zero. The count is also copied into
            // the bean as text through setComcount.
            Integer v = commentsMap.get(tempfinalnb.getNid());
            if (v == null) {
                v = 0;
            }
            if (v > 0) {
                vhnoPic.newsitem_commentcount.setVisibility(View.VISIBLE);
                tempfinalnb.setComcount(v + "");
                vhnoPic.newsitem_commentcount.setText("评论  " + v);
            } else {
                vhnoPic.newsitem_commentcount.setVisibility(View.GONE);
            }
            vhnoPic.newsitem_time.setText(CalendarUtil.friendlyTime(tempfinalnb.getUpdate_time()));
            // The flag image is loaded from the newsflag URL and hidden when the bean has none.
            if (StringUtils.isEmpty(tempfinalnb.getNewsflag())) {
                vhnoPic.news_no_type.setVisibility(View.GONE);
            } else {
                vhnoPic.news_no_type.setVisibility(View.VISIBLE);
                Glide.with(context).load(tempfinalnb.getNewsflag()).into(vhnoPic.news_no_type);
            }

        } else {
            switch (type) {
                case 0: {
                    if (!(holder.view instanceof VHThree))
                        return;

                    final VHThree vhThree = (VHThree) holder.view;
                    vhThree.newsitem_copyfrom.setTypeface(typefacefoot);
                    if (showpindao && !TextUtils.isEmpty(tempfinalnb.getTidname())) {
                        vhThree.newsitem_copyfrom.setVisibility(View.GONE);
                        vhThree.pindaotv.setVisibility(View.VISIBLE);
                        vhThree.pindaotv.setText(tempfinalnb.getTidname());
                        vhThree.pindaotv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumptoPindaoActivity(tempfinalnb);
                            }
                        });
                    } else {
                        vhThree.newsitem_copyfrom.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(tempfinalnb.getCopyfrom())) {
                            vhThree.newsitem_copyfrom.setVisibility(View.GONE);
                            vhThree.newsitem_copyfrom.setText("");
                        } else {
                            vhThree.newsitem_copyfrom.setVisibility(View.VISIBLE);
                            vhThree.newsitem_copyfrom.setText(tempfinalnb.getCopyfrom());
                        }
                        vhThree.pindaotv.setVisibility(View.GONE);
                    }
                    vhThree.newsitem_title.setText(tempfinalnb.getTitle());
                    if (TextUtils.isEmpty(tempfinalnb.getViewcount())) {
                        vhThree.viewtimes.setText("0");
                    } else {
                        vhThree.viewtimes.setText(tempfinalnb.getViewcount());
                    }

                    if (!tempfinalnb.getRtype().equals("4") && !tempfinalnb.getRtype().equals("7") && !tempfinalnb.getIsread().equals("0")) {
                        vhThree.play_3_news.setVisibility(View.VISIBLE);
                        if (tempfinalnb.isReading()) {
                            vhThree.play_3_news.setImageResource(R.drawable.stop);
                        } else {
                            vhThree.play_3_news.setImageResource(R.drawable.start);
                        }
                        final String readnid = tempfinalnb.getNid();
                        vhThree.play_root_ll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getReadContent(finalPosition + "", readnid, listener);
                            }
                        });
                    } else {
                        vhThree.play_3_news.setVisibility(View.GONE);
                    }
                    vhThree.tv3.setText(CalendarUtil.friendlyTime(tempfinalnb.getUpdate_time()));
                    Integer v = commentsMap.get(tempfinalnb.getNid());
                    if (v == null) {
                        v = 0;
                    }
                    if (v > 0) {
                        vhThree.newsitem_comments.setVisibility(View.VISIBLE);
                        tempfinalnb.setComcount(v + "");
                        vhThree.newsitem_comments.setText("评论  " + v);
                    } else {
                        vhThree.newsitem_comments.setVisibility(View.GONE);
                    }

                    // With one or two images, the first slots get them and the remaining slots
                    // load an empty string with the placeholder, so they do not keep a picture
                    // from a recycled row. With three or more images, all slots are filled from
                    // the first three.
                    String[] imgs = tempfinalnb.getImgs();
                    if (imgs.length == 1) {
                        Glide.with(context).load(imgs[0]).placeholder(R.drawable.default_lunbo_bg).into(vhThree.img0);
                        Glide.with(context).load("").placeholder(R.drawable.default_lunbo_bg).into(vhThree.img1);
                        Glide.with(context).load("").placeholder(R.drawable.default_lunbo_bg).into(vhThree.img2);
                    } else if (imgs.length == 2) {
                        Glide.with(context).load(imgs[0]).placeholder(R.drawable.default_lunbo_bg).into(vhThree.img0);
                        Glide.with(context).load(imgs[1]).placeholder(R.drawable.default_lunbo_bg).into(vhThree.img1);
                        Glide.with(context).load("").placeholder(R.drawable.default_lunbo_bg).into(vhThree.img2);
                    } else if (imgs.length > 2) {
                        Glide.with(context).load(imgs[0]).placeholder(R.drawable.default_lunbo_bg).into(vhThree.img0);
                        Glide.with(context).load(imgs[1]).placeholder(R.drawable.default_lunbo_bg).into(vhThree.img1);
                        Glide.with(context).load(imgs[2]).placeholder(R.drawable.default_lunbo_bg).into(vhThree.img2);
                    }
                    if (StringUtils.isEmpty(tempfinalnb.getNewsflag())) {
                        vhThree.news_3_type.setVisibility(View.GONE);
                    } else {
                        vhThree.news_3_type.setVisibility(View.VISIBLE);
                        Glide.with(context).load(tempfinalnb.getNewsflag()).into(vhThree.news_3_type);
                    }

                    if ("2".equals(tempfinalnb.getRtype())
                            || "3".equals(tempfinalnb.getRtype())
                            || "4".equals(tempfinalnb.getRtype())
                            || "5".equals(tempfinalnb.getRtype())
                            || "6".equals(tempfinalnb.getRtype())) {
                    } else if ("7".equals(tempfinalnb.getRtype())) {

                    }
                    break;
                }
                case 1:
                case 7: {
                    if (!(holder.view instanceof VHLeftPic))
                        return;
                    final VHLeftPic vhleftPic = (VHLeftPic) holder.view;
                    vhleftPic.newsitem_copyfrom.setTypeface(typefacefoot);
                    vhleftPic.newsitem_title.setText(tempfinalnb.getTitle());
                    vhleftPic.newsitem_copyfrom.setTypeface(typefacefoot);
                    vhleftPic.newsitem_title.setText(tempfinalnb.getTitle());
                    if (showpindao && !TextUtils.isEmpty(tempfinalnb.getTidname())) {
                        vhleftPic.newsitem_copyfrom.setVisibility(View.GONE);
                        vhleftPic.pindaotv.setVisibility(View.VISIBLE);
                        vhleftPic.pindaotv.setText(tempfinalnb.getTidname());
                        vhleftPic.pindaotv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumptoPindaoActivity(tempfinalnb);
                            }
                        });
                    } else {
                        vhleftPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(tempfinalnb.getCopyfrom())) {
                            vhleftPic.newsitem_copyfrom.setVisibility(View.GONE);
                            vhleftPic.newsitem_copyfrom.setText("");
                        } else {
                            vhleftPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                            vhleftPic.newsitem_copyfrom.setText(tempfinalnb.getCopyfrom());
                        }
                        vhleftPic.pindaotv.setVisibility(View.GONE);

                    }

                    // This test is the reverse of the one used for the other row types: rtype "4"
                    // or "7", or isread "0", hides the play button.
                    if ("4".equals(tempfinalnb.getRtype()) || "7".equals(tempfinalnb.getRtype()) || "0".equals(tempfinalnb.getIsread())) {
                        vhleftPic.playnews.setVisibility(View.GONE);
                    } else {
                        vhleftPic.playnews.setVisibility(View.VISIBLE);
                        if (tempfinalnb.isReading()) {
                            vhleftPic.playnews.setImageResource(R.drawable.stop);
                        } else {
                            vhleftPic.playnews.setImageResource(R.drawable.start);

                        }
                        final String readnid = tempfinalnb.getNid();
                        vhleftPic.play_root_ll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getReadContent(finalPosition + "", readnid, listener);
                            }
                        });
                    }
                    if (TextUtils.isEmpty(tempfinalnb.getViewcount())) {
                        vhleftPic.viewtimes.setText("0");
                    } else {
                        vhleftPic.viewtimes.setText(tempfinalnb.getViewcount());
                    }
                    Integer v = commentsMap.get(tempfinalnb.getNid());
                    if (v == null) {
                        v = 0;
                    }
                    if (v > 0) {
                        vhleftPic.newsitem_commentcount.setVisibility(View.VISIBLE);
                        tempfinalnb.setComcount(v + "");
                        vhleftPic.newsitem_commentcount.setText("评论  " + v);
                    } else {
                        vhleftPic.newsitem_commentcount.setVisibility(View.GONE);
                    }

                    vhleftPic.newsitem_time.setText(CalendarUtil.friendlyTime(tempfinalnb.getUpdate_time()));
                    vhleftPic.newsitem_img.setVisibility(View.VISIBLE);

                    if (StringUtils.isEmpty(tempfinalnb.getNewsflag())) {
                        vhleftPic.newstype.setVisibility(View.GONE);
                    } else {
                        vhleftPic.newstype.setVisibility(View.VISIBLE);
                        Glide.with(context).load(tempfinalnb.getNewsflag()).into(vhleftPic.newstype);
                    }

                    vhleftPic.isvideoiv.setVisibility(View.GONE);
                    // A bean of type "1" hides the image, and the placeholder load further down
                    // then applies.
                    if ("1".equals(tempfinalnb.getType())) {
                        vhleftPic.newsitem_img.setVisibility(View.GONE);
                    }
                    // The compound test comes down to rtype being "6", the only case that shows
                    // the video marker. The marker is hidden just above, so a recycled holder does
                    // not keep it.
                    if (!"2".equals(tempfinalnb.getRtype()) && !"3".equals(tempfinalnb.getRtype()) && !"4".equals(tempfinalnb.getRtype())
                            && !"7".equals(tempfinalnb.getRtype()) && "6".equals(tempfinalnb.getRtype())) {
                        vhleftPic.isvideoiv.setVisibility(View.VISIBLE);
                    }
                    // The first image loads only when the image view is visible and the bean has
                    // at least one image. Otherwise the placeholder is set, so a recycled row
                    // drops its old picture.
                    if (vhleftPic.newsitem_img.getVisibility() == View.VISIBLE
                            && (tempfinalnb.getImgs() != null && tempfinalnb.getImgs().length > 0)) {
                        String imgurl = tempfinalnb.getImgs()[0];
                        Glide.with(context).load(imgurl).placeholder(R.drawable.default_lunbo_bg).into(vhleftPic.newsitem_img);
                    } else {
                        Glide.with(context).load("").placeholder(R.drawable.default_lunbo_bg).into(vhleftPic.newsitem_img);
                    }
                    break;
                }
                case 2: {
                    if (!(holder.view instanceof VHNOPic))
                        return;
                    final VHNOPic vhnoPic = (VHNOPic) holder.view;
                    vhnoPic.newsitem_copyfrom.setTypeface(typefacefoot);
                    vhnoPic.newsitem_title.setText(tempfinalnb.getTitle());
                    if (showpindao && !TextUtils.isEmpty(tempfinalnb.getTidname())) {
                        vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
                        vhnoPic.pindaotv.setVisibility(View.VISIBLE);
                        vhnoPic.pindaotv.setText(tempfinalnb.getTidname());
                        vhnoPic.pindaotv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumptoPindaoActivity(tempfinalnb);
                            }
                        });
                    } else {
                        vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(tempfinalnb.getCopyfrom())) {
                            vhnoPic.newsitem_copyfrom.setVisibility(View.GONE);
                            vhnoPic.newsitem_copyfrom.setText("");
                        } else {
                            vhnoPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                            vhnoPic.newsitem_copyfrom.setText(tempfinalnb.getCopyfrom());
                        }
                        vhnoPic.pindaotv.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(tempfinalnb.getViewcount())) {
                        vhnoPic.viewtimes.setText("0");
                    } else {
                        vhnoPic.viewtimes.setText(tempfinalnb.getViewcount());
                    }
                    final String readnid = tempfinalnb.getNid();
                    if (!tempfinalnb.getRtype().equals("4") && !tempfinalnb.getRtype().equals("7") && !tempfinalnb.getIsread().equals("0")) {
                        vhnoPic.play_no_news.setVisibility(View.VISIBLE);
                        if (tempfinalnb.isReading()) {
                            vhnoPic.play_no_news.setImageResource(R.drawable.stop);
                        } else {
                            vhnoPic.play_no_news.setImageResource(R.drawable.start);

                        }
                        vhnoPic.play_root_ll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getReadContent(finalPosition + "", readnid, listener);
                            }
                        });
                    } else {
                        vhnoPic.play_no_news.setVisibility(View.GONE);
                    }

                    Integer v = commentsMap.get(tempfinalnb.getNid());
                    if (v == null) {
                        v = 0;
                    }
                    if (v > 0) {
                        vhnoPic.newsitem_commentcount.setVisibility(View.VISIBLE);
                        tempfinalnb.setComcount(v + "");
                        vhnoPic.newsitem_commentcount.setText("评论  " + v);
                    } else {
                        vhnoPic.newsitem_commentcount.setVisibility(View.GONE);
                    }
                    vhnoPic.newsitem_time.setText(CalendarUtil.friendlyTime(tempfinalnb.getUpdate_time()));
                    if (StringUtils.isEmpty(tempfinalnb.getNewsflag())) {
                        vhnoPic.news_no_type.setVisibility(View.GONE);
                    } else {
                        vhnoPic.news_no_type.setVisibility(View.VISIBLE);
                        Glide.with(context).load(tempfinalnb.getNewsflag()).into(vhnoPic.news_no_type);
                    }

                    if ("2".equals(tempfinalnb.getRtype()) || "3".equals(tempfinalnb.getRtype()) || "4".equals(tempfinalnb.getRtype())
                            || "7".equals(tempfinalnb.getRtype())) {
                    } else if ("6".equals(tempfinalnb.getRtype())) {
                    }
                    isCollection(vhnoPic.collection_img, tempfinalnb);
                }
                break;
                case 3: {
                    if (!(holder.view instanceof VHBIGPic))
                        return;
                    final VHBIGPic vhBigPic = (VHBIGPic) holder.view;
                    vhBigPic.newsitem_copyfrom.setTypeface(typefacefoot);
                    vhBigPic.newsitem_title.setText(tempfinalnb.getTitle());
                    if (showpindao && !TextUtils.isEmpty(tempfinalnb.getTidname())) {
                        vhBigPic.newsitem_copyfrom.setVisibility(View.GONE);
                        vhBigPic.pindaotv.setVisibility(View.VISIBLE);
                        vhBigPic.pindaotv.setText(tempfinalnb.getTidname());
                        vhBigPic.pindaotv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumptoPindaoActivity(tempfinalnb);
                            }
                        });
                    } else {
                        vhBigPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(tempfinalnb.getCopyfrom())) {
                            vhBigPic.newsitem_copyfrom.setText("");
                            vhBigPic.newsitem_copyfrom.setVisibility(View.GONE);
                        } else {
                            vhBigPic.newsitem_copyfrom.setVisibility(View.VISIBLE);
                            vhBigPic.newsitem_copyfrom.setText(tempfinalnb.getCopyfrom());
                        }
                        vhBigPic.pindaotv.setVisibility(View.GONE);
                    }

                    final String readnid = tempfinalnb.getNid();
                    if (!tempfinalnb.getRtype().equals("4") && !tempfinalnb.getRtype().equals("7") && !tempfinalnb.getIsread().equals("0")) {
                        vhBigPic.play_big_news.setVisibility(View.VISIBLE);
                        if (tempfinalnb.isReading()) {
                            vhBigPic.play_big_news.setImageResource(R.drawable.stop);
                        } else {
                            vhBigPic.play_big_news.setImageResource(R.drawable.start);

                        }
                        vhBigPic.playnews_root_ll.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                getReadContent(finalPosition + "", readnid, listener);
                            }
                        });
                    } else {
                        vhBigPic.play_big_news.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(tempfinalnb.getViewcount())) {
                        vhBigPic.viewtimes.setText("0");
                    } else {
                        vhBigPic.viewtimes.setText(tempfinalnb.getViewcount());
                    }
                    vhBigPic.newsitem_time.setText(CalendarUtil.friendlyTime(tempfinalnb.getUpdate_time()));
                    // The video marker is hidden first and shown again only for rtype "6", so a
                    // recycled holder does not keep it.
                    vhBigPic.img_play_id.setVisibility(View.GONE);
                    if (vhBigPic.newsitem_img.getVisibility() == View.VISIBLE
                            && (tempfinalnb.getImgs() != null && tempfinalnb.getImgs().length > 0)) {
                        String imgurl = tempfinalnb.getImgs()[0];
                        Glide.with(context).load(imgurl).placeholder(R.drawable.default_lunbo_bg).into(vhBigPic.newsitem_img);
                    } else {
                        Glide.with(context).load("").placeholder(R.drawable.default_lunbo_bg).into(vhBigPic.newsitem_img);
                    }

                    if (StringUtils.isEmpty(tempfinalnb.getNewsflag())) {
                        vhBigPic.news_big_type.setVisibility(View.GONE);
                    } else {
                        vhBigPic.news_big_type.setVisibility(View.VISIBLE);
                        Glide.with(context).load(tempfinalnb.getNewsflag()).placeholder(R.drawable.default_lunbo_bg).into(vhBigPic.news_big_type);
                    }
                    if (!"2".equals(tempfinalnb.getRtype()) && !"3".equals(tempfinalnb.getRtype()) && !"4".equals(tempfinalnb.getRtype())
                            && !"7".equals(tempfinalnb.getRtype()) && "6".equals(tempfinalnb.getRtype())) {
                        vhBigPic.img_play_id.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 4: {
                    if (!(holder.view instanceof VHSCROLL))
                        return;
                    final VHSCROLL vhScroll = (VHSCROLL) holder.view;
                    // A new horizontal adapter is built from this row's medianews on every bind
                    // and kept in adapterForSubscribe, so notifyDYHDataSetChanged refreshes the
                    // most recent one.
                    adapterForSubscribe = new HListViewAdapterForSubscribe(context, list.get(finalposition).getMedianews(), tid);
                    vhScroll.news_hlistview.setAdapter(adapterForSubscribe);
                    vhScroll.dyh_viewmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.e("view more dyhs!");
                            Intent intent = new Intent();
                            intent.setClass(context, DingYueGuanLiActivity.class);
                            context.startActivity(intent);
                        }
                    });

                }
                break;
                case 6: {
                    if (!(holder.view instanceof VHAD))
                        return;
                    final VHAD vhad = (VHAD) holder.view;
                    // Every bind of an ad row builds a new banner for its adtype and adid. The
                    // listener adds the banner to the row's layout only while that layout is
                    // empty.
                    setAdPart(tempfinalnb.getAdtype(), tempfinalnb.getAdid(), vhad.layout);
                }
                break;
                case 5:
                case 9: {
                    if (!(holder.view instanceof VHVIDEO))
                        return;
                    final VHVIDEO vhvideo = (VHVIDEO) holder.view;
                    vhvideo.video_from_tx.setTypeface(typefacefoot);

                    // Video rows need a non-null image array with at least one URL, because the
                    // first one becomes the preview.
                    Glide.with(context).load(list.get(finalposition).getImgs()[0]).placeholder(R.drawable.default_lunbo_bg).into(vhvideo.imvPreview);
                    vhvideo.title.setText(tempfinalnb.getTitle());
                    if (showpindao && !TextUtils.isEmpty(list.get(finalposition).getTidname())) {
                        vhvideo.video_from_tx.setVisibility(View.GONE);
                        vhvideo.pindaotv.setVisibility(View.VISIBLE);
                        vhvideo.pindaotv.setText(list.get(finalposition).getTidname());
                        vhvideo.pindaotv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumptoPindaoActivity(tempfinalnb);
                            }
                        });
                    } else {
                        vhvideo.video_from_tx.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(tempfinalnb.getCopyfrom())) {
                            vhvideo.video_from_tx.setText("");
                            vhvideo.video_from_tx.setVisibility(View.GONE);
                        } else {
                            vhvideo.video_from_tx.setVisibility(View.VISIBLE);
                            vhvideo.video_from_tx.setText(tempfinalnb.getCopyfrom());
                        }
                        vhvideo.pindaotv.setVisibility(View.GONE);
                    }

                    vhvideo.time_tx.setText(CalendarUtil.friendlyTime(list.get(finalposition).getUpdate_time()));
                    if (TextUtils.isEmpty(list.get(finalposition).getViewcount())) {
                        vhvideo.viewcount.setText("0");
                    } else {
                        vhvideo.viewcount.setText(list.get(finalposition).getViewcount());
                    }
                    break;
                }
            }
        }

        // Rows opened before show a grey title.
        TextView readTitle = (TextView) holder.itemView.findViewById(R.id.newsitem_title);
        // Only layouts with a view under this title id are coloured; header and footer have
        // already returned above.
        if (readTitle != null) {
            readTitle.setTextColor(context.getResources().getColor(readedNewsSet.contains(tempfinalnb.getNid()) ? R.color.grey_font : R.color.black));
        }
        // The listener receives the data index, not the adapter position, so it can index
        // getAdapterData() directly.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewsItemRecycleViewAdapter.this.listener.doitemclick(v, finalPosition);
            }
        });
    }

    /**
     * The host Activity. It is assigned first in init because inflating, the synthesizer, toasts
     * and every startActivity call use it.
     */
    private Activity context;
    private MyAdListener adlistener;
    private boolean adadded = false;

    private boolean isinited = false;

    protected List<NewsBean> appendoldlist = null;

    /**
     * Passed to the ad manager before each banner is created. It is public, so the host can change
     * it before ad rows are bound.
     */
    public String PublishID = "23";

    private boolean adresumed = true;

    /**
     * Receives the ad callbacks for one row's layout. Only onReceiveAd and onClickAd act on them;
     * the other callbacks only log.
     */
    private class MyAdListener implements AdListener {

        private LinearLayout layout;

        public MyAdListener(LinearLayout layout) {
            super();
            this.layout = layout;
        }

        @Override
        public void onReceiveAd(QuabevikBannerAd arg0) {
            LogUtil.e("onReceiveAd");

            // The banner is added only into an empty layout. A repeated receive callback, or a
            // rebind of the same row, therefore does not add a second child. It adds the banner
            // that reported this callback.
            if (layout.getChildCount() == 0) {
                layout.addView(arg0);
            }
        }

        @Override
        public void onReceiveFailed(QuabevikBannerAd arg0, int arg1) {
            LogUtil.e("onReceiveFailed");
        }

        /**
         * Opens the ad URL in WebViewActivity inside the app and returns true.
         */
        @Override
        public boolean onClickAd(String adurl) {
            Intent i = new Intent();
            i.putExtra("url", adurl);
            i.setClass(context, WebViewActivity.class);
            LogUtil.e("adurl:" + adurl);
            context.startActivity(i);
            return true;
        }

        @Override
        public void onReadyAd(QuabevikBannerAd arg0) {
            LogUtil.e("onReadyAd");
        }

        @Override
        public void onSwitchAd(QuabevikBannerAd arg0) {
            LogUtil.e("onSwitchAd");
        }

        @Override
        public void onAdsImpressed() {
            LogUtil.e("onAdsImpressed");
        }

    }

    private void initHListZhuanti(final VHSCROLL_ZHUANTI vhScroll, final JSONObject objectItem) {
    }

    public void isCollection(final ImageView imageView, final NewsBean nb) {
    }

    @Override
    public int getItemCount() {
        // Counts the data rows plus one each for the header and the footer. With 10 rows and both
        // extras the count is 12: header at 0, data at 1 to 10 and footer at 11.
        int size = list == null ? 0 : list.size();
        if (VIEW_FOOTER != null) size++;
        if (VIEW_HEADER != null) size++;
        return size;
    }

    public interface onItemClick {
        void doitemclick(View v, int position);

        void docloseclick(View v, int position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        int finalposition = position;
        if (haveHeaderView()) {
            finalposition = position - 1;
        }
        NewsBean nb = this.list.get(finalposition);
        if ("99".equals(nb.getType())) {
            return Itemtype.VHAD.getType();
        }
        if (nb.getMedianews() != null && nb.getMedianews().size() > 0) {
            return Itemtype.HORLISTVIEW.getType();
        }
        if ("4".equals(nb.getType())) {
            return Itemtype.THREEPIC.getType();
        }
        if ("1".equals(nb.getType())) {
            return (Itemtype.NOPIC.getType());
        }

        if ("1760".equals(nb.getType())) {
        }
        if ("4410".equals(nb.getType())) {
        }
        if ("467".equals(nb.getTid())) {
            if ("4".equals(nb.getRtype())) {
            }
        }
        if ("5".equals(nb.getType())) {
            // Type "5" rows need a non-null rtype, because equals is called on it.
            if (nb.getRtype().equals("6")) {
                return Itemtype.VHVIDEO.getType();
            }
            return Itemtype.BIGPIC.getType();
        }
        if (isLeftshow()) {
            return Itemtype.LEFTPIC.getType();
        }
        return Itemtype.RIGHTPIC.getType();
    }

    /**
     * Wraps an item view together with a row-specific holder object in view and the sub-view that
     * takes row clicks in clickView.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        Object view = null;
        View clickView;

        /**
         * Used for the header and footer, so view and clickView stay null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

        }

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            // Types 1 and 7 share VHLeftPic and the same click view id. Codes outside 0 to 7 leave
            // both fields null, and onBindViewHolder then skips the row.
            switch (viewType) {
                case 0:
                    view = new VHThree(itemView);
                    clickView = itemView.findViewById(R.id.news_3_ll);
                    break;
                case 1:
                    view = new VHLeftPic(itemView);
                    clickView = itemView.findViewById(R.id.newsitem_ll2);
                    break;
                case 2:
                    view = new VHNOPic(itemView);
                    clickView = itemView.findViewById(R.id.newsitem_ll2);
                    break;
                case 3:
                    view = new VHBIGPic(itemView);
                    clickView = itemView.findViewById(R.id.news_big_ll);
                    break;
                case 4:
                    view = new VHSCROLL(itemView);
                    clickView = itemView.findViewById(R.id.newsItem_root);
                    break;
                case 5:
                    view = new VHVIDEO(itemView);
                    clickView = itemView.findViewById(R.id.news_video_rl);
                    break;
                case 6:
                    view = new VHAD(itemView);
                    clickView = itemView.findViewById(R.id.news_banner_rl);
                    break;
                case 7:
                    view = new VHLeftPic(itemView);
                    clickView = itemView.findViewById(R.id.newsitem_ll2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public String toString() {

            return super.toString();
        }
    }


    /**
     * xUtils fills these fields by resource id from the row view. imvPlay is the icon that
     * stopPlay makes visible again.
     */
    private static class VHVIDEO {
        @ViewInject(R.id.imv_preview)
        private RoundedImageView imvPreview;
        @ViewInject(R.id.imv_video_play)
        private ImageView imvPlay;
        @ViewInject(R.id.video_edit_tx)
        private TextView video_edit_tx;
        @ViewInject(R.id.title)
        private TextView title;
        @ViewInject(R.id.video_info_rl)
        private RelativeLayout video_info_rl;
        @ViewInject(R.id.video_from_tx)
        private TextView video_from_tx;
        @ViewInject(R.id.pindaotv)
        private TextView pindaotv;
        @ViewInject(R.id.time_tx)
        private TextView time_tx;
        @ViewInject(R.id.viewtimes)
        private TextView viewcount;
        @ViewInject(R.id.newstype)
        private ImageView newstype;

        public VHVIDEO(View view) {
            x.view().inject(this, view);

        }
    }

    /**
     * Holds the footer's search box and listen button, injected from the footer layout that
     * addReadItem inflates.
     */
    private static class READITEM {
        @ViewInject(R.id.read_root)
        private LinearLayout read_root;
        @ViewInject(R.id.read_search)
        private LinearLayout read_search;
        @ViewInject(R.id.read_read)
        private TextView read_read;

        public READITEM(View view) {
            x.view().inject(this, view);
        }

    }

    /**
     * The received banner is added into this layout, and only while the layout is still empty.
     */
    private static class VHAD {
        @ViewInject(R.id.layout_banner)
        private LinearLayout layout;

        public VHAD(View view) {
            x.view().inject(this, view);
        }
    }

    private static class VHSCROLL_441 {
        @ViewInject(R.id.tv_subscribe_scroll_news)
        private TextView tv_subscribe_scroll_news;

        @ViewInject(R.id.news_hlistview)
        private HorizontalListView news_hlistview;

        @ViewInject(R.id.dyh_viewmore)
        private TextView dyh_viewmore;

        public VHSCROLL_441(View view) {
            x.view().inject(this, view);
        }
    }

    private static class VHZHUANTINEW {
        @ViewInject(R.id.newsitem_img)
        private ImageView newsitem_img;
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;

        public VHZHUANTINEW(View view) {
            x.view().inject(this, view);
        }
    }

    private static class VHSCROLL_ZHUANTI {

        @ViewInject(R.id.tv_subscribe_scroll_news)
        private TextView tv_subscribe_scroll_news;

        @ViewInject(R.id.news_hlistview)
        private RecyclerView news_hlistview;

        @ViewInject(R.id.dyh_viewmore)
        private TextView dyh_viewmore;

        public VHSCROLL_ZHUANTI(View view) {
            x.view().inject(this, view);
        }
    }

    private static class VHSCROLL {

        @ViewInject(R.id.tv_subscribe_scroll_news)
        private TextView tv_subscribe_scroll_news;

        @ViewInject(R.id.news_hlistview)
        private HorizontalListView news_hlistview;

        @ViewInject(R.id.dyh_viewmore)
        private TextView dyh_viewmore;

        public VHSCROLL(View view) {
            x.view().inject(this, view);
        }
    }

    private static class VHNOPic {

        /**
         * This field has no injection annotation, so the injection call leaves it null.
         */
        private ImageView collection_img;
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_copyfrom)
        private TextView newsitem_copyfrom;
        @ViewInject(R.id.pindaotv)
        private TextView pindaotv;
        @ViewInject(R.id.news_no_tv_time)
        private TextView newsitem_time;
        @ViewInject(R.id.newsitem_commentcount)
        private TextView newsitem_commentcount;
        @ViewInject(R.id.play_root_ll)
        private LinearLayout play_root_ll;
        @ViewInject(R.id.playnews)
        private ImageView play_no_news;
        @ViewInject(R.id.news_no_type)
        private ImageView news_no_type;

        @ViewInject(R.id.viewtimes)
        private TextView viewtimes;

        @ViewInject(R.id.nli_foot)
        private ImageView nli_foot;

        public VHNOPic(View view) {
            x.view().inject(this, view);

        }
    }

    /**
     * Bound for both LEFTPIC and RIGHTPIC rows, so both layouts need these view ids for injection
     * to find them.
     */
    private static class VHLeftPic {
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_copyfrom)
        private TextView newsitem_copyfrom;
        @ViewInject(R.id.pindaotv)
        private TextView pindaotv;
        @ViewInject(R.id.newsitem_img)
        private RoundedImageView newsitem_img;
        @ViewInject(R.id.newsitem_time)
        private TextView newsitem_time;
        @ViewInject(R.id.newsitem_commentcount)
        private TextView newsitem_commentcount;
        @ViewInject(R.id.playnews)
        private ImageView playnews;
        @ViewInject(R.id.newstype)
        private ImageView newstype;

        @ViewInject(R.id.viewtimes)
        private TextView viewtimes;

        @ViewInject(R.id.newstype2)
        private ImageView yuanchuang;
        @ViewInject(R.id.nli_foot)
        private ImageView nli_foot;
        @ViewInject(R.id.play_root_ll)
        private LinearLayout play_root_ll;

        @ViewInject(R.id.isvideoiv)
        private ImageView isvideoiv;

        public VHLeftPic(View view) {
            x.view().inject(this, view);
        }
    }

    /**
     * img0 to img2 receive the first three images of a three-picture row, in order.
     */
    private static class VHThree {
        @ViewInject(R.id.news_3_item1)
        private RoundedImageView img0;
        @ViewInject(R.id.news_3_item2)
        private RoundedImageView img1;
        @ViewInject(R.id.news_3_item3)
        private RoundedImageView img2;
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_copyfrom)
        private TextView newsitem_copyfrom;
        @ViewInject(R.id.pindaotv)
        private TextView pindaotv;
        @ViewInject(R.id.play_root_ll)
        private LinearLayout play_root_ll;
        @ViewInject(R.id.newsitem_comments)
        private TextView newsitem_comments;
        @ViewInject(R.id.news_3_tv_time)
        private TextView tv3;

        @ViewInject(R.id.viewtimes)
        private TextView viewtimes;
        @ViewInject(R.id.playnews)
        private ImageView play_3_news;
        @ViewInject(R.id.newsitem_foot)
        private ImageView newsitem_foot;
        @ViewInject(R.id.news_3_type)
        private ImageView news_3_type;

        public VHThree(View view) {
            x.view().inject(this, view);
        }
    }

    /**
     * playnews_root_ll takes the play taps and play_big_news shows their icon; img_play_id is the
     * video marker shown for rtype "6".
     */
    private static class VHBIGPic {
        @ViewInject(R.id.newsitem_img)
        private RoundedImageView newsitem_img;
        @ViewInject(R.id.newsitem_title)
        private TextView newsitem_title;
        @ViewInject(R.id.newsitem_copyfrom)
        private TextView newsitem_copyfrom;
        @ViewInject(R.id.pindaotv)
        private TextView pindaotv;
        @ViewInject(R.id.news_big_tv_time)
        private TextView newsitem_time;
        @ViewInject(R.id.playnews)
        private ImageView play_big_news;
        @ViewInject(R.id.playnews_root_ll)
        private LinearLayout playnews_root_ll;

        @ViewInject(R.id.viewtimes)
        private TextView viewtimes;
        @ViewInject(R.id.img_play_id)
        private ImageView img_play_id;
        @ViewInject(R.id.news_big_type)
        private ImageView news_big_type;

        public VHBIGPic(View view) {
            x.view().inject(this, view);
        }
    }

    /**
     * These codes are the view types shared by getItemViewType, onCreateViewHolder and the
     * MyViewHolder constructor. Changing one means changing the matching switch cases in all
     * three.
     */
    public enum Itemtype {
        THREEPIC(0), LEFTPIC(1), NOPIC(2), BIGPIC(3),
        HORLISTVIEW(4), VHVIDEO(5), VHAD(6), RIGHTPIC(7);

        private int type;

        private Itemtype(int code) {
            this.type = code;
        }

        public int getType() {
            return type;
        }
    }

}
