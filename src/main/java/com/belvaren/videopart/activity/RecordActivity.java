/*
 * Records a clip from the device camera, or takes one picked from the gallery, and passes its path
 * with the intent's cid to FabuActivity. The SurfaceView callback opens the preview once camera
 * and audio permissions are granted. A record click reopens the camera, starts a MediaRecorder on
 * it and runs a 100 ms Timer whose ticks post UPDATEPROGRESS to the main-thread handler, which
 * ends the take past 15 or 30 seconds; a tap on the progress area posts STOP instead. endRecord
 * releases the recorder and launches FabuActivity, and a 777 result from it closes this screen.
 */
package com.belvaren.videopart.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.belvaren.custorm.CustomProgressDialog;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.TUtils;
import com.belvaren.videopart.editpart.UIUtil;
import com.belvaren.videopart.utils.CommonUtils;
import com.belvaren.videopart.utils.FileUtils;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.tellerel.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 录制视频，相机
 */

public class RecordActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Opened by initCamera or switchCameraLogic and left unlocked after setup so MediaRecorder can
     * take it; the paths here that change its parameters lock it first and unlock it afterwards.
     */
    Camera camera;
    @ViewInject(R.id.record_progress_bar)
    QMUIProgressBar record_progressbar;
    @ViewInject(R.id.record_or_pause)
    ImageView recordButton;
    @ViewInject(R.id.switch_camera)
    ImageView swicthCamera;
    @ViewInject(R.id.surfaceview)
    SurfaceView cameraShowView;
    MediaRecorder recorder;
    SurfaceHolder surfaceHolder;
    /**
     * 0 means off and any other value on; FlashLogic writes it and clickFlash reads it to toggle.
     */
    int flashType;
    protected static final int NEXT = 0x10001;
    /**
     * Both arrive on handler: UPDATEPROGRESS from the Timer every 100 ms, STOP from a tap on the
     * progress area.
     */
    protected static final int STOP = 0x10000;
    protected static final int UPDATEPROGRESS = 0x10002;
    @ViewInject(R.id.record_status_on_textroot)
    LinearLayout record_status_on_textroot;
    @ViewInject(R.id.record_status_on_progressroot)
    RelativeLayout record_status_on_progressroot;
    @ViewInject(R.id.record_time_root)
    LinearLayout record_time_root;
    @ViewInject(R.id.album_selector_root)
    LinearLayout album_selector_root;
    @ViewInject(R.id.record_time_text)
    TextView record_time_text;
    private ImmersionBar mImmersionBar;

    private Timer timer;
    /**
     * Elapsed recording time in milliseconds, advanced by 100 per UPDATEPROGRESS message and
     * zeroed by endRecord; it is also the progress bar value.
     */
    private int count = 0;
    /**
     * Taken from the launching intent and forwarded unchanged to FabuActivity.
     */
    private String cid;

    //录制15秒或者30秒
    private int recordtime = 15;
    /**
     * Tapping either label sets recordtime and colours the chosen one; the progress bar max
     * becomes recordtime * 1000, so 30 gives 30000 ms.
     */
    @ViewInject(R.id.record_time_15)
    TextView record_time_15;
    @ViewInject(R.id.record_time_30)
    TextView record_time_30;
    /**
     * Built with no Looper argument while the activity's fields are initialised, so it runs on the
     * main thread; Timer ticks from their background thread are funnelled here so progress and
     * view updates happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Worked example at recordtime 15: the tick showing 15000 still passes the check,
                // then count becomes 15100, which exceeds 15000 and ends the take, so the bar
                // reaches its max before stopping.
                case UPDATEPROGRESS:
                    record_progressbar.setProgress(count);
                    // Integer division shows whole seconds, so 1900 ms reads as 1S.
                    record_time_text.setText(count / 1000 + "S");
                    count += 100;
                    if (count > recordtime * 1000) {
                        if (null != timer) {
                            timer.cancel();
                        }
                        endRecord();
                        endRecordUI();
                    }
                    break;
                case STOP:
                    if (null != timer) {
                        timer.cancel();
                    }
                    endRecord();
                    endRecordUI();
                    break;
            }
        }
    };
    OrientationEventListener orientationEventListener;
    /**
     * Orientation hint for the back camera, paired with rotationFlag (the icon angle) by
     * rotationUIListener: icon 0 gives 90, icon 90 gives 0, icon 270 gives 180.
     */
    int rotationRecord = 90;
    int rotationFlag = 90;
    /**
     * Set by frontCameraRotate: frontOri is the front sensor's mounting orientation, and
     * frontRotate is the preview display angle derived from it.
     */
    int frontOri, frontRotate;
    /**
     * Camera id passed to Camera.open and CamcorderProfile; the facing constants 0 (back) and 1
     * (front) serve as ids, and switchCameraLogic stores the index it opened.
     */
    int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * 1 while the back camera is active and 0 for the front; switchCamera reads it to pick the
     * other facing.
     */
    int cameraFlag = 1;//默认后置摄像头

    /**
     * True only between a successful recorder.start() and endRecord; onPause, onBackPressed and
     * the orientation listener branch on it.
     */
    boolean flagRecord = false;
    File videoFile;

    private CustomProgressDialog dialog;
    /**
     * Request code for the gallery picker; onActivityResult treats any other code as a return that
     * resets the record controls.
     */
    private int REQUEST_VIDEO_CODE = 0x110;
    private static final int REQUEST_PERMISSION_CODE = 0x111;
    /**
     * Both must be granted for the preview to open; hasPermissions checks them in this order and
     * returns false at the first denied one.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewvideonew);
        x.view().inject(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();
        cid = getIntent().getStringExtra("cid");
        // initView registers this activity as the surface callback, so surfaceCreated can open the
        // camera once the surface exists; if permission is still missing,
        // onRequestPermissionsResult opens it instead.
        initView();
        // The camera and the microphone are asked for before the preview opens the camera.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION_CODE);
        }

    }

    /**
     * Only an active recording is ended here, which also hands its file to FabuActivity through
     * endRecord; an idle preview is left for surfaceDestroyed to release.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (flagRecord) {
                if (timer != null) {
                    timer.cancel();
                }
                endRecord();
                if (null != camera) {
                    // For the back camera, it relocks the camera to write flash mode off, then
                    // unlocks it again.
                    if (cameraType == 0) {
                        camera.lock();
                        FlashLogic(camera.getParameters(), 0, true);
                        camera.unlock();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back during a recording finishes the take through onPause instead of leaving; the
     * FabuActivity launch follows from endRecord.
     */
    @Override
    public void onBackPressed() {
        if (flagRecord) {
            onPause();
        } else {
            super.onBackPressed();
        }
    }

    @Event({R.id.album_selector, R.id.switch_camera, R.id.record_or_pause, R.id.cancel, R.id.record_status_on_progressroot, R.id.record_time_30, R.id.record_time_15})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_camera:
                switchCamera();
                break;
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.record_time_15:
                recordtime = 15;
                record_time_15.setTextColor(getResources().getColor(R.color.time_selected));
                record_time_30.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.record_time_30:
                record_time_30.setTextColor(getResources().getColor(R.color.time_selected));
                record_time_15.setTextColor(getResources().getColor(R.color.white));
                recordtime = 30;
                break;
            case R.id.record_or_pause:
                if (SPUtil.getInstance().getUser() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    clickRecord();
                }
                break;
            case R.id.album_selector:
                if (SPUtil.getInstance().getUser() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    doselectalbum();
                }
                break;
            // Stopping early goes through the same STOP path that the handler uses when time runs
            // out.
            case R.id.record_status_on_progressroot:
                handler.sendEmptyMessage(STOP);
                break;
            default:
                break;
        }
    }

    /**
     * Opens any app that can return an openable video; the chosen Uri comes back to
     * onActivityResult under REQUEST_VIDEO_CODE.
     */
    private void doselectalbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_VIDEO_CODE);
    }

    /**
     * The preview needs a surface, so the camera is opened here rather than in onCreate; without
     * permissions it waits for onRequestPermissionsResult.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (hasPermissions()) {
            initCamera(cameraType, false);
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the camera only if the surface already exists, since otherwise surfaceCreated will do
     * it; refusing either permission shows a toast and leaves the camera closed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (hasPermissions()) {
                if (surfaceHolder != null) {
                    initCamera(cameraType, false);
                }
            } else {
                showCameraPermission();
            }
        }
    }

    /**
     * Only the holder is refreshed; the preview is not restarted for size or format changes.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    /**
     * The timer and recorder are stopped and the recorder released before the camera it was given
     * is released; if a take was running, endRecord also starts FabuActivity.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (timer != null) {
            timer.cancel();
        }
        endRecord();
        releaseCamera();
    }

    /**
     * A picked video is resolved to a file path and sent to FabuActivity; its size is only logged,
     * and it stays 0 if reading it fails.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO_CODE) {
            if (resultCode == RESULT_OK) {
                String videoPath = FileUtils.getPath(this, data.getData());
                long videoSize = 0;
                try {
                    File file = new File(videoPath);
                    videoSize = FileUtils.getFileSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.e("videoPath== " + videoPath + " videoSize== " + videoSize);
                doTranscodeAlbum(videoPath);
            }
        } else {
            // A 777 result from FabuActivity (launched under 3333) closes this screen and passes
            // 777 on; any other return restores the idle record controls.
            if ((requestCode == 2222 || requestCode == 3333) && resultCode == 777) {
                setResult(777);
                finish();
            }
            endRecordUI();
        }
    }

    /**
     * Sizes the SurfaceView to the screen before registering the callback;
     * SURFACE_TYPE_PUSH_BUFFERS is the type older platform versions need for a camera preview.
     */
    private void initView() {
        doStartSize();
        SurfaceHolder holder = cameraShowView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // 开始录制时ui显示
    private void startRecordUI() {
        // A new Timer is made for each take because a cancelled Timer cannot be scheduled again.
        timer = new Timer();
        swicthCamera.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        record_time_root.setVisibility(View.GONE);
        album_selector_root.setVisibility(View.GONE);
        record_status_on_textroot.setVisibility(View.VISIBLE);
        record_time_text.setVisibility(View.VISIBLE);
        record_status_on_progressroot.setVisibility(View.VISIBLE);
        // Progress is in milliseconds: 15 s gives a max of 15000, which count climbs to in 100 ms
        // steps.
        record_progressbar.setMaxValue(recordtime * 1000);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(UPDATEPROGRESS);
            }
        };
        // The first tick comes at once, then one every 100 ms on the Timer's own thread; run only
        // posts a message so that UI work stays on the handler's thread.
        timer.schedule(timerTask, 0, 100);
    }

    // 结束录制图标显示
    private void endRecordUI() {
        swicthCamera.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        record_time_root.setVisibility(View.VISIBLE);
        album_selector_root.setVisibility(View.VISIBLE);
        record_status_on_textroot.setVisibility(View.GONE);
        record_time_text.setVisibility(View.GONE);
        record_status_on_progressroot.setVisibility(View.GONE);
        // Max is reapplied in case recordtime changed, and progress resets to 0 for the next take.
        record_progressbar.setMaxValue(recordtime * 1000);
        record_progressbar.setProgress(0);
    }

    // 点击录制
    private void clickRecord() {
        // The recording controls appear only when startRecord returns true, so a refused
        // permission or a failed prepare leaves the idle layout.
        if (startRecord()) {
            startRecordUI();
        }
    }

    // 监听屏幕方向，旋转切换摄像头图标
    private void rotationUIListener() {
        // Angles outside the three ranges (95–229, 311–329, or -1 for unknown) change nothing, and
        // the last state holds; e.g. 270 falls in 230–310, so the icon turns to 90 and
        // rotationRecord becomes 0.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                if (flagRecord) {
                    return;
                }
                if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                    if (rotationFlag != 0) {
                        rotationAnimation(rotationFlag, 0);
                        rotationRecord = 90;
                        rotationFlag = 0;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (rotationFlag != 90) {
                        rotationAnimation(rotationFlag, 90);
                        rotationRecord = 0;
                        rotationFlag = 90;
                    }
                } else if (orientation > 30 && orientation < 95) {
                    if (rotationFlag != 270) {
                        rotationAnimation(rotationFlag, 270);
                        rotationRecord = 180;
                        rotationFlag = 270;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    // 根据不同角度旋转动画
    private void rotationAnimation(int start, final int end) {
        // Animates the switch-camera icon's rotation from start to end over 300 ms; going from 270
        // to 0 turns it back through 180 and 90 rather than forward by 90.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();
                swicthCamera.setRotation(animatorValue);
            }
        });
        animator.start();
    }

    // 设置surfaceView宽高
    private void doStartSize() {
        // Stretches the preview view to the full screen width and height.
        int screenWidth = UIUtil.getScreenWidth(this);
        int screenHeight = CommonUtils.getScreenHeight(this);
        CommonUtils.setViewSize(cameraShowView, screenWidth, screenHeight);
    }

    // 初始化相机
    private void initCamera(int cameraType, boolean isRecord) {
        // Any open camera is released first, so each call, including the one in startRecord, works
        // on a freshly opened camera.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(cameraType);
            if(camera == null){
                TUtils.toast("initCamera camera is null");
                showCameraPermission();
                return;
            }
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> list = parameters.getSupportedPreviewSizes();
            int width = 0, height = 0;
            // With several sizes the loop takes the first one with non-negative dimensions; with
            // exactly one it takes that one; with none, width and height stay 0.
            if (list.size() > 1) {
                for (Camera.Size size : list) {
                    if (size.width >= 0 && size.height >= 0) {
                        width = size.width;
                        height = size.height;
                        break;
                    }
                }
            } else {
                if (list.size() == 1) {
                    Camera.Size size = list.get(0);
                    width = size.width;
                    height = size.height;
                }
            }
            // 设置摄像头 图像传感器的角度、方向
            parameters.setPreviewSize(width, height);
            // Continuous-picture focus is set only when supported, because setParameters rejects
            // an unsupported mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // The back camera uses a fixed 90° display turn for portrait; the front uses
            // frontRotate, computed from its sensor orientation and the screen rotation.
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraRotate();
                camera.setDisplayOrientation(frontRotate);
            } else {
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            camera.cancelAutoFocus();
            // Unlocking after the preview starts lets recorder.setCamera take the camera in
            // startRecord.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            // Camera.open throws when the camera is refused or busy; then there is no camera.
            if (camera == null) {
                showCameraPermission();
                return;
            }
            // If a later step failed, the camera stays open and its current parameters are written
            // back.
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        }
    }

    // 开始视屏录制
    private boolean startRecord() {
        // RECORD_AUDIO is checked before the camera is reopened, so a missing microphone
        // permission returns false without touching the camera.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermission();
            return false;
        }
        initCamera(cameraType, true);
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        if (
                (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        && (camera != null)
                        && (recorder != null)) {
            // MediaRecorder needs this order: camera, sources, then profile, hint, preview, output
            // file, prepare and start; setProfile requires both sources to be set first.
            recorder.setCamera(camera);
            // 音频来源
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // 视频来源
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 录制配置 可以设置视频的分辨率
            CamcorderProfile camcorderProfile = CamcorderProfile.hasProfile(cameraType, CamcorderProfile.QUALITY_1080P)
                    ? CamcorderProfile.get(cameraType, CamcorderProfile.QUALITY_1080P)
                    : CamcorderProfile.get(cameraType, CamcorderProfile.QUALITY_HIGH);
            // The profile sets container, codecs, bitrate and frame size together, using 1080p
            // when hasProfile reports it and QUALITY_HIGH otherwise.
            recorder.setProfile(camcorderProfile);
            // 旋转角度 为录制视频的编码方向做一次旋转
            int rotation;
            // For the front camera: at rotationRecord 180 the hint is 180; at 0 it is 270 −
            // frontOri, e.g. 270 − 270 = 0 for a sensor mounted at 270; otherwise it is frontOri
            // itself. The back camera uses rotationRecord directly.
            if (rotationRecord == 180) {
                rotation = 180;
            } else if (rotationRecord == 0) {
                rotation = 270 - frontOri;
            } else {
                rotation = frontOri;
            }
            recorder.setOrientationHint(cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT ? rotation : rotationRecord);
            // 预览 和 用预览方式 方式显示录制时候的画面
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            // 保存路径 名称和格式
            videoDir();
            // createTempFile gives each take a unique name in the app directory, so earlier takes
            // are not overwritten; if it threw, videoFile keeps its previous value.
            if (null != videoFile) {
                recorder.setOutputFile(videoFile.getPath());
                try {
                    // A failed prepare resets and releases the recorder so the next click builds a
                    // new one; the camera stays open and unlocked.
                    recorder.prepare();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                    return false;
                }
                // 开始录制
                recorder.start();
                // Set only after start succeeds, so endRecord and onPause act only on a running
                // recorder.
                flagRecord = true;
            }
            return true;
        } else {
            // Each missing piece gets its own toast, then both fields are cleared so the next
            // attempt creates them again.
            if (camera == null) {
                TUtils.toast("camera is null");
            }
            if (recorder == null) {
                TUtils.toast("recorder is null");
            }
            if(ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                TUtils.toast("has no permission");
            }
            camera = null;
            recorder = null;
            showCameraPermission();
            return false;
        }
    }

    // 结束视屏录制
    private void endRecord() {
        // Reset on every call, even when idle, so the next recording starts at 0. Ticks the Timer
        // posted before it was cancelled are dropped, so they cannot count on from 0.
        count = 0;
        handler.removeMessages(UPDATEPROGRESS);
        if (!flagRecord) {
            return;
        }
        // Cleared before stopping, so a second call (surfaceDestroyed after onPause, say) returns
        // at the guard above and does not launch FabuActivity twice.
        flagRecord = false;
        try {
            if (null != recorder) {
                // stop() throws a RuntimeException when called too soon after start. The catch
                // lets the recorder be released and the hand-off to FabuActivity still run.
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Reset then release frees the recorder, and the null field makes the next
                // startRecord build a new one.
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when stop threw, so the recorded file still goes to FabuActivity.
        doTranscode();
    }

    /**
     * The dialog is built once and reused, and setCancelable(false) keeps the back key from
     * dismissing it.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(this, false);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Does nothing when the dialog was never made or is already hidden.
     */
    public void disMissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The picked path is sent as both the original and the working path.
     */
    private void doTranscodeAlbum(String mPath) {
        String filePath = mPath;
        startToFabuActivity(filePath, filePath);
    }

    private void doTranscode() {
        // Both extras carry the new recording's absolute path.
        startToFabuActivity(videoFile.getAbsolutePath(), videoFile.getAbsolutePath());
    }

    /**
     * Launched for a result under 3333 so onActivityResult can close this screen when FabuActivity
     * returns 777.
     */
    private void startToFabuActivity(String oldpath, String pathName) {
        Intent intent = new Intent(RecordActivity.this, FabuActivity.class);
        intent.putExtra("path", pathName);
        intent.putExtra("oldpath", oldpath);
        intent.putExtra("cid", cid);
        startActivityForResult(intent, 3333);
    }

    // 闪光灯开关
    public void clickFlash() {
        // 加锁
        if (camera == null) {
            return;
        }
        // Toggles flashType between 0 and 1, with the camera locked around the parameter work.
        camera.lock();
        Camera.Parameters parameters = camera.getParameters();
        if (flashType == 0) {
            FlashLogic(parameters, 1, false);
        } else {
            FlashLogic(parameters, 0, false);
        }
        // 注意 开启相机 手电筒的时候 和 关闭相机 手电筒的 时候 必须加解锁
        camera.unlock();
    }

    // 释放相机
    private void releaseCamera() {
        // Clears the preview callback and stops the preview before release; lock() takes the
        // camera back from MediaRecorder's unlocked state, and an exception is only logged.
        try {
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 闪光灯逻辑
    private void FlashLogic(Camera.Parameters parameters, int type, boolean isRecord) {
        // Type 0 means off and 1 means torch; flashType is updated on each call, but the mode is
        // written to the camera only when isRecord is true.
        flashType = type;
        if (type == 0) {
            if (isRecord) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } else {
            if (isRecord) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }

    // 切换摄像头
    public void switchCamera() {
        // Scans camera indices for the first one facing the other way: from the back (cameraFlag
        // 1) it looks for a front camera, from the front for a back one. With one camera nothing
        // matches and nothing changes, and an exception ends the scan.
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            try {
                Camera.getCameraInfo(i, info);
                if (cameraFlag == 1) {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraRotate();
                        switchCameraLogic(i, 0, frontRotate);
                        break;
                    }
                } else {
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        switchCameraLogic(i, 1, 90);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    // 切换摄像头逻辑
    private void switchCameraLogic(int type, int flag, int rotate) {
        // Closes the current camera, opens index type, sets its display turn and preview surface,
        // then unlocks it; cameraType becomes the opened index, which initCamera and
        // CamcorderProfile later use.
        if (null != camera) {
            camera.lock();
        }
        endRecordUI();
        releaseCamera();
        camera = Camera.open(type);
        try {
            camera.setDisplayOrientation(rotate);
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraFlag = flag;
        FlashLogic(camera.getParameters(), 0, false);
        camera.startPreview();
        cameraType = type;
        camera.unlock();
    }

    // 前置摄像头旋转
    private void frontCameraRotate() {
        // Reads the camera at index CAMERA_FACING_FRONT (1). For a front-facing one the turn is
        // mirrored: with sensor 270 and screen rotation 0, (360 − 270 % 360) % 360 = 90. A
        // back-facing one uses (orientation − rotation + 360) % 360.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int rotation = getDisplayRotation(this);

        int degree;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degree = (360 - (info.orientation + rotation) % 360) % 360;
        } else {
            degree = (info.orientation - rotation + 360) % 360;
        }
        frontOri = info.orientation;
        frontRotate = degree;
    }

    private int getDisplayRotation(Activity activity) {
        // Maps the Surface.ROTATION_* constant to degrees, and any other value counts as 0.
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    private void showCameraPermission() {
        Toast.makeText(RecordActivity.this, "您没有开启相机权限或者录音权限", Toast.LENGTH_SHORT).show();
    }

    public String videoDir() {
        // Creates the app directory when it is absent and sets videoFile to a new, uniquely named
        // .mp4 in it; callers read videoFile, not the return value.
        File dir = new File(FileUtils.getAppPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            videoFile = File.createTempFile("recording", ".mp4", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Point getBestCameraShow(Camera.Parameters parameters, Point point) {
        // Picks the supported preview size whose height/width ratio is nearest to point.x/point.y;
        // for a 1080×1920 point the target is 0.5625, which a 1920×1080 size matches exactly.
        float tmp = 0f;
        float mindiff = 100f;
        float x_d_y = (float) point.x / (float) point.y;
        Camera.Size mCameraSize = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (final Camera.Size size : supportedPreviewSizes) {
            tmp = Math.abs(((float) size.height / (float) size.width) - x_d_y);
            if (tmp < mindiff) {
                mindiff = tmp;
                mCameraSize = size;
            }
        }
        return new Point(mCameraSize.width, mCameraSize.height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the ImmersionBar set up in onCreate.
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }
}
