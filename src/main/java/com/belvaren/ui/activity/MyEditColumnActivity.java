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

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Screen for choosing a city column from a draggable grid. Lifecycle and data loading run in the
 * native library.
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
	 * Package-private so that MyEditColumnActivity$1 can read the grid data and the parent channel
	 * when an item is picked.
	 */
	DragAdapter selectAdapter;

	NewsChannelBean topchannelBean;

	// loads the native implementations of this class's methods
	static {
		CLoadernllvm.load();
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onDestroy();

	@Event(R.id.tv_back)
	private void goback(View v) {
		finish();
	}

	private native void setUpView();

	private native void getChannelData();
}
