/*
 * State moves to PREVIEW when a frame is requested, to SUCCESS on a decoded result, and to DONE on
 * quit. A restart acts only from SUCCESS, and refocusing continues only in PREVIEW. Each decode
 * failure requests the next frame directly, looping until a success or quit.
 */
package com.belvaren.qr.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.belvaren.qr.zxing.camera.CameraManager;
import com.belvaren.ui.activity.MipcaActivityCapture;
import com.tellerel.R;

import java.util.Vector;

/**
 * Runs the scanner's loop on the main thread: asks the camera for a frame, lets the decode thread
 * read it, and either asks for the next frame or hands the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {

    private final MipcaActivityCapture activity;
    private final DecodeThread decodeThread;
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Starts in SUCCESS so the restart call just below passes its guard and requests the first
        // frame and focus.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                if (state == State.PREVIEW) {
                    // The delayed focus message from CameraManager lands here, so focusing stops
                    // after a success or a quit.
                    CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // The decode side may attach a bitmap under barcode_bitmap; otherwise the activity
                // gets null.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case R.id.decode_failed:
                state = State.PREVIEW;
                // Sends the next frame straight to the decode thread's handler, not to this one.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Tells the decode thread to quit, then waits up to 500 ms; a timeout or interrupt just
        // carries on.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results already queued so the activity receives none after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
