package com.belvaren.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belvaren.modle.CityChannelBean;

import org.xutils.common.util.LogUtil;

// class name is looked up by the native code
class MyEditColumnActivity$1 implements AdapterView.OnItemClickListener {
    final MyEditColumnActivity activity;

    MyEditColumnActivity$1(MyEditColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("position-->" + position);
        CityChannelBean bean = (CityChannelBean) activity.selectAdapter.getAdapterData().get(position);
        activity.spu.setSelectedCityname(activity.topchannelBean.getCnname(), bean.getCnname());
        activity.spu.setSelectedCityId(activity.topchannelBean.getCnname(), bean.getTid());
        activity.selectAdapter.notifyDataSetChanged();
        activity.finish();
        LogUtil.i("category-->" + bean.getCategory());
    }
}
