/*
 * Drives the launcher path under Robolectric with the stub server running. It builds
 * WelcomeActivity, accepts the policy dialog, grants every requested permission, pages through
 * four guide pages and taps the visible enter button. It then builds whichever activity the
 * welcome screen started. print dumps the visible texts of each screen to standard output; with no
 * assertions, the test fails only when a step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvaren.ui.activity.WelcomeActivity;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app's start, as a person goes through it: launcher intent, policy, permissions, guide, main screen.
 * Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        StubServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // The latest dialog after setup is taken to be the policy prompt; clear_yes is its accept
        // button.
        Dialog policy = ShadowDialog.getLatestDialog();
        print("WelcomeActivity with the policy dialog", policy.getWindow().getDecorView());
        policy.findViewById(R.id.clear_yes).performClick();

        // Accepting the policy leads the activity to ask for permissions, and the shadow keeps
        // that last request.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        System.out.println("== permission prompt: " + String.join(", ", request.requestedPermissions) + " -> allowed");
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        settle();
        // The guide pager shows up only after later steps, so the test waits for it instead of
        // looking it up at once.
        Wait.until(() -> welcome.findViewById(R.id.wel_guid_vp) != null);
        ViewPager guide = welcome.findViewById(R.id.wel_guid_vp);
        for (int page = 0; page < 4; page++) {
            // No smooth scroll, and the main looper is idled, so each page is laid out before its
            // texts are printed.
            guide.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            print("WelcomeActivity, guide page " + (page + 1), welcome.getWindow().getDecorView());
        }
        // Clicks the enter view of each loaded child whose enter view is visible.
        for (int i = 0; i < guide.getChildCount(); i++) {
            View enter = guide.getChildAt(i).findViewById(R.id.wel_guid_tv);
            if (enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        // Building the next activity from the intent the welcome screen started gives the screen
        // the user would reach.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(classOf(next), next).setup().get();
        settle();
        print(main.getClass().getSimpleName(), main.getWindow().getDecorView());
    }

    /** Lets the app's network answers and its delayed steps arrive for a couple of seconds. */
    private static void settle() {
        // Thirty rounds advance the looper clock by 100 ms and sleep 50 ms of real time, so 3 s of
        // scheduled work and about 1.5 s for background threads to post back.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit intent, since the class comes from the intent's component name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and newlines become spaces so each screen prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
