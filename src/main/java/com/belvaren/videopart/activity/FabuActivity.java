/*
 * Publishes a recorded video from the path passed in the "oldpath" extra. The user first sets a
 * description, and can also set a trim range, a cover image and a location; the other screens
 * return these through onActivityResult. Pressing publish runs a chain of steps: doEdit transcodes
 * the trimmed range to a new mp4 in external storage, getToken asks the upload service for a
 * token, and fileupload sends the file. checkVideoStatus then polls the server-side transcode, and
 * uploadvideoToCMS registers the result with the CMS. One 0–300 progress bar and a percent dialog
 * track the three stages. Any failure dismisses the dialog and saves the current settings as a
 * draft through saveDraft.
 */
package com.belvaren.videopart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.ui.interfaces.I_Result;
import com.belvaren.utils.CipherUtils;
import com.belvaren.utils.FjsonUtil;
import com.belvaren.utils.MyCommonUtil;
import com.belvaren.utils.RequestParamsUtils;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.belvaren.videopart.ProgressRequestBody;
import com.belvaren.videopart.customview.CustomProgressNumDialog;
import com.belvaren.videopart.editpart.ExtractVideoInfoUtil;
import com.belvaren.videopart.editpart.VideoEditActivity;
import com.belvaren.videopart.model.CheckUpdateStatusBean;
import com.belvaren.videopart.model.ItemStatusBean;
import com.belvaren.videopart.model.ParamsBean;
import com.belvaren.videopart.model.TokenBean;
import com.belvaren.videopart.model.UploadResultBean;
import com.belvaren.videopart.model.VideoDraftBean;
import com.belvaren.videopart.picselector.PicSelectorActivity;
import com.belvaren.videopart.utils.FileUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.tellerel.R;
import com.vgemv.Transcode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class FabuActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Content type for the JSON body that checkVideoStatus posts when polling the transcode
     * status.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Endpoint queried with GET by getToken; its response yields the token that fileupload signs
     * with.
     */
    final String getToken_url = "https://upload.video.example/vt_upload/api/uploadVideoFile/tk.action";
    /**
     * Endpoint that fileupload calls twice: first with an empty GET to be admitted, then with a
     * POST of the file body.
     */
    final String upLoad_url = "https://upload.video.example/vt_upload/api/uploadVideoFile.action";
    /**
     * files is the transcoded output path, set in doEdit and then read by getToken, uploadfile,
     * uploadvideoToCMS and the optional delete; oldpath is the source video from the intent and is
     * never overwritten.
     */
    private String files, oldpath;
    private ImageView back_iv;
    private TextView fabu_step;
    private EditText video_content;
    private RelativeLayout goto_edit_rl;//编辑
    private RelativeLayout goto_pic_selector_rl;//封面设置
    private RelativeLayout goto_location_selector;//位置设置
    private RoundedImageView coverimg;
    private CheckBox save_local_button;
    private QMUIProgressBar fabu_progressbar;
    protected HttpUtils httpUtils;
    private CustomProgressNumDialog progressdialog;
    /**
     * Not read or written anywhere else in this class.
     */
    private int totalprogress = 0;
    /**
     * Trimmed description captured on publish; it is sent as both title and desc and is stored in
     * drafts.
     */
    private String content = "";
    /**
     * Empty means no location; uploadvideoToCMS only sends the location field when this is
     * non-empty.
     */
    private String selected_location = "";
    private String cid;
    private TextView selected_location_tv;
    /**
     * Frame extractor bound to the source video; used to redraw the cover at a chosen time and
     * released in onDestroy.
     */
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private long selectedtime = 0;
    /**
     * Cover shown in coverimg; replaced by the thumbnail loader and by onActivityResult, and read
     * by saveDraft and uploadvideoToCMS.
     */
    private Bitmap coverbitmap;
    /**
     * Mirrors the checkbox; when false, the transcoded copy is deleted after a successful CMS
     * upload.
     */
    private boolean savefile = true;
    /**
     * Trim range in milliseconds; doEdit converts both ends to whole seconds.
     */
    private long leftProgress, rightProgress;
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fabu);
        oldpath = getIntent().getStringExtra("oldpath");
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(oldpath);
        //默认裁剪整个视频（毫秒）
        leftProgress = 0;
        // By default the range spans the whole clip, so the right end is the clip length in
        // milliseconds.
        rightProgress = FileUtils.getVideoDuration(oldpath);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        httpUtils = new HttpUtils();
        // Category id passed to the edit screen, stored in drafts and sent to the CMS.
        cid = getIntent().getStringExtra("cid");
        initView();
    }

    private void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        fabu_step = (TextView) findViewById(R.id.fabu_tv);
        video_content = (EditText) findViewById(R.id.video_content);
        goto_edit_rl = (RelativeLayout) findViewById(R.id.goto_edit_rl);
        goto_pic_selector_rl = (RelativeLayout) findViewById(R.id.goto_pic_selector_rl);
        goto_location_selector = (RelativeLayout) findViewById(R.id.goto_location_selector_rl);
        coverimg = (RoundedImageView) findViewById(R.id.cover_img);
        save_local_button = (CheckBox) findViewById(R.id.save_local_button);
        fabu_progressbar = (QMUIProgressBar) findViewById(R.id.fabu_progressbar);
        selected_location_tv = (TextView) findViewById(R.id.selected_loaction);
        // The dialog shows a 0–100 value; every caller divides the 0–300 bar value by 3 before
        // passing it in.
        progressdialog = CustomProgressNumDialog.createDialog(FabuActivity.this, false);
        fabu_progressbar.setMaxValue(100 * 3);//本地转码、上传、服务端转码各占100
        fabu_progressbar.setProgress(0);
        back_iv.setOnClickListener(this);
        fabu_step.setOnClickListener(this);
        goto_edit_rl.setOnClickListener(this);
        goto_pic_selector_rl.setOnClickListener(this);
        goto_location_selector.setOnClickListener(this);
        // Tracks the checkbox colour and savefile; setButtonStatus later restores the same colours
        // from savefile after an upload ends.
        save_local_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.e("save file:" + isChecked);
                if (isChecked) {
                    save_local_button.setTextColor(Color.parseColor("#ff6160"));
                } else {
                    save_local_button.setTextColor(Color.parseColor("#B3B3B3"));
                }
                savefile = isChecked;
            }
        });
        //设置封面，默认取视频缩略图
        new Thread(new Runnable() {
			@Override
			public void run() {
				coverbitmap = FileUtils.getVideoThumb(oldpath);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						coverimg.setImageBitmap(coverbitmap);
					}
				});
			}
		}).start();
    }

    /***
     * MD5 摘要，返回小写十六进制字符串
     */
    public static String md5(String string) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0–255; single-digit results are
                // zero-padded, e.g. 10 gives "a" then "0a", so a 16-byte digest always yields 32
                // hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the doEdit worker thread and only enqueues the call, so it returns at once; the
     * callbacks switch to the UI thread before touching views.
     */
    private void getToken() throws Exception {
        File file = new File(files);
        //创建okHttpClient
        OkHttpClient okHttpClient = new OkHttpClient();
        // The file's modification time is formatted twice: once for the query string and once for
        // the signature.
        long lastModified = file.lastModified();
        // In the query string the plus sign is written pre-escaped as %2B, because the value is
        // appended to the URL as-is.
        SimpleDateFormat format = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss 'GMT%2B0800 (中国标准时间)'", Locale.ENGLISH);
        // The signature uses the same timestamp text but with a literal plus sign, so the server
        // can compare it against the decoded parameter.
        String mformat = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss 'GMT+0800 (中国标准时间)'", Locale.ENGLISH).format(lastModified);
        String modified = format.format(lastModified);
        StringBuffer params = new StringBuffer();
        params.append(getToken_url)
                .append("?").append("name=")
                .append(file.getName())
                .append("&").append("type=video/mp4")
                .append("&").append("size=")
                .append((int) FileUtils.getFileSize(file))
                .append("&").append("modified=")
                .append(modified)
                .append("&").append("sign=");
        // The nonce is a value from 0 to 99 and appears both in the signed string and as its own
        // parameter.
        String nonce = "" + new SecureRandom().nextInt(100);
        int size = (int) FileUtils.getFileSize(file);
        int currentTime = (int) (new Date().getTime() / 1000);
        StringBuffer buff = new StringBuffer();
        // The signed string joins, with no separators, the formatted time, file name, nonce, size,
        // Unix time in seconds and MIME type; its MD5 is uppercased before it is appended as sign.
        buff.append(mformat)
                .append(file.getName())
                .append(nonce)
                .append(size)
                .append(currentTime)
                .append("video/mp4");
        params.append(md5(buff.toString()).toUpperCase())
                .append("&").append("nonce=")
                .append(nonce)//随机数
                .append("&").append("timestamp=")
                .append(currentTime);//当前时间戳
        // A Request with no body defaults to GET in OkHttp.
        Request request = new Request.Builder()
                .url(params.toString())
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissDialog();
                        saveDraft();
                        TUtils.toast("上传失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, because a response body can only
                // be consumed once and not after the callback returns.
                final String result = response.body().string();
                response.body().close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Gson returns null for an empty body, and isSuccess is then called on it
                        // without a check.
                        TokenBean mTokenBean = new Gson().fromJson(result, TokenBean.class);
                        if (mTokenBean.isSuccess()) {
                            // On success the chain continues on the UI thread, because uploadfile
                            // only starts async calls.
                            uploadfile(mTokenBean);
                        } else {
                            disMissDialog();
                            saveDraft();
                            TUtils.toast("上传失败，请重试");
                        }
                        Log.d("====请求结果====", result);
                    }
                });
            }
        });
    }

    /**
     * Snapshots the current trim range, category, location, description and source path into a
     * draft row; the cover is first written to disk so the draft can refer to it by path.
     */
    private void saveDraft() {
        // The dismiss is posted because callers reach here on the UI thread as well as from
        // elsewhere; most callers have already dismissed the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disMissDialog();
            }
        });
        VideoDraftDbTask videoDraftDbTask = new VideoDraftDbTask(this);
        VideoDraftBean bean = new VideoDraftBean();
        bean.setCid(cid);
        bean.setLeftProgress(leftProgress);
        bean.setRightProgress(rightProgress);
        bean.setLocation(selected_location);
        bean.setOldpath(oldpath);
        bean.setVideodesc(content);
        //转换为封面图片的地址保存
        File fileName = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + (new Date().getTime()) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            // Quality 100 keeps the JPEG at maximum quality; if the write fails, the path is still
            // stored in the draft.
            coverbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setVideopic(fileName.getAbsolutePath());
        // The save result is ignored, so a failed draft save is not reported to the user.
        videoDraftDbTask.saveBean(bean, new I_Result() {
            @Override
            public void setResult(Boolean flag) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //文件上传
    private void uploadfile(final TokenBean mTokenBean) {
        // files points at the transcoded output, not the source video.
        File file = new File(files);
        // The callback given here receives the final POST result and also any failure from the
        // admission GET, so each failure path closes the screen after saving a draft.
        fileupload(mTokenBean, file, "multipart/form-data", upLoad_url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissDialog();
                        saveDraft();
                        TUtils.toast("上传失败，请重试");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                response.body().close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UploadResultBean mUploadResultBean = new Gson().fromJson(result, UploadResultBean.class);
                            // A result of "0" means the service accepted the file, and the
                            // returned fileId is then used to poll the server-side transcode.
                            if (mUploadResultBean != null && "0".equals(mUploadResultBean.getResult())) {
                                checkVideoStatus(mUploadResultBean);
                                LogUtil.e("id:" + mUploadResultBean.getFileId() + ",url:" + mUploadResultBean.getVideoUrl());
                            } else {
                                disMissDialog();
                                saveDraft();
                                TUtils.toast("上传失败，请重试");
                                finish();
                            }
                            Log.d("====请求结果====", result);
                        }
                    });
            }
        });
    }

    /**
     * Set once the poll sees status 4, 6 or 7; later responses with an in-progress status then
     * stop scheduling new polls. Nothing in this class sets it back to false.
     */
    private boolean checkend = false;

    /**
     * Polls the transcode status of one fileId, rescheduling itself through the progress bar's
     * handler until a final status arrives. Each poll signs fileId, the fixed nonce "33" and the
     * current Unix seconds, and sends them as JSON.
     */
    private void checkVideoStatus(final UploadResultBean mUploadResultBean) {
        //查询服务端转码状态
        int currentTime = (int) (new Date().getTime() / 1000);
        // The signed string is the fileId, the nonce and the seconds concatenated, e.g. fileId 812
        // at time 1700000000 gives "812331700000000".
        String sign = md5(mUploadResultBean.getFileId() + "33" + currentTime).toUpperCase();//获取SIGN
        ParamsBean mParamsBean = new ParamsBean();
        mParamsBean.setFileId((int) mUploadResultBean.getFileId());
        mParamsBean.setNonce("33");
        mParamsBean.setTimestamp(currentTime);
        mParamsBean.setSign(sign);
        String json = new Gson().toJson(mParamsBean);
        RequestBody body = RequestBody.create(JSON, json);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://upload.video.example/vt_upload/api/getTranscodeStatus.action")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissDialog();
                        saveDraft();
                        TUtils.toast("上传失败，请重试");
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                response.body().close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CheckUpdateStatusBean mCheckUpdateStatusBean = new Gson().fromJson(result, CheckUpdateStatusBean.class);
                        if (mCheckUpdateStatusBean != null) {
                            if ("0".equals(mCheckUpdateStatusBean.getResult())) {
                                // Only the first entry of data is read, so the response is
                                // expected to hold the status of exactly this file.
                                switch (mCheckUpdateStatusBean.getData().get(0).getStatus()) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 5:
                                        // Statuses 0, 1, 2, 3 and 5 count as still in progress:
                                        // the bar is updated and another poll is scheduled.
                                        if (!checkend) {
                                            LogUtil.e("远端转码progress：" + mCheckUpdateStatusBean.getData().get(0).getProgress());
                                            // Server progress is mapped into the third band of the
                                            // bar: 0 gives 200, 1 gives 201, 2 gives 201 as well,
                                            // 50 gives 249 and 100 gives 299, so 300 is only
                                            // reached after the CMS accepts the video. The dialog
                                            // shows the same value divided by 3, e.g. 249 becomes
                                            // 83.
                                            if (mCheckUpdateStatusBean.getData().get(0).getProgress() > 1) {
                                                progressdialog.setprogress((mCheckUpdateStatusBean.getData().get(0).getProgress() + 199)/3);
                                                fabu_progressbar.setProgress(mCheckUpdateStatusBean.getData().get(0).getProgress() + 199);
                                            } else {
                                                progressdialog.setprogress((mCheckUpdateStatusBean.getData().get(0).getProgress() + 200)/3);
                                                fabu_progressbar.setProgress(mCheckUpdateStatusBean.getData().get(0).getProgress() + 200);
                                            }
                                            // The next poll goes out 500 ms later, without
                                            // holding up the main thread.
                                            fabu_progressbar.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    checkVideoStatus(mUploadResultBean);
                                                }
                                            }, 500);
                                        }
                                        break;
                                    // Status 4 is final success: the bar is held at 297, just
                                    // below full, while the CMS registration runs.
                                    case 4:
                                        checkend = true;
                                        progressdialog.setprogress(99);
                                        fabu_progressbar.setProgress(99 * 3);
                                        // The item carries the video URL that the CMS stores;
                                        // fileId is passed on unchanged.
                                        uploadvideoToCMS(mCheckUpdateStatusBean.getData().get(0), mUploadResultBean.getFileId());
                                        break;
                                    // Statuses 6 and 7 both end the flow with a draft and close
                                    // the screen; they differ only in the message shown.
                                    case 6:
                                        disMissDialog();
                                        saveDraft();
                                        TUtils.toast("上传出错");
                                        checkend = true;
                                        finish();
                                        break;
                                    case 7:
                                        disMissDialog();
                                        saveDraft();
                                        TUtils.toast("上传失败，请重试");
                                        checkend = true;
                                        finish();
                                        break;
                                    // Any other status neither reschedules nor ends the flow, so
                                    // polling stops without a message.
                                    default:
                                        break;
                                }
                            } else {
                                // A result other than "0" is retried after 1 s with no retry
                                // limit.
                                //重新尝试
                                fabu_progressbar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkVideoStatus(mUploadResultBean);
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers the transcoded video with the CMS using the cover, the description, category,
     * location and the server video URL. On a reply code of "200" it returns 777 to the caller;
     * otherwise it saves a draft.
     */
    private void uploadvideoToCMS(ItemStatusBean mItemStatusBean, long fileId) {
        LogUtil.e("upload video");
        RequestParams mParams = RequestParamsUtils.getParamsNew();
        // The duration is read from the transcoded file, so it reflects the trimmed range,
        // truncated to whole seconds.
        int total = FileUtils.getVideoDuration(files) / 1000;
        int sec = total % 60;
        int min = total / 60 % 60;
        // e.g. 3725 seconds gives sec 5, min 2 and hour 1, sent as "1:2:5" with no zero padding.
        int hour = (total / 60) / 60 % 60;
        mParams.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        mParams.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        // The cover is sent inline as Base64 text rather than as a file part.
        mParams.addBodyParameter("pic", CipherUtils.base64Encode(coverbitmap));
        mParams.addBodyParameter("video", mItemStatusBean.getVideoUrl());
        mParams.addBodyParameter("video_length", hour + ":" + min + ":" + sec);
        mParams.addBodyParameter("title", content);
        mParams.addBodyParameter("desc", content);
        mParams.addBodyParameter("cid", cid);
        mParams.addBodyParameter("fileId", fileId + "");
        if (!TextUtils.isEmpty(selected_location)) {
            mParams.addBodyParameter("location", selected_location);
        }
        httpUtils.send(HttpMethod.POST, "https://cms.app.example/jhxtapi//api.php?s=/SzVideo/upVideo", mParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                // Success fills both the dialog and the bar before dismissing them, so the last
                // value the user sees is full.
                progressdialog.setprogress(100);
                fabu_progressbar.setProgress(300);
                disMissDialog();
                LogUtil.e("uploadvideo" + msg);
                if ("200".equals(FjsonUtil.parseObject(msg).getString("code"))) {
                    // Only the transcoded copy is deleted, and on a background thread; the source
                    // video at oldpath is kept either way.
                    if (!savefile) {
                        new Thread(new Runnable() {
							@Override
							public void run() {
								FileUtils.deleteFile(files);
							}
						}).start();
                    }
                    // 777 is the success code the screens in this package exchange through
                    // onActivityResult; the caller gets no result data with it.
                    setResult(777);
                    finish();
                } else {
                    saveDraft();
                    TUtils.toast("上传失败");
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                disMissDialog();
                saveDraft();
                TUtils.toast("上传失败，请重试");
                LogUtil.i("failed msg-->" + msg);
                finish();
            }
        });
    }

    /**
     * Sends the file in two steps to the same signed URL: a GET to be admitted, then a POST of the
     * file body whose write progress drives the middle band of the bar. The signature and
     * timestamp are computed once and used for both requests.
     */
    public void fileupload(TokenBean mTokenBean, final File file, final String mime, final String baseUrl, final Callback callback) {
        try {
            final StringBuffer postUrl = new StringBuffer();
            final long filesize = FileUtils.getFileSize(file);
            int currentTime = (int) (new Date().getTime() / 1000);
            postUrl.append(baseUrl)
                    .append("?")
                    .append("token=")
                    .append(mTokenBean.getToken())
                    .append("&").append("client=html5")
                    .append("&").append("sign=");
            // The signed string joins "html5", the file name, the fixed nonce "33", the size in
            // bytes, the Unix seconds and the token, with no separators.
            StringBuffer sign = new StringBuffer().append("html5")
                    .append(file.getName())
                    .append("33")
                    .append(filesize)
                    .append(currentTime)
                    .append(mTokenBean.getToken());
            postUrl.append(md5(sign.toString()).toUpperCase())
                    .append("&")
                    .append("nonce=")
                    .append("33")
                    .append("&")
                    .append("timestamp=")
                    .append(currentTime)
                    .append("&")
                    .append("name=")
                    .append(file.getName())
                    .append("&")
                    .append("size=")
                    .append(filesize);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(postUrl.toString())
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // Handled like a failed file upload: the draft is kept and the screen closes.
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    response.body().close();
                    // The result is parsed and the second request is built on the UI thread;
                    // callback may therefore be invoked from the UI thread or from an OkHttp
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UploadResultBean mResult = new Gson().fromJson(result, UploadResultBean.class);
                            // On any result other than "0", the file is not sent and the upload
                            // fails as a failed file upload does.
                            if (!"0".equals(mResult.getResult())) {
                                callback.onFailure(null, new IOException("upload refused: " + result));
                            } else {
                                OkHttpClient okHttpClient = new OkHttpClient();
                                // The body streams the file from disk as it is written, rather
                                // than loading it into memory first.
                                RequestBody requestBody = RequestBody.create(MediaType.parse(mime), file);
                                //包装完成的RequestBody
                                ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressRequestListener() {
                                    @Override
                                    public void onRequestProgress(final long bytesWrite, final long contentLength, final boolean done) {
                                        //获取进度回调
                                        fabu_progressbar.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!done) {
                                                    // Upload progress maps into 100–200 on the bar, e.g.
                                                    // 40 MB written of 80 MB gives 150 on the bar and 50
                                                    // in the dialog. The product is computed as a long
                                                    // before dividing, so large files do not lose
                                                    // precision to early truncation.
                                                    progressdialog.setprogress((int) ((100 * bytesWrite) / contentLength + 100)/3);
                                                    fabu_progressbar.setProgress((int) ((100 * bytesWrite) / contentLength + 100));
                                                } else {
                                                    // On completion the bar is pinned at exactly 200 and
                                                    // the dialog at 66, the start of the
                                                    // server-transcode band.
                                                    progressdialog.setprogress(66);
                                                    fabu_progressbar.setProgress(100 * 2);
                                                }
                                            }
                                        });
                                    }
                                });
                                //重新设置请求头，RequestBody请求类型为文件
                                Request request = new Request.Builder()
                                        .url(postUrl.toString())
                                        .addHeader("Content-Length", String.valueOf(filesize))
                                        .addHeader("Content-Range", "bytes 0-" + filesize + "/" + filesize)
                                        .post(progressRequestBody)
                                        .build();
                                //延长写超时后发送上传请求
                                okHttpClient.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build().newCall(request).enqueue(callback);
                            }
                            Log.d("====请求结果====", result);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        // The extractor holds a native media handle for the source video, so it is released when
        // the screen goes away.
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
    }

    /**
     * Ends any upload state: restores the publish button, closes the dialog if it is showing and
     * hides the inline progress bar. It is safe to call more than once.
     */
    public void disMissDialog() {
        setButtonStatus(false);
        if (progressdialog != null) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }
        fabu_progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.fabu_tv:
                // The description is trimmed before the check, so a description of only spaces is
                // rejected.
                content = video_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    TUtils.toast("请输入视频描述");
                    return;
                }
                try {
                    // The bar is shown and the button greyed before the transcode starts;
                    // disMissDialog undoes both on every failure path.
                    fabu_progressbar.setVisibility(View.VISIBLE);
                    setButtonStatus(true);
                    doEdit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.goto_edit_rl:
                Intent intent1 = new Intent(this, VideoEditActivity.class);
                intent1.putExtra("fileurl", oldpath);
                intent1.putExtra("cid", cid);
                // The request codes 4444, 5555 and 6666 pair with the branches in
                // onActivityResult.
                startActivityForResult(intent1, 4444);
                break;
            case R.id.goto_pic_selector_rl:
                Intent intent2 = new Intent(this, PicSelectorActivity.class);
                intent2.putExtra("fileurl", oldpath);
                startActivityForResult(intent2, 5555);
                break;
            case R.id.goto_location_selector_rl:
                startActivityForResult(new Intent(this, LocationSelectorActivity.class), 6666);
                break;
            default:
                break;
        }
    }

    /**
     * 参数为true说明视频正在上传，按钮显示为置灰样式
     *
     * @param flag 标记是否正在上传
     */
    private void setButtonStatus(boolean flag) {
        if (flag) {
            fabu_step.setBackground(getResources().getDrawable(R.drawable.bg_10_corner_b3b3b3));
            save_local_button.setTextColor(Color.parseColor("#B3B3B3"));
            save_local_button.setButtonDrawable(getResources().getDrawable(R.drawable.save_local_uploading));
        } else {
            fabu_step.setBackground(getResources().getDrawable(R.drawable.bg_10_corner_ef2b51));
            // After an upload ends, the checkbox's look is rebuilt from savefile, because the
            // uploading state replaced its drawable.
            if (savefile) {
                save_local_button.setButtonDrawable(getResources().getDrawable(R.drawable.save_local_selected));
                save_local_button.setTextColor(Color.parseColor("#ff6160"));
            } else {
                save_local_button.setButtonDrawable(getResources().getDrawable(R.drawable.save_local_selected_gray));
                save_local_button.setTextColor(Color.parseColor("#B3B3B3"));
            }
        }
    }

    /**
     * Starts the native transcode of the chosen range into a new timestamped mp4, then polls it on
     * a worker thread. When it finishes, the upload chain starts from that thread.
     */
    private void doEdit() {
        files = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + (new Date().getTime()) + ".mp4";
        final Transcode transcode = Transcode.Default;
        Transcode.Param param = new Transcode.Param();
        // Both ends are truncated to whole seconds, e.g. a range of 2500–17800 ms gives begin 2
        // and total 15.
        param.begin = leftProgress / 1000;//开始的地方
        param.total = (rightProgress - leftProgress) / 1000;//时长
        param.fps = 25;
        param.video_bitrate = 2160;
        param.audio_bitrate = 100;
        // The call returns while the transcode continues; the loop below reads status and progress
        // from the shared instance.
        transcode.start(oldpath, files, param);
        if (progressdialog != null)
            progressdialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    LogUtil.e("transcode.status():" + transcode.status());
                    LogUtil.e("transcode.progress():" + transcode.progress());
                    // Status 2 is completion: getToken runs directly on this worker thread, and
                    // the loop ends whether or not it throws.
                    if (transcode.status() == 2) {
                        try {
                            getToken();
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    disMissDialog();
                                }
                            });
                            e.printStackTrace();
                        }
                        return;
                    } else if (transcode.status() == 1) {
                        LogUtil.e("progress:" + transcode.progress());
                        fabu_progressbar.post(new Runnable() {
                            @Override
                            public void run() {
                                progressdialog.setprogress(transcode.progress()/3);
                                fabu_progressbar.setProgress(transcode.progress());
                            }
                        });
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (transcode.status() == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disMissDialog();
                            }
                        });
                        LogUtil.e("任务出错");
                        return;
                    } else {
                        if (transcode.status() == 0) {
                            LogUtil.e("任务未开始");
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen returns the new trim range in milliseconds; if the right end is missing
        // it falls back to 15.
        if (requestCode == 4444 && resultCode == 777) {
            leftProgress = data.getLongExtra("leftprogress", 0);
            rightProgress = data.getLongExtra("rightprogress", 15);
        } else if (requestCode == 5555 && resultCode == 777) {
            selectedtime = data.getLongExtra("selectedtime", 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The frame is taken at the chosen time from the source video, off the main
                    // thread, then shown on the UI thread.
                    coverbitmap = mExtractVideoInfoUtil.extractFrame(selectedtime);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverimg.setImageBitmap(coverbitmap);
                        }
                    });
                }
            }).start();
        } else if (requestCode == 5555 && resultCode == 778) {//本地选项
            final String imgurl = data.getStringExtra("selectedpic");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The user picked an image file; it is decoded in full size and becomes the
                    // cover sent to the CMS and saved with drafts.
                    coverbitmap = BitmapFactory.decodeFile(imgurl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverimg.setImageBitmap(coverbitmap);
                        }
                    });
                }
            }).start();
        } else if (requestCode == 6666 && resultCode == 777) {
            selected_location = data.getStringExtra("selected_location");
            // The "不显示位置" option is stored as empty, so no location is sent to the CMS.
            if (TextUtils.isEmpty(selected_location) || "不显示位置".equals(selected_location)) {
                selected_location = "";
            }
            selected_location_tv.setText(selected_location);
        }
    }
}
