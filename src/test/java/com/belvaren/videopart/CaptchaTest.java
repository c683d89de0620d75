/*
 * Drives PicCodeSeekDialog under Robolectric the way a person would. It reads the puzzle's gap
 * position out of the SwipeCaptchaView's private fields, then drags the seek bar twice: first to a
 * spot 60 away from the gap, then to 2 past it. Only the second drag may fire the success callback
 * and close the dialog.
 */
package com.belvaren.videopart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.belvaren.videopart.customview.PicCodeSeekDialog;
import com.mcxtzhang.captchalib.SwipeCaptchaView;
import com.tellerel.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {

    /** Drags the bar to the value and lets go, as a finger does. */
    private static void slide(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(value);
        drag.onStopTrackingTouch(bar);
        // Runs what the release posted to the main looper, such as the toast or the dismiss,
        // before the caller's assertions look.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptsAMatchingSlideAndRefusesAWrongOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean verified = new AtomicBoolean();
        PicCodeSeekDialog dialog = new PicCodeSeekDialog(host, R.style.dialog_center, () -> verified.set(true));
        dialog.show();
        SwipeCaptchaView puzzle = dialog.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = dialog.findViewById(R.id.dragBar);
        // The condition holds once the view's private piece field is set, so gapLeft is read only
        // after that.
        V.waitFor(() -> ReflectionHelpers.getField(puzzle, "piece") != null);
        // Where the person sees the gap.
        int gap = ReflectionHelpers.getField(puzzle, "gapLeft");

        // Always 60 off the gap and never below zero: a gap of 100 gives 40, and a gap of 30 gives
        // 90.
        slide(bar, gap > 60 ? gap - 60 : gap + 60);
        assertEquals("验证失败，请重试", ShadowToast.getTextOfLatestToast());
        // A refused slide puts the bar back to 0 and leaves the dialog up for another try.
        assertEquals(0, bar.getProgress());
        assertFalse(verified.get());
        assertTrue(dialog.isShowing());

        slide(bar, gap + 2);
        assertTrue(verified.get());
        assertFalse(dialog.isShowing());
    }
}
