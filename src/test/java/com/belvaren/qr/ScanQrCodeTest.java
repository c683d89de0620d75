/*
 * Feeds a synthetic camera frame carrying a QR code to the scanner screen and checks that decoding
 * a link opens WebViewActivity2 with that link. The surface callbacks are fired by hand so the
 * activity opens the camera, and the camera's preview size then sizes the frame. Decoding answers
 * asynchronously, so the test advances the main looper until an activity start appears.
 */
package com.belvaren.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvaren.qr.zxing.camera.CameraManager;
import com.belvaren.ui.activity.MipcaActivityCapture;
import com.belvaren.ui.activity.WebViewActivity2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeTest {

    /** A preview frame (NV21) of the camera's size with the code in its middle. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // Asking for 160 by 160 returns a pixel matrix of that size, with the modules scaled up
        // and a quiet zone included.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
        // NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
        // size, so 640 by 480 needs 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // A light luma background, and 0x80 in the chroma plane is neutral, so the frame is a
        // colourless grey.
        Arrays.fill(nv21, 0, width * height, (byte) 0xF0);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        // Centres the code, which assumes a preview of at least 160 pixels each way.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules are written into the luma plane only, as very low brightness
                // against the light background.
                if (code.get(x, y)) nv21[(top + y) * width + left + x] = 0x10;
            }
        }
        return nv21;
    }

    @Test
    public void aScannedLinkOpensItsPage() throws Exception {
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is a private field read by reflection, and it exists only because
        // surfaceCreated opened it.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameShowing("https://news.example/share/1001.html", size.width, size.height));
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // peek leaves the intent in place, so getNextStartedActivity below still returns it.
            return shadowOf(scanner).peekNextStartedActivity() != null;
        });
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        // The decoded text reaches the page unchanged through the url extra.
        assertEquals("https://news.example/share/1001.html", page.getStringExtra("url"));
    }
}
