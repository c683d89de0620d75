/*
 * Stores the city picked from MyEditColumnActivity's list against the current top channel, then
 * closes the screen.
 */
package com.belvaren.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belvaren.modle.CityChannelBean;

import org.xutils.common.util.LogUtil;

// Java now; no code looks this class up by name
class MyEditColumnActivityCityClickListener implements AdapterView.OnItemClickListener {
    final MyEditColumnActivity activity;

    MyEditColumnActivityCityClickListener(MyEditColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("position-->" + position);
        // The position indexes the adapter's data list directly, so it is correct only while that
        // list matches the rows the AdapterView shows.
        CityChannelBean bean = activity.selectAdapter.getAdapterData().get(position);
        // Both the name call and the id call take the top channel's cnname as their first
        // argument, so the stored choice is tied to that channel.
        activity.spu.setSelectedCityname(activity.topchannelBean.getCnname(), bean.getCnname());
        activity.spu.setSelectedCityId(activity.topchannelBean.getCnname(), bean.getTid());
        activity.selectAdapter.notifyDataSetChanged();
        activity.finish();
        LogUtil.i("category-->" + bean.getCategory());
    }
}
