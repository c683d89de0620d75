/*
 * Decodes camera preview frames on a worker thread's looper using ZXing's MultiFormatReader,
 * configured once with the hints passed at construction. A frame arrives as a message, is rotated
 * 90 degrees, cropped into a luminance source by CameraManager, binarized and decoded. The outcome
 * is posted back to the capture activity's handler as either decode_succeeded, carrying the Result
 * and a greyscale bitmap of the crop, or decode_failed.
 */
package com.belvaren.qr.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.belvaren.qr.zxing.camera.CameraManager;
import com.belvaren.qr.zxing.camera.PlanarYUVLuminanceSource;
import com.belvaren.ui.activity.MipcaActivityCapture;
import com.tellerel.R;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final MipcaActivityCapture activity;
    /**
     * One reader is reused for every frame, so it must be reset after each decode attempt.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(MipcaActivityCapture activity,
                         Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.decode:
                // The frame bytes travel in obj, with the frame width in arg1 and the height in
                // arg2.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                // Quitting this thread's looper ends decoding; no message queued after this point
                // is handled.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        // 将帧旋转 90 度
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes (the luminance plane) are moved, and the rest of the
        // new array stays zero. With width 4 and height 3, pixel x=1, y=0 lands at 1*3+3-0-1 = 5,
        // which is row 1, last column of the 3-wide rotated image.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // The swap must follow the copy loop, which still indexes with the unrotated sizes.
        int tmp = width; // Here we are swapping width and height for the rotated frame
        width = height;
        height = tmp;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        // A frame with no readable code throws ReaderException, which is swallowed, leaving this
        // null so the else branch sends decode_failed.
        Result rawResult = null;
        try {
            //解码
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // Runs on both success and failure, so state kept by decodeWithState never carries
            // into the next frame.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // The bitmap is rendered from the same cropped source that was decoded and goes in the
            // message's data Bundle under barcode_bitmap.
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
