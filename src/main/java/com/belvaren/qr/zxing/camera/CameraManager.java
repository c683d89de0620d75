/*
 * A process-wide singleton: init must run before get, which otherwise returns null. The caller
 * opens the driver on a surface, starts the preview, then requests frames and focus one at a time.
 * Each request stores a handler that its callback clears after one delivery, and stopPreview
 * clears both handlers so late callbacks send nothing. Screen and camera sizes are read once in
 * openDriver; the two framing rects are computed lazily from them and dropped by closeDriver.
 */
package com.belvaren.qr.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera while scanning: opens it onto the preview surface (turned to portrait), hands
 * single preview frames and focus results to a handler, and knows the square on screen where a
 * code is looked for, also in the frame's own pixels.
 */
public final class CameraManager {

    /**
     * Smallest side of the framing square in screen pixels, unless the screen's shorter side is
     * smaller still.
     */
    private static final int MIN_FRAME = 240;
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Screen size from the display metrics, with x the width; set in openDriver.
     */
    private Point screenResolution;
    /**
     * Preview size the camera really uses, in its own orientation: x is the frame width and y its
     * height. The frames are landscape and the screen is portrait, so x pairs with the screen
     * height.
     */
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Lets startPreview and stopPreview act once per state change, and gates frame and focus
     * requests.
     */
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Stores the application context, not the caller's, so an activity passed here is not kept.
     * Calls after the first are ignored.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none, hence the IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenResolution = new Point(dm.widthPixels, dm.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            // Picks a preview size by aspect ratio. When no sizes are listed, nothing is set and
            // the camera keeps its default.
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // Reads the size back from the camera so that cameraResolution matches the real
            // frames, even when setParameters was skipped.
            Camera.Size used = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(used.width, used.height);
            // Turns only the on-screen preview for portrait. Frame bytes given to preview
            // callbacks stay landscape.
            camera.setDisplayOrientation(90);
        }
    }

    /** The supported size (landscape) whose shape is nearest the portrait screen turned sideways. */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float want = (float) Math.max(screenResolution.x, screenResolution.y) / Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            // The score is the distance from want, plus 1 for sizes above 1920*1080 pixels. With
            // want 2.0, 1920x1080 scores 0.22 while 2560x1280 scores 1.0, so the smaller size
            // wins. Only a strictly lower score replaces best, so ties keep the earlier size.
            float diff = Math.abs((float) s.width / s.height - want) + (s.width * s.height > 1920 * 1080 ? 1 : 0);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }

    /**
     * Forgets the framing rects so that the next openDriver recomputes them from fresh sizes.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removes any pending one-shot callback before stopping. It also drops both handlers,
            // so a focus result that arrives late sends no message.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as message what, with arg1 width and arg2 height. */
    public void requestPreviewFrame(Handler handler, int what) {
        // Ignored unless the preview is running. Each call replaces the stored handler and
        // message, so only the latest request is answered.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    Handler target = previewHandler;
                    if (target != null && cameraResolution != null) {
                        // Width and height come from cameraResolution, the camera frame size, not
                        // the screen; the raw bytes go along as obj.
                        target.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                        previewHandler = null;
                    }
                }
            });
        }
    }

    /** Focuses once; the handler gets message what about 1.5 s later, to focus again. */
    public void requestAutoFocus(Handler handler, int what) {
        // As with frames, this acts only while previewing, and the latest handler wins.
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        Handler target = autoFocusHandler;
                        if (target != null) {
                            // The receiving handler calls requestAutoFocus again, so focusing
                            // repeats about every 1.5 s plus focus time. success rides along as
                            // obj.
                            target.sendMessageDelayed(target.obtainMessage(autoFocusMessage, success), 1500L);
                            autoFocusHandler = null;
                        }
                    }
                });
            } catch (RuntimeException e) {
                // A failed autoFocus is only logged. No message follows, so the focus loop pauses
                // until the next restart asks again.
                e.printStackTrace();
            }
        }
    }

    /** The square on screen where the code is looked for: 5/8 of the screen's width, centred. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // Null until openDriver has run, so callers such as the viewfinder must handle null.
            if (camera == null || screenResolution == null) {
                return null;
            }
            // Example: on a 1080x1920 screen, 1080*5/8 gives a side of 675, so left is 202 and top
            // is 622. On a 320x480 screen, 200 is raised to 240.
            int side = Math.max(MIN_FRAME, screenResolution.x * 5 / 8);
            side = Math.min(side, Math.min(screenResolution.x, screenResolution.y));
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The same square in the pixels of a preview frame turned to portrait. */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null) {
                return null;
            }
            // Copies the frame rect so the cached screen rect is not changed by the scaling below.
            Rect rect = new Rect(frame);
            // Screen x scales by the frame height and screen y by the frame width, because the
            // frame is shown turned 90 degrees. With a 1280x720 frame and the 1080x1920 example,
            // integer division gives left 134, right 584, top 414 and bottom 864.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The data must already be turned to portrait, with width and height to match. A camera must
     * be open, since rect is null otherwise.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }
}
