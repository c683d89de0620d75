/*
 * Checks the signed-in user's own pages (favourites, history, comments and messages) and the two
 * drawers of MainActivity, using the Screen helpers for text, taps and the next started screen.
 * Every test starts from a reset stub server, user 7 stored as signed in, and an empty set of read
 * message ids. Drawer tests open MainActivity, open the left (START) or right (END) drawer, tap a
 * row, and build the started activity from its intent. The sign-out cases clear the stored user
 * and send the quit broadcast, then idle the main looper so the receivers have run before anything
 * is asserted.
 */
package com.tellerel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.LoginActivity;
import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.MyCollectActivity;
import com.belvaren.ui.activity.MyCommentsActivity;
import com.belvaren.ui.activity.MyHistoryActivity;
import com.belvaren.ui.activity.MyMessageActivity;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.App;
import com.belvaren.ui.fragments.MyFragment;
import com.belvaren.ui.fragments.Rightfragment_zqzx;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The "my" pages of user 7 (读者七): favourites, history, comments, messages, the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        Screen.signIn("7", "读者七");
        // Storing an empty set under readedmessage makes every message start unread, which
        // aMessageTapMarksItReadAndOpensItsItem depends on.
        SPUtil.getInstance().putReadedMessageSet("readedmessage", new HashSet<String>());
    }

    @Test
    public void favouritesListWhatTheUserFavouritedPaged() {
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.mycollect_item_rv);
        // Page 1 of favourites holds 15 items and the first scroll brings two more, making 17. The
        // second scroll brings the last rows into view, since Screen.text reads only laid-out
        // children.
        Wait.until(() -> Screen.rows(list) == 15 && Screen.text(list).contains("夜间经济带动消费回暖"));
        Screen.scrollToEnd(list);
        Wait.until(() -> Screen.rows(list) == 17);
        Screen.scrollToEnd(list);
        assertTrue(Screen.text(list).contains("城市新闻中心今日启用"));
    }

    @Test
    public void historyShowsTodaysReadArticlesUnderToday() {
        // The article is read by building its detail screen with the same extras a news row
        // passes. Waiting for the Stat/setView request makes sure the view was reported before the
        // history screen is built.
        NewsBean nb = new NewsBean();
        nb.setNid("1002");
        nb.setTid("303");
        nb.setRtype("1");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), XF_NewsHtmlDetailActivity2.class);
        read.putExtra("newbean", nb);
        read.putExtra("from", "newsitem");
        Robolectric.buildActivity(XF_NewsHtmlDetailActivity2.class, read).setup();
        Wait.until(() -> StubServer.requests().stream().anyMatch(c -> String.valueOf(c.p("s")).contains("Stat/setView")));

        MyHistoryActivity h = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        RecyclerView days = h.findViewById(R.id.history_rv);
        Wait.until(() -> Screen.text(days).contains("一季度经济运行平稳"));
        String shown = Screen.text(days);
        // The history groups articles by day, so the today heading must come first, and the
        // article seeded as read earlier must appear before the 2天前 heading.
        assertTrue(shown, shown.startsWith("今天\n"));
        assertTrue(shown, shown.indexOf("周末天气晴好适宜出行") < shown.indexOf("2天前"));
    }

    @Test
    public void myCommentsListTheCommentsTheUserPosted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
        Screen.click(main.findViewById(R.id.zq_right_ll_comments));
        MyCommentsActivity a = Screen.next(main, MyCommentsActivity.class);
        RecyclerView list = a.findViewById(R.id.mycomments_item_rv);
        Wait.until(() -> Screen.text(list).contains("期待已久"));
        assertTrue(Screen.text(list).contains("城市新闻中心今日启用"));
        // Exactly one comment: the user's comment on that article.
        assertEquals(1, Screen.rows(list));
    }

    @Test
    public void aMessageTapMarksItReadAndOpensItsItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // mymessage_rl is looked up inside MyFragment's view, not the whole activity, because the
        // same id also exists elsewhere in MainActivity and would be found first.
        Screen.click(main.getSupportFragmentManager().findFragmentById(R.id.main_drawer_my).getView().findViewById(R.id.mymessage_rl));
        MyMessageActivity a = Screen.next(main, MyMessageActivity.class);
        RecyclerView list = a.findViewById(R.id.news_item_sv);
        // Two messages are expected. getChildCount counts laid-out rows, so child 0 is the first
        // message.
        Wait.until(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertTrue(Screen.text(row).contains("城市新闻中心今日启用"));
        // The unread flag is visible before the tap and hidden right after it, so marking a
        // message read happens in the tap itself, with no reload.
        assertEquals(View.VISIBLE, row.findViewById(R.id.isread_flag).getVisibility());
        row.findViewById(R.id.my_message_rl).performClick();
        assertEquals(View.INVISIBLE, row.findViewById(R.id.isread_flag).getVisibility());
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(XF_NewsHtmlDetailActivity2.class.getName(), opened.getComponent().getClassName());
        // The started detail screen receives article 1001 as its newbean extra.
        assertEquals("1001", ((NewsBean) opened.getSerializableExtra("newbean")).getNid());
    }

    @Test
    public void theProfileDrawerShowsTheUserAndSendsAGuestToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_drawer_my) instanceof MyFragment);
        TextView name = main.findViewById(R.id.click_to_login_tv);
        assertEquals("读者七", name.getText().toString());

        // Clearing the stored user is not enough on its own. The quit broadcast tells the drawer
        // to update, and idling the main looper delivers it before the name is read.
        SPUtil.getInstance().setUser(null);
        main.sendBroadcast(new Intent("com.belvaren.cms.quit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("注册/登录", name.getText().toString());
        // Earlier starts are cleared, so the next started activity is the one this tap causes.
        shadowOf(main).clearNextStartedActivities();
        Screen.click(name);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSidePanelShowsTheVersionAndTheLoginButtonAfterQuit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_drawer_right) instanceof Rightfragment_zqzx);
        TextView version = main.findViewById(R.id.zq_right_appversion);
        assertEquals(App.getInstance().getVersionName(), version.getText().toString());
        View login = main.findViewById(R.id.zq_right_btn_login);
        // While a user is signed in, the login button is hidden.
        assertEquals(View.INVISIBLE, login.getVisibility());
        SPUtil.getInstance().setUser(null);
        main.sendBroadcast(new Intent("com.belvaren.cms.quit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.getVisibility());
        shadowOf(main).clearNextStartedActivities();
        Screen.click(login);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a guest's 我的评论 asks for login instead of a list
        Screen.click(main.findViewById(R.id.zq_right_ll_comments));
        MyCommentsActivity comments = Screen.next(main, MyCommentsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // As a guest, the 我的评论 row still starts MyCommentsActivity; once built, that screen starts
        // LoginActivity and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        assertTrue(comments.isFinishing());
    }
}
