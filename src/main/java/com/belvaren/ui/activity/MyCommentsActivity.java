package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.adapter.MycommentsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellerel.R;

import java.io.Serializable;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Lists the user's comments with refresh and load-more. Setup, loading and item taps run in the
 * native library. Only the back action is written in Java.
 */
public class MyCommentsActivity extends BaseActivity implements Serializable, MycommentsAdapter.onItemClick {

	private ImmersionBar mImmersionBar;
	private static final int PageSize = 15;

	@ViewInject(R.id.mycomments_item_rv)
	private RecyclerView mycomments_item_rv;

	@ViewInject(R.id.mycomments_smart_layout)
	private SmartRefreshLayout mycomments_smart_layout;

	@ViewInject(R.id.stitle_tv_content)
	private TextView stitle_tv_content;
	@ViewInject(R.id.pushmsg_tv_empty)
	private TextView pushmsg_tv_empty;

	private MycommentsAdapter adapter;

	private boolean mFlagRefresh;

	/**
	 * The page number starts at 1, and PageSize is 15 rows per request.
	 */
	private int Page = 1;

	// loads the native implementations of this class's methods
	static {
		CLoadernllvm.load();
	}

	@Override
	public native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onDestroy();

	private native void getInfoFromServer();

	@Event(R.id.tv_back)
	private void goback(View v) {
		finish();
	}

	@Override
	public native void docloseclick(View v, int position);

	@Override
	public native void doitemclick(View v, int position);
}
