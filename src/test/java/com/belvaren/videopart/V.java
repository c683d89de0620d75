/*
 * Helpers the video tests share: host a fragment in a bare activity, store a signed-in user, wait
 * while the main looper runs, and read a list row or a label's text. row and text read views at
 * once and never wait, so callers first use waitFor until the data they expect has arrived.
 */
package com.belvaren.videopart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.UserBean;
import com.belvaren.utils.SPUtil;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What a person does on the video screens: open a page, wait for it, read and tap rows. */
final class V {

    private V() {
    }

    /**
     * Each check first moves the main looper's clock on by 100 ms, so delayed posts and timers run
     * between checks; Wait.until idles the looper again and keeps polling until its own deadline.
     */
    static void waitFor(BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** A fragment shown full screen, as a tab shows it. */
    static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs whatever the fragment posted while it was being created, so the caller can read its
        // views straight away.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Stores the user through SPUtil with the nickname "读者" followed by the uid, so "7" gives
     * "读者7".
     */
    static void signIn(String uid) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setNickname("读者" + uid);
        SPUtil.getInstance().setUser(user);
    }

    /**
     * Scrolls first so the holder is laid out; findViewHolderForAdapterPosition gives null for a
     * row that is not laid out, and the itemView read would then throw NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
