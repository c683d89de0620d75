/*
 * Turns text into a QR code bitmap with ZXing. The encoder gives a bit matrix of the requested
 * size, which is copied pixel by pixel into an ARGB bitmap.
 */
package com.belvaren.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * 二维码生成工具类
 */
public class ZXingUtils {

    /**
     * QR code of content as a width x height bitmap, black on white with a narrow quiet zone.
     * Returns null for empty content or when it cannot be encoded.
     */
    public static Bitmap createQRImage2(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text, such as Chinese, be encoded and read back correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level M lets a code with roughly 15% of it damaged still be read.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // MARGIN is counted in modules, so a border one module wide surrounds the code instead
            // of ZXing's default four.
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the code to fill the size asked for, so the matrix is at least
            // width by height and the loops below stay in bounds.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) sits at y * width + x. For example, x 5, y 2
                    // in a 100-wide image is index 205.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row of the array holds exactly one bitmap row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.e("createQRImage failed: " + e.getMessage());
            return null;
        }
    }
}
