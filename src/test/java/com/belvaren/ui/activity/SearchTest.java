/*
 * Drives the news search screen and the subscription-account search screen under Robolectric
 * against the stub server, checking result paging, opening a result, the stored search history and
 * the follow state shown for an account. Every test first starts and resets the stub server, so
 * its request log only holds this test's calls. The helpers pump the main looper while polling
 * (waitFor), ask for the next page by scrolling past the end (loadMore), and space out taps so the
 * screens' click guard accepts them. Request checks use asked, which matches substrings of the
 * recorded requests.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.DingYueHaoBean;
import com.belvaren.modle.event.DingYueEvent;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Searching news (SeachActivity) and subscription accounts (SeachActivityForDYH). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void start() {
        StubServer.start();
        // Reset runs before every test so requests recorded by an earlier test cannot satisfy
        // asked here.
        StubServer.reset();
    }

    /**
     * Each poll first advances the main looper by 100 ms of virtual time so posted callbacks and
     * delayed handlers run, then checks the condition; Wait.until repeats the lambda.
     */
    private static void waitFor(BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * An explicit Intent for the screen's own class gives getIntent a value, and setup takes the
     * activity through create, start, resume and visible so its views exist.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Jumps to the last item, lets 50 ms of layout run, then scrolls a further 10000 px so a
     * scroll event arrives while the last item is showing; the next-page requests in the tests
     * wait on this.
     */
    private static void loadMore(RecyclerView results) {
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        results.scrollBy(0, 10000);
    }

    /** A tap on a view bound with xUtils @Event, which drops a tap within 300 ms of the last one. */
    static void tap(View v) {
        try {
            // 320 ms keeps a 20 ms margin over the 300 ms window; the wait is real time, not the
            // looper's virtual time.
            Thread.sleep(320);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of tapping early and having the tap dropped.
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /**
     * True if any recorded request's text contains the fragment, such as content=keyword or
     * Page=2; it says nothing about which request or how many.
     */
    private static boolean asked(String what) {
        return StubServer.requests().stream().anyMatch(c -> c.toString().contains(what));
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so the row is scrolled
     * into view and the looper idled before it is read.
     */
    private static String title(RecyclerView results, int position) {
        results.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((TextView) results.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.newsitem_title)).getText().toString();
    }

    @Test
    public void keywordShowsMatchingNewsPagesAndIsRemembered() {
        SeachActivity a = open(SeachActivity.class);
        ((EditText) a.findViewById(R.id.search_edittext_id)).setText("民生实事");
        tap(a.findViewById(R.id.search_left_btn));
        RecyclerView results = a.findViewById(R.id.search_rv);
        // 15 rows is the first page of results.
        waitFor(() -> results.getAdapter().getItemCount() == 15);
        assertEquals("投票：你最关心的民生实事", title(results, 0));
        loadMore(results);
        // 18 rows means the second page added three.
        waitFor(() -> results.getAdapter().getItemCount() == 18);
        assertEquals("民生实事第17项进展", title(results, 17));

        // Row 17 came from the second page, so this also checks that appended rows open their
        // detail screen.
        results.findViewHolderForAdapterPosition(17).itemView.findViewById(R.id.newsitem_ll2).performClick();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ((EditText) a.findViewById(R.id.search_edittext_id)).setText("");
        // The history is read from a newly opened screen, so the keyword must have been stored,
        // not just kept in the first activity.
        ListView history = open(SeachActivity.class).findViewById(R.id.search_record_lv);
        assertEquals("民生实事", history.getAdapter().getItem(0));
    }

    @Test
    public void historyTapSearchesAgainAndClearingEmptiesIt() {
        SeachActivity a = open(SeachActivity.class);
        EditText box = a.findViewById(R.id.search_edittext_id);
        box.setText("营商");
        // Here the search is started by Enter in the box rather than the search button.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> asked("content=营商"));
        // Emptying the box is what brings the history area back, as the visibility check below
        // shows.
        box.setText("");
        View records = a.findViewById(R.id.record_sv);
        ListView history = a.findViewById(R.id.search_record_lv);
        assertEquals(View.VISIBLE, records.getVisibility());
        // After this reset the wait below can only be met by the request the history tap makes.
        StubServer.reset();

        // A tap on position 0 must both put its keyword back in the box and search for it again.
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor(() -> asked("content=营商"));
        assertEquals("营商", box.getText().toString());

        box.setText("");
        // The clear button must hide the history area and also empty the stored history, which a
        // new screen then reads as zero entries.
        tap(a.findViewById(R.id.search_cleanbtn));
        assertEquals(View.GONE, records.getVisibility());
        ListView again = open(SeachActivity.class).findViewById(R.id.search_record_lv);
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void accountSearchPagesOnLoadMoreAndFollowsSubscriptions() {
        SeachActivityForDYH a = open(SeachActivityForDYH.class);
        ((EditText) a.findViewById(R.id.search_edittext_id)).setText("社区号");
        tap(a.findViewById(R.id.search_id));
        RecyclerView results = a.findViewById(R.id.search_rv);
        waitFor(() -> results.getAdapter().getItemCount() == 15);
        loadMore(results);
        // 17 rows means the second page added two.
        waitFor(() -> results.getAdapter().getItemCount() == 17);
        assertTrue(asked("Page=2"));
        results.scrollToPosition(16);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View last = results.findViewHolderForAdapterPosition(16).itemView;
        assertEquals("社区号17", ((TextView) last.findViewById(R.id.dyhlistitem_name)).getText().toString());

        // The follow event goes out on the default EventBus and the looper is idled so main-thread
        // subscribers run before the row is tapped; the bean passed to the detail screen must then
        // report isfocus "1".
        DingYueEvent followed = new DingYueEvent();
        followed.setDid("9117");
        followed.setDingyue(true);
        EventBus.getDefault().post(followed);
        shadowOf(Looper.getMainLooper()).idle();
        results.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.dyhlistitem_rl).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DingYueHaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((DingYueHaoBean) detail.getSerializableExtra("bean")).getIsfocus());
    }
}
