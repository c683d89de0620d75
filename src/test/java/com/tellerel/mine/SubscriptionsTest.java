/*
 * Tests subscribing and unsubscribing on DingYueGuanLiActivity, which holds a 我的订阅 page and a
 * DingYueHaoFragmentNew whose child fragments are the per-type pages. list finds a page's
 * RecyclerView by title across both fragment managers, and button finds an account's subscribe
 * button within that list. open must run first, since both helpers read the screen field. Every
 * test ends by taking the screen through its lifecycle to destroy, so its lists stop receiving
 * events in later tests.
 */
package com.tellerel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.modle.NewsBean;
import com.belvaren.ui.activity.DingYueGuanLiActivity;
import com.belvaren.ui.activity.DingYueHaoDetailActivity;
import com.belvaren.ui.activity.XF_NewsHtmlDetailActivity2;
import com.belvaren.ui.fragments.DingYueHaoFragment;
import com.belvaren.ui.fragments.DingYueHaoFragmentNew;
import com.belvaren.ui.fragments.NewsBaseFragment;
import com.tellerel.R;
import com.tellerel.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 订阅管理: "我的订阅" and the accounts by type; user 7 follows 城市发布. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    private ActivityController<DingYueGuanLiActivity> controller;
    private DingYueGuanLiActivity screen;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        Screen.signIn("7", "读者七");
    }

    /** Its lists leave EventBus with it, so that no later test reaches them. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(DingYueGuanLiActivity.class).setup();
        screen = controller.get();
    }

    /** The list of the page with that title ("我的订阅", or a type of the second page). */
    private RecyclerView list(String title) {
        // The one-element array lets the lambda set the match. The fragments are searched anew
        // each time the condition is evaluated, so pages added later are still found.
        Fragment[] found = new Fragment[1];
        Wait.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DingYueHaoFragmentNew) {
                    for (Fragment t : f.getChildFragmentManager().getFragments()) {
                        // Every fragment in either manager is cast to NewsBaseFragment, so a
                        // fragment of any other type would throw here.
                        if (title.equals(((NewsBaseFragment) t).getTitle())) found[0] = t;
                    }
                } else if (title.equals(((NewsBaseFragment) f).getTitle())) {
                    found[0] = f;
                }
            }
            // The fragment's view must exist as well, since the list is taken from it.
            return found[0] != null && found[0].getView() != null;
        });
        return found[0].getView().findViewById(R.id.news_item_sv);
    }

    private static TextView button(RecyclerView list, String account) {
        Wait.until(() -> Screen.row(list, account) != null);
        // The button reads +订阅 when the user is not subscribed and 已订阅 when subscribed.
        return Screen.row(list, account).findViewById(R.id.dyhlistitem_dybu);
    }

    @Test
    public void subscribingFromATypeListShowsItUnderMineAndFlipsItsButton() {
        open();
        RecyclerView mine = list("我的订阅");
        RecyclerView life = list("生活");
        assertEquals("+订阅", button(life, "天气台").getText().toString());
        button(life, "天气台").performClick();
        Wait.until(() -> Screen.row(mine, "天气台") != null);
        assertEquals("已订阅", button(mine, "天气台").getText().toString());
        // The type list's button can change after the 我的订阅 row appears, so its text is awaited
        // rather than asserted.
        Wait.until(() -> "已订阅".equals(button(life, "天气台").getText().toString()));
    }

    @Test
    public void unsubscribingRemovesIt() {
        open();
        RecyclerView mine = list("我的订阅");
        // User 7 follows 城市发布, so tapping its button in 我的订阅 unsubscribes. The row then leaves the
        // list, and its button on the 政务 page turns back to +订阅.
        button(mine, "城市发布").performClick();
        Wait.until(() -> Screen.row(mine, "城市发布") == null);
        Wait.until(() -> "+订阅".equals(button(list("政务"), "城市发布").getText().toString()));
    }

    @Test
    public void anAccountsPageListsItsNewsAndAnyRowOpensItsItem() {
        open();
        RecyclerView mine = list("我的订阅");
        Wait.until(() -> Screen.row(mine, "城市发布") != null);
        // The tap goes to dyhlistitem_rl, the body of the row, not to its subscribe button.
        Screen.row(mine, "城市发布").findViewById(R.id.dyhlistitem_rl).performClick();
        DingYueHaoDetailActivity page = Screen.next(screen, DingYueHaoDetailActivity.class);
        RecyclerView news = page.findViewById(R.id.dyh_detail_lv);
        Wait.until(() -> Screen.row(news, "城市公园新增健身步道") != null);
        assertTrue(Screen.text(news).contains("城市官方发布"));
        // Screen.tap clicks the first view in the row that has a listener, and it must find one.
        assertTrue(Screen.tap(Screen.row(news, "市图书馆延长开放时间")));
        XF_NewsHtmlDetailActivity2 item = Screen.next(page, XF_NewsHtmlDetailActivity2.class);
        // The opened item carries the tapped row's article, nid 3163032, in its newbean extra.
        assertEquals("3163032", ((NewsBean) item.getIntent().getSerializableExtra("newbean")).getNid());
    }

    @Test
    public void subscribingToOneselfShowsTheServersRefusal() {
        // Signs in as user 8 on top of setUp's user 7, so 读者八 in the 生活 list is the user's own
        // account.
        Screen.signIn("8", "读者八");
        open();
        button(list("生活"), "读者八").performClick();
        Wait.until(() -> "不能关注本人".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the row stays and its button keeps +订阅.
        assertNotNull(Screen.row(list("生活"), "读者八"));
        assertEquals("+订阅", button(list("生活"), "读者八").getText().toString());
    }
}
