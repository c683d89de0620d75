/*
 * Robolectric tests of what the base activities share: the helper fields each screen gets on
 * creation, EventBus registration, the swipe-back wrapper, and the loading dialog. They also cover
 * a night mode stored in SPUtil that sets window brightness to 0.2 on every open screen, and the
 * two buttons of the policy dialog. setUp resets the stub server, the stored user and the night
 * flag, so each test starts logged out in day mode.
 */
package com.belvaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.belvaren.custorm.SwipeBackLayout;
import com.belvaren.ui.dialog.CustomDialog;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The four base screen families, the night switch that reaches every open screen, the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseFamiliesTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // Set explicitly so that no test depends on what an earlier one stored in SPUtil.
        SPUtil.getInstance().setUser(null);
        SPUtil.getInstance().setIsNight(false);
    }

    private static float brightness(Activity a) {
        // A negative value means the window follows the system brightness; night mode is detected
        // as a fixed 0.2.
        return a.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void aScreenOfEachFamilyOpensWithItsHelpersAndTheStoredNightMode() {
        // Stored before any screen is built, so the check below shows each screen reads night mode
        // on creation.
        SPUtil.getInstance().setIsNight(true);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The activity field refers to the activity itself, and fm must be its support fragment
        // manager.
        assertSame(about, about.activity);
        assertSame(about.getSupportFragmentManager(), about.fm);
        assertNotNull(about.spu);
        assertNotNull(about.httpUtils);
        assertNotNull(about.dbHelper);
        assertNotNull(about.mImageLoader);
        assertTrue(EventBus.getDefault().isRegistered(about));
        // The decor view's first child being SwipeBackLayout shows the content was wrapped for
        // swipe-back.
        assertTrue(((android.view.ViewGroup) about.getWindow().getDecorView()).getChildAt(0) instanceof SwipeBackLayout);
        about.showDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog checked is the one showDialog opened, so this proves the pair toggles the
        // same dialog.
        about.disMissDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        page.putExtra("url", "https://news.example/about.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertSame(web.getSupportFragmentManager(), web.fm);
        assertNotNull(web.spu);
        assertNotNull(web.httpUtils);
        assertNotNull(web.dbHelper);
        assertNotNull(web.mImageLoader);
        assertTrue(EventBus.getDefault().isRegistered(web));

        // These two screens are checked for fewer helper fields than the first two.
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        assertSame(history.getSupportFragmentManager(), history.fm);
        assertNotNull(history.spu);
        assertNotNull(history.httpUtils);

        ShujiXXActivity mail = Robolectric.buildActivity(ShujiXXActivity.class).setup().get();
        assertSame(mail.getSupportFragmentManager(), mail.fm);
        assertNotNull(mail.spu);
        assertNotNull(mail.httpUtils);

        for (Activity a : new Activity[]{about, web, history, mail}) {
            // The class name is the failure message, so a mismatch names the screen; the tolerance
            // is 0.001.
            assertEquals(a.getClass().getSimpleName(), 0.2f, brightness(a), 0.001f);
        }
    }

    @Test
    public void nightModeInTheArticleSettingsDimsTheScreensOpen() {
        AboutUsActivity behind = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        page.putExtra("url", "https://news.example/about.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        XF_NewsHtmlDetailActivity2 article = NewsDetailTest.open("1001", "城市新闻中心今日启用");
        // The screen opened behind starts in day mode, following the system brightness.
        assertTrue(brightness(behind) < 0);
        article.findViewById(R.id.news_detail_more).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The more button opens the settings dialog, and its night item toggles the stored flag on
        // each click.
        settings.findViewById(R.id.news_set_night).performClick();
        assertTrue(SPUtil.getInstance().getIsNight());
        // Screens opened before the article, still open behind it, are dimmed as well, so the
        // switch reaches every open screen and not only the one where it was tapped.
        assertEquals(0.2f, brightness(behind), 0.001f);
        assertEquals(0.2f, brightness(web), 0.001f);
        assertEquals(0.2f, brightness(article), 0.001f);
        settings.findViewById(R.id.news_set_night).performClick();
        assertFalse(SPUtil.getInstance().getIsNight());
        // A second click restores day mode on the screens behind as well.
        assertTrue(brightness(behind) < 0 && brightness(web) < 0);
    }

    /** The last confirm dialog shown (the start also offers an upgrade). */
    private static Dialog policy() {
        // Keeps the last CustomDialog shown, skipping other dialogs such as the upgrade offer.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialog) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void thePolicyDialogsTwoButtonsRunTheirListeners() {
        // The "welcome" preferences hold the agreePolicy flag that the two buttons decide.
        SharedPreferences welcome = RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0);
        MainActivity declined = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog policy = policy();
        assertEquals("不同意", ((TextView) policy.findViewById(R.id.clear_no)).getText().toString());
        // Declining closes the dialog, finishes MainActivity and leaves agreePolicy unset.
        policy.findViewById(R.id.clear_no).performClick();
        assertFalse(policy.isShowing());
        assertTrue(declined.isFinishing());
        assertFalse(welcome.getBoolean("agreePolicy", false));

        // A second MainActivity shows the prompt again, since declining stored nothing.
        MainActivity agreed = Robolectric.buildActivity(MainActivity.class).setup().get();
        policy = policy();
        assertEquals("同意", ((TextView) policy.findViewById(R.id.clear_yes)).getText().toString());
        // Accepting closes the dialog, keeps the activity open and stores agreePolicy as true.
        policy.findViewById(R.id.clear_yes).performClick();
        assertFalse(policy.isShowing());
        assertFalse(agreed.isFinishing());
        assertTrue(welcome.getBoolean("agreePolicy", false));
    }
}
