/*
 * Robolectric tests of the main screen: bottom tabs switching the visible fragment in main_content
 * and the selected icon, drawer rows that open screens or ask for login first, the top bar hiding
 * and reappearing on scroll, login and quit broadcasts updating the drawer name, the offline page,
 * and back twice to leave. Setup seeds what MainActivity reads at start: the agreed-policy flag, a
 * signed-out user and one saved channel in each of two channel tables. tap waits out the click
 * debounce before clicking, shown finds the fragment actually on screen, and swipe builds a
 * vertical drag from raw touch events.
 */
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
public class MainActivityTest {

    /**
     * Robolectric supplies a fresh application per test, so preferences written in setup start
     * from empty each time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
        // What the start screen leaves behind: the policy agreed, the news channels saved.
        app.getSharedPreferences("welcome", 0).edit().putBoolean("agreePolicy", true).commit();
        // Every test starts signed out; the drawer test relies on this so that settings first
        // leads to login.
        SPUtil.getInstance().setUser(null);
        NewsChannelBean channel = new NewsChannelBean();
        channel.setTid("12");
        channel.setCnname("要闻");
        channel.setType("0");
        // The news channel table and the audio channel table are seeded separately under the same
        // "toplist" key, each with one type "0" channel.
        new ChannelListDbTask(app).saveList(Collections.singletonList(channel), "toplist");
        NewsChannelBean audio = new NewsChannelBean();
        audio.setTid("21");
        audio.setCnname("音频");
        audio.setType("0");
        new ChannelListDbTask1(app).saveList(Collections.singletonList(audio), "toplist");
    }

    /** xUtils drops a click that follows the previous one within 300 ms. */
    private static void tap(MainActivity activity, int id) {
        // This is a wall-clock sleep, 20 ms over the window, and it is paid even on the first tap;
        // lowering it under 300 ms makes taps silently ignored.
        try {
            Thread.sleep(320);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
    }

    /**
     * Several fragments can be added to main_content, so the one on screen is the first that is
     * not hidden; returns null if every one is hidden.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachBottomTabShowsItsPageAndColoursItsIcon() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof NewsHomeFragment);
        // The three arrays line up by index: tapping tabs[i] must show pages[i] and select only
        // icons[i]. The last entry brings the view back to the news tab.
        int[] tabs = {R.id.luntan_ll_id, R.id.shipin_ll_id, R.id.baozhi_ll_id, R.id.zhengwu_ll_id, R.id.xinwen_ll_id};
        int[] icons = {R.id.luntan_img_id, R.id.shipin_img_id, R.id.baozhi_img_id, R.id.zhengwu_img_id, R.id.xinwen_img_id};
        Class<?>[] pages = {Forum2Fragment.class, ShitingFragment.class, MeiTiQunFragment.class, FTFuLi.class, NewsHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(activity, tabs[i]);
            // Idling runs the fragment transaction the click posted before the visible fragment is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown(activity)));
            for (int icon : icons) {
                // Every icon is checked on every step, so exactly one icon may be selected at a
                // time.
                assertEquals(icon == icons[i], activity.findViewById(icon).isSelected());
            }
            // The zhengwu tab also swaps the top title, showing wenzhentv and hiding baozhitv.
            if (tabs[i] == R.id.zhengwu_ll_id) {
                assertEquals(View.VISIBLE, activity.findViewById(R.id.wenzhentv).getVisibility());
                assertEquals(View.GONE, activity.findViewById(R.id.baozhitv).getVisibility());
            }
        }
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLoginFirstWhereNeeded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // While signed out, favourites open directly, but settings and the name line both go to
        // LoginActivity.
        tap(activity, R.id.mycollect_rl);
        assertEquals(MyCollectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.sysset_rl);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.click_to_login_tv);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserBean user = new UserBean();
        user.setUid("7");
        // No login broadcast is sent, so the settings row is expected to read the stored user when
        // it is clicked.
        SPUtil.getInstance().setUser(user);
        tap(activity, R.id.sysset_rl);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingTheNewsListHidesAndShowsTheTopBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = activity.findViewById(R.id.bar);
        // the rows are shown (the list reacts to swipes once it is built)
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView rv = activity.findViewById(R.id.news_item_sv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1;
        });
        RecyclerView list = activity.findViewById(R.id.news_item_sv);
        // The finger moves up from y 600 to 300, so the content scrolls forward and the bar must
        // hide; a second of looper time lets the change settle.
        swipe(list, 600, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
        swipe(list, 300, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /**
     * Sends DOWN at fromY, ten MOVE events 10 ms apart at tenths of the distance, and UP at toY at
     * t+100, all at x 100. For 600 to 300 the moves fall at 570, 540, and so on down to 300.
     */
    private static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void loginBroadcastPutsTheUserInTheDrawerAndQuitTakesHimOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.click_to_login_tv);
        UserBean user = new UserBean();
        user.setUid("7");
        user.setNickname("读者七");
        SPUtil.getInstance().setUser(user);
        // The login broadcast is limited to this package and passes a receiver permission as the
        // second argument; the quit broadcast carries neither. Each is followed by idle so the
        // receiver runs before the check.
        activity.sendBroadcast(new Intent("com.belvaren.cms.user").setPackage(app.getPackageName()), "com.tellerel.permission.custom.loginquit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("读者七", name.getText().toString());
        SPUtil.getInstance().setUser(null);
        activity.sendBroadcast(new Intent("com.belvaren.cms.quit"));
        shadowOf(Looper.getMainLooper()).idle();
        // With the user cleared, the drawer goes back to the default sign-in text.
        assertEquals("注册/登录", name.getText().toString());
    }

    @Test
    public void withoutNetworkTheOfflinePageShowsAndATapAfterReconnectingShowsTheTab() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A null active network is set before the activity is built, so it starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View offline = activity.findViewById(R.id.root_no_net);
        assertTrue(offline.isShown());
        offline.performClick();
        // Tapping while still offline leaves the offline page in place.
        assertTrue(activity.findViewById(R.id.root_no_net).isShown());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offline.performClick();
        // After reconnecting, a tap removes the offline view from the hierarchy instead of hiding
        // it, and the news home is shown.
        assertNull(activity.findViewById(R.id.root_no_net));
        assertTrue(shown(activity) instanceof NewsHomeFragment);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The second back comes straight after the first, with no time advanced, so it falls
        // inside the exit window and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
