/*
 * Drives the main screen with a single saved news channel and checks the banner ad inside its
 * list. open saves the channel and builds MainActivity. It then advances the main looper in 50 ms
 * steps until the row's banner shows a bitmap, and returns that banner. picture and bid read the
 * bitmap and ad id of the banner's current view. The tests check that id and the picture's size
 * and file, the rotation order, the page a tap starts and the log request StubServer receives.
 */
package com.tellerel.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.WebViewActivity;
import com.belvaren.utils.db.ChannelListDbTask;
import com.quabevik.main.QuabevikBannerAd;
import com.tellerel.R;
import com.tellerel.Wait;
import com.xxx.adview.BannerView;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The column ad row of a news channel on the main screen (slots and plans: seed "adcolumns", "adslots"). */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    private ActivityController<MainActivity> main;

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // commit rather than apply writes the flag synchronously, so it is stored before open
        // builds MainActivity.
        app.getSharedPreferences("welcome", 0).edit().putBoolean("agreePolicy", true).commit();
    }

    @After
    public void leave() {
        // detached, the banner stops its rotation thread
        main.pause().stop().destroy();
    }

    /** The main screen with the one news channel, and the banner of its ad row once it shows a picture. */
    private QuabevikBannerAd open(String tid, String name, int row) {
        NewsChannelBean channel = new NewsChannelBean();
        channel.setTid(tid);
        channel.setCnname(name);
        channel.setType("0");
        // The channel must be saved before buildActivity below, because setup runs the activity's
        // whole start-up at once.
        new ChannelListDbTask(RuntimeEnvironment.getApplication()).saveList(Collections.singletonList(channel), "toplist");
        main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        // what the window manager tells a shown window (Robolectric's leaves the window "gone")
        main.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        Wait.until(() -> main.get().findViewById(R.id.news_item_sv) != null);
        RecyclerView list = main.get().findViewById(R.id.news_item_sv);
        // A one-element array, because the lambda can only assign through an effectively final
        // reference; it carries the banner found by the last poll out of Wait.until.
        QuabevikBannerAd[] banner = new QuabevikBannerAd[1];
        Wait.until(() -> {
            // Each poll advances the paused main looper by 50 ms, so that posted binding, loading
            // and rotation work can run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            ViewGroup layout = holder == null ? null : holder.itemView.findViewById(R.id.layout_banner);
            // The banner is the first child of the row's layout_banner. If the holder is not bound
            // yet, or the layout is absent or empty, the result is null and polling goes on.
            banner[0] = layout != null && layout.getChildCount() > 0 ? (QuabevikBannerAd) layout.getChildAt(0) : null;
            return banner[0] != null && picture(banner[0]) != null;
        });
        return banner[0];
    }

    /**
     * Returns null unless the current view is a BannerView whose first child holds a
     * BitmapDrawable, so open keeps polling until the image is set.
     */
    private static Bitmap picture(QuabevikBannerAd banner) {
        View shown = banner.getCurrentView();
        if (!(shown instanceof BannerView)) return null;
        ImageView image = (ImageView) ((BannerView) shown).getChildAt(0);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /**
     * Unlike picture, this casts without checking and throws if the current view is not a
     * BannerView; it is called only after open has seen one.
     */
    private static int bid(QuabevikBannerAd banner) {
        return ((BannerView) banner.getCurrentView()).getAdInfo().getAdId();
    }

    @Test
    public void aChannelWithAColumnAdShowsTheBannerAtItsPositionWithThePlansPicture() throws Exception {
        QuabevikBannerAd banner = open("18", "财经", 2);
        assertEquals(6101, bid(banner));
        Bitmap picture = picture(banner);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, picture.getWidth());
        // The height keeps a 375:100 ratio with integer division, e.g. a 320 px wide display gives
        // 320 * 100 / 375 = 85.
        assertEquals(width * 100 / 375, picture.getHeight());
        // the plan names each picture by the MD5 of its bytes
        File file = new File(shadowOf(picture).getCreatedFromPath());
        // getCreatedFromPath gives the file the bitmap was decoded from; HexFormat writes
        // lowercase digits, so the name must be lowercase hex to match.
        assertEquals(file.getName(), HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    @Test
    public void theBannerRotatesThroughItsGroupsAdsByWeight() {
        QuabevikBannerAd banner = open("152", "翠竹", 0);
        List<Integer> shown = new ArrayList<>();
        // An ad id is recorded each time getCurrentView returns a different view object; last
        // starts as null, so the ad already showing counts as the first of the six.
        View[] last = {null};
        Wait.until(() -> {
            View now = banner.getCurrentView();
            if (now != last[0]) {
                last[0] = now;
                shown.add(bid(banner));
            }
            return shown.size() == 6;
        });
        // weights 2 and 1: each round of three shows 6201 twice and 6202 once
        assertEquals(4, Collections.frequency(shown, 6201));
        assertEquals(2, Collections.frequency(shown, 6202));
    }

    @Test
    public void aTapOnTheBannerOpensTheAdsPage() {
        QuabevikBannerAd banner = open("18", "财经", 2);
        banner.getCurrentView().performClick();
        // Robolectric records the started intent on the activity's shadow instead of launching it,
        // so the target and its url extra are read from there.
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://ad-center.example/landing/6101.html", page.getStringExtra("url"));
    }

    @Test
    public void anImpressionReachesTheLogServer() {
        open("18", "财经", 2);
        // The log request may go out after the picture shows, so the check polls the requests
        // StubServer recorded until one to /log.php carries the expected fields.
        Wait.until(() -> StubServer.requests().stream()
                .anyMatch(c -> c.path().equals("/log.php") && c.toString().contains("601,61,6101,1,")));
    }
}
