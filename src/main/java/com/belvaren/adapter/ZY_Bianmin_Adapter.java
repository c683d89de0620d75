/*
 * Shows convenience entries as square tiles sized from the screen width, each with a title and a
 * round icon taken from the first image.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.modle.NewsBean;
import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

import org.xutils.common.util.LogUtil;

public class ZY_Bianmin_Adapter extends ListBaseAdapter<NewsBean> {
    /**
     * Tile side in pixels, one quarter of the screen width. For example, a 1080 px wide screen
     * gives 270.
     */
    private int height;
    public ZY_Bianmin_Adapter(Activity context) {
        super(context);
        DisplayMetrics displayMetric = MyCommonUtil.getDisplayMetric(context.getResources());
        height = displayMetric.widthPixels / 4;

    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = inflater.inflate(R.layout.zy_bianming_item,parent,false);
        }
        NewsBean newsBean = list.get(position);
        RelativeLayout relativeLayout = (RelativeLayout) ViewHolder.get(convertView,R.id.zy_bianmin_item_rl);
        // The sizes are set again on every call because row views are reused.
        relativeLayout.getLayoutParams().width = height;
        relativeLayout.getLayoutParams().height = height;
        ImageView iv = (ImageView) ViewHolder.get(convertView,R.id.zy_bianmin_item_iv);
        TextView tv = (TextView) ViewHolder.get(convertView, R.id.zy_bianmin_item_tv);
        // The icon is half the tile side. For example, a 270 px tile gives a 135 px icon.
        iv.getLayoutParams().width = height/2;
        iv.getLayoutParams().height = height/2;
        tv.setText(newsBean.getTitle());
        String img = "";
        String[] mImgs = newsBean.getImgs();
        // With no images, or a null array, img stays the empty string, and the icon is loaded from
        // that value.
        if(mImgs!=null&&mImgs.length>0){
           img = mImgs[0];
        }
        mImageLoader.displayImage(img, iv, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Circllogo));
        LogUtil.i("");
        return convertView;
    }

}
