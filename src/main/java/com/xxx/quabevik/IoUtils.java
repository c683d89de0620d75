/*
 * Static helpers for downloading a file through a temporary file and notifying Handlers, unzipping
 * an archive under a target directory, form-encoded POST requests with a map of device parameters,
 * and slide, fade and flip animations. One lazily created instance holds a bitmap cache of soft
 * references keyed by group and hashed name, filled from AdCacheManager. release recycles the
 * cached bitmaps and drops the instance, so the next getInstance builds a fresh one.
 */
package com.xxx.quabevik;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quabevik.main.QuabevikManager;
import com.xxx.util.AdCacheManager;
import com.xxx.util.AdTextResolver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.SSLHandshakeException;

public class IoUtils
{
  /**
   * Created by the first getInstance call and set back to null by release.
   */
  private static IoUtils instance;
  /**
   * Keys are "group&hashedName" and values are SoftReference objects, so the garbage collector may
   * clear an entry and a hit can still yield null.
   */
  private Hashtable bitmapCache = new Hashtable();

  private IoUtils()
  {
  }

  /**
   * Returns 0 on success, or when the target already exists with exactly the server's
   * Content-Length, in which case no body is read. Returns -1 on any exception, including a null
   * handler set. Bytes go to "<fileName hashCode>.temp" in dirPath and are renamed at the end, so
   * a partial download never carries the target name.
   */
  public static int downloadFile(String url, String dirPath, String fileName, Set handlers)
  {
    OutputStream outputStream = null;
    InputStream inputStream = null;
    int result = -1;
    try
    {
      File tempFile = new File(dirPath, fileName.hashCode() + ".temp");
      File targetFile = new File(dirPath, fileName);
      tempFile.createNewFile();
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      // getContentLength is -1 when the server sends no length; no file length equals -1, so such
      // a file is always downloaded again.
      int contentLength = connection.getContentLength();
      if ((targetFile.exists()) && (targetFile.length() == contentLength))
      {
        notifyProgress(handlers, url, contentLength, fileName);
        return 0;
      }
      inputStream = connection.getInputStream();
      outputStream = new FileOutputStream(tempFile);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = inputStream.read(buffer, 0, 1024);
        if (read == -1)
          break;
        outputStream.write(buffer, 0, read);
      }
      outputStream.flush();
      tempFile.renameTo(targetFile);
      // With an unknown length the size reported to handlers is taken from the file on disk,
      // because notifyProgress ignores lengths of zero or less.
      if (contentLength <= 0)
        contentLength = (int)targetFile.length();
      notifyProgress(handlers, url, contentLength, fileName);
      result = 0;
    }
    catch (SSLHandshakeException e)
    {
      // a failed TLS handshake fails the download
      result = -1;
    }
    catch (MalformedURLException e)
    {
      result = -1;
    }
    catch (Exception e)
    {
      result = -1;
    }
    finally
    {
      // Runs on every path; at the early return both streams are still null.
      if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  public static Drawable loadAssetDrawable(Context context, String assetName)
    throws IOException
  {
    return BitmapDrawable.createFromStream(context.getAssets().open(assetName), assetName);
  }

  /**
   * A four-second accelerating fade; fillAfter keeps the final alpha once it ends.
   */
  private static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha)
  {
    AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
    alphaAnimation.setDuration(4000L);
    alphaAnimation.setFillAfter(true);
    alphaAnimation.setFillBefore(false);
    alphaAnimation.setInterpolator(new AccelerateInterpolator());
    return alphaAnimation;
  }

  /**
   * The sign of type picks exit (negative) or entry (positive): 2 slides, 4 flips, 5 fades. For
   * slides and flips, direction 0 to 3 picks horizontal or vertical and which side. Values of 4 or
   * more become 0, a negative direction gives null for slides and flips, and other types give
   * null. Example: type -2 with direction 0 slides the view out to the left by its own width, and
   * type 2 with direction 0 slides it in from the right.
   */
  public static Animation createAnimation(int type, int direction, float centerX, float centerY)
  {
    if (direction >= 4)
      direction = 0;
    Animation animation = null;
    FlipAnimation flipAnimation = null;
    switch (type)
    {
    case -5:
      animation = createAlphaAnimation(1.0F, 0.0F);
      break;
    case -2:
      if (direction == 0)
        animation = createTranslateAnimation(0.0F, -1.0F, 0.0F, 0.0F, 1500L);
      else if (direction == 1)
        animation = createTranslateAnimation(0.0F, 1.0F, 0.0F, 0.0F, 1500L);
      else if (direction == 2)
        animation = createTranslateAnimation(0.0F, 0.0F, 0.0F, -1.0F, 1000L);
      else if (direction == 3)
        animation = createTranslateAnimation(0.0F, 0.0F, 0.0F, 1.0F, 1000L);
      break;
    case 2:
      if (direction == 0)
        animation = createTranslateAnimation(1.0F, 0.0F, 0.0F, 0.0F, 1500L);
      else if (direction == 1)
        animation = createTranslateAnimation(-1.0F, 0.0F, 0.0F, 0.0F, 1500L);
      else if (direction == 2)
        animation = createTranslateAnimation(0.0F, 0.0F, 1.0F, 0.0F, 1000L);
      else if (direction == 3)
        animation = createTranslateAnimation(0.0F, 0.0F, -1.0F, 0.0F, 1000L);
      break;
    case 5:
      animation = createAlphaAnimation(0.0F, 1.0F);
      break;
    case -4:
      if (direction == 0)
        flipAnimation = new FlipAnimation(0.0F, -90.0F, centerX, centerY, 0.0F, false, 0);
      else if (direction == 1)
        flipAnimation = new FlipAnimation(0.0F, 90.0F, centerX, centerY, 0.0F, false, 0);
      else if (direction == 2)
        flipAnimation = new FlipAnimation(0.0F, 90.0F, centerX, centerY, 0.0F, false, 1);
      else if (direction == 3)
        flipAnimation = new FlipAnimation(0.0F, -90.0F, centerX, centerY, 0.0F, false, 1);
      // animation is null here only when direction was negative, and then setDuration is skipped.
      animation = flipAnimation;
      if (animation != null)
        flipAnimation.setDuration(500L);
      break;
    case 4:
      if (direction == 0)
        flipAnimation = new FlipAnimation(90.0F, 0.0F, centerX, centerY, 0.0F, false, 0);
      else if (direction == 1)
        flipAnimation = new FlipAnimation(-90.0F, 0.0F, centerX, centerY, 0.0F, false, 0);
      else if (direction == 2)
        flipAnimation = new FlipAnimation(-90.0F, 0.0F, centerX, centerY, 0.0F, false, 1);
      else if (direction == 3)
        flipAnimation = new FlipAnimation(90.0F, 0.0F, centerX, centerY, 0.0F, false, 1);
      animation = flipAnimation;
      if (animation != null)
      {
        // The 500 ms offset equals the exit flip's duration, so started together the entering view
        // turns in from 90 degrees as the exiting view reaches 90.
        flipAnimation.setStartOffset(500L);
        flipAnimation.setDuration(500L);
      }
      break;
    default:
      break;
    }
    return animation;
  }

  private static TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY, long duration)
  {
    // Type 1 is Animation.RELATIVE_TO_SELF, so 1.0 means one full width or height of the view
    // itself; horizontal slides take 1500 ms and vertical ones 1000 ms.
    TranslateAnimation translateAnimation = new TranslateAnimation(1, fromX, 1, toX, 1, fromY, 1, toY);
    translateAnimation.setDuration(duration);
    translateAnimation.setInterpolator(new AccelerateInterpolator());
    return translateAnimation;
  }

  public static IoUtils getInstance()
  {
    if (instance == null)
      instance = new IoUtils();
    return instance;
  }

  /**
   * Extracts every entry under destDir and returns the first entry's top-level name, or null for
   * an empty archive. Existing files are skipped, not overwritten. An entry whose canonical path
   * falls outside destDir closes the archive and throws IOException. Being static synchronized,
   * only one unzip runs at a time.
   */
  public static synchronized String unzip(File zipFile, String destDir)
    throws IOException
  {
    File destination = new File(destDir);
    if (!destination.exists())
      destination.mkdirs();
    // Decoded the same way as the entry paths below, so both sides of the prefix test go through
    // the same conversion; the trailing separator keeps "/data/out" from matching
    // "/data/outside/x".
    String basePath = new File(new String(destDir.getBytes("8859_1"), "GB2312")).getCanonicalPath();
    if (!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    ZipFile archive = new ZipFile(zipFile);
    Enumeration<? extends ZipEntry> entries = archive.entries();
    String rootName = null;
    while (entries.hasMoreElements())
    {
      ZipEntry entry = entries.nextElement();
      if (rootName == null)
      {
        // E.g. "theme/img/a.png" gives "theme", while "a.png" stays "a.png".
        rootName = entry.getName();
        if (rootName.contains("/"))
          rootName = rootName.substring(0, rootName.indexOf("/"));
      }
      // entry paths are re-decoded from ISO-8859-1 bytes as GB2312
      File outFile = new File(new String((destDir + File.separator + entry.getName()).getBytes("8859_1"), "GB2312"));
      String outPath = outFile.getCanonicalPath();
      // The second test admits an entry that resolves to destDir itself, whose path lacks the
      // trailing separator.
      if (!outPath.startsWith(basePath) && !(outPath + File.separator).equals(basePath))
      {
        archive.close();
        throw new IOException("Zip entry outside of target directory: " + entry.getName());
      }
      if (!outFile.exists())
      {
        if (entry.isDirectory())
        {
          outFile.mkdirs();
        }
        else
        {
          InputStream entryStream = archive.getInputStream(entry);
          File parentDir = outFile.getParentFile();
          if (!parentDir.exists())
            parentDir.mkdirs();
          outFile.createNewFile();
          FileOutputStream fileStream = new FileOutputStream(outFile);
          // A 1 MiB buffer is allocated for each extracted file.
          byte[] buffer = new byte[1048576];
          while (true)
          {
            int read = entryStream.read(buffer);
            if (read <= 0)
              break;
            fileStream.write(buffer, 0, read);
          }
          entryStream.close();
          fileStream.close();
        }
      }
    }
    archive.close();
    return rootName;
  }

  /**
   * Reads to end of stream, closes it and decodes with the platform default charset; a read error
   * returns whatever was read before it.
   */
  public static String readStream(InputStream inputStream)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    try
    {
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        byteStream.write(buffer, 0, read);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    try
    {
      inputStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return new String(byteStream.toByteArray());
  }

  /**
   * Returns the response body only for HTTP 200; any other status, a bad URL or any exception
   * gives "".
   */
  public static String post(String urlString, String body)
  {
    try
    {
      URL url = new URL(urlString);
      byte[] bodyBytes = body.getBytes();
      try
      {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setConnectTimeout(3000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The length is the byte count of the body in the default charset, not its character
        // count.
        connection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
        connection.getOutputStream().write(bodyBytes);
        if (connection.getResponseCode() == 200)
        {
          return readStream(connection.getInputStream());
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
    }
    return "";
  }

  /**
   * Keys are appended as they are and values are URL-encoded as UTF-8, e.g. {a="x y"} gives
   * "a=x+y", in the map's iteration order. An entry that fails, such as a null value, is silently
   * left out. With an empty map deleteCharAt(-1) throws, is caught, and an empty buffer is
   * returned.
   */
  public static StringBuffer buildQueryString(Map params)
  {
    StringBuffer buffer = new StringBuffer();
    try
    {
      Iterator iterator = params.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        try
        {
          buffer.append((String)entry.getKey()).append("=").append(URLEncoder.encode((String)entry.getValue(), "utf-8")).append("&");
        }
        catch (Exception e)
        {
        }
      }
      // drop the trailing "&"
      buffer.deleteCharAt(buffer.length() - 1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return buffer;
  }

  /**
   * Any exception stops the filling and returns the keys added so far. The Android ID and IMEI are
   * included only when non-empty, and only after AdTextResolver.encode.
   */
  public static HashMap buildRequestParams(Context context)
  {
    HashMap params = new HashMap();
    try
    {
      params.put("ud", AdTextResolver.getMacAddress(context));
      params.put("x", "0");
      params.put("y", "0");
      params.put("_k", AdTextResolver.getKeyParam(context));
      params.put("_jr", "" + AdTextResolver.getNetworkType(context));
      params.put("_gys", AdTextResolver.getProvider(context));
      params.put("_cs", Build.MANUFACTURER);
      params.put("_jx", Build.MODEL);
      params.put("_pt", "Android_" + Build.VERSION.RELEASE);
      String androidId = AdTextResolver.getAndroidId(context);
      if (!TextUtils.isEmpty(androidId))
      {
        params.put("_androidid", AdTextResolver.encode(androidId));
      }
      params.put("_mac", AdTextResolver.getMacAddress(context));
      params.put("_os", "0");
      params.put("_sp", "3");
      params.put("v", "1.4.8.3");
      String imei = AdTextResolver.getImei(context);
      if (!TextUtils.isEmpty(imei))
      {
        params.put("_imei", AdTextResolver.encode(imei));
      }
      params.put("_net_op", AdTextResolver.getNetworkOperator(context));
      // The screen size is kept in static fields and measured once, from an Activity, while either
      // value is 0; with any other Context both stay 0 and are sent as "0".
      if (((QuabevikManager.screenWidth == 0) || (QuabevikManager.screenHeight == 0)) && (context instanceof Activity))
      {
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        QuabevikManager.screenWidth = metrics.widthPixels;
        QuabevikManager.screenHeight = metrics.heightPixels;
      }
      params.put("_sw", String.valueOf(QuabevikManager.screenWidth));
      params.put("_sh", String.valueOf(QuabevikManager.screenHeight));
    }
    catch (Exception e)
    {
    }
    return params;
  }

  public static void closeQuietly(Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Sends a message with what 0 and the length, URL and name to each non-null Handler; nothing is
   * sent when fileLength is 0 or less.
   */
  public static void notifyProgress(Set handlers, String fileUrl, int fileLength, String fileName)
  {
    Iterator iterator = handlers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      Handler handler = (Handler)iterator.next();
      if ((handler == null) || (fileLength <= 0))
        continue;
      Message message = handler.obtainMessage();
      message.getData().putLong("fileLength", fileLength);
      message.getData().putString("fileUrl", fileUrl);
      message.getData().putString("fileName", fileName);
      message.what = 0;
      message.sendToTarget();
    }
  }

  /**
   * Checks the cache first; on a miss or a cleared reference it loads through AdCacheManager and
   * caches the result. A null name, OutOfMemoryError or other failure returns null.
   */
  public Bitmap getBitmap(String group, String name, boolean flag)
  {
    Bitmap bitmap = null;
    if (name == null)
      return null;
    String hashedName = AdCacheManager.hashKey(name);
    String cacheKey = group + "&" + hashedName;
    if (this.bitmapCache.containsKey(cacheKey))
      bitmap = (Bitmap)((SoftReference)this.bitmapCache.get(cacheKey)).get();
    if (bitmap == null)
    {
      try
      {
        bitmap = AdCacheManager.getInstance().loadBitmap(group, hashedName);
        if (bitmap != null)
          cacheBitmap(group, name, true, bitmap);
      }
      catch (OutOfMemoryError e)
      {
      }
      catch (Exception e)
      {
      }
    }
    return bitmap;
  }

  public void cacheBitmap(String group, String name, boolean flag, Bitmap bitmap)
  {
    String cacheKey = group + "&" + AdCacheManager.hashKey(name);
    SoftReference reference = new SoftReference(bitmap);
    this.bitmapCache.put(cacheKey, reference);
  }

  /**
   * Recycles every bitmap still referenced, so callers holding one must stop drawing it. The cache
   * is then emptied and the singleton dropped; System.gc is only a request to the runtime.
   */
  public void release()
  {
    Enumeration enumeration = this.bitmapCache.elements();
    while (true)
    {
      if (!enumeration.hasMoreElements())
      {
        this.bitmapCache.clear();
        instance = null;
        System.gc();
        return;
      }
      Bitmap bitmap = (Bitmap)((SoftReference)enumeration.nextElement()).get();
      if (bitmap == null)
        continue;
      bitmap.recycle();
    }
  }
}
