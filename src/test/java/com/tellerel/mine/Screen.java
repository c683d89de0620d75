/*
 * Helpers the mine tests share for acting on screens the way a person does: storing a signed-in
 * user, reading the visible text, tapping, finding list rows and building the next screen. The
 * class holds no state; everything works on the View tree, Robolectric's shadows and SPUtil.
 */
package com.tellerel.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.UserBean;
import com.belvaren.utils.SPUtil;

import org.robolectric.Robolectric;

/** What a person sees and does on the "my" screens. */
final class Screen {

    private Screen() {
    }

    /** A user of the seed data, signed in. */
    static void signIn(String uid, String nickname) {
        // username is 1380000000 followed by uid, so uid 7 gives 13800000007, the phone number the
        // settings tests expect.
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setNickname(nickname);
        user.setUsername("1380000000" + uid);
        SPUtil.getInstance().setUser(user);
    }

    /** All text shown under the view, one line each. */
    static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children, so the result matches
        // what is on screen.
        if (v.getVisibility() != View.VISIBLE) return;
        // The walk is depth-first in child order, adding one line per TextView.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the view a moment after the last tap: xUtils drops a tap that comes within 300 ms of the one before. */
    static void click(View v) {
        try {
            // The sleep blocks the test thread in real time, so every click costs at least 350 ms.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Taps the row (or list item) view: the first view in it that reacts to a tap. */
    static boolean tap(View v) {
        // A view with its own listener takes the tap before its children do. Otherwise the
        // children are tried in order, and the first that reacts ends the search; false means
        // nothing in the tree reacted.
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The shown row of the list whose text holds the words, or null. */
    static View row(RecyclerView list, String words) {
        // Only laid-out children are searched, so a row scrolled away or not yet bound gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(words)) return list.getChildAt(i);
        }
        return null;
    }

    static int rows(RecyclerView list) {
        // Counts adapter items, not shown rows. A list with no adapter yet counts 0, so waiting on
        // it before the data arrives does not throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end, as a person does to see more. */
    static void scrollToEnd(RecyclerView list) {
        // Idling the main looper lets the scroll lay out, and lets any load-more it triggers
        // begin, before the test goes on.
        list.scrollToPosition(rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened last, started from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing intent, or one for another class, fails with that intent in the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
