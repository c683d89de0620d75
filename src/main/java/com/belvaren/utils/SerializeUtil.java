/*
 * Saves one object to a file with Java serialization and reads it back, as a simple on-disk cache.
 * Both methods log errors and swallow them, so a caller learns of a failure only through a null
 * read. The type parameter types the write only; the read returns Object, and the caller must cast
 * it.
 */
package com.belvaren.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.xutils.common.util.LogUtil;

/**
 * 对象序列化到文件
 * T must be Serializable (with its elements, for a list).
 */
public class SerializeUtil<T> {

    /**
     * Reads back what writeDataToFile stored; null when the file is missing or unreadable.
     */
    public Object readyDataToFile(String path) {
        File file = new File(path);
        // A missing file is the normal first-run case, so it is not logged.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Returns the single object written by writeDataToFile. The caller casts it back to
            // the type it wrote.
            return in.readObject();
        } catch (Exception e) {
            LogUtil.e("read " + path + " failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes data to path, creating the folders. A failure is only logged.
     */
    public void writeDataToFile(T data, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // mkdirs creates every missing folder on the path. Its result is not checked, so a
            // failure shows up as a logged write error below.
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            // The object graph is written in one call, so every object reachable from data must be
            // serializable, or the write fails and is only logged.
            out.writeObject(data);
        } catch (Exception e) {
            LogUtil.e("write " + path + " failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
