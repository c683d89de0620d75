package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.UserBean;
import com.belvaren.ui.fragments.FTFuLi;
import com.belvaren.ui.fragments.MeiTiQunFragment;
import com.belvaren.ui.fragments.NewsHomeFragment;
import com.belvaren.ui.fragments.ShitingFragment;
import com.belvaren.ui.fragments.forum2.Forum2Fragment;
import com.belvaren.utils.SPUtil;
import com.belvaren.utils.db.ChannelListDbTask;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class H5Scratch {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // What the start screen leaves behind: the policy agreed, the news channels saved.
        app.getSharedPreferences("welcome", 0).edit().putBoolean("agreePolicy", true).commit();
        SPUtil.getInstance().setUser(null);
        NewsChannelBean channel = new NewsChannelBean();
        channel.setTid("12");
        channel.setCnname("要闻");
        channel.setType("0");
        new ChannelListDbTask(app).saveList(Collections.singletonList(channel), "toplist");
        NewsChannelBean audio = new NewsChannelBean();
        audio.setTid("21");
        audio.setCnname("音频");
        audio.setType("0");
        new ChannelListDbTask1(app).saveList(Collections.singletonList(audio), "toplist");
    }

    private static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }


    static void sleep(long ms) { try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); } }

    private void run(long s0, long s1, long s2) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = activity.findViewById(R.id.bar);
        try {
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mHiddenAction");
            f.setAccessible(true);
            android.view.animation.Animation h = (android.view.animation.Animation) f.get(activity);
            final HideAnimationListener l = new HideAnimationListener(activity);
            h.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                public void onAnimationStart(android.view.animation.Animation a) { new Exception("HIDE START").printStackTrace(System.out); }
                public void onAnimationEnd(android.view.animation.Animation a) { new Exception("HIDE END").printStackTrace(System.out); l.onAnimationEnd(a); }
                public void onAnimationRepeat(android.view.animation.Animation a) { }
            });
            java.lang.reflect.Field g = MainActivity.class.getDeclaredField("mShowAction");
            g.setAccessible(true);
            android.view.animation.Animation sh = (android.view.animation.Animation) g.get(activity);
            sh.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                public void onAnimationStart(android.view.animation.Animation a) { System.out.println("SHOW START " + bar.getVisibility()); bar.setVisibility(View.VISIBLE); }
                public void onAnimationEnd(android.view.animation.Animation a) { System.out.println("SHOW END " + bar.getVisibility()); }
                public void onAnimationRepeat(android.view.animation.Animation a) { }
            });
        } catch (Exception e) { throw new AssertionError(e); }
        Wait.until(() -> activity.findViewById(R.id.news_item_sv) != null);
        RecyclerView list = activity.findViewById(R.id.news_item_sv);
        sleep(s0);
        swipe(list, 600, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
        sleep(s1);
        System.out.println("SWIPE2");
        swipe(list, 300, 600);
        System.out.println("SWIPE2 done " + bar.getVisibility() + " " + bar.getAnimation());
        sleep(s2);
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("T" + i + " vis=" + bar.getVisibility() + " anim=" + bar.getAnimation()); }
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
    @Test public void c() { run(0, 0, 1500); }
    @Test public void d() { run(1500, 0, 0); }
    @Test public void c2() { run(0, 0, 1500); }
    @Test public void d2() { run(1500, 0, 0); }
}
