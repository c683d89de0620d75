/*
 * Exercises the ShujiXXActivity letter list and the screens it opens, against the stub server,
 * with no user stored unless a test signs one in through Screen.signIn. The open helpers keep the
 * built controller in a field, so tests can reach the list's activity, pause and resume it, and
 * read the intents it started. The list loads page 1 twice on its first showing, so open waits for
 * both answers before returning. Later steps then wait on list contents or toasts rather than on
 * timing.
 */
package com.tellerel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.ShujiXXActivity;
import com.belvaren.ui.activity.Sjxx_DetailActivity;
import com.belvaren.ui.activity.Sjxx_QueryActivity;
import com.belvaren.ui.activity.Sjxx_WriteActivity;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 书记信箱: the letters list, a letter's page, writing and looking up one's letters. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    /**
     * Set by open. Tests use it afterwards to pause and resume the list screen or to take the
     * intents it started.
     */
    private ActivityController<ShujiXXActivity> controller;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        SPUtil.getInstance().setUser(null);
    }

    /**
     * The mailbox once both loads of its first showing have answered: it asks for page 1 at once and again in the
     * refresh it starts 800 ms later. A late first answer would end a later load-more, or toast in the next test.
     */
    private RecyclerView open() {
        return open(null);
    }

    /**
     * A null intent builds the screen with no extras, as the plain open() does; the drawer test
     * passes in the intent MainActivity started instead.
     */
    private RecyclerView open(Intent intent) {
        controller = Robolectric.buildActivity(ShujiXXActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.sjxx_item_rv);
        // Each answer redraws the list once; the first may have come already: it filled the list or toasted an error.
        int[] answers = {Screen.rows(list) > 0 || ShadowToast.shownToastCount() > 0 ? 1 : 0};
        // Counts each later full redraw. The one-element array lets the anonymous observer change
        // the count.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Advancing the main looper by one simulated second runs the refresh that starts 800 ms
        // after the first load, which produces the second answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two answers in all. If the first answer arrived during setup, the count starts at 1 and
        // the refresh brings it to 2; otherwise both are counted by the observer.
        Wait.until(() -> answers[0] >= 2);
        return list;
    }

    @Test
    public void theListShowsTheServersLettersPageByPage() {
        // the drawer's 书记信箱 row, found before the profile's rows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Screen.click(main.findViewById(R.id.mymessage_rl));
        Intent mailbox = shadowOf(main).getNextStartedActivity();
        assertEquals(ShujiXXActivity.class.getName(), mailbox.getComponent().getClassName());
        // Toasts from the main screen are cleared, so open's first-answer check sees only the
        // mailbox's own toasts.
        ShadowToast.reset();
        RecyclerView list = open(mailbox);
        // Page 1 holds 20 letters. Scrolling to the end loads one more, making 21, and a further
        // scroll finds none left and toasts 已到最后.
        Wait.until(() -> Screen.rows(list) == 20 && Screen.text(list).contains("路面坑洼"));
        Screen.scrollToEnd(list);
        Wait.until(() -> Screen.rows(list) == 21);
        Screen.scrollToEnd(list);
        assertTrue(Screen.text(list).contains("小区路灯不亮"));
        Wait.until(() -> "已到最后".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLetterOpensItsPageAndShowsAsReadAfterwards() {
        RecyclerView list = open();
        Wait.until(() -> Screen.row(list, "图书馆开放时间") != null);
        TextView title = Screen.row(list, "图书馆开放时间").findViewById(R.id.letteritem_title);
        // The title colour before the tap is kept, so the later check proves the colour changed
        // and is not merely grey.
        int unread = title.getCurrentTextColor();
        Screen.row(list, "图书馆开放时间").performClick();
        Sjxx_DetailActivity page = Screen.next(controller.get(), Sjxx_DetailActivity.class);
        WebView web = page.findViewById(R.id.webview_letter_detail);
        // The letter's page loads its detail address, here letter 20.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ftsjxx/get/detail/20.html"));

        // The read look is checked only after the list screen is paused and resumed, which is how
        // returning from the letter's page reaches the list here.
        controller.pause().resume();
        Wait.until(() -> {
            TextView t = Screen.row(list, "图书馆开放时间").findViewById(R.id.letteritem_title);
            return t.getCurrentTextColor() == page.getResources().getColor(R.color.grey_font) && t.getCurrentTextColor() != unread;
        });
    }

    @Test
    public void aLetterWrittenSignedInAppearsInTheQueryList() {
        // Writing needs a signed-in user, and uid 7 matches the seed data, so the query list holds
        // that user's letters.
        Screen.signIn("7", "读者七");
        open();
        Screen.click(controller.get().findViewById(R.id.sjxx_write));
        Sjxx_WriteActivity write = Screen.next(controller.get(), Sjxx_WriteActivity.class);
        ((TextView) write.findViewById(R.id.sjxx_write_title)).setText("路口红绿灯时间太短");
        ((TextView) write.findViewById(R.id.sjxx_write_content)).setText("行人来不及通过。");
        Screen.click(write.findViewById(R.id.sjxx_write_submit));
        Wait.until(write::isFinishing);

        Screen.click(controller.get().findViewById(R.id.sjxx_query));
        Sjxx_QueryActivity query = Screen.next(controller.get(), Sjxx_QueryActivity.class);
        RecyclerView mine = query.findViewById(R.id.sjxx_query_rv);
        Wait.until(() -> Screen.text(mine).contains("路口红绿灯时间太短"));
        // Three rows: the new letter plus the letters user 7 already has in the seed data.
        assertEquals(3, Screen.rows(mine));
    }

    @Test
    public void aFailingServerShowsTheErrorOnceInsteadOfRetrying() {
        // Calling start and then stop leaves the stub server down, so every load fails.
        StubServer.start().stop();
        open();
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        // Ten simulated seconds of looper time, with a wait after each, give any retry time to
        // fire and show a further toast.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Wait.until(() -> true);
        }
        // One error for each of the two loads the list makes on its first showing, none after.
        assertTrue(ShadowToast.shownToastCount() <= 2);
        assertEquals("网络出差了，请稍后再尝试！", ShadowToast.getTextOfLatestToast());
    }
}
