/*
 * Backs a grid of city channels that can be reordered, added to and removed from, over one list of
 * CityChannelBean set by the constructor or setList. getView inflates or reuses a cell, highlights
 * the city whose name equals the one SPUtil stores as selected for the first item's category, and
 * hides the last cell while animFlag is set. deleteDataAtPosition and addDataAtPosition refresh
 * the grid themselves; reorderItems does not, so a notifying call such as reset() must follow it.
 */
package com.belvaren.adapter.editcolumn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.adapter.ListBaseAdapter;
import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.db.ChannelListDbTask;
import com.tellerel.R;

import java.util.Collections;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class DragAdapter extends ListBaseAdapter<CityChannelBean> {

    private List<NewsChannelBean> resetList1;
    private List<NewsChannelBean> resetList2;
    private int type;
    private Activity activity;//显示编辑页的activity
    private ChannelListDbTask channelListDbTask;

    public DragAdapter(Activity c, List<CityChannelBean> channelList, int type) {
        super(c);

        activity = c;
        list = channelList;
        this.type = type;
        channelListDbTask = new ChannelListDbTask(activity);

    }

    public void setList(List<CityChannelBean> l) {
        list = l;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public void appendData(List<CityChannelBean> result, boolean isReplace) {
        super.appendData(result, isReplace);
    }

    boolean animFlag = false;

    /**
     * 设置删除的动画
     */
    public void setAnim(boolean visible) {
        animFlag = visible;
    }

    public void deleteDataAtPosition(int position) {
        list.remove(position);
        notifyDataSetChanged();

    }

    public void addDataAtPosition(CityChannelBean dragItem, int position) {
        // A position of -1 appends; any other index inserts and shifts later items right, so
        // adding X at 1 to [A,B] gives [A,X,B].
        if (position == -1) {
            list.add(dragItem);
        } else {
            list.add(position, dragItem);
        }

        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CityChannelBean item = list.get(position);
        View view;
        // A reused convertView keeps its previous item's colors and visibility, so both branches
        // below set them again.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.news_channel_item, parent, false);
        } else {
            view = convertView;
        }

        TextView textView = (TextView) view
                .findViewById(R.id.news_cancel_griditem_tv);

        LogUtil.e("listdata:" + list.get(0).getCategory());

        // 高亮当前选中的城市
        if (!TextUtils.isEmpty(SPUtil.getInstance().getSelectedCityname(list.get(0).getCategory()))
                && SPUtil.getInstance().getSelectedCityname(list.get(0).getCategory())
                .equals(item.getCnname())) {
            // Reached only when the stored name for the first item's category is non-empty and
            // equals this item's name; with stored name X, only cells showing X are marked.
            textView.setTextColor(activity.getResources().getColor(R.color.selected_channel));
            textView.setBackground(activity.getResources().getDrawable(R.drawable.pop_grid_textview_shape_selected));
        } else {
            textView.setBackground(activity.getResources().getDrawable(R.drawable.pop_grid_textview_shape));
            textView.setTextColor(activity.getResources().getColor(R.color.normal_channel));
        }

        // INVISIBLE, unlike GONE, keeps the last cell's grid slot occupied while animFlag is set.
        if (position == list.size() - 1 && animFlag) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        textView.setText(item.getCnname());
        textView.setTag(position);

        return view;
    }

    /**
     * 排序
     *
     * @param oldPosition
     * @param newPosition
     */
    public void reorderItems(int oldPosition, int newPosition) {
        // Bubbles the item along with adjacent swaps: moving 0 to 2 in [A,B,C,D] gives [B,A,C,D],
        // then [B,C,A,D], and the final set rewrites A at index 2, where the swaps left it. Equal
        // positions leave the list unchanged.
        CityChannelBean temp = list.get(oldPosition);
        if (oldPosition < newPosition) {
            int i = oldPosition;
            for (; i < newPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            int i = oldPosition;
            for (; i > newPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        list.set(newPosition, temp);
    }

    private int mHidePosition = -1;

    /**
     * 设置是否隐藏某一项
     *
     * @param hidePosition
     */
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    public void reset() {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public View getMyView(int index, View convertView, ViewGroup parent) {
        return null;
    }


}
