/*
 * Publishes a recorded or drafted video. The source clip is trimmed and re-encoded on the device,
 * then sent to the upload service in three signed steps: a token request, a file transfer and
 * status polling. Once remote transcoding finishes, the video is registered with the content API,
 * and the draft is deleted on success. One progress bar with a maximum of 300 covers all stages:
 * 0–100 for local transcoding, 100–200 for sending the file, and 200–300 for remote transcoding
 * and registration. The dialog shows the same value divided by three. The trim bounds, the cover
 * bitmap, the description, the location and the output path are kept in fields that each stage
 * reads in turn.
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
import com.google.gson.JsonParseException;
import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.httputils.HttpUtils;
import com.belvaren.httputils.RequestCallBack;
import com.belvaren.modle.db.VideoDraftBeanDB;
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
import com.belvaren.videopart.picselector.PicSelectorActivity;
import com.belvaren.videopart.utils.FileUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.tellerel.R;
import com.vgemv.Transcode;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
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

/**
 * Screen for publishing one video. Clicking the publish button starts the chain doEdit → getToken
 * → uploadfile/fileupload → checkVideoStatus → uploadvideoToCMS. Each step starts the next from
 * its success callback, and every failure path ends in disMissDialog.
 */
public class DraftFabuActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Media type for the JSON body of the transcode status request.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private ImageView back_iv;
    private TextView fabu_step;
    private CustomProgressNumDialog progressdialog;
    protected HttpUtils httpUtils;
    /**
     * Not read or written by any shown method.
     */
    private int totalprogress = 0;
    /**
     * Path of the locally transcoded output file. It is set anew on each publish in doEdit, then
     * read by the token request, the upload, the duration calculation and the optional deletion
     * after success.
     */
    private String files;
    private RelativeLayout goto_edit_rl;
    private RelativeLayout goto_pic_selector_rl,goto_location_selector;
    private RoundedImageView coverimg;
    /**
     * Path of the source video. It is trimmed by doEdit, passed to the edit and cover pickers, and
     * opened by mExtractVideoInfoUtil.
     */
    private String oldpath;
    /**
     * Start and end of the trim range. Both are divided by 1000 in doEdit to get the transcode
     * begin and length.
     */
    private long leftProgress;
    private long rightProgress;
    private String content = "";
    private TextView selected_location_tv;
    private String selected_location = "";
    private CheckBox save_local_button;
    private QMUIProgressBar fabu_progressbar;
    private long selectedtime = 0;
    /**
     * When false, the transcoded file is deleted after a successful publish. It also decides how
     * the checkbox looks when the buttons are restored.
     */
    private boolean savefile=true;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private Bitmap coverbitmap;
    /**
     * Saved draft passed in the intent. It is null when the screen opens straight from a
     * recording.
     */
    private VideoDraftBeanDB bean;
    private String cid;
    /**
     * Id of the draft row that is deleted after a successful publish. It is 0 when the intent has
     * no "beanid".
     */
    private int videoid;
    private EditText video_content;
    private ImmersionBar mImmersionBar;

    /**
     * Reads the draft and its id before initView, because initView branches on whether a draft was
     * passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fabu);
        bean = (VideoDraftBeanDB) getIntent().getSerializableExtra("bean");
        videoid = getIntent().getIntExtra("beanid", 0);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        httpUtils = new HttpUtils();
        initView();
    }

    /**
     * Binds the views and wires the listeners. It then loads the state either from the draft or
     * from the intent extras, and creates the frame extractor for the chosen source path.
     */
    private void initView() {
        back_iv = findViewById(R.id.back_iv);
        fabu_step = findViewById(R.id.fabu_tv);
        video_content = findViewById(R.id.video_content);
        goto_edit_rl = findViewById(R.id.goto_edit_rl);
        goto_pic_selector_rl = findViewById(R.id.goto_pic_selector_rl);
        goto_location_selector = findViewById(R.id.goto_location_selector_rl);
        coverimg = findViewById(R.id.cover_img);
        save_local_button = findViewById(R.id.save_local_button);
        fabu_progressbar = findViewById(R.id.fabu_progressbar);
        selected_location_tv = findViewById(R.id.selected_loaction);
        progressdialog = CustomProgressNumDialog.createDialog(this, false);

        // 300 steps give three stages of 100. The dialog's 0–100 scale is this value divided by
        // three.
        fabu_progressbar.setMaxValue(300);
        fabu_progressbar.setProgress(0);
        back_iv.setOnClickListener(this);
        fabu_step.setOnClickListener(this);
        goto_edit_rl.setOnClickListener(this);
        goto_pic_selector_rl.setOnClickListener(this);
        goto_location_selector.setOnClickListener(this);
        // Only updates the checkbox colour and savefile. The file itself is kept or deleted only
        // after a successful publish.
        save_local_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.e("save file:" + isChecked);
                if (isChecked) {
                    save_local_button.setTextColor(Color.parseColor("#ff6160"));
                } else {
                    save_local_button.setTextColor(Color.parseColor("#B3B3B3"));
                }
                savefile=isChecked;
            }
        });

        // A draft supplies its saved trim range, category, cover image, location, source path and
        // description. Location, source path and description are copied only when they are not
        // empty, so the defaults stay in place otherwise.
        if (bean != null) {
            leftProgress = bean.getLeftProgress();
            rightProgress = bean.getRightProgress();
            cid=bean.getCid();
            coverbitmap = FileUtils.getLoacalBitmap(bean.getVideopic());
            coverimg.setImageBitmap(coverbitmap);
            if (!TextUtils.isEmpty(bean.getLocation())) {
                selected_location_tv.setText(bean.getLocation());
                selected_location = bean.getLocation();
            }
            if(!TextUtils.isEmpty(bean.getOldpath())) {
                oldpath=bean.getOldpath();
            }

            if (!TextUtils.isEmpty(bean.getVideodesc())) {
                content=bean.getVideodesc();
                video_content.setText(content);
            }
        } else {
            // With no draft, the whole clip is used: the range starts at 0 and ends at the video's
            // full duration.
            leftProgress = 0;
            cid=getIntent().getStringExtra("cid");
            oldpath = getIntent().getStringExtra("oldpath");
            rightProgress = FileUtils. getVideoDuration(oldpath);
            // The thumbnail is taken from the video on a worker thread. Only setting the image is
            // posted back to the UI thread.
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

        // Built after both branches so that it opens whichever source path was chosen. It is used
        // for cover frames picked by time and released in onDestroy.
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(oldpath);
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes, or "" for null or empty input. Callers
     * upper-case the result before using it as a request signature.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // String.getBytes() without an argument encodes with the platform's default charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // toHexString drops leading zeros, so single digits are padded. For example, byte
                // 0x0a gives "a" and becomes "0a", which keeps the result at 32 characters.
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

    final String getToken_url = "https://upload.video-portal.example/vt_upload/api/uploadVideoFile/tk.action";

    /**
     * Asks the upload service for an upload token for the transcoded file. On a successful reply
     * it moves on to uploadfile; any failure closes the dialog with a toast.
     */
    private void getToken() throws Exception {
        File video_file = new File(files);
        long time = video_file.lastModified();
        // Both formats render the file's last-modified time with the same pattern. format1 writes
        // the plus sign as the URL-escaped %2B because it goes into the query string, while
        // format2 keeps a literal plus sign for the signature input.
        SimpleDateFormat format1 = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss 'GMT%2B0800 (中国标准时间)'", Locale.ENGLISH);
        SimpleDateFormat format2 = new SimpleDateFormat("E MMM dd yyyy HH:mm:ss 'GMT+0800 (中国标准时间)'", Locale.ENGLISH);
        String original_date = format2.format(time);
        String date = format1.format(time);

        StringBuffer builder = new StringBuffer();
        builder.append(getToken_url);
        // The nonce is a random integer from 0 to 99 and is sent both in the query and inside the
        // signature.
        String nonce = "" + new Random().nextInt(100);
        // Size and timestamp are cast to int. The timestamp is whole seconds since the epoch.
        int size = (int) FileUtils.getFileSize(video_file);
        int timestamp = (int) (new Date().getTime() / 1000);
        // The sign is the upper-cased MD5 of the unescaped date, the file name, the nonce, the
        // size, the timestamp and "video/mp4", concatenated in that order. The name and size are
        // also sent as plain query values.
        builder.append("?name=").append(video_file.getName())
                .append("&type=video/mp4").append("&size=")
                .append(size)
                .append("&modified=").append(date)
                .append("&sign=")
                .append(md5(original_date + video_file.getName() + nonce + size + timestamp + "video/mp4").toUpperCase())
                .append("&nonce=").append(nonce)
                .append("&timestamp=").append(timestamp);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(builder.toString())
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissDialog();
                        TUtils.toast("上传失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp callbacks run off the main thread, so the body is read here and all view
                // work is posted with runOnUiThread.
                final String result = response.body().string();
                response.body().close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TokenBean tokenBean = null;
                        try {
                            tokenBean = new Gson().fromJson(result, TokenBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // A null bean (unparseable JSON) and an unsuccessful bean are both treated
                        // as a failed upload.
                        if (tokenBean != null && tokenBean.isSuccess()) {
                            uploadfile(tokenBean);
                        } else {
                            disMissDialog();
                            TUtils.toast("上传失败，请重试");
                        }
                        Log.d("====请求结果====", result);
                    }
                });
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

    final String upLoad_url = "https://upload.video-portal.example/vt_upload/api/uploadVideoFile.action";

    /**
     * Uploads the transcoded file through fileupload. A result of "0" starts status polling with
     * the returned file id; anything else, including a network failure, closes the dialog.
     */
    private void uploadfile(TokenBean tokenBean) {
        File video_file = new File(files);
        fileupload(tokenBean, video_file, "multipart/form-data", upLoad_url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disMissDialog();
                        TUtils.toast("上传失败，请重试");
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
                        UploadResultBean resultBean = new Gson().fromJson(result, UploadResultBean.class);
                        // A result of "0" marks a stored upload. The bean's file id and video URL
                        // drive the polling that follows.
                        if (resultBean != null && "0".equals(resultBean.getResult())) {
                            checkVideoStatus(resultBean);
                            LogUtil.e("id:" + resultBean.getFileId() + ",url:" + resultBean.getVideoUrl());
                        } else {
                            disMissDialog();
                            TUtils.toast("上传失败，请重试");
                        }
                        Log.d("====请求结果====", result);
                    }
                });
            }
        });
    }

    /**
     * Set once polling reaches a final state (4, 6 or 7) and reset on each publish click. While it
     * is true, later responses schedule no more polls.
     */
    private boolean checkend = false;

    /**
     * Polls the remote transcoding status of the uploaded file until a final state is reached. The
     * signature is the upper-cased MD5 of the file id, the fixed nonce "33" and the current
     * timestamp in seconds. The id, nonce, timestamp and signature are sent as a JSON POST body.
     */
    private void checkVideoStatus(final UploadResultBean resultBean) {
        int timestamp = (int) (new Date().getTime() / 1000);
        String temp = md5(resultBean.getFileId() + "33" + timestamp).toUpperCase();
        ParamsBean paramsBean = new ParamsBean();
        // The file id from the upload result is narrowed to int for the request body.
        paramsBean.setFileId((int) resultBean.getFileId());
        paramsBean.setNonce("33");
        paramsBean.setTimestamp(timestamp);
        paramsBean.setSign(temp);
        Gson gson = new Gson();
        String params = gson.toJson(paramsBean);
        RequestBody body = RequestBody.create(JSON, params);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("https://upload.video-portal.example/vt_upload/api/getTranscodeStatus.action")
                .post(body)
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disMissDialog();
                                TUtils.toast("上传失败，请重试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(final Call call, Response response) throws IOException {
                        final String result = response.body().string();
                        response.body().close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the reply cannot be read into a bean, nothing is done, so
                                // polling stops without closing the dialog.
                                CheckUpdateStatusBean checkbean = new Gson().fromJson(result, CheckUpdateStatusBean.class);
                                if (checkbean != null) {
                                    if ("0".equals(checkbean.getResult())) {
                                        // Only the first entry of the data list is checked.
                                        switch (checkbean.getData().get(0).getStatus()) {
                                            // not finished yet: show remote progress and poll again
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 3:
                                            case 5:
                                                if (!checkend) {
                                                    LogUtil.e("远端转码progress：" + checkbean.getData().get(0).getProgress());
                                                    // Remote progress is placed in the 200–300 stage.
                                                    // For example, a progress of 50 gives bar 249 and
                                                    // dialog 83. Values of 0 or 1 add 200 instead of
                                                    // 199, so both 1 and 2 show as 201.
                                                    if (checkbean.getData().get(0).getProgress() > 1) {
                                                        progressdialog.setprogress((checkbean.getData().get(0).getProgress() + 199) / 3);
                                                        fabu_progressbar.setProgress(checkbean.getData().get(0).getProgress() + 199);
                                                    }else{
                                                        progressdialog.setprogress((checkbean.getData().get(0).getProgress() + 200) / 3);
                                                        fabu_progressbar.setProgress(checkbean.getData().get(0).getProgress() + 200);
                                                    }
                                                    // 500 ms later a fresh status request goes out with
                                                    // a new timestamp and signature, without holding up
                                                    // the main thread.
                                                    fabu_progressbar.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            checkVideoStatus(resultBean);
                                                        }
                                                    }, 500);
                                                }
                                                break;
                                            // State 4 ends polling. The bar is set to 299 (dialog
                                            // 99) rather than 300, leaving the last step for the
                                            // content API call. The video URL from the status
                                            // entry is passed on.
                                            case 4:
                                                checkend = true;
                                                progressdialog.setprogress(99);
                                                fabu_progressbar.setProgress(299);
                                                uploadvideoToCMS(checkbean.getData().get(0));
                                                break;
                                            // States 6 and 7 both end polling and close the
                                            // dialog; they differ only in the toast text.
                                            case 6:
                                                disMissDialog();
                                                TUtils.toast("上传出错");
                                                checkend = true;
                                                break;
                                            case 7:
                                                disMissDialog();
                                                TUtils.toast("上传失败，请重试");
                                                checkend = true;
                                                break;
                                        }
                                    } else {
                                        // A result other than "0" is not treated as failure. The
                                        // same file is polled again after one second.
                                        fabu_progressbar.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkVideoStatus(resultBean);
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
     * Registers the finished video with the content API, using the remote video URL, the base64
     * cover, the description, the category and the optional location. On a response with code
     * "200" it deletes the draft, returns result 777 and closes the screen.
     */
    private void uploadvideoToCMS(ItemStatusBean checkbean) {
        LogUtil.e("upload video");
        RequestParams params = RequestParamsUtils.getParamsNew();
        // The duration of the local transcoded file, divided by 1000, is taken as whole seconds
        // and split into hours, minutes and seconds. For example, 3725 gives s = 5, then 62
        // minutes in total, min = 2 and hours = 1, so the value is "1:2:5" with no zero padding.
        int duration = FileUtils. getVideoDuration(files) / 1000;
        int s = duration % 60;
        int hours = duration / 60;
        int min = hours % 60;
        hours = hours / 60 % 60;
        // The uid comes from the user stored in SPUtil, and the device value comes from
        // MyCommonUtil.getMyUUID.
        params.addBodyParameter("uid", SPUtil.getInstance().getUser().getUid());
        params.addBodyParameter("device", MyCommonUtil.getMyUUID(this));
        // The current cover bitmap is sent as base64 text. It is whichever bitmap was last set
        // from the draft, the thumbnail or a cover picker.
        params.addBodyParameter("pic", CipherUtils.base64Encode(coverbitmap));
        params.addBodyParameter("video", checkbean.getVideoUrl());
        params.addBodyParameter("video_length", hours + ":" + min + ":" + s);
        // The trimmed description is sent as both the title and the description.
        params.addBodyParameter("title", content);
        params.addBodyParameter("desc", content);
        params.addBodyParameter("cid", cid);
        // The location is sent only when one was chosen. An empty value, including the cleared
        // value from onActivityResult, leaves the field out.
        if (!TextUtils.isEmpty(selected_location)) {
            params.addBodyParameter("location", selected_location);
        }

       httpUtils.send(HttpMethod.POST,
               "https://app.news-portal.example/jhxtapi//api.php?s=/SzVideo/upVideo",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        progressdialog.setprogress(100);
                        fabu_progressbar.setProgress(300);
                        disMissDialog();
                        LogUtil.e("uploadvideo" + arg0);
                        // The dialog is closed before this check, so a refused registration shows
                        // only a toast and leaves the screen open.
                        if ("200".equals(FjsonUtil.parseObject(arg0).getString("code"))) {
                            // The transcoded copy is deleted on a worker thread only when the
                            // save-local box is unchecked. The source video at oldpath is never
                            // touched here.
                            if(!savefile)
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils.deleteFile(files);
                                }
                            }).start();
                            // The draft row is removed by videoid. When no id was passed, that id
                            // is 0.
                            new VideoDraftDbTask(DraftFabuActivity.this)
                                    .deleteBean(videoid, new I_Result() {
                                        @Override
                                        public void setResult(Boolean obj) {
                                            LogUtil.e("上传成功，删除videoid:" + videoid + "的草稿" + obj);
                                        }
                                    });


                            // 777 is the success result code that this screen also expects from
                            // the screens it opens.
                            setResult(777);
                            finish();
                        } else {
                            TUtils.toast("上传失败");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        disMissDialog();
                        TUtils.toast("上传失败，请重试");
                        LogUtil.i("failed msg-->" + msg);
                    }
                });
    }

    /**
     * Two-request upload. A GET asks the upload URL to accept the file. Only if that reply has
     * result "0" is the whole file POSTed to the same URL. The caller's callback gets the POST
     * response, or onFailure for a network error or a refused first request.
     */
    public void fileupload(final TokenBean tokenBean, final File file, final String mime, final String url, final Callback callback) {
        try {
            final StringBuffer builder = new StringBuffer();
            // The file size and the timestamp are computed once, so the accept request and the
            // POST share one signed URL.
            final long filesize = FileUtils. getFileSize(file);
            int timestamp = (int) (new Date().getTime() / 1000);
            // The sign is the upper-cased MD5 of "html5", the file name, the nonce "33", the file
            // size, the timestamp and the token, concatenated in that order.
            builder.append(url)
                    .append("?token=").append(tokenBean.getToken())
                    .append("&client=html5")
                    .append("&sign=").append(md5("html5" + file.getName() + "33" + filesize + timestamp + tokenBean.getToken()).toUpperCase())
                    .append("&nonce=33")
                    .append("&timestamp=").append(timestamp)
                    .append("&name=").append(file.getName())
                    .append("&size=").append(filesize);
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(builder.toString())
                    .build();
            okHttpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(final Call call, final IOException e) {
                            e.printStackTrace();
                            // Handled like a failed file upload.
                            callback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // As in the other callbacks, the body is read off the main thread
                            // before the work is posted to the UI thread.
                            final String result = response.body().string();
                            response.body().close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UploadResultBean resultBean = null;
                                    try {
                                        resultBean = new Gson().fromJson(result, UploadResultBean.class);
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Any other result fails as a failed file upload does.
                                    if (resultBean == null || !"0".equals(resultBean.getResult())) {
                                        callback.onFailure(call, new IOException("upload refused: " + result));
                                    } else {
                                        OkHttpClient client = new OkHttpClient();
                                        // The request body streams the file, with the MIME type
                                        // the caller passed in. The wrapper reports the bytes
                                        // written so far for the progress display.
                                        RequestBody fileBody = RequestBody.create(MediaType.parse(mime), file);
                                        ProgressRequestBody requestBody = new ProgressRequestBody(fileBody, new ProgressRequestBody.ProgressRequestListener() {
                                            @Override
                                            public void onRequestProgress(final long len, final long total, final boolean send_end) {
                                                fabu_progressbar.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Upload progress is placed in the 100–200 stage.
                                                        // For example, 40 of 80 bytes gives 50 percent, so
                                                        // bar 150 and dialog 50. When sending ends, the bar
                                                        // is held at 200 and the dialog at 66 until remote
                                                        // transcoding reports.
                                                        if (!send_end) {
                                                            progressdialog.setprogress((((int) (len * 100 / total) + 100) / 3));
                                                            fabu_progressbar.setProgress((int) (len * 100 / total) + 100);
                                                        } else {
                                                            progressdialog.setprogress(66);
                                                            fabu_progressbar.setProgress(200);
                                                        }
                                                    }
                                                });


                                            }
                                        });

                                        // The POST reuses the signed URL and declares the whole
                                        // file, from byte 0 to its size, in one request.
                                        Request request = new Request.Builder()
                                                .url(builder.toString())
                                                .addHeader("Content-Length", String.valueOf(filesize))
                                                .addHeader("Content-Range", "bytes 0-" + filesize + "/" + filesize)
                                                .post(requestBody)
                                                .build();
                                        // newBuilder derives a client whose write timeout is
                                        // raised to 50 seconds so the whole file can be sent. The
                                        // caller's callback is enqueued directly for this request.
                                        client.newBuilder()
                                                .writeTimeout(50, TimeUnit.SECONDS)//设置写的超时时间
                                                .build()
                                                .newCall(request)
                                                .enqueue(callback);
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

    /**
     * Releases the status bar helper and the frame extractor created in initView. Both are
     * null-checked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        if (mExtractVideoInfoUtil != null)
            mExtractVideoInfoUtil.release();
    }

    /**
     * Common end state for failure and completion. It restores the buttons, closes the dialog if
     * it is showing and hides the inline bar.
     */
    public void disMissDialog() {
        setButtonStatus(false);
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        fabu_progressbar.setVisibility(View.GONE);
    }

    /**
     * The publish button validates the description and starts the pipeline. The other buttons open
     * the trim editor, the cover picker or the location picker; each has its own request code,
     * which onActivityResult checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.fabu_tv:
                // The description is trimmed and stored in content before anything else, because
                // uploadvideoToCMS later reads it from that field.
                content=video_content.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    TUtils.toast("请输入视频描述");
                    return;
                }
                try {
                    fabu_progressbar.setVisibility(View.VISIBLE);
                    setButtonStatus(true);
                    // Clears the stop flag from an earlier publish so that status polling can run
                    // again.
                    checkend = false;
                    doEdit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.goto_edit_rl:
                Intent intent = new Intent(this, VideoEditActivity.class);
                intent.putExtra("fileurl", oldpath);
                intent.putExtra("cid", cid);
                startActivityForResult(intent, 4444);
                break;
            case R.id.goto_pic_selector_rl:
                Intent intent2 = new Intent(this, PicSelectorActivity.class);
                intent2.putExtra("fileurl", oldpath);
                startActivityForResult(intent2, 5555);
                break;
            case R.id.goto_location_selector_rl:
                Intent intent3 = new Intent(this, LocationSelectorActivity.class);
                startActivityForResult(intent3, 6666);
                break;
        }
    }

    /**
     * True shows the busy look, with a grey publish button and the uploading checkbox icon. False
     * restores the normal look, with the checkbox icon and colour following savefile.
     */
    private void setButtonStatus(boolean startupload) {
        if (startupload) {
            fabu_step.setBackground(getResources().getDrawable(R.drawable.bg_10_corner_b3b3b3));
            save_local_button.setTextColor(Color.parseColor("#B3B3B3"));
            save_local_button.setButtonDrawable(getResources().getDrawable(R.drawable.save_local_uploading));
        } else {
            fabu_step.setBackground(getResources().getDrawable(R.drawable.bg_10_corner_ef2b51));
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
     * Starts the local transcode and a worker thread that watches it. When the transcode finishes,
     * the same thread starts the token request.
     */
    private void doEdit() {

        // Each publish writes a new file named after the current millisecond time, in the root of
        // external storage.
        files = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + new Date().getTime() + ".mp4";
        final Transcode transcode = Transcode.Default;
        Transcode.Param param = new Transcode.Param();
        // The trim bounds are turned into a start and a length by integer division by 1000. For
        // example, 2000 and 17000 give begin = 2 and total = 15. The output uses 25 fps and fixed
        // video and audio bitrates.
        param.begin = leftProgress / 1000;
        param.total = (rightProgress - leftProgress) / 1000;
        param.fps = 25;
        param.video_bitrate = 2160;
        param.audio_bitrate = 100;
        transcode.start(oldpath, files, param);
        if (progressdialog != null)
            progressdialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop polls the transcoder's status. 2 means done and hands off to getToken
                // on this thread. 1 means running: progress is posted and the thread sleeps 100
                // ms. 3 means failure and closes the dialog. 0 means not started, and the status
                // is checked again right away.
                while (true) {
                    LogUtil.e("transcode.status():" + transcode.status());
                    LogUtil.e("transcode.progress():" + transcode.progress());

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
                        break;
                    } else if (transcode.status() == 1) {
                        // Transcode progress fills the 0–100 stage. The dialog shows a third of
                        // it, so 60 shows as 20.
                        LogUtil.e("progress:" + transcode.progress());
                        fabu_progressbar.post(new Runnable() {
                            @Override
                            public void run() {
                                progressdialog.setprogress(transcode.progress() / 3);
                                fabu_progressbar.setProgress(transcode.progress());
                            }
                        });

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (transcode.status() == 3) {
                        // A transcoder error closes the dialog without a toast and ends the loop.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disMissDialog();
                            }
                        });
                        LogUtil.e("任务出错");
                        break;
                    } else if (transcode.status() == 0) {
                        LogUtil.e("任务未开始");
                    }
                }

            }
        }).start();

    }


    /**
     * Only results of 777, or 778 from the cover picker, change state. Any other code leaves the
     * screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The trim editor returns new bounds. If an extra is missing, 0 is used for the start and
        // 15 for the end.
        if (requestCode == 4444 && resultCode == 777) {
            leftProgress = data.getLongExtra("leftprogress", 0);
            rightProgress = data.getLongExtra("rightprogress", 15);
        } else if (requestCode == 5555 && resultCode == 777) {
            // A cover picked by time is extracted as a frame from the source video on a worker
            // thread, then shown on the UI thread.
            selectedtime = data.getLongExtra("selectedtime", 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    coverbitmap = mExtractVideoInfoUtil.extractFrame(selectedtime);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverimg.setImageBitmap(coverbitmap);
                        }
                    });
                }
            }).start();

        } else if (requestCode == 5555 && resultCode == 778) {
            // Result 778 means the cover picker returned an image file. It is decoded off the main
            // thread and replaces the cover bitmap.
            final String imgurl = data.getStringExtra("selectedpic");
            new Thread(new Runnable() {
                @Override
                public void run() {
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
           // An empty choice, or the fixed no-location option text, is stored as "" so that
           // uploadvideoToCMS leaves out the location field.
           if(TextUtils.isEmpty(selected_location)||"不显示位置".equals(selected_location))
               selected_location="";
            selected_location_tv.setText(selected_location);
        }
    }
}
