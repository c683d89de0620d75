/*
 * Shows ad banners in a ViewFlipper. Every constructor goes through init, which records screen
 * metrics and the request size, then either posts message -101 to mDomainHandle or starts a
 * DomainTask with it. The resulting AdPlan arrives in requestXmlCallback, which passes it to
 * initBannerVew and then to startPreLoad. initBannerVew either checks groups and starts a
 * BannerRefreshLoop (sent == 0) or builds a single BannerView from a randomly drawn ad.
 * startPreLoad queues creative downloads and reports onReadyAd once nothing is pending.
 * Impressions pass through putLogToShowTimeHashMap, gated by canPV, impressionStatus and
 * isSinglePV. The context is held weakly, and release() clears it, after which getCurrentContext
 * returns null.
 */
package com.quabevik.main;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.xxx.ad.AdConfig;
import com.xxx.ad.AdCreative;
import com.xxx.ad.AdGroup;
import com.xxx.ad.AdItem;
import com.xxx.ad.AdPlan;
import com.xxx.ad.Html5Config;
import com.xxx.adview.AdStateListener;
import com.xxx.adview.BannerView;
import com.xxx.adview.BannerViewListener;
import com.xxx.adview.BannerWebView;
import com.xxx.adview.VideoAdView;
import com.xxx.quabevik.IoUtils;
import com.xxx.layout.AdMediaCallback;
import com.xxx.layout.DomainTask;
import com.xxx.layout.LayoutLoader;
import com.xxx.layout.MiaozhenTask;
import com.xxx.util.AdCacheManager;
import com.xxx.util.AdLog;
import com.xxx.util.AdTextResolver;
import com.xxx.util.AdTrackingManager;
import com.xxx.util.DownloadManager;
import com.xxx.util.DownloadTask;
import com.xxx.util.LoadOverCallback;
import com.xxx.util.LogSender;
import com.xxx.util.ScreenInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuabevikBannerAd extends ViewFlipper implements View.OnClickListener,
		AdMediaCallback, AdStateListener, BannerViewListener {

	/**
	 * Size codes. getUrlAddress sends the chosen code as "w" when no explicit height is given, and
	 * setBannerSizeType maps each code to its definition height, for example 12 to 110.
	 */
	public static final byte QUABEVIK_SIZE_1920x128 = 20;

	public static final byte QUABEVIK_SIZE_1280x85 = 19;

	public static final byte QUABEVIK_SIZE_854x57 = 18;

	public static final byte QUABEVIK_SIZE_1080x160 = 13;

	public static final byte QUABEVIK_SIZE_720x110 = 12;

	public static final byte QUABEVIK_SIZE_480x75 = 11;

	/**
	 * Must stay index-aligned with ScreenInfo.sizeWidths, because checkSize returns
	 * QUABEVIK_SIZEARRAY[i] for the nearest sizeWidths[i]. sizeWidths must therefore have no more
	 * than 6 entries.
	 */
	final static private int[] QUABEVIK_SIZEARRAY = { QUABEVIK_SIZE_480x75,
			QUABEVIK_SIZE_720x110, QUABEVIK_SIZE_1080x160, QUABEVIK_SIZE_854x57,
			QUABEVIK_SIZE_1280x85, QUABEVIK_SIZE_1920x128 };

	public static final String SysDataFolderName = "sysdata";

	public static final String LOGLISTENERFOLDER = "loglistener";

	private static final String SERVERLOGFOLDERNAME = "serverlog";

	private static final String SERVERLOGFILENAME = "log";

	public static final String SOLUTIONLOGNAME = "solutionlog_";

	private static final String SysDataFileName_DeleteResCacheLastTime = "delrescachelast";

	/**
	 * Holds 86,400,000, the number of milliseconds in one day. checkMiaozhen multiplies it by a
	 * cache time in days and compares the product with a currentTimeMillis difference.
	 */
	private static final int DayToSeconds = 24 * 60 * 60 * 1000;

	static final int MESSAGE_WATH_CLOSEBUTTON = 0;

	/**
	 * Static, so all instances share it: initBannerVew flushes pending logs at most once per 5
	 * seconds across every banner, using this as the last flush time.
	 */
	private static long readLogServerTime = 0;

	/**
	 * SendLogTask types: Mer is used for a single impression line from putLogToShowTimeHashMap,
	 * Nat for the periodic flush in initBannerVew.
	 */
	private static final int SendLogType_Mer = 0;

	private static final int SendLogType_Nat = 1;

	/**
	 * Static typeface shared by all banners, set only through initTypeFace.
	 */
	private static Typeface mTypeface;

	/**
	 * 自适应高度
	 */
	public static final int WRAP = -2;

	/**
	 * 填充父view
	 */
	public static final int FILL = -1;

	/**
	 * When false, a failed request drops the listener after onReceiveFailed, and reset() does
	 * nothing.
	 */
	boolean isInit;

	/**
	 * 测试标记:发送给服务器次数
	 */
	public static int TestLogSendCount;

	/**
	 * 测试标记:创建日志次数
	 */
	public static int TestLogCount;

	/**
	 * 测试标记:统计链接发送成功次数
	 */
	public static int TestTrackCount;

	/**
	 * The ad chosen by initBannerVew in single-view mode (sent != 0); it defaults to the first ad
	 * of group 0 when no playlist id matches.
	 */
	AdItem bannerFull;

	/**
	 * 全屏广告
	 */
	boolean isfullAd = false;

	/**
	 * xml或图片加载完毕回调
	 */
	LoadOverCallback loadover;

	/**
	 * 检测米侦的switch
	 */
	private int miaozhen_switch;

	private boolean checkFlag;

	/**
	 * 用于判断是否处于锁屏状态
	 */
	private KeyguardManager mKeyguardManager;

	boolean isCheckVideoShow = true;

	HashMap postParams;

	/**
	 * Sent as the "slot" request parameter only when it is 1000 or more; it stays 0 unless a slot
	 * constructor sets it.
	 */
	private int slot;

	AdLog mLog;

	/**
	 * 全屏广告回调banner view
	 */
	FullAdCallbackBannerView fullAdCallbackBannerView;

	/**
	 * 调试用文本框
	 */
	private TextView testInfoTextView;

	String mAdMVSpaceid;

	/**
	 * Receives every AdMediaCallback event forwarded by onStart, onPause and the other player
	 * methods; while null, those events are dropped.
	 */
	private AdMediaPlayerCallback mPlayerCallback = null;

	public BannerSizeChangeListener mBannerSizeChangeListener;

	/**
	 * getUrlAddress puts this in front of the query string. init starts a DomainTask only while
	 * this is empty or equal to "[DOMAIN]" and DomainTask.publicId is non-empty.
	 */
	protected static String URL = "[DOMAIN]";

	/**
	 * 广告单
	 */
	AdPlan mAdbox;

	private long start;

	/**
	 * Time the refresh loop was last started. startThread refuses to start a new loop within 100
	 * ms of it, and onDetachedFromWindow resets it to 0 so the next attach can start one.
	 */
	public long createTime;

	/**
	 * 需要创建thread
	 */
	private boolean needStartThread;

	/**
	 * 是否需要预加载
	 */
	boolean preload;

	/**
	 * 视频加载中的字符串
	 */
	private String mLoading;

	ImageView mCloseButton;

	Bitmap mCloseBitmap;

	int mSize;

	/**
	 * Pixel request width after init has turned FILL or WRAP into the screen width; it is sent as
	 * "_w" by getPostPara, and mHeight as "_h".
	 */
	int mWidth;

	int mHeight;

	View.OnClickListener mCloseButtonOnClickListener;

	/**
	 * 0 means no resource is set. The two setCloseButton methods keep this and mCloseBitmap
	 * mutually exclusive.
	 */
	int mCloseResId;

	private long drawingTime;

	/**
	 * 点击事件
	 */
	BannerClickCallback bannerOnClickListener = new BannerClickCallback(this);

	/**
	 * 倒計時時間
	 */
	TextView countDownView;

	OrderedAdListener mOrderedAdListener;

	boolean needResetVideoLoop;

	/**
	 * Guards onReadyAd so that it fires at most once. It is set to true even when no listener
	 * exists, so a listener attached later misses that callback.
	 */
	boolean isReadyCallback;

	private final String COPYBANNERVIEW = "copy";

	HashMap bannerViewHash;

	/**
	 * When true, impressions are logged only through impression() or enforceImpression(), and
	 * onAttachedToWindow skips its automatic log.
	 */
	boolean isManualImpression;

	/**
	 * 上下文
	 */
	private WeakReference mContext;

	Handler mVisiblilityPercentsCallback;

	/**
	 * 请求数据
	 */
	LayoutLoader requestJSON;

	/**
	 * 0 means no impression attempt yet, 1 means the first gated attempt was swallowed, and 2
	 * means an impression was logged; putLogToShowTimeHashMap drives these states.
	 */
	int impressionStatus;

	/**
	 * 可否统计
	 */
	boolean canPV;

	/**
	 * 配置id
	 */
	String mCID;

	static final String TAG = "QuabevikBanner";

	Handler mHandler = new BannerHandler(this);

	/**
	 * viewflipper默认banner的索引
	 */
	Vector defaultBannerIndexVector;

	/**
	 * viewflipper拥有内容的banner的索引
	 */
	Vector bannerIndexVercor;

	/**
	 * 此时展现的banner索引
	 */
	int bannerIndex;

	/**
	 * 默认的banner个数
	 */
	int curBannerCount = 0;

	int playCount;

	int solutionIndex;

	Handler mFinishHandler = new FinishHandler(this);

	boolean isFocused;

	/**
	 * When true, onAttachedToWindow logs an impression of the current banner. reset() clears it,
	 * and with isSinglePV every attach clears it first.
	 */
	boolean isFirstPutBanner = false;

	/**
	 * 休眠时间
	 */
	long delayTime;

	long intval;

	/**
	 * banner的释放
	 */
	Handler releaseHandle = new BannerReleaseHandler(this);

	/**
	 * 得到domain
	 */
	Handler mDomainHandle = new AdRequestHandler(this);

	/**
	 * 统计链接
	 */
	private ArrayList tracks = new ArrayList();

	/**
	 * Holds the ads that startPreLoad picks, one per group, when useIdOrder > 0. Picking stops as
	 * soon as its size equals useIdOrder.
	 */
	LinkedList bannerList = new LinkedList();

	/**
	 * Built once, on the first listenerSwitch whose timeout is between 1 and 99, then reused;
	 * randomOnSwitchAdIndex cycles through it and wraps to 0 at the end.
	 */
	private ArrayList randomOnSwitchAdArrayList;

	private int randomOnSwitchAdIndex;

	private boolean topActivityFlag = true;

	boolean mAutoPause = true;

	/**
	 * 监听
	 */
	AdListener listener;

	/**
	 * Pending delayed close-button task. initCloseButton cancels and replaces it, so at most one
	 * is scheduled, and clear() cancels it.
	 */
	Timer mCButtonTimer;

	/**
	 * When true, at most one impression per load is logged, because putLogToShowTimeHashMap
	 * returns once impressionStatus is 2.
	 */
	private boolean isSinglePV;

	Handler mHandlerSDKCallback = new BannerInitHandler(this);

	/**
	 * 标清的高度
	 */
	int bannerDefinitionHeight = 100;

	/**
	 * Set by chechScreenSizeType to the long side of the matched resolution class, for example
	 * 1280 for a 720-wide portrait screen.
	 */
	int screenDefinitionHeight = 960;

	private long sendLogToServerTime = 0;

	/**
	 * Null means no refresh loop is running. startThread creates one, and onDetachedFromWindow,
	 * reset and release stop it.
	 */
	BannerRefreshLoop mViewFlipperThread;

	/**
	 * True between onAttachedToWindow and onDetachedFromWindow.
	 */
	boolean isAttachedFromWindow = false;

	/**
	 * 当前View rect
	 */
	private Rect mCurrentViewRect = new Rect();

	/**
	 * 视频控制类
	 */
	private QuabevikVideoController mQuabevikVideoController = new VideoControllerProxy(
			this);

	/**
	 * 可见百分比
	 */
	private int percents = 100;

	/**
	 * 是否使用了缓存
	 */
	boolean mUseCache;

	/**
	 * Passes size -1, which the byte constructor maps to width -1 (FILL), so the banner spans the
	 * screen width with height 0.
	 */
	public QuabevikBannerAd(Context context, String cID) {
		this(context, cID, (byte) -1);
	}

	protected QuabevikBannerAd(Context context, String cID, byte size) {
		super(context);
		// Maps a size code to its pixel width, for example QUABEVIK_SIZE_720x110 to 720. Any other
		// code, including the default -1, gives width -1, which init treats as FILL. Height is 0.
		init(context, cID, size, size == QUABEVIK_SIZE_480x75 ? 480
				: size == QUABEVIK_SIZE_720x110 ? 720
				: size == QUABEVIK_SIZE_1080x160 ? 1080
				: size == QUABEVIK_SIZE_854x57 ? 854
				: size == QUABEVIK_SIZE_1280x85 ? 1280
				: size == QUABEVIK_SIZE_1920x128 ? 1920 : -1, 0);
	}

	/**
	 * Picks the size code nearest to the given pixel width; the height passed to init is 0.
	 */
	protected QuabevikBannerAd(Context context, String cID, int width) {
		super(context);
		init(context, cID, checkSize(width), width, 0);
	}

	/**
	 * A non-full-screen banner with an explicit pixel size and no slot.
	 */
	public QuabevikBannerAd(Context context, String cID, int width, int height) {
		this(context, cID, width, height, false);
	}

	/**
	 * Like the four-argument form, but it also sets the slot and deletes the cached layout.json
	 * for cID when a network is available.
	 */
	public QuabevikBannerAd(Context context, String cID, int width, int height,
			int slot) {
		this(context, cID, width, height, false);
		this.slot = slot;
		clear(cID);
	}

	/**
	 * Like the slot constructor, and it also selects manual impression mode; in that mode only
	 * impression() and enforceImpression() log impressions.
	 */
	public QuabevikBannerAd(Context context, String cID, int width, int height,
			int slot, boolean isManualImpression) {
		this(context, cID, width, height, false);
		this.slot = slot;
		this.isManualImpression = isManualImpression;
		clear(cID);
	}

	/**
	 * isfullAd is assigned before init, so getUrlAddress later swaps a landscape width and height
	 * for full-screen ads.
	 */
	protected QuabevikBannerAd(Context context, String cID, int width,
			int height, boolean isfullAd) {
		super(context);
		this.isfullAd = isfullAd;
		init(context, cID, checkSize(width), width, height);
	}

	/**
	 * Full-screen variant that sets slot before init and then deletes the cached layout.json for
	 * cID when online.
	 */
	protected QuabevikBannerAd(Context context, String cID, int width,
			int height, boolean isfullAd, int slot) {
		super(context);
		this.isfullAd = isfullAd;
		this.slot = slot;
		init(context, cID, checkSize(width), width, height);
		clear(cID);
	}

	/**
	 * 添加关闭按钮,延时放到view上
	 */
	void addCloseButton() {
		try {
			// The plan's maxItems sets the button size in pixels: a negative value means no
			// button, and 0 means a default of 30 dp.
			int size = mAdbox.maxItems;
			if (size < 0) {
				return;
			} else if (size == 0) {
				size = AdTextResolver.dipToPx(getCurrentContext(), 30.0F);
			}

			LayoutParams lp = new LayoutParams(size, size, Gravity.TOP
					| Gravity.RIGHT);
			// add the alpha animation for fading the closebutton overlay
			AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
			// The button fades in over 1000 ms.
			alpha.setDuration(1000);
			mCloseButton = new ImageView(getCurrentContext());
			mCloseButton.setAnimation(alpha);
			mCloseButton.setOnClickListener(this);
			try {
				// The image comes from the bitmap first, then the resource id, then the asset
				// close_black.png; an IOException from the asset stops the button from being
				// added.
				if (mCloseBitmap != null) {
					mCloseButton.setImageBitmap(mCloseBitmap);
				} else if (mCloseResId != 0) {
					mCloseButton.setImageResource(mCloseResId);
				} else {

					mCloseButton
							.setImageBitmap(BitmapFactory
									.decodeStream(getCurrentContext()
											.getAssets()
											.open("close_black.png")));
				}

				// In single-view mode (sent == 1) the button is inset 10 px from the top and right
				// edges.
				if (getAdBox().getSent() == 1) {
					lp.topMargin = 10;
					lp.rightMargin = 10;
				}
				// The button is attached 100 ms later through CloseButtonAdder, but mCloseButton
				// is already set now, so initBannerVew can see it when placing the countdown.
				postDelayed(new CloseButtonAdder(this, lp), 100);
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把close按钮放到view上
	 */
	void addCloseButtonToView(FrameLayout view, LayoutParams lp) {
		try {
			view.addView(mCloseButton, lp);
			// Pushes the countdown 40 dp from the right edge so that it sits left of a 30 dp
			// button. Any exception, such as the button already having a parent, is swallowed.
			if (this.countDownView != null) {
				LayoutParams lp2 = ((LayoutParams) this.countDownView
						.getLayoutParams());
				lp2.rightMargin = AdTextResolver.dipToPx(getCurrentContext(), 40.0F);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 根据屏幕方向和宽度确定屏幕尺寸类型及标清高度
	 * 
	 * @return
	 */
	private int chechScreenSizeType() {
		// A screen is portrait only when width < height, so a square screen takes the landscape
		// branch. For example, 720x1280 gives 4 with screenDefinitionHeight 1280, and 1280x720
		// gives 4 with 720.
		if (ScreenInfo.width < ScreenInfo.height) {
			if (ScreenInfo.width >= 1080) {
				screenDefinitionHeight = 1920;
				return 6;
			} else if (ScreenInfo.width >= 720) {
				screenDefinitionHeight = 1280;
				return 4;
			} else {
				screenDefinitionHeight = 854;
				return 1;
			}
		} else {
			if (ScreenInfo.width >= 1920) {
				screenDefinitionHeight = 1080;
				return 6;
			} else if (ScreenInfo.width >= 1280) {
				screenDefinitionHeight = 720;
				return 4;
			} else {
				screenDefinitionHeight = 480;
				return 1;
			}
		}
	}

	/**
	 * Uses the same thresholds as chechScreenSizeType but returns an QUABEVIK_SIZE_* code. For
	 * example, a 1280x720 landscape screen gives QUABEVIK_SIZE_1280x85 and bannerDefinitionHeight
	 * 85.
	 */
	private int checkBannerSizeType() {
		if (ScreenInfo.width < ScreenInfo.height) {
			if (ScreenInfo.width >= 1080) {
				bannerDefinitionHeight = 160;
				return QUABEVIK_SIZE_1080x160;
			} else if (ScreenInfo.width >= 720) {
				bannerDefinitionHeight = 110;
				return QUABEVIK_SIZE_720x110;
			} else {
				bannerDefinitionHeight = 75;
				return QUABEVIK_SIZE_480x75;
			}
		} else {
			if (ScreenInfo.width >= 1920) {
				bannerDefinitionHeight = 128;
				return QUABEVIK_SIZE_1920x128;
			} else if (ScreenInfo.width >= 1280) {
				bannerDefinitionHeight = 85;
				return QUABEVIK_SIZE_1280x85;
			} else {
				bannerDefinitionHeight = 57;
				return QUABEVIK_SIZE_854x57;
			}
		}
	}

	/**
	 * The expected length comes from preferences with a default of 0, so a file with no recorded
	 * length matches only when it is empty.
	 */
	private boolean checkFileLength(String url, String fileFolder,
			String filename, long length) {
		File file = new File(fileFolder, filename);
		if (!file.exists()) {
			return false;
		}
		// A cached file counts as present only when its byte length equals the length stored for
		// its file name.
		if (length == file.length()) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Title: checkMiaozhen
	 * </p>
	 * <p>
	 * Description:检查米侦
	 * </p>
	 */
	private void checkMiaozhen() {
		try {
			// Reads the application's manifest meta-data. If there is none, the getInt call
			// throws, the catch below swallows it, and nothing happens.
			ApplicationInfo appInfo = getCurrentContext().getPackageManager()
					.getApplicationInfo(getCurrentContext().getPackageName(),
							PackageManager.GET_META_DATA);
			miaozhen_switch = appInfo.metaData.getInt("miaozhen_switch");
			// The check runs only when meta-data miaozhen_switch is 1 and a network is available.
			if (miaozhen_switch == 1) {
				if (!AdTextResolver.isNetworkAvailable(getCurrentContext())) {
					return;
				}
				String miaozhenResult = AdCacheManager.getInstance()
						.read("miaozhen", "result");
				String miaozhenResultTime = AdCacheManager.getInstance().read("miaozhen",
						"cachetime");
				// The cache lifetime defaults to 2 days. With 2, a new task runs once more than
				// 172,800,000 ms have passed since the cached time.
				long cachetime = 2;
				if (appInfo.metaData.containsKey("miaozhen_cachetime")) {
					cachetime = appInfo.metaData.getInt("miaozhen_cachetime");
				}
				String type = null;
				// If miaozhen_url is present but empty, the method stops here; if it is absent,
				// type stays null and the task still runs.
				if (appInfo.metaData.containsKey("miaozhen_url")) {
					type = appInfo.metaData.getString("miaozhen_url");
					if (TextUtils.isEmpty(type)) {
						return;
					}
				}
				long apply = AdTextResolver.toLong(miaozhenResultTime);
				if (TextUtils.isEmpty(miaozhenResult)
						|| System.currentTimeMillis() - apply > DayToSeconds
								* cachetime) {
					MiaozhenTask task = new MiaozhenTask();
					String IMEI = "";
					String APPLEID = "";
					APPLEID = AdTextResolver.getImei(getCurrentContext());
					String ANDROIDID = AdTextResolver
							.getAndroidId(getCurrentContext());
					// The identifier is the encoded IMEI, or else the encoded Android ID, or else
					// empty, and it is upper-cased with the default locale.
					if (!TextUtils.isEmpty(APPLEID)) {
						IMEI = AdTextResolver.encode(APPLEID);
					}
					if (TextUtils.isEmpty(IMEI) && !TextUtils.isEmpty(ANDROIDID)) {
						IMEI = AdTextResolver.encode(ANDROIDID);
					}
					IMEI = IMEI.toUpperCase(Locale.getDefault());
					task.execute(IMEI, type);
				}
			}
		} catch (Exception ex) {
		} catch (Error err) {
		}
	}

	/**
	 * <p>
	 * Title: checkSize
	 * </p>
	 * <p>
	 * Description:根据提供的宽度匹配最接近的size,初始化用
	 * </p>
	 * 
	 * @param w
	 * @return
	 */
	private int checkSize(int w) {
		// Starts from 480x75 with distance |w-480|. Only a strictly closer sizeWidths entry
		// replaces the current choice, so on a tie the earlier entry wins, and w = 480 always
		// stays 480x75.
		int diff = Math.abs(w - 480);// 默认480x75
		int size = QUABEVIK_SIZE_480x75;
		for (int i = 0; i < ScreenInfo.sizeWidths.length; i++) {
			int d = Math.abs(w - ScreenInfo.sizeWidths[i]);
			if (d < diff) {
				diff = d;
				size = QUABEVIK_SIZEARRAY[i];
			}
		}
		return size;
	}

	/**
	 * check Banner is visiableToUser
	 * 
	 * @return
	 */
	private boolean checkVisibleToUser() {
		try {
			// Uses the accessibility node's visible-to-user flag. Any failure counts as visible,
			// so the method returns true.
			AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
			onInitializeAccessibilityNodeInfo(info);
			if (!info.isVisibleToUser()) {
				return false;
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
		return true;
	}

	/**
	 * 清除资源
	 */
	private synchronized void clear() {
		try {
			if (tracks != null) {
				tracks.clear();
				tracks = null;
			}
			if (bannerViewHash != null) {
				bannerViewHash.clear();
			}
			bannerViewHash = null;

			if (bannerIndexVercor != null) {
				bannerIndexVercor.clear();
				bannerIndexVercor = null;
			}
			if (defaultBannerIndexVector != null) {
				defaultBannerIndexVector.clear();
				defaultBannerIndexVector = null;
			}
			BannerView view = (BannerView) getCurrentView();
			if (view != null) {
				int count = view.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = view.getChildAt(i);
					// An HTML5 child is tagged "html5"; its first child web view is detached from
					// the layout before destroy() is called on it.
					if (v instanceof RelativeLayout
							&& "html5".equals(v.getTag())) {
						RelativeLayout html5View = ((RelativeLayout) v);
						BannerWebView webView = (BannerWebView) html5View
								.getChildAt(0);
						html5View.removeAllViews();
						webView.destroy();
					} else if (view.getChildAt(i) instanceof VideoAdView) {
						VideoAdView vView = (VideoAdView) view.getChildAt(i);
						vView.stopPlayer();
						vView.setVisibility(View.GONE);
					}
				}
			}
			removeAllViews();
			requestJSON = null;
			mCloseButton = null;
			mLog = null;
			bannerFull = null;
			if (mAdbox != null) {
				mAdbox.reset();
			}

			mAdbox = null;
			loadover = null;
			mDomainHandle = null;
			if (mCButtonTimer != null) {
				mCButtonTimer.cancel();
			}
			mCButtonTimer = null;
			listener = null;
			// ClearTask is posted before mContext is nulled, because getCurrentContext needs the
			// reference; the context must be an Activity.
			if (mContext != null) {
				Activity currentActivity = (Activity) getCurrentContext();
				currentActivity.runOnUiThread(new ClearTask(this));
			}
			mContext = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	/**
	 * <p>
	 * Title: clear
	 * </p>
	 * <p>
	 * Description:有网络时删除缓存的layout.json
	 * </p>
	 * 
	 * @param cID
	 */
	private void clear(String cID) {
		try {
			// Offline, the cached layout.json is kept and not deleted.
			if (!AdTextResolver.isNetworkAvailable(getCurrentContext())) {
				return;
			}

			if (AdCacheManager.getInstance().exists(cID, "layout.json")) {
				File file = new File(AdCacheManager.getInstance().getCacheDir(), cID
						+ File.separator + "layout.json");
				file.delete();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Desc:如果需要preload banner,则把创意下载下来
	 */
	private void downloadBanner(ArrayList<String> fileLength,
			SharedPreferences lengthPfs, Handler handler,
			DownloadManager manager, AdItem adItem) {

		String url;
		ArrayList<AdCreative> creatives;
		creatives = adItem.getCreatives();
		// Each kind of creative has its own cache key and task type: HTML5 packages use md5 and
		// type 3, AdConfig media uses fileName and type 2, and plain creatives use label and type
		// 1.
		for (AdCreative creative : creatives) {
			if (creative.getEditor() != null) {
				if (creative.getEditor() instanceof Html5Config) {
					Html5Config html5Config = (Html5Config) creative.getEditor();
					boolean result = false;
					// The expected byte length comes from the "adfileLenght" preferences, stored
					// under the same key as the file name.
					result = checkFileLength(
							html5Config.packageUrl,
							AdCacheManager.getInstance().getResourceDir() + File.separator + mCID,
							html5Config.md5,
							lengthPfs.getLong(html5Config.md5, 0));
					if (!result) {
						manager.addTask(new DownloadTask(3, html5Config.packageUrl, mCID,
								html5Config.md5, handler));
						url = html5Config.packageUrl;
					} else {
						continue;
					}
				} else {
					// Creatives whose editor is neither Html5Config nor AdConfig are skipped.
					if (!(creative.getEditor() instanceof AdConfig)) {
						continue;
					}
					/*
					 * 如果网络是wifi就下载创意的素材，否则只下载必须下载的创意
					 * */
					int networkType = AdTextResolver.getNetworkType(getCurrentContext());
					boolean result = checkFileLength(
							((AdConfig) creative.getEditor()).videoUrl,
							AdCacheManager.getInstance().getResourceDir() + File.separator + mCID,
							((AdConfig) creative.getEditor()).fileName,
							lengthPfs.getLong(
									((AdConfig) creative.getEditor()).fileName, 0));
					if (result) {
						continue;
					}
					// Media is queued only on network types 1 or 5, or when forceDownload is 1;
					// otherwise the creative is skipped and nothing is added to fileLength.
					if ((networkType == 1 || networkType == 5)
							|| ((AdConfig) creative.getEditor()).forceDownload == 1) {
						manager.addTask(new DownloadTask(2,
								((AdConfig) creative.getEditor()).videoUrl, mCID,
								((AdConfig) creative.getEditor()).fileName, handler));
					} else {
						continue;
					}

					url = ((AdConfig) creative.getEditor()).videoUrl;
				}
			} else {
				boolean result = checkFileLength(
						creative.getLink(),
						AdCacheManager.getInstance().getResourceDir() + File.separator + mCID,
						creative.getLabel(),
						lengthPfs.getLong(creative.getLabel(), 0));
				if (result) {
					continue;
				} else {
					manager.addTask(new DownloadTask(1, creative.getLink(), mCID,
							creative.getLabel(), handler));
				}
				url = creative.getLink();
			}
			// Only URLs that were actually queued reach fileLength, so an empty list after every
			// call means all files are already cached.
			fileLength.add(url);
		}
	}

	/**
	 * Returns null after clear() has nulled mContext, or once the context has been
	 * garbage-collected.
	 */
	final Context getCurrentContext() {
		if (mContext != null && mContext.get() != null) {
			return (Context) mContext.get();
		}
		return null;
	}

	/**
	 * Screen size is measured once into the QuabevikManager statics while either is 0, and only from
	 * an Activity; otherwise 0 is sent.
	 */
	private HashMap<String, String> getPostPara() {

		HashMap<String, String> data = new HashMap<String, String>();
		// "ud" and "_mac" both carry the MAC address value.
		data.put("ud", AdTextResolver.getMacAddress(getCurrentContext()));
		data.put("_x", "0");
		data.put("_y", "0");
		data.put("_w", mWidth + "");
		data.put("_h", mHeight + "");
		data.put("_k", AdTextResolver.getKeyParam(getCurrentContext()));
		data.put("_jr", AdTextResolver.getNetworkType(getCurrentContext()) + "");
		data.put("_gys", AdTextResolver.getProvider(getCurrentContext()));
		data.put("_cs", Build.MANUFACTURER);
		data.put("_jx", Build.MODEL);
		data.put("_pt", "Android_" + Build.VERSION.RELEASE);
		String imei = AdTextResolver.getImei(getCurrentContext());
		if (!TextUtils.isEmpty(imei)) {
			data.put("_imei",
					AdTextResolver.encode(imei));
		}
		String androidid = AdTextResolver
				.getAndroidId(getCurrentContext());
		if (!TextUtils.isEmpty(androidid)) {
			data.put("_androidid",
					AdTextResolver.encode(androidid));
		}
		data.put("_mac", AdTextResolver.getMacAddress(getCurrentContext()));
		data.put("_os", "0");
		data.put("_sp", "3");
		data.put("_net_op", AdTextResolver.getNetworkOperator(getCurrentContext()));
		// 屏幕大小
		if ((QuabevikManager.screenWidth == 0 || QuabevikManager.screenHeight == 0)
				&& getCurrentContext() instanceof Activity) {
			Display disp = ((Activity) getCurrentContext()).getWindowManager()
					.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			disp.getMetrics(dm);
			QuabevikManager.screenWidth = dm.widthPixels;
			QuabevikManager.screenHeight = dm.heightPixels;
		}
		data.put("_sw", String.valueOf(QuabevikManager.screenWidth));
		data.put("_sh", String.valueOf(QuabevikManager.screenHeight));
		// The miaozhen pairs are added last, so they overwrite any key set above.
		pushMiaozhenData(data);
		return data;
	}

	public static Typeface getTypeFace() {
		return mTypeface;
	}

	/**
	 * @param cID
	 * @param size
	 * @param width
	 * @param height
	 * @return
	 */
	final String getUrlAddress(String cID, int size, int width, int height) {
		String address = "";
		try {
			StringBuffer param = new StringBuffer(URL);
			HashMap<String, String> requestParams = IoUtils
					.buildRequestParams(getCurrentContext());
			requestParams.put("c", cID);
			String szKey = "w";
			String szValue = "";
			// 拼获取的广告大小
			if (height > 0) {
				if (isfullAd && width > height) {
					int reple = height;
					height = width;
					width = reple;
				}
				// szKey is reused: w is put here, and h is put after the branch by the shared put
				// below.
				szValue = width + "";
				szKey = "w";
				requestParams.put(szKey, szValue);
				szKey = "h";
				szValue = height + "";
			} else {
				// Without a height, "w" carries a code. WRAP gives screen class 1, 4 or 6; an
				// explicit size code is sent as is; FILL gives the banner size code matched to the
				// screen.
				if (size == WRAP) {
					szValue = chechScreenSizeType() + "";
				} else if (size != FILL) {
					// 指定大小的banner
					setBannerSizeType(size);
					szValue = size + "";
				} else {
					szValue = checkBannerSizeType() + "";
				}
			}
			requestParams.put(szKey, szValue);
			if(slot >= 1000) {
				requestParams.put("slot", String.valueOf(slot));
			}
			pushMiaozhenData(requestParams);
			// The query string is appended directly to URL, with no separator added here.
			address = param.toString() + IoUtils.buildQueryString(requestParams).toString();
			if (mLog != null) {
				mLog.log("getUrlAdress=" + address);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns an empty string when building the address throws.
		return address;
	}

	/**
	 * using intersect rect method to get visible view rect.
	 * 
	 * @return
	 */
	final int getVisiblilityPercents() {
		// Fills mCurrentViewRect, which the viewIsPartiallyHidden methods then read.
		boolean currentVisible = getGlobalVisibleRect(mCurrentViewRect);
		if (!currentVisible) {
			return 0;
		}
		// Example: measured 200x100 and a visible rect of (10,20)-(210,70) give height 50 and
		// width 100, so percents is 50*100/100 = 50.
		if (mCurrentViewRect.left != 0 || mCurrentViewRect.top != 0) {
			int visibleHeight = mCurrentViewRect.bottom - mCurrentViewRect.top;
			int visibleWidth = mCurrentViewRect.right - mCurrentViewRect.left;
			int height = visibleHeight * 100 / getMeasuredHeight();
			int width = visibleWidth * 100 / getMeasuredWidth();

			// If one axis rounds to 0 while the other is positive, the zero axis counts as 100, so
			// the product is not wiped out.
			if (height > 0) {
				if (width == 0) {
					width = 100;
				}
			} else if (height == 0) {
				if (width > 0) {
					height = 100;
				}
			}
			percents = height * width / 100;
		}

		// A visible rect starting at (0,0) is reported as 0 percent.
		if (mCurrentViewRect.left == 0 && mCurrentViewRect.top == 0) {
			percents = 0;
		} else if (percents > 0) {
			// A positive result still becomes 0 when accessibility reports the view as not visible
			// to the user.
			if (!checkVisibleToUser()) {
				percents = 0;
			}
		}

		return percents;
	}

	private void init(Context context, String cID, int size, int width,
			int height) {
		// Must come first, because every later getCurrentContext call reads this reference.
		mContext = new WeakReference(context);
		this.mLog = new AdLog(getCurrentContext().getApplicationContext(),
				QuabevikBannerAd.class.getName(), cID);
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// here.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getCurrentContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		// ScreenInfo is static, so each new instance overwrites the metrics that all banners read.
		ScreenInfo.width = dm.widthPixels;
		ScreenInfo.height = dm.heightPixels;
		// Layout params get the raw values, so -1 and -2 act as MATCH_PARENT and WRAP_CONTENT.
		// Below they become pixels: FILL width on a 1080-wide screen gives mWidth 1080, and WRAP
		// height gives 0.
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		if (width == FILL) {
			width = ScreenInfo.width;
		} else if (width == WRAP) {
			width = ScreenInfo.width;
		}

		if (height == FILL) {
			height = ScreenInfo.height;
		} else if (height == WRAP) {
			height = 0;
		}

		setBackgroundColor(0);
		mCID = cID;
		mSize = size;
		AdCacheManager.init(getCurrentContext()
				.getApplicationContext());
		mWidth = width;
		mHeight = height;

		// A configured URL, or an empty publicId, sends message -101 straight to mDomainHandle;
		// otherwise a DomainTask resolves the domain through the same handler.
		if ((URL != null && URL.length() != 0 && !"[DOMAIN]".equals(URL))
				|| DomainTask.publicId == null
				|| DomainTask.publicId.length() <= 0) {
			Message msg = new Message();
			msg.what = -101;
			mDomainHandle.sendMessage(msg);
		} else {
			new DomainTask(mDomainHandle);
		}
		checkMiaozhen();

		postParams = IoUtils.buildRequestParams(getCurrentContext());
		// isScreenOn needs this; it is set last, so isScreenOn must not run before init finishes.
		mKeyguardManager = (KeyguardManager) getContext().getSystemService(
				Context.KEYGUARD_SERVICE);
	}

	final void initBannerVew(AdPlan box) {
		long launchTime;
		AdGroup tempGroup;
		AdItem ad = null;
		// Creative positions are rescaled before any view is built; in single-view mode this does
		// nothing.
		resetRealSize(box);
		if (box.getSent() == 0) {
			launchTime = System.currentTimeMillis();
			boolean result = false;
			Iterator<AdGroup> iter = box.getGroups().iterator();
			while (iter.hasNext()) {
				tempGroup = iter.next();
				// recordShow runs on each group up to and including the first available one; later
				// groups are not recorded.
				tempGroup.recordShow(getContext(), mCID);
				result = tempGroup.isAvailable();
				if (result) {
					break;
				}
			}
			long endTime = System.currentTimeMillis();
			long cost = endTime - launchTime;

			if (mLog != null) {
				mLog.log("requestXmlCallback:" + result);
			}
			if (result) {
				initCloseButton(box);
				try {
					if (mLog != null) {
						mLog.log("onReceiveAd");
					}
					if (listener != null) {
						listener.onReceiveAd(this);
					}
				} catch (Exception e) {
				}
				// The loop starts now only if the window has focus. Otherwise needStartThread
				// defers it to onWindowFocusChanged.
				if (hasWindowFocus()) {
					if (mViewFlipperThread == null) {
						startThread(box);
					}
				} else {
					needStartThread = true;
				}
				endTime = System.currentTimeMillis();
			} else {
				if (mLog != null) {
					mLog.log("onReceiveFailed 1");
				}
				if (listener != null) {
					listener.onReceiveFailed(this, 401);
					// Unless isInit is set, the listener is dropped after the failure, so later
					// callbacks go nowhere.
					if (!isInit) {
						listener = null;
					}
				}
			}
			endTime = System.currentTimeMillis();
		} else {
			try {
				// Single-view mode picks a random id from the playlist. An empty playlist makes
				// nextInt throw, and the catch below logs it.
				Vector<Integer> vector = box.buildPlaylist();

				Random random=new Random(System.currentTimeMillis());
				int number = vector.get(Math.abs(random.nextInt(vector.size())));
				// This default holds when no flattened ad has the drawn id.
				bannerFull = box.getGroup(0).getAd(0);
				for (int counter=0;counter<box.flatten().size();counter++){
                    ad = (AdItem) box.flatten().get(counter);
					if(ad.getAdId()==number){
						bannerFull=ad;
						break;
					}
				}

				ad = bannerFull;

				// If the group refuses the ad, onLoadOver(null) is reported and no view is added.
				if (!ad.getGroup().isAdAllowed(ad)) {
					if (loadover != null) {
						loadover.onLoadOver(null);
					}
					return;
				}
				// A positive maxShows sets the plan's end.
				if (ad.getMaxShows() > 0) {
					box.setEnd(ad.getMaxShows());
				}
				ad.label2 = mLoading;
				BannerView bView = new BannerView(getCurrentContext(), ad,
						mCID, new BitmapLoadCallback(this, box));
				bView.setClickListener(bannerOnClickListener,
						box.isSingleMode());
				bView.setListener(this);
				bView.setLayoutParams(new FrameLayout.LayoutParams(box.getRealWidth(), box
						.getRealHeight()));

				addView(bView);
				initCloseButton(box);
				// A countdown is added only for non-video ads with sortOrder 1. It sits 40 dp from
				// the right when the close button already exists, otherwise 10 dp; a delayed
				// button later moves it to 40 dp in addCloseButtonToView.
				if (!bView.hasVideo && ad.sortOrder == 1) {
					this.countDownView = new TextView(getCurrentContext());
					int color = ad.getColor();
					// 时间颜色
					this.countDownView.setTextColor(color);
					LayoutParams lp = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, Gravity.TOP
									| Gravity.RIGHT);
					lp.rightMargin = mCloseButton != null ? AdTextResolver.dipToPx(
							getCurrentContext(), 40.0F) : AdTextResolver.dipToPx(
							getCurrentContext(), 10.0F);
					lp.topMargin = AdTextResolver.dipToPx(getCurrentContext(), 10.0F);
					bView.addView(this.countDownView, lp);
				}

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		// Static throttle of 5 seconds shared by all banners. Logs are sent only when the network
		// type is not 0, but the timestamp is updated even offline.
		if ((System.currentTimeMillis() - readLogServerTime) > 5 * 1000) {
			// 有网络时才发送日志
			if (AdTextResolver.getNetworkType(getCurrentContext()) != 0) {
				new SendLogTask(this, SendLogType_Nat).execute(new String[0]);
				LogSender.send();
				new LogTask(this, (byte) 0).execute(new String[0]);
			}

			readLogServerTime = System.currentTimeMillis();
		}
	}

	/**
	 * 初始化close button
	 */
	private void initCloseButton(AdPlan box) {
		// offset is in seconds. Above 100000 there is no button, 0 adds it at once, and a positive
		// value schedules CountDownTask after offset*1000 ms (5 gives 5000 ms); a negative value
		// does nothing.
		if (box.offset > 100000) {
			return;
		}
		if (box.offset == 0) {
			addCloseButton();
		} else if (box.offset > 0) {
			if (mCButtonTimer != null) {
				mCButtonTimer.cancel();
				mCButtonTimer = null;
			}
			mCButtonTimer = new Timer();
			mCButtonTimer.schedule(new CountDownTask(this, (byte) 0), box.offset * 1000);
		}
	}

	public static void initTypeFace(Typeface typeFace) {
		mTypeface = typeFace;
	}

	/**
	 * 设备息屏或后台 true后台，false非后台
	 */
	final boolean isApplicationBroughtToBackground() {
		// Depends only on keyguard restricted input mode, so it returns true while the lock screen
		// is shown.
		return !isScreenOn();
	}

	final boolean isScreenOn() {
		return !mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 回调切换广告事件
	 */
	final void listenerSwitch(AdItem currentAd, AdItem nextAd) {
		if (currentAd == null) {
			return;
		}
		try {
			// A timeout of 0 suppresses onSwitchAd for every switch.
			switch (mAdbox.getTimeout()) {
			case 0:
				return;
			default:
				if (mAdbox.getTimeout() < 100) {
					try {
						if (randomOnSwitchAdArrayList == null) {
							ArrayList list = new ArrayList();
							// Builds 100 flags, where timeout 30 gives 30 ones and 70 zeros, then
							// shuffles them by repeatedly removing a random remaining element.
							for (int count = 0; count < 100; count++) {
								list.add((count < mAdbox.getTimeout()) ? 1
										: 0);
							}

							// 打乱顺序后放入randomOnSwitchAdArrayList
							randomOnSwitchAdArrayList = new ArrayList();
							Random random = new Random(System.currentTimeMillis());
							int index = -1;
							while (list.size() > 0) {
								index = random.nextInt(list.size());
								int switchAd = (Integer) list.remove(index);

								AdTextResolver.log("index=" + index + ",switchAd="
										+ switchAd);

								this.randomOnSwitchAdArrayList.add(switchAd);
							}
						}

						// Wraps to the start once all 100 flags have been used.
						if (randomOnSwitchAdIndex >= randomOnSwitchAdArrayList
								.size()) {
							randomOnSwitchAdIndex = 0;
						}
						// The drawn flag goes only into the log line below; onSwitchAd below does
						// not depend on it.
						int switchAd = (Integer) randomOnSwitchAdArrayList
								.get(randomOnSwitchAdIndex++);

						AdTextResolver.log("listenerSwitch randomOnSwitchAdIndex="
								+ randomOnSwitchAdIndex + ",switchAd="
								+ switchAd);
					} catch (Exception e) {
					}
				}

				// onSwitchAd fires unless the next ad's group has type 1. With no next ad, the
				// current ad's type decides.
				int cType = currentAd.getGroup().getType();
				int nType = cType;
				if (nextAd != null) {
					nType = nextAd.getGroup().getType();
				}
				if (nType != 1 && listener != null) {
					if (mLog != null) {
						mLog.log("onSwitchAd()");
					}
					listener.onSwitchAd(QuabevikBannerAd.this);
				}
				break;
			}
		} catch (Exception e) {
			AdTextResolver.log("onTurnAd error=" + e.getMessage());
		}
	}

	public static void openMediaplayer(Context context, String cID, String url,
			String path, int lockScreen, int time) {
		// A null or empty url starts nothing.
		if (url != null && url.length() > 0) {
			Intent intent = new Intent();
			intent.putExtra("cID", cID);
			intent.putExtra("url", url);
			intent.putExtra("fileName", path);
			intent.putExtra("lockrotate", lockScreen);
			intent.putExtra("currentPosition", time);
			intent.setClass(context, QuabevikMediaPlayer.class);
			context.startActivity(intent);
		}
	}

	public static void openWebView(Context context, String url) {
		try {
			// Exceptions such as a missing activity are swallowed.
			if (url != null && url.length() > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("URLADDRESS", url);
				intent.putExtras(bundle);

				intent.setClass(context, QuabevikBrowser.class);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 添加米侦处理数据
	 */
	private void pushMiaozhenData(HashMap<String, String> map) {
		try {
			if (miaozhen_switch == 1) {
				String miaozhenResult = AdCacheManager.getInstance()
						.read("miaozhen", "result");
				if (!TextUtils.isEmpty(miaozhenResult)) {
					// The cached result is a JSON array of {key, value} objects, and each pair
					// overwrites the map entry. A malformed entry stops the loop, but earlier
					// pairs stay in the map.
					JSONArray array = new JSONArray(miaozhenResult);
					int length = array.length();
					JSONObject object = null;

					String key = null;

					String value = null;
					for (int i = 0; i < length; i++) {
						object = array.getJSONObject(i);
						key = object.getString("key");
						value = object.getString("value");
						map.put(key, value);
					}
				}
			}
		} catch (Exception ex) {
		} catch (Error err) {
		}
	}

	/**
	 * 重新设置批次内广告的真实大小:按真实大小与标准设计大小的比例缩放创意的位置和大小
	 */
	private void resetRealSize(AdPlan box) {
		int realWidth = box.getRealWidth();
		int realHeight = box.getRealHeight();
		// Nothing is done without a positive real size, or in single-view mode (sent == 1).
		if (realWidth <= 0 || realHeight <= 0 || box.getSent() == 1) {
			return;
		}

		Iterator<AdGroup> groupIter = box.getGroups().iterator();
		while (groupIter.hasNext()) {
			AdGroup group = groupIter.next();
			ArrayList<AdItem> adItemList = group.getAds();
			for (Iterator<AdItem> iter = adItemList.iterator(); iter.hasNext();) {
				AdItem ad = iter.next();
				ArrayList<AdCreative> creatives = ad.getCreatives();
				// The design size comes from shows and lastShown; ads without both positive keep
				// their creative geometry.
				int designWidth = ad.shows;// 标准设计width
				int designHeight = ad.lastShown;// 标准设计height

				int rWidth;// 真实宽度
				int rHeight;// 真实高度
				if (designWidth > 0 && designHeight > 0) {
					// limit 1 scales by width only. realHeight follows the design ratio, so 720
					// wide with a 640x100 design gives 112, and that value stays assigned for the
					// later ads in this loop.
					if (box.limit == 1) {
						realHeight = (realWidth * designHeight) / designWidth;
						for (int index = 0; index < creatives.size(); index++) {
							AdCreative creative = creatives.get(index);
							int x;
							int y;
							// x
							if (creative.rank >= 0) {
								x = realWidth
										- (realWidth
												* (creative.getWidth() + creative.rank) / designWidth);
							} else {
								x = realWidth * creative.getX() / designWidth;
							}
							creative.setX(x);
							// y
							y = realHeight * creative.getY() / designHeight;
							creative.setY(y);
							// width
							int oldWidth = creative.getWidth();
							rWidth = realWidth * creative.getWidth() / designWidth;
							creative.setWidth(rWidth);
							// height
							rHeight = (rWidth * creative.getHeight()) / oldWidth;
							creative.setHeight(rHeight);
						}

						int bannerBottom = 0;// 竖向拉伸图最底层

						// bannerBottom is the lowest scaled edge among the creatives.
						for (int index = 0; index < creatives.size(); index++) {
							AdCreative creative = creatives.get(index);

							if (creative.getY() + creative.getHeight() > bannerBottom) {
								bannerBottom = creative.getY() + creative.getHeight();
							}
						}

						// 垂直方向对齐
						for (int index = 0; index < creatives.size(); index++) {
							AdCreative creative = creatives.get(index);

							int y;
							// score >= 0 aligns to the bottom, with score scaled as a margin.
							// Otherwise the creative shifts down by half of the leftover height:
							// realHeight 112 and bannerBottom 100 give +6.
							if (creative.score >= 0) {
								y = bannerBottom
										- (creative.getHeight() + (creative.score * realHeight)
												/ designHeight);
							} else {
								y = creative.getY()
										+ ((realHeight - bannerBottom) / 2);
							}

							creative.setY(y);
						}

					} else {
						// Without limit 1, each axis scales on its own, and score >= 0 anchors to
						// the bottom just as rank does to the right.
						for (int index = 0; index < creatives.size(); index++) {
							AdCreative creative = creatives.get(index);
							int x;
							int y;
							// x
							if (creative.rank >= 0) {
								x = realWidth
										- (realWidth
												* (creative.getWidth() + creative.rank) / designWidth);
							} else {
								x = realWidth * creative.getX() / designWidth;
							}
							creative.setX(x);
							// y
							if (creative.score >= 0) {
								y = realHeight
										- (realHeight
												* (creative.getHeight() + creative.score) / designHeight);
							} else {
								y = realHeight * creative.getY() / designHeight;
							}
							creative.setY(y);
							// width
							rWidth = realWidth * creative.getWidth() / designWidth;
							creative.setWidth(rWidth);
							// height
							rHeight = realHeight * creative.getHeight() / designHeight;
							creative.setHeight(rHeight);
						}
					}
				}
			}
		}
	}

	/**
	 * 根据指定的size设置banner标清高度
	 */
	private void setBannerSizeType(int size) {
		// An unknown code leaves bannerDefinitionHeight unchanged.
		switch (size) {
		case QUABEVIK_SIZE_480x75:
			bannerDefinitionHeight = 75;
			break;
		case QUABEVIK_SIZE_720x110:
			bannerDefinitionHeight = 110;
			break;
		case QUABEVIK_SIZE_1080x160:
			bannerDefinitionHeight = 160;
			break;
		case QUABEVIK_SIZE_854x57:
			bannerDefinitionHeight = 57;
			break;
		case QUABEVIK_SIZE_1280x85:
			bannerDefinitionHeight = 85;
			break;
		case QUABEVIK_SIZE_1920x128:
			bannerDefinitionHeight = 128;
			break;
		}
	}

	private void setTestInfo(AdPlan box) {
	}

	private void setTestInfoTextViewStr(String string) {
		getTestInfoTextView().setText(string);
	}

	/**
	 * 休眠,毫秒数
	 */
	final void sleep(long time) {
		// An interruption is swallowed, so the sleep may end early.
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	/**
	 * Desc:保存批次计数
	 */
	final void solutionLog(AdGroup group) {
		try {
			// Stored under SOLUTIONLOGNAME plus the group id, as
			// "showCount;shownCount;lastShowTime", for example "3;1;0"; failures are ignored.
			AdCacheManager.getInstance().save(
					mCID,
					SOLUTIONLOGNAME + group.getGroupId(),
					group.showCount + ";" + group.shownCount + ";"
							+ group.lastShowTime);
		} catch (Exception e) {
		}
	}

	/**
	 * 开始缓存banner当前活动的图片
	 */
	private void startPreLoad(AdPlan box) {
		// Nothing is queued unless setPreLoad(true) was called.
		if (preload) {
			try {
				ArrayList<String> fileLength = new ArrayList();

				SharedPreferences lengthPfs = getCurrentContext()
						.getSharedPreferences(
								"adfileLenght",
								Context.MODE_PRIVATE);
				// Download results go to ReadyHandler, which shares this fileLength list and the
				// length preferences.
				ReadyHandler handler = new ReadyHandler(this, lengthPfs,
						fileLength);

				QuabevikManager.startDownloadManagerThread();

				DownloadManager manager = DownloadManager.getInstance();

				Iterator<AdGroup> iter = box.getGroups().iterator();

				int max = 0;
				while (iter.hasNext()) {
					AdGroup group = iter.next();
					// With useIdOrder <= 0, every ad is queued. Otherwise nextAd takes one ad per
					// group until bannerList holds useIdOrder ads, and their maxShows are summed:
					// picks of 3 and 2 set the end to 5.
					if (box.useIdOrder <= 0) {
						Iterator<AdItem> subIter = group.getAds().iterator();
						while (subIter.hasNext()) {
							downloadBanner(fileLength, lengthPfs, handler,
									manager, subIter.next());
						}
					} else {
						AdItem item = group.nextAd();
						downloadBanner(fileLength, lengthPfs, handler, manager,
								item);
						bannerList.add(item);
						max += item.getMaxShows();
						if (box.useIdOrder == bannerList.size()) {
							break;
						}
					}
				}
				if (box.useIdOrder > 0) {
					box.setEnd(max);
				}
				// When nothing was queued, everything is cached, so onReadyAd fires at once, at
				// most one time.
				if (fileLength.size() == 0) {
					if (listener != null && !isReadyCallback) {
						isReadyCallback = true;
						listener.onReadyAd(this);
					} else {
						isReadyCallback = true;
					}
				}
			} catch (Exception e) {
				// Any failure while queueing is reported as onReceiveFailed with code 0.
				if (listener != null) {
					listener.onReceiveFailed(this, 0);
				}
			}
		}
	}

	private void startThread(AdPlan box) {
		try {
			// Any existing loop is replaced only when more than 100 ms have passed since the last
			// start; a second call within that window keeps the current loop.
			long interval = System.currentTimeMillis() - createTime;
			if (interval > 100) {
				if (mViewFlipperThread != null) {
					mViewFlipperThread.stop();
					mViewFlipperThread = null;
				}
				getCurrentContext();
				mViewFlipperThread = new BannerRefreshLoop(this, box);
				createTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			if (mLog != null) {
				mLog.log("requestXmlCallback ViewFlipperTurnThread excepton:"
						+ e.getMessage());
			}
		}
	}

	/**
	 * 计算view的下边部分是否隐藏
	 */
	private boolean viewIsPartiallyHiddenBottom(int screenHeight) {
		// Read after getVisiblilityPercents has filled mCurrentViewRect: the bottom edge must lie
		// strictly between 0 and screenHeight.
		return mCurrentViewRect.bottom > 0
				&& mCurrentViewRect.bottom < screenHeight;
	}

	/**
	 * 计算view的左侧是否隐藏
	 */
	private boolean viewIsPartiallyHiddenLeft() {
		// Also reads mCurrentViewRect, so it reflects only the last getVisiblilityPercents call.
		return mCurrentViewRect.left > 0;
	}

	/**
	 * 计算view的右侧是否隐藏
	 */
	private boolean viewIsPartiallyHiddenRight(int screenWidth) {
		return mCurrentViewRect.right > 0
				&& mCurrentViewRect.right < screenWidth;
	}

	/**
	 * 计算view的上方是否隐藏
	 */
	private boolean viewIsPartiallyHiddenTop() {
		return mCurrentViewRect.top > 0;
	}

	/**
	 * 强制发送当前广告的展现日志
	 */
	public void enforceImpression() {
		try {
			// Setting canPV skips the first-attempt gate in putLogToShowTimeHashMap. A cast
			// failure, when no BannerView is showing, is swallowed.
			AdItem tempBanner = ((BannerView) getCurrentView()).getAdInfo();
			canPV = true;
			putLogToShowTimeHashMap(tempBanner);
		} catch (Exception e) {
		}
	}

	protected AdPlan getAdBox() {
		return mAdbox;
	}

	public QuabevikVideoController getQuabevikVideoController() {
		return mQuabevikVideoController;
	}

	public String getCid() {
		return mCID;
	}

	/**
	 * Called each time a banner of the plan comes on: its video, if any, plays.
	 */
	final void startDisplayBanner(AdPlan box) {
		View view = getCurrentView();
		if (view instanceof BannerView && ((BannerView) view).hasVideo && mQuabevikVideoController.isControlAvailable()) {
			mQuabevikVideoController.resumeVideo();
		}
	}

	public String getExtInfo() {

		if (mAdbox != null) {
			try {
				BannerView view = (BannerView) getCurrentView();
				if(view!=null){
					return view.getAdInfo().link;
				}
			} catch (Exception e) {
			}
		}

		return null;
	}

	protected AdItem getFullBanner() {
		return bannerFull;
	}

	protected TextView getTestInfoTextView() {
		if (testInfoTextView == null) {
			testInfoTextView = new TextView(getCurrentContext());
		}
		return testInfoTextView;
	}

	/**
	 * 手动展现模式下发送当前广告的展现日志
	 */
	public void impression() {
		try {
			// Does nothing unless the banner was built in manual impression mode.
			if (!isManualImpression) {
				return;
			}
			AdItem tempBanner = ((BannerView) getCurrentView()).getAdInfo();
			canPV = true;
			putLogToShowTimeHashMap(tempBanner);
		} catch (Exception e) {
		}
	}

	public boolean isUseCache() {
		return mUseCache;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttachedFromWindow = true;
		try {
			// In single-PV mode, attaching never logs an automatic impression.
			if (isSinglePV) {
				isFirstPutBanner = false;
			}
			if (isFirstPutBanner && !isManualImpression) {
				AdItem item = ((BannerView) getCurrentView()).getAdInfo();
				putLogToShowTimeHashMap(item);
			}

			try {
				// A banner attaches its refresh loop only when a plan exists and no loop is
				// running. A full-screen ad instead starts a new countdown thread on each attach.
				if (!isfullAd) {
					if (mAdbox != null) {
						if (mViewFlipperThread == null) {
							startThread(mAdbox);
						}
					}
				} else {
					if (countDownView != null) {
						new Thread(new CountdownTimer(this)).start();
					}
				}
			} catch (Exception e) {
				if (mLog != null) {
					mLog.log("requestXmlCallback ViewFlipperTurnThread excepton:"
							+ e.getMessage());
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onClick(View v) {
		try {
			if (v == mCloseButton || v == countDownView) {
				// A custom close listener replaces the default behaviour completely.
				if (mCloseButtonOnClickListener != null) {
					mCloseButtonOnClickListener.onClick(v);
				} else {
					// By default the whole view is hidden and every video of the current banner is
					// stopped and hidden.
					setVisibility(View.GONE);
					BannerView view = (BannerView) getCurrentView();
					if (view != null && view.hasVideo) {
						int count = view.getChildCount();
						for (int i = 0; i < count; i++) {
							if (!(view.getChildAt(i) instanceof VideoAdView)) {
								continue;
							} else {
								VideoAdView v2 = (VideoAdView) view
										.getChildAt(i);
								v2.stopPlayer();
								v2.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public String onClickCurrentAd() {
		try {
			View view = getCurrentView();
			// Returns whatever openFirstItem returns, or "" when the current view is not a
			// BannerView or an exception occurs.
			if (view instanceof BannerView) {
				return ((BannerView) view).openFirstItem();
			}

			return "";
		} catch (Exception e) {

		}
		return "";
	}

	@Override
	public void onCompletion() {
		// Player events pass through to mPlayerCallback only if one is set.
		if (mPlayerCallback != null) {
			mPlayerCallback.onCompletion();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mViewFlipperThread != null) {
			mViewFlipperThread.stop();
			mViewFlipperThread = null;
			// the loop is gone: the next attach starts a new one
			createTime = 0;
		}
		isAttachedFromWindow = false;
		super.onDetachedFromWindow();
	}

	@Override
	public void onDownloaded() {
	}

	@Override
	public void onLoadFail() {
		if (mPlayerCallback != null) {
			mPlayerCallback.onLoadFail();
		}
	}

	@Override
	public void onPause() {
		if (mPlayerCallback != null) {
			mPlayerCallback.onPause();
		}
	}

	@Override
	public void onPrepared() {
		if (mPlayerCallback != null) {
			mPlayerCallback.onPrepared();
		}
	}

	@Override
	public void onResume() {
		if (mPlayerCallback != null) {
			mPlayerCallback.onResume();
		}
	}

	@Override
	public void onSetBitmapCallback(Bitmap bitmap) {
		// onReadyAd fires at most once. With no listener, the banner is still marked ready, so a
		// listener set later does not get it from here.
		if (listener != null) {
			if (!isReadyCallback) {
				isReadyCallback = true;
				listener.onReadyAd(this);
			}
		} else {
			isReadyCallback = true;
		}
	}

	@Override
	public void onStart() {
		if (mPlayerCallback != null) {
			mPlayerCallback.onStart();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Starts the refresh loop that initBannerVew deferred because the window had no focus.
		if (hasWindowFocus && needStartThread && mViewFlipperThread == null) {
			startThread(mAdbox);
		}
		isFocused = hasWindowFocus;
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	protected void putLogToShowTimeHashMap(AdItem banner) {
		putLogToShowTimeHashMap(banner, false);
	}

	/**
	 * 记录展现日志并发送统计链接
	 */
	protected void putLogToShowTimeHashMap(AdItem banner, boolean checkTimeHash) {
		// Nothing is logged unless the banner is non-null and the view is shown.
		if (banner != null && isShown()) {
			if (!isfullAd) {
				// Trace: with impressionStatus 0 and canPV false, the first call only moves the
				// status to 1 and returns, and the next call logs and sets 2. With isSinglePV,
				// status 2 blocks any further logs.
				if (isSinglePV && impressionStatus == 2) {
					return;
				} else if (!canPV && (impressionStatus == 0)) {
					impressionStatus = 1;
					return;
				}
				canPV = false;
				if (listener != null) {
					listener.onAdsImpressed();
				}
			}

			// The log id has the form "cID,groupId,adId".
			String id = mCID + "," + banner.getGroup().getGroupId() + ","
					+ banner.getAdId();

			// The ad's lines take priority as tracking URLs; content is used only when there are
			// no lines.
			if (banner.getLines() != null && banner.getLines().length > 0) {
				for (String url : banner.getLines()) {
					tracks.add(url);
				}
			} else if (banner.getContent() != null
					&& banner.getContent().length() > 0) {
				tracks.add(banner.getContent());
			}
			impressionStatus = 2;

			// Offline, "id,1" is appended to serverlog/log, and the tracking URLs stay queued in
			// tracks until an online impression sends them.
			if (AdTextResolver.getNetworkType(getCurrentContext()) == 0) {
				AdCacheManager.getInstance().append(SERVERLOGFOLDERNAME,
						SERVERLOGFILENAME, id + "," + "1" + "\n");
			} else {
				new SendLogTask(this, SendLogType_Mer)
						.execute(new String[] { id + "," + "1"
								+ ","
								+ IoUtils.buildQueryString(getPostPara())
								+ "\n" });
				AdTrackingManager.getInstance().sendTracks(tracks);
				tracks.clear();
			}
		}
	}

	/**
	 * 销毁
	 */
	public synchronized void release() {
		try {
			if (mViewFlipperThread != null) {
				mViewFlipperThread.stop();
			}

			if (requestJSON != null) {
				requestJSON.stop();
			}
			requestJSON = null;
			// clear() nulls mContext, so getCurrentContext returns null from then on.
			clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	/**
	 * 网络请求回调
	 */
	@Override
	public void requestXmlCallback(AdPlan box) {
		try {
			// The plan is stored even when it is null.
			mAdbox = box;
			if (box == null) {
				if (mLog != null) {
					mLog.log("onReceiveFailed 3");
				}

				// Offline, the listener gets 501 and then also 401.
				if (!AdTextResolver.isNetworkAvailable(getCurrentContext())) {
					if (listener != null) {
						listener.onReceiveFailed(this, 501);
					}
				}

				if (listener != null) {
					listener.onReceiveFailed(this, 401);
					if (!isInit) {
						listener = null;
					}
				}

				if (loadover != null) {
					loadover.onLoadOver(null);
				}
			} else {
				// The view is built before preloading, so startPreLoad sees bannerList and the
				// plan end set by initBannerVew.
				initBannerVew(box);
				startPreLoad(box);
			}

		} catch (Exception e) {
			if (listener != null) {
				listener.onReceiveFailed(this, 0);
			}

			if (loadover != null) {
				loadover.onLoadOver(null);
			}
		}
	}

	/**
	 * 重新加载广告
	 */
	public synchronized void reset() {
		try {

			start = System.currentTimeMillis();
			// Runs only once a loader exists and isInit is set.
			if (requestJSON != null && isInit) {
				mUseCache = true;
				isFirstPutBanner = false;
				BannerView view = (BannerView) getCurrentView();
				if (view != null) {
					int count = view.getChildCount();
					for (int i = 0; i < count; i++) {
						View tView = view.getChildAt(i);
						if (tView != null) {
							if (tView instanceof VideoAdView) {
								((VideoAdView) tView).stopPlayer();
							}
						}
					}
				}
				// Views are removed without requesting a layout pass.
				removeAllViewsInLayout();
				if (mViewFlipperThread != null) {
					mViewFlipperThread.stop();
					mViewFlipperThread = null;
				}

				delayTime = 0;

				// The layout is rebuilt from the loader's loadLayout result, with delayTime reset
				// to 0.
				initBannerVew(requestJSON.loadLayout());
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * 重置视频循环播放
	 */
	public synchronized void resetVideoLoop() {
		try {

			start = System.currentTimeMillis();

			// Only video children of the current banner get prepareResume; other children are left
			// alone.
			BannerView view = (BannerView) getCurrentView();
			if (view != null) {
				int count = view.getChildCount();
				for (int i = 0; i < count; i++) {
					View tView = view.getChildAt(i);
					if (tView != null) {
						if (tView instanceof VideoAdView) {
							((VideoAdView) tView).prepareResume();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setADID_MV(String id) {
		mAdMVSpaceid = id;
	}

	/**
	 * 广告监听
	 */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdMediaPlayerCallback(AdMediaPlayerCallback cb) {
		mPlayerCallback = cb;
	}

	public void setAutoPause(boolean pause) {
		mAutoPause = pause;
	}

	public void setCheckVideoShow(boolean isCheckVideoShow) {
		this.isCheckVideoShow = isCheckVideoShow;
	}

	public void setCloseButton(int resId) {
		// An already created button updates at once, and the next addCloseButton prefers this
		// resource because the bitmap is cleared.
		if (mCloseButton != null) {
			mCloseButton.setImageResource(resId);
		}
		mCloseResId = resId;
		mCloseBitmap = null;
	}

	public void setCloseButton(Bitmap bitmap) {
		// The bitmap wins over any resource id from now on, because mCloseResId is reset to 0.
		if (mCloseButton != null) {
			mCloseButton.setImageBitmap(bitmap);
		}
		mCloseBitmap = bitmap;
		mCloseResId = 0;
	}

	/**
	 * What a full-screen ad's banner tells it: closed, or its creative tapped.
	 */
	public interface FullAdCallbackBannerView {
		void onClose();

		void onClick();
	}

	public void setFullAdCallbackBannerView(FullAdCallbackBannerView fullBack) {
		this.fullAdCallbackBannerView = fullBack;
	}

	public void setLoadOverCallback(LoadOverCallback cb) {
		loadover = cb;
	}

	public void setOnBannerSizeChangeListener(
			BannerSizeChangeListener bannerSizeChangeListener) {
		mBannerSizeChangeListener = bannerSizeChangeListener;
	}

	public void setOnCloseListener(View.OnClickListener cb) {
		mCloseButtonOnClickListener = cb;
	}

	public void setOrderedAdListener(OrderedAdListener l) {
		mOrderedAdListener = l;
	}

	public void setPreLoad(boolean isPreLoad) {
		preload = isPreLoad;
	}

	public void setSinglePV(boolean isSinglePV) {
		this.isSinglePV = isSinglePV;
	}

	public void setUseCache(boolean isCache) {
		mUseCache = isCache;
	}

	public void setVideoLoading(String loadingString) {
		mLoading = loadingString;
	}

	public void setVisiblilityPercentsCallback(Handler handler) {
		mVisiblilityPercentsCallback = handler;
	}
}
