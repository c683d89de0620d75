/*
 * Tests the settings holder, the JSON helpers and the database tasks directly, without a server.
 * restarted() clears SPUtil's static instance so the next getInstance acts like a new process
 * reading stored preferences. The answer and drafts helpers turn callback-style database calls
 * into plain values by polling an AtomicReference until the callback has set it. Each store is
 * checked for defaults when empty, for duplicates, order and deletion, and for keeping its data
 * apart from the other stores.
 */
package com.belvaren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.belvaren.adapter.NewsItemRecycleViewAdapter;
import com.belvaren.modle.CityChannelBean;
import com.belvaren.modle.LetterBean;
import com.belvaren.modle.NewsBean;
import com.belvaren.modle.NewsChannelBean;
import com.belvaren.modle.UserBean;
import com.belvaren.modle.db.ChannelBeanDB;
import com.belvaren.modle.db.VideoDraftBeanDB;
import com.belvaren.utils.db.ChannelListDbTask;
import com.belvaren.utils.db.ChannelListDbTask1;
import com.belvaren.utils.db.LetterListDbTask;
import com.belvaren.utils.db.NewsListDbTask;
import com.belvaren.utils.db.SearchRecordDbTask;
import com.belvaren.utils.db.VideoDraftDbTask;
import com.belvaren.videopart.model.VideoDraftBean;
import com.belvaren.videopart.utils.VideoSearchRecordDbTask;
import com.tellerel.Wait;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stores and parsing every job rests on: settings, JSON, and the database tasks. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** SPUtil as a newly started process finds it. */
    private static SPUtil restarted() throws Exception {
        // Setting the private static field to null drops the cached instance, so any value read
        // afterwards must come from storage.
        Field instance = SPUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return SPUtil.getInstance();
    }

    @Test
    public void settingsDefaultAndTheUserOutlivesTheInstance() throws Exception {
        SPUtil spu = restarted();
        assertFalse(spu.getIsNight());
        assertEquals(19, spu.getTextSize());
        // Concatenation turns a null into the text "null", so this only equals an empty string if
        // all five getters return empty strings.
        assertEquals("", spu.getPlayNid() + spu.getPlayTid() + spu.getPlayPosition() + spu.getFlag() + spu.getUpdateUrl());
        assertEquals("", spu.getSelectedCityname("社区"));
        assertEquals(0, spu.getDYtimes("5"));
        assertTrue(spu.getReadedMessageSet("readed").isEmpty());
        assertNull(spu.getUser());

        UserBean user = new UserBean();
        user.setUid("7");
        user.setNickname("读者七");
        user.setToken("t7");
        spu.setUser(user);
        // The user is read back after a restart, so it must have been stored, not just held in the
        // instance.
        UserBean again = restarted().getUser();
        assertEquals("7", again.getUid());
        assertEquals("读者七", again.getNickname());
        assertEquals("t7", again.getToken());
        // Setting null clears the stored user, so a further restart finds none.
        restarted().setUser(null);
        assertNull(restarted().getUser());
    }

    @Test
    public void jsonParsesGoodInputAndGivesNullForUnreadable() {
        // Valid JSON parses; an HTML error page gives null from all three helpers instead of
        // throwing.
        assertEquals(200, FjsonUtil.parseObject("{\"code\":200,\"data\":[]}").getIntValue("code"));
        assertEquals("7", FjsonUtil.parseObject("{\"uid\":\"7\"}", UserBean.class).getUid());
        List<NewsBean> news = FjsonUtil.parseArray("[{\"nid\":\"1001\",\"title\":\"标题\"}]", NewsBean.class);
        assertEquals("标题", news.get(0).getTitle());
        String broken = "<html>502 Bad Gateway</html>";
        assertNull(FjsonUtil.parseObject(broken));
        assertNull(FjsonUtil.parseObject(broken, UserBean.class));
        assertNull(FjsonUtil.parseArray(broken, NewsBean.class));
    }

    /**
     * Tids count up from 151 and sort orders from 0 in argument order, e.g. two names give tids
     * 151 and 152 with orders 0 and 1.
     */
    private static List<CityChannelBean> cities(String... names) {
        List<CityChannelBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CityChannelBean city = new CityChannelBean();
            city.setTid(String.valueOf(151 + i));
            city.setCnname(names[i]);
            city.setSort_order(String.valueOf(i));
            list.add(city);
        }
        return list;
    }

    private static String names(List<CityChannelBean> list) {
        StringBuilder out = new StringBuilder();
        for (CityChannelBean c : list) {
            out.append(c.getCnname()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void channelsAndTheirCitiesRoundTripInTheirOwnDatabases() throws Exception {
        ChannelListDbTask news = new ChannelListDbTask(app);
        ChannelListDbTask1 audio = new ChannelListDbTask1(app);
        // A new database has no tables yet.
        assertNull(news.findAll());
        // Both tasks save cities under the same parent name, so the later reads show whether they
        // share storage.
        assertTrue(news.saveCityList(cities("甲", "乙"), "城区"));
        assertTrue(audio.saveCityList(cities("丙"), "城区"));
        assertEquals("甲 乙", names(news.findAllCity("城区")));

        NewsChannelBean top = new NewsChannelBean();
        top.setTid("12");
        top.setCnname("要闻");
        top.setType("1");
        NewsChannelBean shequ = new NewsChannelBean();
        shequ.setTid("15");
        shequ.setCnname("社区");
        shequ.setChilds(cities("东门", "翠竹", "沙井"));
        news.saveList(new ArrayList<>(Arrays.asList(top, shequ)), "toplist");
        List<NewsChannelBean> saved = news.findAll();
        assertEquals(2, saved.size());
        // The first channel kept its type and has no child flag, while the one given cities
        // reports haschild.
        assertEquals("1", saved.get(0).getType());
        assertFalse(saved.get(0).isHaschild());
        assertTrue(saved.get(1).isHaschild());
        // Cities come in the server's order; a new order is kept as sorted.
        List<CityChannelBean> shown = news.findAllCity("社区");
        assertEquals("东门 翠竹 沙井", names(shown));
        // Swapping the first two and renumbering sort_order to 0, 1, 2 must be returned in that
        // new order after saving.
        Collections.swap(shown, 0, 1);
        for (int i = 0; i < shown.size(); i++) {
            shown.get(i).setSort_order(String.valueOf(i));
        }
        news.saveCityList(shown, "社区");
        assertEquals("翠竹 东门 沙井", names(news.findAllCity("社区")));
        // The cities saved under 城区 before saveList are no longer found once the channel list has
        // been saved.
        assertTrue(news.findAllCity("城区").isEmpty());

        // Each task keeps its own file: the audio channels and the video database stay apart.
        assertEquals("丙", names(audio.findAllCity("城区")));
        assertNull(audio.findAll());
        // The video database has no channel table either, so it also gives null.
        assertNull(DBHelper.getInstance(app).getVideoDbManager().findAll(ChannelBeanDB.class));
        news.deleteList();
        // After deleteList findAll gives an empty list rather than the null of a database without
        // tables.
        assertTrue(news.findAll().isEmpty());
    }

    @Test
    public void searchRecordsKeepOneOfEachKeyword() {
        SearchRecordDbTask search = new SearchRecordDbTask(app);
        VideoSearchRecordDbTask videoSearch = new VideoSearchRecordDbTask(app);
        // null before any keyword is added; the repeated keyword is kept once, and the video
        // search store keeps its own separate list.
        assertNull(search.findALL());
        search.addKeyword("天气");
        search.addKeyword("地铁");
        search.addKeyword("天气");
        videoSearch.addKeyword("直播");
        assertEquals(Arrays.asList("地铁", "天气"), search.findALL());
        assertEquals(Collections.singletonList("直播"), videoSearch.findALL());
        search.deleteKeyword("地铁");
        assertEquals(Collections.singletonList("天气"), search.findALL());
        search.deleteAll();
        // After deleteAll the result is an empty list, not null.
        assertTrue(search.findALL().isEmpty());
    }

    /**
     * Hands the call a callback that stores its Boolean, waits until it is set, then unboxes it; a
     * callback given null would keep the wait going.
     */
    private static boolean answer(java.util.function.Consumer<com.belvaren.ui.interfaces.I_Result> ask) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        ask.accept(result::set);
        Wait.until(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void readNewsAndLettersAreRemembered() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The read mark is set through the adapter and checked through NewsListDbTask, so both
        // reach the same store.
        new NewsItemRecycleViewAdapter(activity).setReadedId("1001");
        NewsListDbTask newsTask = new NewsListDbTask(app);
        assertTrue(answer(r -> newsTask.isRead("1001", r)));
        assertFalse(answer(r -> newsTask.isRead("1002", r)));

        LetterBean letter = new LetterBean();
        letter.setId("88");
        letter.setItemid("88");
        LetterListDbTask letters = new LetterListDbTask(app);
        assertFalse(answer(r -> letters.isRead("88", r)));
        // asyncSetRead is not awaited; the next check goes through answer, which only returns once
        // isRead's callback fires.
        letters.asyncSetRead(letter);
        assertTrue(answer(r -> letters.isRead("88", r)));
        assertFalse(answer(r -> letters.isRead("89", r)));
    }

    /**
     * Same polling as answer, but for the list that findList passes to its callback.
     */
    private static List<VideoDraftBeanDB> drafts(VideoDraftDbTask task) {
        AtomicReference<List<VideoDraftBeanDB>> list = new AtomicReference<>();
        task.findList(list::set);
        Wait.until(() -> list.get() != null);
        return list.get();
    }

    @Test
    public void draftsAreSavedListedInOrderAndDeleted() {
        VideoDraftDbTask task = new VideoDraftDbTask(app);
        for (String desc : new String[]{"第一段", "第二段"}) {
            VideoDraftBean draft = new VideoDraftBean();
            draft.setVideodesc(desc);
            draft.setCid("3");
            // Each save is awaited, so the two drafts are stored in order and the list comes back
            // in that order.
            assertTrue(answer(r -> task.saveBean(draft, r)));
        }
        List<VideoDraftBeanDB> list = drafts(task);
        assertEquals(2, list.size());
        assertEquals("第一段", list.get(0).getVideodesc());
        assertEquals("3", list.get(1).getCid());
        // Deleting by the first draft's id leaves the second at the front.
        assertTrue(answer(r -> task.deleteBean(list.get(0).getId(), r)));
        assertEquals("第二段", drafts(task).get(0).getVideodesc());
        // deleteAllList takes the callback directly, so a method reference serves as the call.
        assertTrue(answer(task::deleteAllList));
        assertTrue(drafts(task).isEmpty());
    }
}
