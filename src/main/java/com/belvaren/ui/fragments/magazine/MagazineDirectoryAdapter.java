/*
 * Flattens a list of magazine items, each followed by its articles, into one run of list rows: an
 * item becomes a title row (view type 0) and each of its articles a body row (type 1). getCount,
 * getItemViewType and getItem all walk the list with the same running counter, so the three stay
 * consistent only while they share that walk. getMyView asks getItemViewType which layout to
 * inflate and then casts getItem to the matching bean.
 */
package com.belvaren.ui.fragments.magazine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.adapter.ListBaseAdapter;
import com.belvaren.ui.fragments.magazine.modle.ZJMA_MagazineArticleBean;
import com.belvaren.ui.fragments.magazine.modle.ZJMA_MagazineItemBean;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class MagazineDirectoryAdapter extends ListBaseAdapter<ZJMA_MagazineItemBean> {
    public MagazineDirectoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        // Each item adds one title row plus its article count; a null article list counts as zero.
        // For example, items with 3 and 0 articles give 1+3+1+0 = 5 rows.
        int count = 0;
        for (ZJMA_MagazineItemBean bean : list) {
            count++;
            if (bean.getArticle() != null) count += bean.getArticle().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;
        for (ZJMA_MagazineItemBean bean : list) {
            // With items A (2 articles) and B (1 article), rows are 0 = A title, 1–2 = A articles,
            // 3 = B title, 4 = B article; position 2 passes A's title check, then count becomes 3
            // and 2 < 3 yields type 1.
            if (position == count) {
                return 0;
            }
            count++;
            if (bean.getArticle() != null) count += bean.getArticle().size();
            if (position < count) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        int count = 0;
        for (ZJMA_MagazineItemBean bean : list) {
            if (position == count) {
                return bean;
            }
            count++;
            if (bean.getArticle() != null) count += bean.getArticle().size();
            if (position < count) {
                // count minus the article count is the row index of this item's first article. For
                // A above, count is 3 and size is 2, so position 2 maps to article index 2 - 1 =
                // 1.
                return bean.getArticle().get(position - (count - bean.getArticle().size()));
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, since the list recycles convertView
        // per type.
        return 2;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A recycled convertView comes from a row of the same type, so it already holds
                // the title layout here.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.magazine_directory_item_title, parent, false);
                TextView title = ViewHolder.get(convertView, R.id.tv_magazine_title);
                ZJMA_MagazineItemBean item = (ZJMA_MagazineItemBean) getItem(position);
                title.setText(item.getName());
                break;
            case 1:
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.magazine_directory_item_body, parent, false);
                TextView body_title = ViewHolder.get(convertView, R.id.tv_row_directory_name);
                ZJMA_MagazineArticleBean artBean = (ZJMA_MagazineArticleBean) getItem(position);
                body_title.setText(artBean.getTitle());

                break;
        }
        return convertView;
    }
}
