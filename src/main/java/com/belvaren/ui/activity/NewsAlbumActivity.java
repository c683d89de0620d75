/*
 * Shows a picture album in a ViewPager. onCreate reads the NewsBean and did extras, sets up an
 * adapter over the pics list and a page listener, then getAlbum posts the nid, did, site and
 * device id. The answer fills the parallel pics and contents lists, which the adapter, showContent
 * and showBigPic all index by the same position, so the two lists must stay the same length.
 * Tapping a picture opens SpaceImageDetailActivity with the whole list and the tapped view's
 * screen rectangle. The share button sends the title, outline, news URL and first picture.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.custorm.smoothimg.SpaceImageDetailActivity;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.tellerel.R;
import com.tellerel.wxapi.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图集: the pictures of an album item (rtype 2), extras "newbean" and "did" (the publisher, sent with the request). Swiping pages
 * through the pictures with their captions; a tap opens the picture full screen.
 */
public class NewsAlbumActivity extends MBaseActivityForH5HasSwiper {
    @ViewInject(R.id.album_vp)
    private ViewPager album_vp;
    @ViewInject(R.id.album_title)
    private TextView album_title;
    @ViewInject(R.id.album_index)
    private TextView album_index;
    @ViewInject(R.id.album_content)
    private TextView album_content;

    private NewsBean nb;
    private String did;
    /**
     * Filled only by getAlbum's success path, where both lists are cleared and refilled together,
     * so contents.get(i) is always the caption of pics.get(i).
     */
    private final List<String> pics = new ArrayList<String>();
    private final List<String> contents = new ArrayList<String>();
    /**
     * Kept in a field so the request callback can call notifyDataSetChanged after the lists
     * change.
     */
    private PagerAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_album);
        x.view().inject(this);
        // nb is used without a null check here, in getAlbum and in the share button, so the caller
        // must put a NewsBean under the newbean extra.
        nb = (NewsBean) getIntent().getSerializableExtra("newbean");
        did = getIntent().getStringExtra("did");
        album_title.setText(nb.getTitle());
        picAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is 0 until the album answer arrives, so the pager starts out empty.
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mImageLoader.displayImage(pics.get(position), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the final parameter captured when the page is created, so
                        // each page's click opens its own picture.
                        showBigPic(v, position);
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here pairs with addView in instantiateItem. isViewFromObject
                // compares identity because instantiateItem returns the ImageView itself as the
                // page key.
                container.removeView((View) object);
            }
        };
        album_vp.setAdapter(picAdapter);
        album_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Updates the index and caption each time the user settles on a page.
                showContent(position);
            }
        });
        getAlbum();
    }

    private void getAlbum() {
        // This showDialog is matched by disMissDialog in both the success and failure callbacks.
        showDialog();
        RequestParams params = RequestParamsUtils.getParamsNew();
        params.addBodyParameter("nid", nb.getNid());
        params.addBodyParameter("did", did);
        // siteid is always sent as the string 1.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        httpUtils.send(HttpMethod.POST, "https://api.newsapp.example/jhxtapi//api.php?s=/News/newsPhotos", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                disMissDialog();
                LogUtil.i("album-->" + result);
                JSONObject object = FjsonUtil.parseObject(result);
                if (object == null) {
                    TUtils.toast("服务器错误");
                } else if (200 == object.getIntValue("code")) {
                    JSONObject data = object.getJSONObject("data");
                    JSONArray array = data.getJSONArray("pics");
                    // Clearing first means a repeated request replaces the pictures instead of
                    // doubling them.
                    pics.clear();
                    contents.clear();
                    for (int i = 0; i < array.size(); i++) {
                        pics.add(array.getJSONObject(i).getString("imgurl"));
                        contents.add(array.getJSONObject(i).getString("content"));
                    }
                    // The title from the server replaces the one taken from the extra only when
                    // the server sends one.
                    if (data.getString("title") != null) {
                        album_title.setText(data.getString("title"));
                    }
                    picAdapter.notifyDataSetChanged();
                    // onPageSelected does not fire for the page already showing, so the caption
                    // for the current item, usually 0, is set here directly.
                    showContent(album_vp.getCurrentItem());
                } else {
                    TUtils.toast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(String msg) {
                disMissDialog();
                TUtils.toast(msg);
            }
        });
    }

    private void showContent(int position) {
        // The bounds check covers the time before the answer arrives and an empty album. For
        // example, with 5 pictures, position 2 shows 3/5.
        if (position < pics.size()) {
            album_index.setText((position + 1) + "/" + pics.size());
            album_content.setText(contents.get(position));
        }
    }

    private void showBigPic(View v, int position) {
        // The tapped view's screen position and size go into the intent along with the full URL
        // array and the index, so the detail screen can start from where the picture sits.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Intent intent = new Intent(this, SpaceImageDetailActivity.class);
        intent.putExtra("images", pics.toArray(new String[0]));
        intent.putExtra("type", "url");
        intent.putExtra("position", position);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", v.getWidth());
        intent.putExtra("height", v.getHeight());
        startActivity(intent);
        // Passing 0 and 0 turns off the default window transition animation.
        overridePendingTransition(0, 0);
    }

    @Event(value = {R.id.news_detail_bak, R.id.newdetail_share})
    private void myClick(View v) {
        if (v.getId() == R.id.newdetail_share) {
            // With no pictures loaded, the share carries a null image.
            String imageUrl = pics.isEmpty() ? null : pics.get(0);
            SharedUtil.showShares(true, null, nb.getTitle(), nb.getOutline(), nb.getNewsurl(), null, imageUrl, this, nb.getNid());
        } else {
            // Any other id, which here is the back button, closes the screen.
            finish();
        }
    }
}
