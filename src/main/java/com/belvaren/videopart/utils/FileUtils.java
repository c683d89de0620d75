/*
 * Static helpers that turn a Uri into a file path, read a video's duration or a frame through
 * MediaMetadataRetriever, and save, load or delete local files. Expected failures are logged or
 * printed and become null, 0 or a no-op instead of an exception, so callers must check the
 * results. getPath tries, in order, the file scheme, then document Uris by provider authority,
 * then plain content Uris. Every provider lookup goes through getDataColumn, which reads the _data
 * column of the first matching row.
 */
package com.belvaren.videopart.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belvaren.ui.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.util.LogUtil;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 由Uri得到文件路径，得不到时返回null
     * Handles file: Uris, documents of the external-storage, downloads and media providers, and
     * content: Uris whose provider has a _data column.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Checked first, so file Uris never reach the DocumentsContract test and their path is
        // returned as is.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A document id such as "primary:DCIM/a.mp4" splits into "primary" and
                // "DCIM/a.mp4", and the result is the external storage directory plus
                // "/DCIM/a.mp4". Ids from any other volume give null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path, and substring(4) drops exactly those four
                // prefix characters.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // An id such as "video:42" selects the video table and queries _id=42. Any other
                // type prefix leaves contentUri null, and null is returned.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Content Uris that are not documents are queried directly for the _data column; a
        // provider without that column gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Only the _data column is requested, and only the first row is used, even when several
        // rows match.
        String column = MediaStore.MediaColumns.DATA;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the provider does not know the column, and that
                // becomes null rather than an exception.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            // Any query failure is logged and falls through to null. The finally block closes the
            // cursor on every path, including the early return above.
            LogUtil.e("getDataColumn failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 文件大小（字节），文件不存在时为0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * 视频时长（毫秒），读不出时为0
     */
    public static int getVideoDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The key gives the duration in milliseconds as text. Non-numeric text throws inside
            // the try and also yields 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            LogUtil.e("getVideoDuration failed: " + e.getMessage());
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * 视频第一帧，读不出时为null
     */
    public static Bitmap getVideoThumb(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime returns null when no frame can be decoded, so a null result can come
            // from here as well as from the catch block.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            LogUtil.e("getVideoThumb failed: " + e.getMessage());
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Any exception from release is printed and swallowed, so it cannot replace the value or
     * exception of the caller's try block.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制视频的保存目录
     */
    public static String getAppPath() {
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            // The fallback directory under internal storage is only named here; nothing creates
            // it, so callers must create it before writing.
            dir = new File(App.getInstance().getFilesDir(), "video");
        }
        return dir.getAbsolutePath();
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A missing file is skipped silently, and a failed delete is only logged.
        if (file.exists() && !file.delete()) {
            LogUtil.e("delete failed: " + path);
        }
    }

    /**
     * 读取本地图片，读不出时为null
     */
    public static Bitmap getLoacalBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // decodeFile returns null for an unreadable or non-image file, and it loads the image at
        // full size with no sampling.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 保存图片到相册
     * Writes the bitmap as haibao_<name>.jpg in the app's pictures folder, adds it to the system
     * gallery and returns the file's path (null if it could not be written).
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, Context context, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A name of "123" gives haibao_123.jpg, so saving again with the same name overwrites the
        // earlier file.
        File file = new File(dir, "haibao_" + name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most detail and produces the largest file; a null bitmap would
            // throw here, outside the IOException catch.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e("saveBitmapToSDCard failed: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // The gallery copy is made after the stream is closed. A failure here is only logged
            // and does not change the returned path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            LogUtil.e("insert into gallery failed: " + e.getMessage());
        }
        return file.getAbsolutePath();
    }
}
