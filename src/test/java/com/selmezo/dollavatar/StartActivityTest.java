/*
 * Opens the start screen and checks, in order, what it does on launch and what its start button
 * does. On launch it loads its background image, requests a banner, asks for storage permission
 * and stores the display size. It then animates the start button, and a relayout must not stack a
 * second animator. Pausing the choreographer makes animation time advance only through idleFor, so
 * frames are counted exactly.
 */
package com.selmezo.dollavatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.selmezo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void startScreenShowsItsPartsAndStartOpensTheEditor() throws Exception {
        ShadowChoreographer.setPaused(true);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView background = activity.findViewById(R.id.ivBackground);
        // The background arrives asynchronously; polls for up to 5 s of real time, moving fake
        // time 16 ms and sleeping 10 ms each round.
        for (long end = System.currentTimeMillis() + 5000; background.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertNotNull(background.getDrawable());
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).lastRequest);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The display size the screen stores in static fields, as measured under this test's
        // Robolectric display.
        assertEquals(320, StartActivity.display_width);
        assertEquals(470, StartActivity.display_height);

        View start = activity.findViewById(R.id.start);
        // Thirty 16 ms frames, 480 ms of fake time, move the start button's scale animation away
        // from 1.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertNotEquals(1f, start.getScaleX(), 0.001f);
        int animations = AnimationHandler.getAnimationCount();
        start.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // A relayout must not start another animator, so the running count stays the same.
        assertEquals(animations, AnimationHandler.getAnimationCount());

        start.performClick();
        // The start button launches the editor.
        assertEquals(DollMakerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
