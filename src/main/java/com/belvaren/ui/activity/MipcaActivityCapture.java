/*
 * Camera scanner screen. onCreate prepares CameraManager. onResume opens the camera at once if the
 * preview surface exists, or otherwise waits for surfaceCreated. onPause stops the
 * CaptureActivityHandler and closes the camera. Decoded results reach handleDecode, which finishes
 * the screen after routing the text.
 */
package com.belvaren.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.belvaren.qr.zxing.camera.CameraManager;
import com.belvaren.qr.zxing.decoding.CaptureActivityHandler;
import com.belvaren.qr.zxing.view.ViewfinderView;
import com.belvaren.utils.TUtils;
import com.tellerel.R;

/**
 * Scans a code with the camera. A link opens its page; any other text goes back to the caller as
 * extra "result".
 */
public class MipcaActivityCapture extends AppCompatActivity implements SurfaceHolder.Callback {

    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera at once.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // init must run before any CameraManager.get() call in onResume, onPause or initCamera.
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Without a surface the camera cannot open yet; surfaceCreated opens it once the
            // holder reports one.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler is dropped so that the next initCamera builds a fresh one after the
            // camera reopens.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception e) {
            // When opening fails, for example without camera permission, no handler is created and
            // nothing gets scanned.
            TUtils.toast("无法打开相机，请检查相机权限");
            return;
        }
        // onPause nulls the handler, so this check yields exactly one handler per resume.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, null, "UTF-8");
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * A decoded code: a link opens in the web page screen, other text is returned to the caller.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        String text = result.getText();
        if (TextUtils.isEmpty(text)) {
            TUtils.toast("扫描失败!");
            // An empty result restarts the preview through the handler, so scanning continues
            // instead of the screen closing.
            handler.sendEmptyMessage(R.id.restart_preview);
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity2.class);
            intent.putExtra("url", text);
            intent.putExtra("title", "扫一扫");
            startActivity(intent);
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", text);
            // Only non-link text sets a result; after a link, the caller gets Android's default
            // canceled result.
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
