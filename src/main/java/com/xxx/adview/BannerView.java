/*
 * Builds one ad item's view by adding a child for each creative at its computed place, choosing
 * video, html5, text or picture by the creative's editor type. Pictures and html5 packages load on
 * worker threads that serialize on the class lock. The results come back to the UI thread through
 * a main-looper handler, which updates the views and reports through onSetBitmapCallback. Video
 * events are relayed to the optional state listener, and taps go to openFirstItem. The click and
 * state listeners may be set after construction, because they are read only when events arrive.
 */
package com.xxx.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikVideoController;
import com.xxx.ad.AdConfig;
import com.xxx.ad.AdCreative;
import com.xxx.ad.AdEditor;
import com.xxx.ad.AdItem;
import com.xxx.ad.Html5Config;
import com.xxx.ad.TextConfig;
import com.xxx.quabevik.IoUtils;
import com.xxx.util.AdCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One ad of a plan as shown: each creative at its place, a picture (fetched into the slot's folder when
 * not there yet), a text, an html5 package or a video. A tap opens the creative's link.
 */
public class BannerView extends FrameLayout implements View.OnClickListener {
    /**
     * Set when any creative is a video and never cleared.
     */
    public boolean hasVideo;
    /**
     * Stays -1 until an owner assigns a slot; nothing here sets it.
     */
    public int slotIndex = -1;
    private final AdItem adInfo;
    private final String cid;
    private final BannerViewListener bannerListener;
    /**
     * Main-looper handler, so worker threads can post view updates back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdClickListener clickListener;
    private AdStateListener stateListener;
    private VideoAdView videoView;
    /**
     * Created lazily by setLabelText and reused by later calls.
     */
    private TextView label;

    public BannerView(Context context, AdItem adInfo, String cid, BannerViewListener listener) {
        super(context);
        this.adInfo = adInfo;
        this.cid = cid;
        this.bannerListener = listener;
        setBackgroundColor(adInfo.getBackgroundColor());
        ArrayList creatives = adInfo.getCreatives();
        // A null creatives list gives an empty view that still reacts to taps.
        for (int i = 0; creatives != null && i < creatives.size(); i++) {
            addCreative((AdCreative) creatives.get(i));
        }
        setOnClickListener(this);
    }

    private LayoutParams place(AdCreative creative) {
        // A full-screen plan's ad (told through a load callback, not its banner) has its portrait
        // width and height in x and y, and its place in width and height (LayoutLoader).
        boolean full = !(bannerListener instanceof QuabevikBannerAd);
        int cw = full ? creative.getX() : creative.getWidth();
        int ch = full ? creative.getY() : creative.getHeight();
        // A size of zero or less means match the parent. Banner example: width 300, height 0, x
        // 10, y -5 gives a view 300 wide and as high as the parent, with margins 10 and 0, because
        // negative margins are clamped to 0.
        LayoutParams lp = new LayoutParams(cw > 0 ? cw : LayoutParams.MATCH_PARENT, ch > 0 ? ch : LayoutParams.MATCH_PARENT);
        lp.leftMargin = Math.max(0, full ? creative.getWidth() : creative.getX());
        lp.topMargin = Math.max(0, full ? creative.getHeight() : creative.getY());
        return lp;
    }

    private void addCreative(AdCreative creative) {
        AdEditor editor = creative.getEditor();
        // Any editor that is not video, html5 or text is drawn as a picture, and so is a null
        // editor.
        if (editor instanceof AdConfig) {
            hasVideo = true;
            // Each video event goes to the state listener when one is set; only onDownloaded also
            // reports readiness to the banner listener.
            videoView = new VideoAdView(getContext(), cid, (AdConfig) editor, new VideoAdListener() {
                public void onDownloaded() {
                    if (stateListener != null) stateListener.onDownloaded();
                    loaded();
                }

                public void onLoadFail() {
                    if (stateListener != null) stateListener.onLoadFail();
                }

                public void onPrepared() {
                    if (stateListener != null) stateListener.onPrepared();
                }

                public void onCompletion() {
                    if (stateListener != null) stateListener.onCompletion();
                }

                public void onPause() {
                    if (stateListener != null) stateListener.onPause();
                }

                public void onStart() {
                    if (stateListener != null) stateListener.onStart();
                }

                public void onResume() {
                    if (stateListener != null) stateListener.onResume();
                }
            }, place(creative));
            // place is called again here, so the added view gets its own LayoutParams object,
            // separate from the one handed to VideoAdView.
            addView(videoView, place(creative));
        } else if (editor instanceof Html5Config) {
            RelativeLayout holder = new RelativeLayout(getContext());
            holder.setTag("html5");
            BannerWebView webView = new BannerWebView(getContext());
            holder.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
            addView(holder, place(creative));
            loadPackage((Html5Config) editor, webView);
        } else if (editor instanceof TextConfig) {
            TextConfig config = (TextConfig) editor;
            TextView text = new TextView(getContext());
            text.setText(config.content);
            text.setTextColor(config.getColor());
            // A size of zero or less keeps the TextView's default size; a positive size is taken
            // in sp.
            if (config.size > 0) {
                text.setTextSize(config.size);
            }
            // wrap 0 means a single line; any other value lets the text wrap.
            text.setSingleLine(config.wrap == 0);
            addView(text, place(creative));
        } else {
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(image, place(creative));
            loadPicture(creative, image);
        }
    }

    private void loadPicture(final AdCreative creative, final ImageView image) {
        // The cache file is named by the label when there is one, otherwise by a name
        // AdCacheManager derives from the link. Two creatives with the same label in one slot
        // share a file.
        final String name = creative.getLabel() != null ? creative.getLabel() : AdCacheManager.getFileName(creative.getLink());
        // Files go under the resource directory in a folder named by cid, one folder per slot.
        final File dir = new File(AdCacheManager.getInstance().getResourceDir(), cid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, name);
                // one download of a file at a time: views of the same ad share it
                synchronized (BannerView.class) {
                    // Downloads only when the file is missing; with no link and no file nothing is
                    // fetched and the bitmap below is null.
                    if (!file.isFile() && creative.getLink() != null) {
                        dir.mkdirs();
                        IoUtils.downloadFile(creative.getLink(), dir.getAbsolutePath(), name, Collections.emptySet());
                    }
                }
                // Decoding happens outside the lock so other downloads are not held up; a failed
                // download or decode gives null.
                final Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            image.setImageBitmap(bitmap);
                        }
                        // The listener is told even when the bitmap is null, so it learns that
                        // loading has ended either way.
                        if (bannerListener != null) {
                            bannerListener.onSetBitmapCallback(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /** Tells the listener that a creative without a picture (video, html5) is ready. */
    private void loaded() {
        if (bannerListener != null) {
            bannerListener.onSetBitmapCallback(null);
        }
    }

    /** The html5 package, fetched and unzipped into the slot's folder when not there yet, then its index.html. */
    private void loadPackage(final Html5Config config, final BannerWebView webView) {
        final File dir = new File(AdCacheManager.getInstance().getResourceDir(), cid);
        // An existing index.html counts as a finished unpack and skips the whole download.
        final File index = new File(dir, "index.html");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The zip is named by the md5, or by a name taken from the URL when the md5 is
                // missing.
                File zip = new File(dir, config.md5 != null ? config.md5 : AdCacheManager.getFileName(config.packageUrl));
                synchronized (BannerView.class) {
                    if (!index.isFile() && config.packageUrl != null) {
                        dir.mkdirs();
                        // Only a 0 result from downloadFile leads to unzipping; any other result
                        // leaves no index, and the web view stays blank.
                        if (IoUtils.downloadFile(config.packageUrl, dir.getAbsolutePath(), zip.getName(), Collections.emptySet()) == 0) {
                            try {
                                IoUtils.unzip(zip, dir.getAbsolutePath());
                            } catch (Exception e) {
                                // A failed unzip deletes any partial index.html, so the next load
                                // retries instead of taking it as finished.
                                index.delete();
                            }
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (index.isFile()) {
                            webView.loadUrl(index.toURI().toString());
                        }
                        // loaded runs even when the index is missing, so the listener is never
                        // left waiting on a failed package.
                        loaded();
                    }
                });
            }
        }).start();
    }

    public AdItem getAdInfo() {
        return adInfo;
    }

    public void setClickListener(AdClickListener listener, boolean singleMode) {
        this.clickListener = listener;
    }

    public void setListener(AdStateListener listener) {
        this.stateListener = listener;
    }

    public QuabevikVideoController getVideoController() {
        // Null when the ad has no video creative; with several video creatives, only the last one
        // built is returned.
        return videoView;
    }

    /** The link of the first creative that has one, opened through the click listener or the SDK's browser. */
    public String openFirstItem() {
        ArrayList creatives = adInfo.getCreatives();
        for (int i = 0; creatives != null && i < creatives.size(); i++) {
            // The tap target comes from getText, while getLink is the source the picture is
            // downloaded from.
            String link = ((AdCreative) creatives.get(i)).getText();
            if (link != null && link.length() > 0) {
                // The SDK browser opens when no listener is set or the listener returns false.
                if (clickListener == null || !clickListener.onClickAd(link)) {
                    QuabevikBannerAd.openWebView(getContext(), link);
                }
                // The first non-empty link is returned even when the listener handled it; when no
                // creative has a link, nothing opens and the result is null.
                return link;
            }
        }
        return null;
    }

    /**
     * The label keeps the item's colour from its creation, and later calls change only its text.
     * Added last, it sits top-end above the creatives.
     */
    public TextView setLabelText(String text) {
        if (label == null) {
            label = new TextView(getContext());
            label.setTextColor(adInfo.getColor());
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        label.setText(text);
        return label;
    }

    @Override
    public void onClick(View v) {
        openFirstItem();
    }
}
