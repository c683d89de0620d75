/*
 * Opens screens directly, by building their activities or feeding them intents, and checks what
 * they send to the stub server or show from its answers. setUp signs in user 7 with nickname 读者七
 * and token tk7, so posting screens send uid 7. lastCall scans the recorded requests for the last
 * one whose text contains a path fragment. Taps on the posting buttons go through WebTabsTest.tap,
 * which sleeps long enough that a double-tap guard does not drop the click.
 */
package com.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvaren.custorm.smoothimg.SpaceImageDetailActivity;
import com.belvaren.modle.UserBean;
import com.belvaren.services.HwJpushReceiverActivity;
import com.belvaren.ui.App;
import com.belvaren.ui.activity.CheckPermissionsActivity;
import com.belvaren.ui.activity.ShuZiBaoActivity;
import com.belvaren.ui.fragments.QiaoBaoNewsPaperFragment;
import com.belvaren.ui.fragments.forum.ForumWebviewActivity2;
import com.belvaren.ui.fragments.life.LifeBean;
import com.belvaren.ui.fragments.life.LifeReleaseCardActivity;
import com.belvaren.ui.fragments.tsbl.Tsbl_DetailActicvity;
import com.belvaren.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Screens nothing in the first commit started: a tip-off, an old forum thread, a classified post, the side menu, permissions. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        App.getInstance().setInitInApp(true);
        UserBean user = new UserBean();
        user.setUid("7");
        user.setNickname("读者七");
        user.setToken("tk7");
        SPUtil.getInstance().setUser(user);
    }

    /**
     * Throws ClassCastException if id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Keeps overwriting found, so it returns the latest matching request, or null when none
     * matches. It matches on the whole text of the call, so pathPart can match anywhere in it.
     */
    private static StubServer.Call lastCall(String pathPart) {
        StubServer.Call found = null;
        for (StubServer.Call c : StubServer.requests()) {
            if (c.toString().contains(pathPart)) found = c;
        }
        return found;
    }

    @Test
    public void pushedTipOffOpensWithPicturesAndRepliesAndAReplyIsAdded() {
        // atype 2 with data id 42 routes the tap to the tip-off detail for item 42.
        Intent push = new Intent().putExtra("JMessageExtra",
                "{\"n_title\":\"路灯不亮\",\"msg_id\":\"9\",\"n_extras\":{\"atype\":\"2\",\"data\":{\"id\":\"42\"}}}");
        HwJpushReceiverActivity receiver = Robolectric.buildActivity(HwJpushReceiverActivity.class, push).setup().get();
        Intent open = shadowOf(receiver).getNextStartedActivity();
        assertTrue(receiver.isFinishing());
        Tsbl_DetailActicvity a = Robolectric.buildActivity(Tsbl_DetailActicvity.class, open).setup().get();
        // The title shows only once item 42's details have arrived, so every later check on
        // pictures and replies can read at once.
        Wait.until(() -> "路灯不亮".equals(text(a, R.id.tsbl_detail_l2)));
        GridView grid = a.findViewById(R.id.tsbl_detail_grid);
        assertEquals(2, grid.getAdapter().getCount());
        LinearLayout replies = a.findViewById(R.id.tsbl_detail_listview);
        assertEquals(2, replies.getChildCount());
        // Clicking picture position 1 opens the image viewer; its images extra must end with the
        // second picture's file, t42b.jpg.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(SpaceImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("images").endsWith("t42b.jpg"));

        ((EditText) a.findViewById(R.id.tsbldetail_et_comm)).setText("今晚还是不亮");
        WebTabsTest.tap(a.findViewById(R.id.tsbldetail_tv_comm));
        // The new reply is added as a third row, and its replier label names the nickname stored
        // in setUp.
        Wait.until(() -> replies.getChildCount() == 3);
        assertEquals("回复人：读者七", ((TextView) replies.getChildAt(2).findViewById(R.id.tsbl_di2_tv_4)).getText().toString());
    }

    @Test
    public void forumReplyIsPostedAsTheSignedInUser() {
        // Opens thread 501 directly; the reply must be posted with tid 501 and the signed-in uid
        // 7.
        ForumWebviewActivity2 a = Robolectric.buildActivity(ForumWebviewActivity2.class,
                new Intent().putExtra("tid", "501")).setup().get();
        ((TextView) a.findViewById(R.id.forum_detail_comm)).setText("湿地公园不错");
        WebTabsTest.tap(a.findViewById(R.id.forum_detail_send));
        Wait.until(() -> "回帖成功".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Call reply = lastCall("t_forum_replythread");
        assertEquals("7", reply.p("uid"));
        assertEquals("501", reply.p("tid"));
    }

    @Test
    public void classifiedPostWithAPhotoReachesTheServer() {
        // A minimal LifeBean: one Data entry with one type, id 3 named 出租. The post must send that
        // id as sortid.
        LifeBean lifeBean = new LifeBean();
        LifeBean.Data data = new LifeBean.Data();
        data.types = new LinkedHashMap<>(Map.of("3", "出租"));
        lifeBean.data = new ArrayList<>(Arrays.asList(data));
        LifeReleaseCardActivity a = Robolectric.buildActivity(LifeReleaseCardActivity.class,
                new Intent().putExtra("lifeBean", lifeBean).putExtra("fid", "60")).setup().get();
        WebTabsTest.tap(a.findViewById(R.id.release_comment_cam));
        // The camera button opens a choice dialog; clicking item 0 starts an activity for a
        // result, and its intent is read back below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers that request with RESULT_OK and an 8x8 bitmap under "data", as a camera
        // thumbnail comes back, so the screen has a photo to attach.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ((EditText) a.findViewById(R.id.release_card_edittext_title_id)).setText("两房出租");
        ((EditText) a.findViewById(R.id.life_et_comment)).setText("近地铁，拎包入住");
        WebTabsTest.tap(a.findViewById(R.id.release_comment_comfirm));
        Wait.until(() -> "发贴成功".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Call post = lastCall("t_forum_newthread");
        assertEquals("7", post.p("uid"));
        assertEquals("3", post.p("sortid"));
        // pic must be longer than 20 characters, showing the photo's data went into the request
        // and not an empty field.
        assertTrue(post.p("pic").length() > 20);
    }

    @Test
    public void sideMenuSwitchesTheNewspaperSection() {
        ShuZiBaoActivity a = Robolectric.buildActivity(ShuZiBaoActivity.class,
                new Intent().putExtra("tag", "szb_mtq")).setup().get();
        // Opens the side menu before its video entry can be tapped.
        a.findViewById(R.id.szb_menu).performClick();
        WebTabsTest.tap(a.findViewById(R.id.zq_left_ll_video));
        shadowOf(Looper.getMainLooper()).idle();
        String shown = null;
        // The last visible QiaoBaoNewsPaperFragment wins; shown stays null when none is visible,
        // and the assertion then fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof QiaoBaoNewsPaperFragment && f.isVisible()) {
                shown = shadowOf((WebView) f.getView().findViewById(R.id.webview_newpaper)).getLastLoadedUrl();
            }
        }
        assertEquals("https://portal.example/szb/video.html", shown);
    }

    @Test
    public void permissionsScreenAsksForWhatIsMissingAndLeavesWhenDeclined() {
        CheckPermissionsActivity a = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so it is filled with
        // PERMISSION_DENIED to decline every permission asked for.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Calls the result callback directly, reusing the request code the shadow recorded, since
        // Robolectric shows no system permission prompt.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, denied);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted work from the negative button before checking that the screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
