/*
 * Robolectric tests of reading news aloud. A row's play button starts the speech synthesizer, and
 * every list showing that row switches its icon between start and stop together. The listen-list
 * screen reads the item that was tapped, pauses and loads another page. settle advances the main
 * looper in small steps while polling; asked searches the stub server's recorded requests; row and
 * icon fetch the fifth row of a list and the resource its play icon was created from.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.ReadItemBean;
import com.belvaren.ui.fragments.NewsItemRecycleViewFragment;
import com.belvaren.utils.db.ChannelListDbTask;
import com.iflytek.cloud.SpeechSynthesizer;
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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    @Before
    public void server() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Each poll advances the looper only 10 ms, so virtual time moves little past the moment the
     * condition first holds.
     */
    private static void settle(java.util.function.BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /**
     * Matches a substring of each recorded request's string form, so both a path part and a query
     * parameter can be looked for.
     */
    private static boolean asked(String what) {
        return StubServer.requests().stream().anyMatch(c -> c.toString().contains(what));
    }

    /**
     * Position 4 is the row under test in the tid 18 feed; scrolling and idling bind its holder
     * before it is read.
     */
    private static View row(RecyclerView list) {
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(4).itemView;
    }

    private static int icon(RecyclerView list) {
        ImageView play = row(list).findViewById(R.id.playnews);
        // getCreatedFromResId returns the drawable's source resource, so it can be compared with
        // R.drawable.start and R.drawable.stop.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playOnARowReadsItAndEveryListShowsItThenItPauses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsChannelBean bean = new NewsChannelBean();
        bean.setTid("18");
        bean.setCnname("财经");
        // Two fragments for the same channel sit in one host, so the test can check that playing
        // in one list changes the icon in the other.
        RecyclerView[] lists = new RecyclerView[2];
        for (int i = 0; i < 2; i++) {
            Fragment f = NewsItemRecycleViewFragment.newInstance(0, bean);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            lists[i] = f.getView().findViewById(R.id.news_item_sv);
        }
        // Each list must load all 15 rows before the fifth row is read.
        settle(() -> {
            return lists[0].getAdapter() != null && lists[0].getAdapter().getItemCount() == 15
                    && lists[1].getAdapter() != null && lists[1].getAdapter().getItemCount() == 15;
        });
        assertEquals(R.drawable.start, icon(lists[1]));

        row(lists[0]).findViewById(R.id.play_root_ll).performClick();
        // The wait ends only once speech runs and the other list's icon has switched to stop,
        // showing the play state is shared between lists.
        settle(() -> SpeechSynthesizer.getSynthesizer().isSpeaking() && icon(lists[1]) == R.drawable.stop);
        // Playing must have fetched the spoken text for nid 1805 from the song endpoint.
        assertTrue(asked("s=/Song/getSingleSongNews") && asked("nid=1805"));
        assertEquals(R.drawable.stop, icon(lists[0]));

        // A second tap pauses: within 20 ms both lists show the start icon again.
        row(lists[0]).findViewById(R.id.play_root_ll).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(R.drawable.start, icon(lists[0]));
        assertEquals(R.drawable.start, icon(lists[1]));
        // Even after 30 s of looper time the synthesizer is expected to report speaking after the
        // pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
    }

    @Test
    public void theListenListReadsTheTappedItemAndChangesPage() throws InterruptedException {
        // The agreed-policy flag and one saved tid 18 channel make MainActivity open straight onto
        // that feed.
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit().putBoolean("agreePolicy", true).commit();
        NewsChannelBean channel = new NewsChannelBean();
        channel.setTid("18");
        channel.setCnname("财经");
        channel.setType("0");
        new ChannelListDbTask(RuntimeEnvironment.getApplication()).saveList(Collections.singletonList(channel), "toplist");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView rv = main.findViewById(R.id.news_item_sv);
            // The wait asks for more than the 15 feed rows so the last position holds the row with
            // read_read.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 15;
        });
        RecyclerView news = main.findViewById(R.id.news_item_sv);
        // The scroll is repeated on every poll until the last position has a bound holder.
        settle(() -> {
            news.scrollToPosition(news.getAdapter().getItemCount() - 1);
            return news.findViewHolderForAdapterPosition(news.getAdapter().getItemCount() - 1) != null;
        });
        news.findViewHolderForAdapterPosition(news.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.read_read).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The listen screen is opened for the channel the feed shows.
        assertEquals("18", intent.getStringExtra("tid"));
        ReadActivity a = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals("听新闻", ((TextView) a.findViewById(R.id.stitle_tv_content)).getText().toString());
        ListView list = a.findViewById(R.id.read_listview);
        // The first page holds 20 items.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        String first = ((ReadItemBean) list.getAdapter().getItem(0)).getTitle();
        assertEquals("夜间经济带动消费回暖", first);

        // populateItems makes the ListView create its child views, so getChildAt(2) is not null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
        // The tapped item's title is shown as the one being read, and the animation is visible
        // while it plays.
        assertEquals(((ReadItemBean) list.getAdapter().getItem(2)).getTitle(),
                ((TextView) a.findViewById(R.id.read_title_count_id)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_gif).getVisibility());

        // The play button pauses here, hiding the animation as INVISIBLE rather than GONE.
        a.findViewById(R.id.img_read_play).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_gif).getVisibility());

        // The sleep spends 400 ms of wall-clock time before the next click; looper idling does not
        // move that clock.
        Thread.sleep(400);
        a.findViewById(R.id.text_change).performClick();
        // Changing the page must request Page=2 and replace the first title with a different one.
        settle(() -> asked("Page=2") && !first.equals(((ReadItemBean) list.getAdapter().getItem(0)).getTitle()));
        assertTrue(list.getAdapter().getCount() > 0);
        a.finish();
        // Finishing the activity must stop the speech.
        assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
    }
}
