package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.nagain.nllvm.CLoadernllvm;

import com.belvaren.adapter.editcolumn.DragAdapter;
import com.belvaren.adapter.editcolumn.DragGridView;
import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.event.ChannelSortedList;
import com.belvaren.utils.db.ChannelListDbTask;
import com.tellerel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Screen for choosing a city column from a draggable grid.
 */
public class MyEditColumnActivity extends SBaseActivity {

	@ViewInject(R.id.choise_sv)
	private DragGridView choise_sv;

	@ViewInject(R.id.stitle_tv_content)
	private TextView stitle_tv_content;
	private NewsChannelBean channelBean;
	private ChannelListDbTask channelListDbTask;
	private List<CityChannelBean> selectList;

	private ChannelSortedList csl;
	/**
	 * Package-private so that MyEditColumnActivityCityClickListener can read the grid data and the parent channel
	 * when an item is picked.
	 */
	DragAdapter selectAdapter;

	NewsChannelBean topchannelBean;

	// The packer's loader: this class's methods are Java now, so nothing is left to load.
	static {
		CLoadernllvm.load();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_edit_column);
		x.view().inject(this);
		topchannelBean = (NewsChannelBean) getIntent().getSerializableExtra("channelbean");
		channelBean = topchannelBean;
		channelListDbTask = new ChannelListDbTask(this);
		setUpView();
		getChannelData();
	}

	/**
	 * Saves the cities in the order now shown and tells the channel page to follow it.
	 */
	@Override
	protected void onDestroy() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < selectList.size(); i++) {
			selectList.get(i).setSort_order(i + "");
			titles.add(selectList.get(i).getCnname());
		}
		channelListDbTask.saveCityList(selectList, topchannelBean.getCnname());
		csl = new ChannelSortedList();
		csl.setTid(topchannelBean.getTid());
		csl.setSaveTitleList(titles);
		EventBus.getDefault().post(csl);
		super.onDestroy();
	}

	@Event(R.id.tv_back)
	private void goback(View v) {
		finish();
	}

	private void setUpView() {
		stitle_tv_content.setText(topchannelBean.getCnname());
	}

	private void getChannelData() {
		selectList = channelListDbTask.findAllCity(topchannelBean.getCnname());
		if (selectList == null) {
			selectList = new ArrayList<CityChannelBean>();
		}
		selectAdapter = new DragAdapter(this, selectList, 0);
		choise_sv.setAdapter(selectAdapter);
		choise_sv.setOnItemClickListener(new MyEditColumnActivityCityClickListener(this));
	}
}
