/*
 * Exercises CodeActivity against StubServer after a sign-in through Me: entering a friend's code
 * twice, showing the user's own code on the pager's second page, and the list of who entered it.
 * setUp clears the stored user so that each test signs in itself. codes idles the main looper once
 * after setup so the screen's first posted work runs.
 */
package com.tellerel.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belvaren.ui.activity.CodeActivity;
import com.belvaren.utils.SPUtil;
import com.tellerel.R;
import com.tellerel.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The three invite-code tabs: enter a friend's code, my code, who entered mine. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        SPUtil.getInstance().setUser(null);
    }

    private static CodeActivity codes() {
        CodeActivity c = Robolectric.buildActivity(CodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void aFriendsCodeIsTakenOnce() {
        Me.signInByCode("13900000002");
        CodeActivity c = codes();
        Me.type(c, R.id.et_code, "q7r2k9");
        Me.tap(c, R.id.ok_code);
        Wait.until(() -> "读者七".equals(Me.text(c, R.id.tv_name)));
        assertEquals(View.VISIBLE, c.findViewById(R.id.invite_ll).getVisibility());
        // The same code entered a second time must fail, since this account has already taken it.
        Me.tap(c, R.id.ok_code);
        Wait.until(() -> "无效验证码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCodeShowsTheUsersCode() {
        Me.signIn("13800000007", "qiqi2024");
        CodeActivity c = codes();
        // to_invite switches the pager to index 1, the page that shows the user's own code.
        Me.tap(c, R.id.to_invite);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) c.findViewById(R.id.code_viewpager)).getCurrentItem());
        assertEquals("Q7R2K9", Me.text(c, R.id.tv_my_code));
    }

    @Test
    public void theHistoryListsWhoEnteredMyCode() {
        Me.signIn("13800000007", "qiqi2024");
        CodeActivity c = codes();
        // count is filled in from the server after the activity opens, so it is polled before the
        // list is read.
        Wait.until(() -> "1".equals(Me.text(c, R.id.count)));
        ListView rows = c.findViewById(R.id.list_history);
        assertEquals(1, rows.getAdapter().getCount());
    }
}
