/*
 * Plays a muted video through a MediaPlayer drawn into either a SurfaceView or a TextureView,
 * which the constructor adds to the given ViewGroup. Player work is expressed as numbered
 * commands. sendCommand posts them to a handler on one background HandlerThread shared by all
 * instances, or runs them inline when that thread is gone. The surface callbacks mark the surface
 * ready and issue command 0, which creates the player and chains to attaching the display; that
 * step in turn requests a prepare. The MediaPlayer callbacks report numbered events to the
 * listener, and several of them also record that number in state. Positions saved on pause, stop
 * or release let start2 resume, and fitted view sizes are cached for later players.
 */
package com.xxx.adview;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quabevik.main.QuabevikManager;
import com.xxx.quabevik.IoUtils;
import com.xxx.ad.AdConfig;

import java.io.File;
import java.io.FileInputStream;

/**
 * Registers itself as the MediaPlayer's prepared, completion, error and info listener in
 * ensurePlayer.
 */
public final class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    /**
     * Null after command 3 releases the player, until command 0 or command 2 creates a new one.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Cached in onPrepared so that command 5 can compute the remaining time without asking the
     * player for its duration.
     */
    private int duration = 0;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private TextureView textureView;
    /**
     * Package-private so that TextureCallback can swap in a Surface wrapping a fresh
     * SurfaceTexture.
     */
    Surface surface;
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private TextureView.SurfaceTextureListener textureCallback = new TextureCallback(this);
    private Context context;
    /**
     * Built from the requested layout width and height plus the ad id. For a 640x360 layout the
     * key begins with "640:360", and the id follows with no separator.
     */
    private String sizeKey;
    private SharedPreferences sizePrefs;
    private String dataSource;
    /**
     * Static, so one thread is shared by every player until releaseThread stops it.
     */
    private static HandlerThread playThread;
    Handler controlHandler;
    private Handler uiHandler = null;
    private Handler progressHandler = new ProgressHandler2(this);
    private SharedPreferences positionPrefs;
    /**
     * retryCount counts consecutive prepare failures and caps requestPrepare. stallCount counts
     * start2 calls that found a zero video size.
     */
    private int retryCount, stallCount;
    /**
     * preparing drops prepare requests that arrive while one is running. sizeKnown means a cached
     * view size was found, so fitToSize leaves the layout alone.
     */
    private boolean preparing, sizeKnown;
    /**
     * When non-zero, these replace the video's own dimensions in fitToSize. A non-zero
     * overrideWidth also skips the SourceLoader thread.
     */
    int overrideWidth, overrideHeight;
    SizeListener sizeListener;
    private PlayerEventListener listener;
    private PlaybackListener playbackListener;
    /**
     * Holds the last recorded event number: 2 attached, 3 prepared, 4 stopped, 7 error, 8 started,
     * 9 paused.
     */
    private int state;
    public boolean surfaceReady;
    boolean paused;

    protected VideoPlayer(Context context, ViewGroup viewGroup, AdConfig adConfig, FrameLayout.LayoutParams layoutParams) {
        this.context = context;
        // Starts out paused, so isPaused reports true before the first start2.
        paused = true;
        ensurePlayer();
        // Must run before buildLayoutParams, which looks up the cached size under this key.
        sizeKey = layoutParams.width + ":" + layoutParams.height + adConfig.id;
        FrameLayout.LayoutParams playerLayoutParams = buildLayoutParams();
        // A SurfaceView is used only when QuabevikManager.useTextureView is off and renderMode is
        // 0; every other case gets a TextureView.
        if (!QuabevikManager.useTextureView && adConfig.renderMode == 0) {
            this.surfaceView = new SurfaceView(context);
            viewGroup.addView(this.surfaceView, playerLayoutParams);
            // The SurfaceView needs its holder callback registered here, while the TextureView
            // gets its listener on the line above.
            bindSurfaceHolder();
        } else {
            this.textureView = new TextureView(context);
            this.textureView.setSurfaceTextureListener(this.textureCallback);
            viewGroup.addView(this.textureView, playerLayoutParams);
        }

        this.positionPrefs = this.context.getSharedPreferences("quabevik_videoplay", Context.MODE_PRIVATE);
        // Wipes every saved position in this shared preferences file, including those written by
        // other players. Resume positions therefore last only until the next player is
        // constructed.
        positionPrefs.edit().clear().commit();

        // The thread is created lazily on first use and is recreated here after releaseThread has
        // set it to null.
        if (null == playThread) {
            playThread = new HandlerThread("videoPlayHandlerThread");
            playThread.start();
        }
        if (controlHandler == null) {
            controlHandler = new ControlHandler2(this, playThread.getLooper());
        }
    }

    /**
     * quitSafely lets already queued commands finish. Afterwards the existing handlers' thread is
     * no longer alive, so sendCommand runs commands inline on the caller's thread.
     */
    public static void releaseThread() {
        if (playThread != null) {
            playThread.quitSafely();
        }
        playThread = null;
    }

    /**
     * Hands the player a file descriptor rather than a path. The stream is closed in finally
     * whether or not setDataSource succeeded, and any exception is swallowed so that the caller
     * still reaches prepareAsync.
     */
    private void loadFileSource(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            mediaPlayer.setDataSource(fileInputStream.getFD());
            if (!(this.sizeKnown || this.overrideWidth != 0)) {
                // Starts SourceLoader on its own thread only when neither a cached size nor an
                // override width is available.
                new Thread(new SourceLoader(this, file)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Normally queues the command on the playback thread. When there is no handler or its thread
     * has died, the command runs synchronously, so nested sendCommand calls then recurse instead
     * of queueing.
     */
    final void sendCommand(int i) {
        if (this.controlHandler == null || !this.controlHandler.getLooper().getThread().isAlive()) {
            handleCommand(i);
        } else {
            this.controlHandler.sendEmptyMessage(i);
        }
    }

    // 0: create player, 1: attach display, 2: prepare source, 3: release, 4: stop, 5: report progress
    final void handleCommand(int i) {
        switch (i) {
            case 0:
                ensurePlayer();
                // Attaching is sent as a separate command rather than called directly.
                sendCommand(1);
                return;
            case 1:
                attachDisplay();
                return;
            case 2:
                // If a failing prepare runs inline and re-requests itself, this flag drops the
                // nested request. When the request is queued instead, it runs after preparing has
                // been cleared.
                if (!this.preparing) {
                    this.preparing = true;
                    try {
                        if (this.mediaPlayer == null) {
                            // attachDisplay also requests a prepare. Run inline, that request is
                            // dropped by the flag above; queued, it runs after this one and resets
                            // the player again.
                            ensurePlayer();
                            attachDisplay();
                        } else {
                            // reset returns a reused player to the idle state so that a new data
                            // source can be set on it.
                            this.mediaPlayer.reset();
                        }
                        if (this.dataSource != null) {
                            try {
                                // Any source starting with "http", which includes https, is
                                // streamed by URL; everything else is treated as a local file
                                // path.
                                if (this.dataSource.startsWith("http")) {
                                    this.mediaPlayer.setDataSource(this.dataSource);
                                } else {
                                    loadFileSource(new File(this.dataSource));
                                }
                            } catch (Exception e) {
                            }
                            // Runs even if setting the source failed above. In that case the
                            // player is still idle, so prepareAsync throws and the outer catch
                            // counts a retry.
                            this.mediaPlayer.prepareAsync();
                            this.retryCount = 0;
                        }
                    } catch (Exception e2) {
                        // After a failure the count rises and requestPrepare retries while it is 5
                        // or less. A chain of failures therefore stops after the sixth attempt,
                        // when the count reaches 6.
                        this.retryCount++;
                        if (this.context != null) {
                            requestPrepare();
                        }
                        e2.printStackTrace();
                    }
                    this.preparing = false;
                    return;
                }
                return;
            case 3:
                try {
                    if (this.mediaPlayer != null) {
                        // The position is saved before stop and release, so the next start2 can
                        // seek back to it.
                        savePosition();
                        try {
                            // stop throws IllegalStateException in states where stopping is not
                            // allowed; ignoring it lets reset and release still run.
                            this.mediaPlayer.stop();
                        } catch (IllegalStateException e) {
                        }
                        this.mediaPlayer.reset();
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                        // Clearing these makes the next attachDisplay bind again. For a
                        // TextureView it either reuses the Surface from TextureCallback or wraps
                        // the current SurfaceTexture.
                        this.surfaceHolder = null;
                        this.surface = null;
                        this.progressHandler.removeMessages(257);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            // Unlike command 3, this keeps the player object, and it sets state 4 even when there
            // is no player.
            case 4:
                try {
                    if (this.mediaPlayer != null) {
                        savePosition();
                        this.mediaPlayer.stop();
                        this.progressHandler.removeMessages(257);
                    }
                    this.state = 4;
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 5:
                try {
                    Message message = new Message();
                    int currentPosition = this.mediaPlayer.getCurrentPosition();
                    // Reports the remaining time, clamped at zero. For example, with a duration of
                    // 30000 and a position of 30200, the result is -200, which is clamped to 0;
                    // arg2 carries the total.
                    message.arg1 = this.duration - currentPosition;
                    if (message.arg1 < 0) {
                        message.arg1 = 0;
                    }
                    message.arg2 = this.duration;
                    this.uiHandler.sendMessage(message);
                    // Reschedules the 257 progress message every 500 ms. Any exception, such as a
                    // missing uiHandler or player, skips the reschedule and ends the loop.
                    this.progressHandler.sendEmptyMessageDelayed(257, 500);
                    return;
                } catch (Exception e5) {
                    return;
                }
            default:
                return;
        }
    }

    private void attachDisplay() {
        try {
            synchronized (this.mediaPlayer) {
                if (this.mediaPlayer != null) {
                    if (this.surfaceView != null) {
                        bindSurfaceHolder();
                        this.mediaPlayer.setDisplay(this.surfaceHolder);
                    } else {
                        // Reuses the Surface that TextureCallback created and only wraps the
                        // view's current SurfaceTexture when none exists.
                        if (this.surface == null) {
                            this.surface = new Surface(this.textureView.getSurfaceTexture());
                        }
                        if (this.mediaPlayer != null) {
                            this.mediaPlayer.setSurface(this.surface);
                        } else {
                            sendCommand(0);
                        }
                    }
                    this.state = 2;
                    // Each successful attach moves on to preparing the current data source.
                    requestPrepare();
                    if (this.listener != null) {
                        this.listener.onVideoEvent(this, 2);
                    }
                } else {
                    sendCommand(0);
                }
            }
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (Exception e2) {
            e2.getMessage();
        } catch (Error e3) {
        }
    }

    /**
     * Both dimensions default to MATCH_PARENT. A cached "640:360" gives 640x360 and sets
     * sizeKnown. If the height fails to parse, the width is kept, the height stays MATCH_PARENT
     * and sizeKnown stays false.
     */
    private FrameLayout.LayoutParams buildLayoutParams() {
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        try {
            this.sizePrefs = this.context.getSharedPreferences("quabevik_videosize", Context.MODE_PRIVATE);
            String string = this.sizePrefs.getString(this.sizeKey, null);
            if (string != null) {
                String[] split = string.split(":");
                width = Integer.parseInt(split[0]);
                try {
                    height = Integer.parseInt(split[1]);
                    this.sizeKnown = true;
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
        return new FrameLayout.LayoutParams(width, height, 17);
    }

    private void ensurePlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            // Every new player starts muted; only setVolume changes that.
            this.mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    private void requestPrepare() {
        // Stops asking once retryCount exceeds 5; the count goes back to 0 only after a prepare is
        // successfully queued.
        if (this.retryCount <= 5) {
            sendCommand(2);
        }
    }

    private void bindSurfaceHolder() {
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this.surfaceCallback);
        this.surfaceHolder.setType(3);
    }

    private void savePosition() {
        try {
            // A position of 0 is not saved. The key is "playPositon" followed by the data source's
            // hash code, and the same key is used everywhere positions are read or removed.
            if (this.mediaPlayer != null && this.mediaPlayer.getCurrentPosition() != 0) {
                this.mediaPlayer.getCurrentPosition();
                this.positionPrefs.edit().putInt("playPositon" + this.dataSource.hashCode(), this.mediaPlayer.getCurrentPosition()).commit();
            }
        } catch (Exception e) {
        }
    }

    public final void setVolume(float f, float f2) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(f, f2);
            }
        } catch (Exception e) {
        }
    }

    public final void show(int i) {
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Fits the video's aspect ratio inside an i by i2 box. For a 1920x1080 video in a 1000x500
     * box, the height would be 1080*1000/1920 = 562, which is more than 500. So the height becomes
     * 500 and the width 1920*500/1080 = 888, using integer division. A video width of zero makes
     * the first division throw.
     */
    public final void fitToSize(int i, int i2) {
        if (!this.sizeKnown) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getView().getLayoutParams();
            int videoHeightOrOverride = getVideoHeightOrOverride();
            int videoWidthOrOverride = getVideoWidthOrOverride();
            int i3 = (videoHeightOrOverride * i) / videoWidthOrOverride;
            if (i3 > i2) {
                layoutParams.height = i2;
                layoutParams.width = (videoWidthOrOverride * i2) / videoHeightOrOverride;
            } else {
                layoutParams.width = i;
                layoutParams.height = i3;
            }
            // The fitted size is cached under sizeKey. Later players with the same key read it in
            // buildLayoutParams, which sets sizeKnown and skips this method's fitting.
            this.sizePrefs.edit().putString(this.sizeKey, layoutParams.width + ":" + layoutParams.height).commit();
        }
    }

    public final void setUiHandler(Handler handler) {
        this.uiHandler = handler;
    }

    public final void setListener(PlayerEventListener playerEventListener) {
        this.listener = playerEventListener;
    }

    public final void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public final void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public final void setSource(File file) {
        if (file != null) {
            // Stores the file's URI path, which does not start with "http", so command 2 loads it
            // as a file.
            this.dataSource = file.toURI().getPath();
            requestPrepare();
        }
    }

    public final void setSourceUrl(String str) {
        // Only stores the URL. Preparation waits for a later request, such as a surface callback
        // or prepareIfSurfaceReady.
        this.dataSource = str;
    }

    public final int getState() {
        return this.state;
    }

    public final void seekTo(int i) {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(i);
            }
        } catch (Exception e) {
        }
    }

    public final View getView() {
        return this.surfaceView != null ? this.surfaceView : this.textureView;
    }

    /**
     * Seeks to the saved position, or to 0 if none is saved. It returns true only when the saved
     * position equals the duration, meaning playback had reached the end.
     */
    public final boolean restorePosition() {
        int i = 0;
        try {
            if (this.mediaPlayer != null) {
                i = this.positionPrefs.getInt("playPositon" + this.dataSource.hashCode(), 0);
                this.positionPrefs.edit().remove("playPositon" + this.dataSource.hashCode());
                this.mediaPlayer.seekTo(i);
                if (i == this.mediaPlayer.getDuration()) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public final boolean isPlaying() {
        try {
            // Returns false when the player is null or throws, for example after it has been
            // released.
            return this.mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public final void pause() {
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.paused = true;
                this.mediaPlayer.pause();
                this.progressHandler.removeMessages(257);
                if (this.playbackListener != null) {
                    this.playbackListener.onPause();
                }
                this.listener.onVideoEvent(this, 9);
                this.state = 9;
                // Saves the pause point so that start2 can seek back to it.
                this.positionPrefs.edit().putInt("playPositon" + this.dataSource.hashCode(), this.mediaPlayer.getCurrentPosition()).commit();
            }
        } catch (Exception e) {
            this.listener.onVideoEvent(this, 7);
        }
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void start2() {
        try {
            // A zero video size is treated as not ready. Calls 1 to 5 in a row restart the
            // preparation, later calls only increment the counter, and a successful start resets
            // it.
            if (this.mediaPlayer.getVideoWidth() == 0 || this.mediaPlayer.getVideoHeight() == 0) {
                if (this.stallCount < 5) {
                    restartPlayback();
                }
                this.stallCount++;
                return;
            }
            this.stallCount = 0;
            // -1 means nothing is saved. A saved position is used once and then removed, so later
            // starts continue from the player's current position.
            int i = this.positionPrefs.getInt("playPositon" + this.dataSource.hashCode(), -1);
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            if (i != -1) {
                this.mediaPlayer.seekTo(i);
                this.positionPrefs.edit().remove("playPositon" + this.dataSource.hashCode()).commit();
            } else {
                i = currentPosition;
            }
            this.mediaPlayer.start();
            this.progressHandler.sendEmptyMessage(257);
            if (this.playbackListener != null) {
                // A start from position 0 counts as a fresh start. For example, a saved position
                // of 12000 reports onResume instead.
                if (i == 0) {
                    this.playbackListener.onStart();
                } else {
                    this.playbackListener.onResume();
                }
            }
            this.listener.onVideoEvent(this, 8);
            this.state = 8;
            this.paused = false;
        } catch (Exception e) {
            this.listener.onVideoEvent(this, 7);
        }
    }

    public final void restartPlayback() {
        try {
            if (this.surfaceReady) {
                this.paused = false;
                // Drops the saved position so that the new preparation starts from the beginning
                // rather than resuming. Nothing happens while the surface is not ready.
                this.positionPrefs.edit().remove("playPositon" + this.dataSource.hashCode()).commit();
                requestPrepare();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void resumeIfReady() {
        try {
            if (this.surfaceReady) {
                // Unlike restartPlayback, this keeps the saved position for start2 to seek to.
                this.paused = false;
                requestPrepare();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void stopPlayback() {
        sendCommand(4);
    }

    public final void releaseIfCreated() {
        if (controlHandler != null) {
            sendCommand(3);
        }
    }

    public final int getSavedPosition() {
        try {
            if (this.mediaPlayer != null) {
                // Returns 0 when there is no player, when nothing is saved, or when reading fails.
                return this.positionPrefs.getInt("playPositon" + this.dataSource.hashCode(), 0);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public final void releasePlayer() {
        sendCommand(3);
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Progress updates are stopped only when a listener is set.
        if (this.listener != null) {
            this.listener.onVideoEvent(this, 4);
            this.progressHandler.removeMessages(257);
        }
    }

    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.state = 7;
        if (this.surfaceReady) {
            this.listener.onVideoEvent(this, 4);
        }
        this.listener.onVideoEvent(this, 10);
        this.progressHandler.removeMessages(257);
        return false;
    }

    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }


    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Only records the duration and reports event 3; playback begins when start2 is called.
        this.duration = this.mediaPlayer.getDuration();
        this.progressHandler.removeMessages(257);
        if (this.listener != null) {
            this.listener.onVideoEvent(this, 3);
        }
        this.state = 3;
    }

    public final void prepareIfSurfaceReady() {
        if (this.surfaceReady) {
            requestPrepare();
        }
    }

    public final int getVideoWidthOrOverride() {
        // An override of 0 means the video's own reported width is used.
        return this.overrideWidth == 0 ? this.mediaPlayer.getVideoWidth() : this.overrideWidth;
    }

    public final int getVideoHeightOrOverride() {
        return this.overrideHeight == 0 ? this.mediaPlayer.getVideoHeight() : this.overrideHeight;
    }
}
