/*
 * Lists read items of one channel, taking "title" and "tid" from the intent, and reads text aloud
 * with an iFlytek SpeechSynthesizer. onCreate creates and configures the synthesizer, attaches the
 * adapter, an item-click listener and a refresh listener, and posts the first load. getServerList
 * sends the page request with ReadActivityListCallBack as its callback, and setData turns a
 * response object into list rows. The play button, the synthesizer callbacks in mTtsListener and
 * finish share isplay and the play icon, keeping the icon in step with speech.
 */
package com.belvaren.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nagain.nllvm.CLoadernllvm;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.adapter.ReadListAdapter;
import com.belvaren.custorm.MarqueeTextView;
import com.belvaren.modle.ReadItemBean;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tellerel.R;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReadActivity extends MBaseActivity {
	@ViewInject(R.id.read_listview)
	private ListView read_listview;
	@ViewInject(R.id.stitle_tv_content)
	private TextView stitle_tv_content;
	/**
	 * This field, img_gif, isplay, isfirst, mTts and adapter are package-private because
	 * ReadActivityItemPlayListener reads and writes them directly.
	 */
	@ViewInject(R.id.img_read_play)
	ImageView img_read_play;
	@ViewInject(R.id.img_gif)
	ProgressBar img_gif;
	@ViewInject(R.id.stitle_ll_back)
	private LinearLayout stitle_ll_back;
	@ViewInject(R.id.id_swipe_ly)
	private SwipeRefreshLayout id_swipe_ly;
	@ViewInject(R.id.read_title_count_id)
	MarqueeTextView read_title_count_id;


	/**
	 * isplay tracks whether speech is running and is set by the play button, onSpeakBegin and
	 * onCompleted; isfirst starts true and is not changed in this class.
	 */
	boolean isplay = false;
	boolean isfirst = true;
	/**
	 * page starts at 1 and the text_change button raises it before each fetch, so the first press
	 * asks for page 2 with 20 rows.
	 */
	private int page = 1;
	private int pageSize = 20;

	// The packer's loader: this class's methods are Java now, so nothing is left to load.
	static {
		CLoadernllvm.load();
		TAG = "ReadListAdapter";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);
		x.view().inject(this);
		title = getIntent().getStringExtra("title");
		// tid may be absent; getServerList then sends no tid.
		tid = getIntent().getStringExtra("tid");
		stitle_tv_content.setText(title);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// setParam must follow creation because it calls mTts directly; init success or failure
		// arrives later in mTtsInitListener.
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		setParam();
		adapter = new ReadListAdapter(this);
		read_listview.setAdapter(adapter);
		read_listview.setOnItemClickListener(new ReadActivityItemPlayListener(this));
		id_swipe_ly.setOnRefreshListener(new ReadActivityRefreshListener(this));
		// Posting defers the first load until after onCreate returns, running it on the UI thread.
		id_swipe_ly.post(new ReadActivityFirstLoadTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Event({R.id.stitle_ll_back, R.id.img_read_play,R.id.text_change })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.stitle_ll_back:
			finish();
			break;
		case R.id.text_change://点击加载更多
			// The page advances before the request, so the first press goes from 1 to 2 and
			// setData appends the new rows.
			page++;
			getServerList();
			break;
		case R.id.img_read_play:
			// The icon and progress bar switch at once here, without waiting for the synthesizer
			// callbacks.
			if (isplay) {
				img_read_play.setBackgroundResource(R.drawable.read_play);
				img_gif.setVisibility(View.INVISIBLE);
				isplay = false;
				mTts.pauseSpeaking();
			} else {
				img_gif.setVisibility(View.VISIBLE);
				img_read_play.setBackgroundResource(R.drawable.read_pause);
				isplay = true;
				mTts.resumeSpeaking();
			}
			break;
		default:
			break;
		}
	}

	public void setData(final JSONObject json) {
		// 209 returns before the switch and nothing happens; 201 is also ignored, 202 shows an
		// end-of-list toast and any other code shows the server's msg.
		int code = json.getIntValue("code");
		// 209 不做任何处理
		if (code == 209) {
			return;
		}
		switch (code) {
		case 200:
			// On 200, data is parsed into ReadItemBean rows, and the first row's title goes to the
			// marquee before the rows are appended to the adapter.
			List<ReadItemBean> data = FjsonUtil.parseArray(json.getString("data"), ReadItemBean.class);
			read_title_count_id.setText(data.get(0).getTitle());
			adapter.appendData(data, true);
			adapter.notifyDataSetChanged();

			read_listview.setAdapter(adapter);
			break;
		case 201:
			break;
		case 202:
			TUtils.toast("已到最后");
			break;
		default:
			TUtils.toast(json.getString("msg"));
			break;
		}
	}

	public void getServerList() {
		// Unlike the NewsCommentActivity requests, these parameters are not passed to MD5.ADDSIGN.
		RequestParams params = RequestParamsUtils.getParamsNew();
		params.addBodyParameter("siteid", "1");
		if (tid != null) {
			params.addBodyParameter("tid", tid);
		}
		params.addBodyParameter("Page", page + "");
		params.addBodyParameter("PageSize", pageSize + "");
		params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
		httpUtils.send(HttpMethod.POST, "https://news.example/jhxtapi//api.php?s=/Song/getSongNewsList", params, new ReadActivityListCallBack(this));
	}

	/** 听读功能的方法 开始 */
	private static String TAG;
	/** 数据 ReadActivity读取的数据 */
	private String title;
	private String tid;
	// 语音合成对象
	SpeechSynthesizer mTts;
	// 引擎类型
	private String mEngineType = "cloud";
	private Toast mToast;

	ReadListAdapter adapter;

	/**
	 * 初始化监听器。
	 */
	private InitListener mTtsInitListener = new InitListener() {
		{
			CLoadernllvm.load();
		}

		@Override
		public void onInit(int code) {
			// Any nonzero init code is shown to the user with the code appended.
			LogUtil.i("InitListener init() code = " + code);
			if (code != 0) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 听读 弹框
	 */
	private void showTip(final String title) {
		mToast.setText(title);
		mToast.show();
	}

	/**
	 * 合成回调监听。
	 */
	SynthesizerListener mTtsListener = new SynthesizerListener() {
		{
			CLoadernllvm.load();
		}

		@Override
		public void onSpeakBegin() {
			// Speech start sets the playing state and the pause icon, so the play button's next
			// press pauses.
			isplay = true;
			img_read_play.setBackgroundResource(R.drawable.read_pause);
			img_gif.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSpeakPaused() {
			LogUtil.i("暂停播放");
		}

		@Override
		public void onSpeakResumed() {
			LogUtil.i("继续播放");
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Success and error both reset the icon and progress bar; the completion tip shows
			// only when error is null.
			isplay = false;
			img_read_play.setBackgroundResource(R.drawable.read_play);
			img_gif.setVisibility(View.INVISIBLE);
			if (error == null) {
				showTip("播放完成");
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 参数设置
	 */
	private void setParam() {
		// Earlier parameters are cleared first; mEngineType is "cloud" at declaration and never
		// changed in this class, so the cloud voice, speed, pitch and volume are always set.
		mTts.setParameter("params", null);
		if (mEngineType.equals("cloud")) {
			mTts.setParameter("engine_type", "cloud");
			mTts.setParameter("voice_name", "xiaoyan");
			mTts.setParameter("speed", "50");
			mTts.setParameter("pitch", "50");
			mTts.setParameter("volume", "50");
		}
		mTts.setParameter("stream_type", "3");
		mTts.setParameter("request_audio_focus", "true");
	}

	@Override
	public
	void finish() {
		// Speech stops before the page closes; mTts is null only if finish runs before onCreate
		// creates it.
		if (mTts != null) {
			mTts.stopSpeaking();
		}
		super.finish();
	}

	/** 听读功能的方法 结束 */


}
