/*
 * Checks the start-up screen under Robolectric. On a first launch a policy dialog shows: declining
 * closes the screen without starting anything, while agreeing leads to a permission request,
 * channel lists saved in the two channel databases and a guide whose last page opens the main
 * screen. A later launch, prepared through the "welcome" preferences and granted permissions,
 * shows no dialog, shows the splash fragment and only starts the main screen after several more
 * seconds of looper time.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.ui.fragments.welcome.GuideFragment;
import com.belvaren.ui.fragments.welcome.PicPlayFragment;
import com.belvaren.utils.db.ChannelListDbTask;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void server() {
        StubServer.start();
        // Reset clears what earlier tests recorded on the shared stub server.
        StubServer.reset();
    }

    @Test
    public void firstLaunchShowsThePolicyAndDecliningEndsTheStart() {
        // No preferences are written first, so this run counts as a first launch and the latest
        // dialog is the policy one.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.clear_no).performClick();
        assertFalse(policy.isShowing());
        assertTrue(activity.isFinishing());
        // A null next activity proves declining starts no other screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeingAsksPermissionsSavesChannelsAndTheGuideLeadsToMain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_yes).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The count matches the seven permissions the later-launch test grants before it starts.
        assertTrue(request.requestedPermissions.length >= 7);
        // A zero-filled int array reports every permission as granted, since PERMISSION_GRANTED is
        // 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Polled until both stores hold data: exactly four news channels and a non-empty second
        // list; findAll gives null while a database has no tables yet.
        Wait.until(() -> {
            List<NewsChannelBean> news = new ChannelListDbTask(activity).findAll();
            List<NewsChannelBean> shiting = new ChannelListDbTask1(activity).findAll();
            return news != null && news.size() == 4 && shiting != null && !shiting.isEmpty();
        });
        // Two cities under the channel name show the child lists were saved along with the
        // channels.
        assertEquals(2, new ChannelListDbTask(activity).findAllCity("社区").size());
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.welcome_fl) instanceof GuideFragment);

        ViewPager pager = activity.findViewById(R.id.wel_guid_vp);
        // Jumps to index 3 without animation; ViewPager keeps neighbouring pages as children, so
        // the enter button is picked by visibility and the loop keeps the last visible one it
        // finds.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.wel_guid_tv);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        // If no visible button was found this throws and the test fails.
        enter.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchShowsTheSplashThenMain() {
        // The preferences mark the policy as agreed and the app as started before, with a stored
        // versionCode of 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit()
                .putBoolean("agreePolicy", true).putBoolean("isFirstStartApp", false).putInt("versionCode", 1).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With these settings no dialog may appear at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.welcome_fl) instanceof PicPlayFragment);
        // After one second the splash fragment is shown but nothing has been started yet.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Only after another seven seconds of looper time must the main screen be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
