/*
 * Backs a grid of news channels that can be reordered, added to and removed from, over one list of
 * NewsChannelBean set by the constructor or setList. getView binds each channel's name into a
 * green-styled cell and hides the last cell while animFlag is set. Only deleteDataAtPosition and
 * addDataAtPosition refresh the grid; after reorderItems the grid keeps its old order until
 * reset() or another notifying call.
 */
package com.belvaren.adapter.editcolumn;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.adapter.ListBaseAdapter;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.utils.db.ChannelListDbTask;
import com.tellerel.R;

import java.util.Collections;
import java.util.List;

public class DragAdapterGreen extends ListBaseAdapter<NewsChannelBean> {

    private List<NewsChannelBean> resetList1;
    private List<NewsChannelBean> resetList2;
    private int type;
    private Activity activity;//显示编辑页的activity
    private ChannelListDbTask channelListDbTask;

    public DragAdapterGreen(Activity c, List<NewsChannelBean> channelList, int type) {
        super(c);

        activity = c;
        // The list is held by reference, so edits made through this adapter change the caller's
        // list too.
        list = channelList;
        this.type = type;
        channelListDbTask = new ChannelListDbTask(activity);

    }

    public void setList(List<NewsChannelBean> l) {
        list = l;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public void appendData(List<NewsChannelBean> result, boolean isReplace) {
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

    public void addDataAtPosition(NewsChannelBean dragItem, int position) {
        // A value of -1 appends at the end; other values insert and shift later items right, e.g.
        // X at 0 into [A,B] gives [X,A,B].
        if (position == -1) {
            list.add(dragItem);
        } else {
            list.add(position, dragItem);
        }

        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NewsChannelBean item = list.get(position);
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.news_channel_item_green, parent, false);
        } else {
            view = convertView;
        }

        TextView textView = (TextView) view
                .findViewById(R.id.news_cancel_griditem_tv);

        // While animFlag is set the last cell stays in the layout but is not drawn; the else
        // branch is needed because a reused view may still be INVISIBLE.
        if (position == list.size() - 1 && animFlag) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        textView.setText(item.getCnname());
        // The tag holds the index at bind time and goes stale after reorderItems until the grid
        // rebinds.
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
        // Moving 3 to 1 in [A,B,C,D] swaps 3 with 2, then 2 with 1, giving [A,D,B,C]; the final
        // set writes D at 1, where it already is. Out-of-range positions throw from the list
        // calls.
        NewsChannelBean temp = list.get(oldPosition);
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

    /**
     * 当hide时候的position
     */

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
        return position;
    }

    @Override
    public View getMyView(int index, View convertView, ViewGroup parent) {
        return null;
    }

}
