/*
 * Checks the in-app upgrade path. Starting the main screen asks the stub server for the version; a
 * newer one shows a dialog, and confirming starts a download service whose file must equal the
 * served package and is then handed to the package installer. A partial file already on disk is
 * kept and only the rest is fetched, and a device with a higher versionCode sees no dialog. setup
 * clears FileProvider's static path cache, starts and resets the stub server and marks the policy
 * agreed; upgrade() runs the steps both download tests share.
 */
package com.belvaren.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belvaren.ui.activity.MainActivity;
import com.belvaren.upgrade.service.DownloadService;
import com.belvaren.upgrade.ui.UpgradeDialog;
import com.tellerel.R;
import com.tellerel.Wait;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * served() opens this address itself to get the bytes the downloaded file must match.
     */
    private static final String APK = "https://files.example/app/files/apk/news_1.1.apk";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // FileProvider keeps the data folders of the first test in a static cache; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        StubServer.start();
        StubServer.reset();
        // The policy is marked agreed, as in the welcome tests' later launch.
        app.getSharedPreferences("welcome", 0).edit().putBoolean("agreePolicy", true).commit();
    }

    /** Starts the main screen, waits for the upgrade dialog, taps "立即更新" and runs the service it starts. */
    private Dialog upgrade() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.upgrade_title)).getText().toString());
        dialog.findViewById(R.id.upgrade_ok).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its start command run by hand with start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // Waiting until the dialog hides, after which the caller checks its progress and the file.
        Wait.until(() -> !dialog.isShowing());
        return dialog;
    }

    private static byte[] served() throws Exception {
        try (InputStream in = new URL(APK).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void newerVersionShowsTheDialogDownloadsWithProgressAndInstalls() throws Exception {
        Dialog dialog = upgrade();
        // The closed dialog still reads 100%, so the progress reached the end.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.upgrade_progress_tv)).getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stored file must be byte for byte what the server serves.
        assertArrayEquals(served(), Files.readAllBytes(UpgradeUtil.getUpgradeFile(app, "news_1.1.apk").toPath()));
    }

    @Test
    public void interruptedDownloadResumesWhereItStopped() throws Exception {
        // An existing 1000-byte partial file of a fill byte: afterwards its first 1000 bytes must
        // be unchanged and the rest must equal the served bytes from offset 1000, so only the
        // remainder was fetched.
        byte[] part = new byte[1000];
        Arrays.fill(part, (byte) 0x55);
        File file = UpgradeUtil.getUpgradeFile(app, "news_1.1.apk");
        Files.write(file.toPath(), part);
        upgrade();
        byte[] whole = served();
        byte[] got = Files.readAllBytes(file.toPath());
        assertEquals(whole.length, got.length);
        assertArrayEquals(part, Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The installed versionCode is raised to 2 before the main screen starts, and the version
        // check must then lead to no dialog.
        info.versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the version request has been recorded.
        Wait.until(() -> StubServer.requests().stream().anyMatch(c -> "/Version/getVersion".equals(c.p("s"))));
        // the answer arrives on the main looper shortly after the request
        for (int i = 0; i < 20; i++) {
            // Twenty 50 ms pauses, about one second of real time, each with a Wait.until call,
            // give a late answer time to show a dialog before its absence is asserted.
            Thread.sleep(50);
            Wait.until(() -> true);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }
}
