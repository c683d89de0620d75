/*
 * Lists the signed-in user's comments in pages of 15 with refresh and load-more, and a tap opens
 * the news the comment belongs to. Refresh and load-more are handled by two companion listener
 * classes, and the server reply by a companion callback. Each of these receives this activity, and
 * the package-private fields Page, mFlagRefresh, adapter, the refresh layout and the empty-text
 * view are within their reach. getInfoFromServer sends whatever Page holds together with the fixed
 * page size.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nagain.nllvm.CLoadernllvm;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.adapter.MycommentsAdapter;
import com.belvaren.modle.NewsBean;
import com.belvaren.utils.AAnim;
import com.belvaren.utils.MD5;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tellerel.R;

import java.io.Serializable;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Lists the user's comments with refresh and load-more; a tap opens the commented news.
 */
public class MyCommentsActivity extends BaseActivity implements Serializable, MycommentsAdapter.onItemClick {

	private ImmersionBar mImmersionBar;
	/**
	 * This fixed page size is sent as PageSize in every request.
	 */
	private static final int PageSize = 15;

	@ViewInject(R.id.mycomments_item_rv)
	private RecyclerView mycomments_item_rv;

	@ViewInject(R.id.mycomments_smart_layout)
	SmartRefreshLayout mycomments_smart_layout;

	@ViewInject(R.id.stitle_tv_content)
	private TextView stitle_tv_content;
	@ViewInject(R.id.pushmsg_tv_empty)
	TextView pushmsg_tv_empty;

	MycommentsAdapter adapter;

	boolean mFlagRefresh;

	int Page = 1;

	// The packer's loader: this class's methods are Java now, so nothing is left to load.
	static {
		CLoadernllvm.load();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomments);
		x.view().inject(this);
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.statusBarDarkFont(true).init();
		stitle_tv_content.setText("我的评论");
		adapter = new MycommentsAdapter(this, null);
		adapter.setonItemClickListener(this);
		mycomments_item_rv.setLayoutManager(new LinearLayoutManager(this));
		mycomments_item_rv.setAdapter(adapter);
		mycomments_smart_layout.setRefreshHeader(new ClassicsHeader(this));
		mycomments_smart_layout.setRefreshFooter(new ClassicsFooter(this).setFinishDuration(0));
		mycomments_smart_layout.setOnRefreshListener(new MyCommentsActivityRefreshListener(this));
		mycomments_smart_layout.setOnLoadMoreListener(new MyCommentsActivityLoadMoreListener(this));
		// The listeners are set first, so the first load goes through the refresh listener.
		mycomments_smart_layout.autoRefresh();
	}

	@Override
	protected void onDestroy() {
		mImmersionBar.destroy();
		super.onDestroy();
	}

	void getInfoFromServer() {
		// A guest is sent to login, as the profile's 我的评论 row does.
		if (spu.getUser() == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		RequestParams params = RequestParamsUtils.getParamsNew();
		params.addBodyParameter("uid", spu.getUser().getUid());
		// Page is sent as it stands, so callers must set it before calling.
		params.addBodyParameter("Page", Page + "");
		params.addBodyParameter("PageSize", PageSize + "");
		params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
		MD5.ADDSIGN(params, 0);
		httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Commentcheck/getMyCommentList", params,
				new MyCommentsActivityCommentListCallBack(this));
	}

	@Event(R.id.tv_back)
	private void goback(View v) {
		finish();
	}

	@Override
	public void docloseclick(View v, int position) {
	}

	/**
	 * Opens the news the comment was written on.
	 */
	@Override
	public void doitemclick(View v, int position) {
		// Tapping a comment that has no attached news does nothing.
		NewsBean info = adapter.getItem(position).getInfo();
		if (info == null) {
			return;
		}
		Intent intent = new Intent(this, XF_NewsHtmlDetailActivity2.class);
		// These extras match what MyCollectActivity sends to the same detail screen.
		intent.putExtra("newbean", info);
		intent.putExtra("from", "newsitem");
		startActivity(intent);
		AAnim.ActivityStartAnimation(this);
	}
}
