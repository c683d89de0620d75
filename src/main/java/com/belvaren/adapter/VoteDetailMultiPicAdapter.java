/*
 * Shows a list of image URLs, one picture per row, reusing old rows and loading each URL with the
 * small display option.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaren.utils.DisplayOptionFactory;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class VoteDetailMultiPicAdapter extends ListBaseAdapter<String> {


    public VoteDetailMultiPicAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vote_detail_pic_item, parent, false);
        }
        // The same row view may be reused for another position, so the image is loaded again on
        // each call.
        ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.vote_detail_imge);
        String url = list.get(position);
        mImageLoader.displayImage(url, imageView, DisplayOptionFactory.getOption(DisplayOptionFactory.OptionTp.Small));
        return convertView;
    }
}
