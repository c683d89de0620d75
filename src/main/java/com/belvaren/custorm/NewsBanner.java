/*
 * Builds a carousel view from a list of page items. The constructor inflates the layout,
 * reFreshFlashData fills the banner with each item's image and title and starts auto-play, and a
 * tap on a slide runs doItemclick. That handler copies the tapped item into a NewsBean and posts a
 * view count through addCount. It then posts an event to stop any voice playback, clears the
 * stored playback keys and opens an activity chosen by the item's rtype. The tid from settid goes
 * into both the count request and the launched intent, so set it before slides can be tapped.
 */
package com.belvaren.custorm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsPageListBean;
import com.belvaren.modle.event.UpdateVoicePlayEvent;
import com.belvaren.ui.activity.HtmlActivity;
import com.belvaren.ui.activity.NewsAlbumActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WebViewActivityForZhibo;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.activity.ZhuanTiActivityNew;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class NewsBanner {

    private Activity mActivity;
    private  View rootView;
    private Banner banner;
    protected HttpUtils httpUtils = null;
    private SPUtil spu;
    private String tid;
    /**
     * Items behind the current slides; doItemclick indexes into it by slide position, so it must
     * stay the same list that was given to the banner.
     */
    private List<NewsPageListBean> datalist;

    /**
     * Creates a new instance on every call; nothing is cached.
     */
    public static NewsBanner Instance(Activity mActivity) {
        return new NewsBanner(mActivity);
    }

    public void settid(String tid) {
        this.tid = tid;
    }

    public NewsBanner(Activity mActivity) {
        this.mActivity = mActivity;
        spu = SPUtil.getInstance();
        httpUtils = new HttpUtils();
        initView(mActivity);
    }
    public  View getView() {
        return rootView;
    }

    private void initView(Activity mActivity) {
        // With a null activity, rootView and banner stay null, so getView returns null and
        // reFreshFlashData needs a non-null activity at construction.
        if (mActivity != null) {
            // Inflated with no parent; the caller attaches the view returned by getView.
            rootView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.news_banner_layout, null);
            banner = rootView.findViewById(R.id.banner);
        }
    }

    public void reFreshFlashData(List<NewsPageListBean> list){
        this.datalist = list;
        // A null list hides the banner and returns. An empty list is not treated specially and
        // reaches the banner as is.
        if (datalist == null) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setImageLoader(new GlideImageLoader());
        final List<String> images = new ArrayList<>();
        final List<String> titles = new ArrayList();
        // Builds parallel lists, so index i of images and of titles both describe datalist item i.
        for (int i = 0; i < datalist.size(); i++) {
            images.add(datalist.get(i).getImgurl());
            titles.add(datalist.get(i).getTitle());
        }
        // Slides advance every 3000 ms; the style and gravity integers are passed straight to the
        // Banner library.
        banner.setBannerTitles(titles)
                .setDelayTime(3000)
                .setImages(images)
                .setBannerStyle(3)
                .isAutoPlay(true)
                .setViewPagerIsScroll(true)
                .setIndicatorGravity(7)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        doItemclick(position);
                    }
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Looks up the counter and title views on each page change. The counter is
                        // 1-based, so position 0 shows " 1" beside the total of images.size().
                        TextView inside = (TextView) banner.findViewById(R.id.numIndicatorInside2);
                        TextView inside3 = (TextView) banner.findViewById(R.id.numIndicatorInside3);
                        ((TextView) banner.findViewById(R.id.bannerTitle)).getPaint().setFakeBoldText(true);
                        inside.setText(" " + (position + 1));
                        inside3.setText(images.size() + "");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        banner.start();
    }

    /**
     * Hands each slide path to Glide with a default placeholder; with a null context nothing is
     * loaded and the ImageView keeps its current content.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context != null) {
                Glide.with(context).load(path).placeholder(R.drawable.default_big_bg).into(imageView);
            }
        }
    }

    //新闻点击
    public void addCount(final NewsBean newbean, String tid, int position) {
        // Posts one view count: nid, type from rtype, the given tid, a fixed site id and count,
        // and the device UUID.
        LogUtil.e("addcount");
        RequestParams  params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", newbean.getNid());
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("type", newbean.getRtype());
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("num", "1");
        // Falls back to uid "1" when SPUtil holds no user.
        if (spu.getUser() != null) {
            params.addBodyParameter("uid", spu.getUser().getUid());
        } else {
            params.addBodyParameter("uid", "1");
        }
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(mActivity));

        // Asynchronous, so the click continues at once. On success the body is only logged and
        // parsed, and the parsed value is not kept; a failure is only logged.
        httpUtils.send(HttpMethod.POST,
                "https://dpapp.example/jhxtapi//api.php?s=/Stat/setView",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("addCount" +result);
                        FjsonUtil.parseObject(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.i("failed msg-->" + msg);
                    }

                });
    }

    /**
     * position indexes datalist directly, so it must be the 0-based slide index the banner
     * reports. The image URL becomes a one-element imgs array.
     */
    private void doItemclick(int position) {
        NewsBean newbean = new NewsBean();
        newbean.setNid(datalist.get(position).getNid());
        newbean.setRtype(datalist.get(position).getRtype());
        newbean.setImgs(new String[]{datalist.get(position).getImgurl()});
        newbean.setTitle(datalist.get(position).getTitle());
        newbean.setTid(datalist.get(position).getTid());
        newbean.setNewsurl(datalist.get(position).getNewsurl());
        newbean.setDid(datalist.get(position).getDid());
        newbean.setH5type(datalist.get(position).getH5type());
        addCount(newbean, tid,position-1);
        Intent intent = new Intent();
        intent.putExtra("newbean", newbean);
        intent.putExtra("from", "newsitem");
        intent.putExtra("tid", tid);
        LogUtil.i("rtype-->" + newbean.getRtype());
        // Before navigating, posts a stop event carrying the playback tid, position and nid stored
        // in SPUtil, then blanks those three values so no item stays marked as playing.
        UpdateVoicePlayEvent event = new UpdateVoicePlayEvent();
        event.setTid(spu.getPlayTid());
        event.setPosition(spu.getPlayPosition());
        event.setPlay(false);
        event.setNid(spu.getPlayNid());
        EventBus.getDefault().post(event);
        spu.setPlayTid("");
        spu.setPlayPosition("");
        spu.setPlayNid("");
        // Picks the target by rtype string. "1", "5" and "6" share one detail screen, and "2" also
        // passes did. "7" splits on h5type. Any other value, including null, opens the plain
        // WebView with the news URL.
        if ("1".equals(newbean.getRtype())) {
            intent.setClass(mActivity, XF_NewsHtmlDetailActivity2.class);
        } else if ("2".equals(newbean.getRtype())) {
            intent.putExtra("did", newbean.getDid());
            intent.setClass(mActivity, NewsAlbumActivity.class);
        } else if ("3".equals(newbean.getRtype())) {
            intent.setClass(mActivity, HtmlActivity.class);
        } else if ("4".equals(newbean.getRtype())) {
            intent.setClass(mActivity, ZhuanTiActivityNew.class);
        } else if ("5".equals(newbean.getRtype())) {
            intent.setClass(mActivity, XF_NewsHtmlDetailActivity2.class);
        } else if ("6".equals(newbean.getRtype())) {
            intent.setClass(mActivity, XF_NewsHtmlDetailActivity2.class);
        } else if ("7".equals(newbean.getRtype())) {//直播 0 h5 1 掌执播
            if ("1".equals(newbean.getH5type())) {
                intent.putExtra("url", newbean.getNewsurl());
                intent.setClass(mActivity, WebViewActivityForZhibo.class);
            } else {
                intent.setClass(mActivity, HtmlActivity.class);
            }
        } else {//webview类型
            intent.putExtra("url", newbean.getNewsurl());
            intent.setClass(mActivity, WebViewActivity.class);
        }
        // Every branch launches from mActivity, and AAnim runs on that same activity right after.
        mActivity.startActivity(intent);
        AAnim.ActivityStartAnimation(mActivity);
    }
}
