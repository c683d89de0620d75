/*
 * Shows a fixed side menu of entries taken from App.menuList, with the selected row highlighted.
 * setSelection stores the highlighted position and redraws, and getMyView paints that row's
 * background.
 */
package com.belvaren.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.modle.Menu_Item_Bean;
import com.belvaren.ui.App;
import com.belvaren.utils.ViewHolder;
import com.tellerel.R;

public class ZY_LFAdapter extends ListBaseAdapter<Menu_Item_Bean> {

    /**
     * Starts at 0, so the first entry is highlighted until setSelection is called.
     */
    private int currentPosition = 0;

    public void setSelection(int position) {
        this.currentPosition = position;
        notifyDataSetChanged();
    }

    public ZY_LFAdapter(Activity context) {
        super(context);
        // Eleven entries are looked up in App.menuList by these keys, in this order, and the order
        // sets their position in the menu.
        list.add(App.menuList.get(10000));
        list.add(App.menuList.get(10001));
        list.add(App.menuList.get(10003));
        list.add(App.menuList.get(10004));
        list.add(App.menuList.get(10005));
        list.add(App.menuList.get(10006));
        list.add(App.menuList.get(10008));
        list.add(App.menuList.get(10011));
        list.add(App.menuList.get(10017));
        list.add(App.menuList.get(10018));
        list.add(App.menuList.get(10019));
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zy_lfitem, parent, false);
        }
        // The selected row gets white at alpha 0x20, about 12% opacity. Every other row is reset
        // to transparent so that a reused view does not keep an old highlight.
        if (position == currentPosition) {
            convertView.setBackgroundColor(Color.parseColor("#20ffffff"));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView tv = (TextView) ViewHolder.get(convertView, R.id.zy_tv);
        ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.zy_iv);
        Menu_Item_Bean menu_item_bean = list.get(position);
        tv.setText(menu_item_bean.getName());
        iv.setImageResource(menu_item_bean.getIcon());
        return convertView;
    }

}
