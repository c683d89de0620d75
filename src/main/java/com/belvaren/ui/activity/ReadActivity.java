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
import com.belvaren.utils.TUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tellerel.R;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ReadActivity extends MBaseActivity {
	@ViewInject(R.id.read_listview)
	private ListView read_listview;
	@ViewInject(R.id.stitle_tv_content)
	private TextView stitle_tv_content;
	/**
	 * This field, img_gif, isplay, isfirst, mTts and adapter are package-private because
	 * ReadActivity$3 reads and writes them directly.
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


	boolean isplay = false;
	boolean isfirst = true;
	private int page = 1;
	private int pageSize = 20;

	// 加载实现本地方法的库
	static {
		CLoadernllvm.load();
		// TAG has no initializer of its own, so this assignment is the value it keeps.
		TAG = "ReadListAdapter";
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	protected native void onResume();

	@Override
	protected native void onPause();

	@Event({R.id.stitle_ll_back, R.id.img_read_play,R.id.text_change })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.stitle_ll_back:
			finish();
			break;
		// Each tap raises page by one before getServerList is called, so the first tap moves from
		// page 1 to 2.
		case R.id.text_change://点击加载更多
			page++;
			getServerList();
			break;
		case R.id.img_read_play:
			// isplay drives the toggle. While playing, the button shows the play icon and speech
			// pauses. Otherwise it shows pause and speech resumes.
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

	/**
	 * Handles one list response by its "code". 200 loads items, 201 is ignored, 202 reports the
	 * end of the list, and any other code shows the server's msg.
	 */
	public void setData(final JSONObject json) {
		int code = json.getIntValue("code");
		// 209 不做任何处理
		if (code == 209) {
			return;
		}
		switch (code) {
		case 200:
			List<ReadItemBean> data = FjsonUtil.parseArray(json.getString("data"), ReadItemBean.class);
			// Code 200 needs a non-empty data array, because the first item's title fills the
			// header.
			read_title_count_id.setText(data.get(0).getTitle());
			adapter.appendData(data, true);
			adapter.notifyDataSetChanged();

			// The adapter is set again after every 200 response.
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

	public native void getServerList();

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
		static {
			CLoadernllvm.load();
		}

		@Override
		public native void onInit(int code);
	};

	/**
	 * 听读 弹框
	 */
	private native void showTip(final String title);

	/**
	 * 合成回调监听。
	 */
	SynthesizerListener mTtsListener = new SynthesizerListener() {
		static {
			CLoadernllvm.load();
		}

		@Override
		public native void onSpeakBegin();

		@Override
		public native void onSpeakPaused();

		@Override
		public native void onSpeakResumed();

		@Override
		public native void onBufferProgress(int percent, int beginPos, int endPos, String info);

		@Override
		public native void onSpeakProgress(int percent, int beginPos, int endPos);

		@Override
		public native void onCompleted(SpeechError error);

		@Override
		public native void onEvent(int eventType, int arg1, int arg2, Bundle obj);
	};

	/**
	 * 参数设置
	 */
	private native void setParam();

	@Override
	public
	native void finish();

	/** 听读功能的方法 结束 */


}
