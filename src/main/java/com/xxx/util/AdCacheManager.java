/*
 * A process-wide singleton, created once by init, that maps (folder, name) pairs to files under an
 * app-private root and reads and writes them as UTF-8 text. Text access is serialised on the
 * instance, so read, write, append and delete never interleave within the process; exists and the
 * creative lookups are not serialised. isCached, getCachedPath and loadBitmap join a slot folder
 * and a file name under the resource folder, which is the very same directory as the cache folder,
 * so text folders and slot folders share one namespace. The static getFileName and hashKey derive
 * names from urls and keys.
 */
package com.xxx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * The SDK's files: text files by folder and name under the cache folder (plans, logs, counters) and the
 * downloaded creatives beside them, one sub-folder per slot (the resource folder is the cache folder, as
 * VideoAdView reads a video's length from there).
 */
public final class AdCacheManager {
    /**
     * Null until init runs, so getInstance returns null before then and callers must allow for it.
     */
    private static AdCacheManager instance;
    private final File cacheDir;
    private final File resourceDir;

    /**
     * Both directories are created here, so later paths only need their own sub-folder made.
     */
    private AdCacheManager(Context context) {
        File root = new File(context.getFilesDir(), "quabevik");
        cacheDir = new File(root, "cache");
        resourceDir = cacheDir;
        cacheDir.mkdirs();
        resourceDir.mkdirs();
    }

    /**
     * Only the first call builds the instance; later calls, whatever their context, are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AdCacheManager(context);
        }
    }

    public static AdCacheManager getInstance() {
        return instance;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public String getResourceDir() {
        return resourceDir.getAbsolutePath();
    }

    /** The last path segment of a url, without its query. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        // Drops everything from the first ? or #, then keeps what follows the last slash, so
        // "a/b/clip.mp4?x=1" gives "clip.mp4"; with no slash lastIndexOf is -1 and the whole path
        // is kept.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Gives 32 lower-case hex digits of the MD5 of the UTF-8 bytes, or the decimal String.hashCode
     * if MD5 is unavailable; key must not be null.
     */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The formatter treats a negative byte as unsigned, so every byte yields exactly
                // two digits, for example -1 gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    private File file(String folder, String name) {
        return new File(new File(cacheDir, folder), name);
    }

    /**
     * Returns null both for a missing file and for a read error, so callers cannot tell them
     * apart; the whole file is read into memory.
     */
    public synchronized String read(String folder, String name) {
        File f = file(folder, name);
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public String get(String folder, String name) {
        return read(folder, name);
    }

    public synchronized void write(String folder, String name, String text) {
        store(folder, name, text, false);
    }

    public void save(String folder, String name, String text) {
        write(folder, name, text);
    }

    public void put(String folder, String name, String text) {
        write(folder, name, text);
    }

    public synchronized void append(String folder, String name, String text) {
        store(folder, name, text, true);
    }

    /**
     * append false truncates and rewrites the file, and a null text writes an empty file or
     * appends nothing; write errors are logged and never thrown.
     */
    private void store(String folder, String name, String text, boolean append) {
        File f = file(folder, name);
        // Makes the folder on demand, so any folder name works without being set up first.
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f, append)) {
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AdTextResolver.log("cache write failed: " + e.getMessage());
        }
    }

    public synchronized void delete(String folder, String name) {
        file(folder, name).delete();
    }

    public boolean exists(String folder, String name) {
        return file(folder, name).isFile();
    }

    /**
     * A null file name counts as not cached instead of building a path that ends in "null".
     */
    public boolean isCached(String dir, String fileName) {
        return fileName != null && new File(new File(resourceDir, dir), fileName).isFile();
    }

    /**
     * Builds the path whether or not the file exists; check isCached first.
     */
    public String getCachedPath(String dir, String fileName) {
        return new File(new File(resourceDir, dir), fileName).getAbsolutePath();
    }

    public Bitmap loadBitmap(String group, String name) {
        File f = new File(new File(resourceDir, group), name);
        // Decodes at full size; null when the file is missing, and BitmapFactory also returns null
        // for undecodable data.
        return f.isFile() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }

    public void release() {
    }
}
