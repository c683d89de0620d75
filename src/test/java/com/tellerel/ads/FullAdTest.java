/*
 * Checks the full-screen ad activity against StubServer data that each test may change. data
 * parses the seed JSON and applies the test's change. It then writes the result to a temporary
 * file, points the stubserver.seed property at it and resets the server; seedBack clears the
 * property afterwards. open builds FullAdActivity and waits, through the recursive find, for a
 * BannerView under its window. The tests follow the path from WelcomeActivity, a tap, a missing
 * slot list, and the video and html5 creatives, reading each started activity with next.
 */
package com.tellerel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.widget.TextView;

import com.belvaren.ui.activity.FullAdActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.ui.activity.WelcomeActivity;
import com.belvaren.ui.fragments.welcome.PicPlayFragment;
import com.quabevik.main.QuabevikMediaPlayer;
import com.tellerel.Wait;
import com.xxx.adview.BannerView;
import com.xxx.adview.BannerWebView;
import com.xxx.adview.OverlayButton;
import com.xxx.adview.VideoAdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Json;
import stubserver.StubServer;

/** The full-screen ad before the main screen (slot 694, seed "fullslots"), and its video and html5 creatives. */
@RunWith(RobolectricTestRunner.class)
public class FullAdTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void seedBack() {
        // Cleared and reset after every test, so a seed changed through data does not carry into
        // the next test.
        System.clearProperty("stubserver.seed");
        StubServer.reset();
    }

    /** The server's data changed as the test says (a copy of the seed). */
    @SuppressWarnings("unchecked")
    private static void data(Consumer<Map<String, Object>> change) throws Exception {
        // The seed is parsed fresh from the file on each call, so the change edits an in-memory
        // map and the file itself is never rewritten.
        Map<String, Object> seed = (Map<String, Object>) Json.parse(Files.readString(new File("stubs/server/data/seed.json").toPath()));
        change.accept(seed);
        File copy = File.createTempFile("seed", ".json");
        // The temporary copy is deleted when the JVM exits, not at the end of the test.
        copy.deleteOnExit();
        Files.writeString(copy.toPath(), Json.write(seed));
        // The property is set first and reset follows, so the server is reset with the changed
        // copy in place.
        System.setProperty("stubserver.seed", copy.getPath());
        StubServer.reset();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> slot(Map<String, Object> seed) {
        // Only the first entry of the "fullslots" list is changed; the cast fails if that key is
        // missing.
        return ((List<Map<String, Object>>) seed.get("fullslots")).get(0);
    }

    /**
     * Searches depth-first, root before its children and children in index order, so get(0) is the
     * first match in that order; an empty list means no match.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The ad screen as WelcomeActivity opens it, once its ad is on screen. */
    private static FullAdActivity open() {
        // An explicit intent naming FullAdActivity; the wait is needed because the ad view can
        // appear after setup has returned.
        FullAdActivity ad = Robolectric.buildActivity(FullAdActivity.class, new Intent(RuntimeEnvironment.getApplication(), FullAdActivity.class)).setup().get();
        Wait.until(() -> !find(ad.getWindow().getDecorView(), BannerView.class).isEmpty());
        return ad;
    }

    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing further was started. Each call removes the intent it reads, so
        // two calls see two successive starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aConfiguredAdShowsAfterTheStartCountsDownAndHandsOnToMain() throws Exception {
        // Sets config.welcome.ad to "1" in the seed; with the preferences and permissions below,
        // this sets up the welcome path whose start of FullAdActivity the assertion below checks.
        data(seed -> ((Map<String, Object>) seed.get("config")).put("welcome", Map.of("ad", "1")));
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit()
                .putBoolean("agreePolicy", true).putBoolean("isFirstStartApp", false).putInt("versionCode", 1).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of looper time lets the welcome start-up run before the fragment check; the
        // seven seconds after it cover the delay before FullAdActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> welcome.getSupportFragmentManager().findFragmentById(com.tellerel.R.id.welcome_fl) instanceof PicPlayFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(FullAdActivity.class.getName(), next(welcome));

        // Robolectric only records the started activity, so the ad screen is built here through
        // open.
        FullAdActivity ad = open();
        BannerView banner = find(ad.getWindow().getDecorView(), BannerView.class).get(0);
        // Waits for a countdown text of 1s, 2s or 3s inside the banner; while it shows, nothing
        // has been started yet.
        Wait.until(() -> find(banner, TextView.class).stream().anyMatch(t -> t.getText().toString().matches("[123]s")));
        assertNull(next(ad));
        Wait.until(() -> MainActivity.class.getName().equals(next(ad)));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aTapOnTheAdOpensItsLink() {
        FullAdActivity ad = open();
        find(ad.getWindow().getDecorView(), BannerView.class).get(0).performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The tap starts two activities in order: the link page, whose intent was read above, and
        // then MainActivity, which next reads here.
        assertEquals("https://ad-center.example/fullad/694.html", page.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), next(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aFailedAdHandsOnAtOnce() throws Exception {
        data(seed -> seed.remove("fullslots"));
        FullAdActivity ad = Robolectric.buildActivity(FullAdActivity.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the next call below still reads it;
        // by then no BannerView has been added.
        Wait.until(() -> shadowOf(ad).peekNextStartedActivity() != null);
        assertTrue(find(ad.getWindow().getDecorView(), BannerView.class).isEmpty());
        assertEquals(MainActivity.class.getName(), next(ad));
    }

    @Test
    public void aVideoCreativePlaysMutedAndItsButtonsToggle() throws Exception {
        data(seed -> {
            slot(seed).put("kind", "video");
            slot(seed).put("intval", "30");
        });
        // the device's player: any source opens as a 10 s video of 320x180
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The create listener sets the shadow's private video size by reflection, because
        // MediaInfo gives only the duration (10000 ms) and the preparation delay (0).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });
        FullAdActivity ad = open();
        VideoAdView video = find(ad.getWindow().getDecorView(), VideoAdView.class).get(0);
        SurfaceView surface = find(video, SurfaceView.class).get(0);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder does not fire its callbacks itself, so surfaceCreated is called on each
        // one. Looping over a copy keeps a callback that edits the list from breaking the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The sound button is tagged "unmute" while the sound is off, so finding it marks the
        // video as playing muted.
        Wait.until(() -> find(video, OverlayButton.class).stream().anyMatch(b -> "unmute".equals(b.getTag())));
        // The MediaPlayer is reached through VideoAdView's private player field, read by
        // reflection.
        android.media.MediaPlayer player = ((com.xxx.adview.VideoPlayer) ReflectionHelpers.getField(video, "player")).getMediaPlayer();
        assertTrue(player.isPlaying());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        OverlayButton mute = find(video, OverlayButton.class).stream().filter(b -> "unmute".equals(b.getTag())).findFirst().get();
        OverlayButton play = find(video, OverlayButton.class).stream().filter(b -> "isPause".equals(b.getTag())).findFirst().get();

        // Each tap flips a tag. The sound button goes from "unmute" to "mute" with a left volume
        // above 0. The play button goes from "isPause" to "isplay" (paused) and back to "isPause".
        mute.performClick();
        assertEquals("mute", mute.getTag());
        assertTrue(shadowOf(player).getLeftVolume() > 0f);
        play.performClick();
        assertEquals("isplay", play.getTag());
        assertFalse(player.isPlaying());
        play.performClick();
        assertEquals("isPause", play.getTag());
        // The full-screen button starts QuabevikMediaPlayer with the creative's video address in
        // its url extra.
        find(video, OverlayButton.class).stream().filter(b -> "full".equals(b.getTag())).findFirst().get().performClick();
        Intent full = shadowOf(ad).getNextStartedActivity();
        assertEquals(QuabevikMediaPlayer.class.getName(), full.getComponent().getClassName());
        assertEquals("https://ad-center.example/fullad/694.mp4", full.getStringExtra("url"));
    }

    @Test
    public void anHtml5CreativeLoadsItsPackageAndItsAlertShowsThroughTheDialogClient() throws Exception {
        data(seed -> slot(seed).put("kind", "html5"));
        FullAdActivity ad = open();
        BannerWebView web = find(ad.getWindow().getDecorView(), BannerWebView.class).get(0);
        // File(URI) accepts only a file: URI, so this fails unless the creative was loaded from a
        // local package.
        Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        File index = new File(java.net.URI.create(shadowOf(web).getLastLoadedUrl()));
        // Takes the message of the first alert('...') call in the page; [^']* stops at the next
        // quote, so a message containing a quote would be cut short.
        Matcher alert = Pattern.compile("alert\\('([^']*)'\\)").matcher(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        assertTrue(alert.find());

        boolean[] answered = new boolean[1];
        // The receiver sets answered once the JsResult is confirmed or cancelled.
        JsResult result = new JsResult(r -> answered[0] = true);
        // Calls the chrome client's onJsAlert directly, as the WebView would for the page's alert;
        // true means the client handled the alert itself.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), alert.group(1), result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("开屏推荐", shadowOf(dialog).getMessage().toString());
        // answered is already true right after the dialog shows, so the client answers the page
        // without waiting for a button, and the dialog cannot be cancelled.
        assertTrue(answered[0]);
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
