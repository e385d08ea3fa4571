/*
 * Checks the shared base activity's behaviour through a real screen (PPActivity) and through a
 * plain Activity under Robolectric. After setup, and again after the window regains focus, the
 * decor view must carry the immersive flags. A banner load must reach the AdView.
 * AndroidBug5497Workaround must size the content child to the root height or, with a keyboard
 * shown, to the visible frame. The keyboard case fakes the visible frame by overriding
 * getWindowVisibleDisplayFrame on the content view itself.
 */
package com.commonlib.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.selmezo.commonlib.other.AndroidBug5497Workaround;
import com.selmezo.dollavatar.PPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveAppCompatActivityTest {
    /**
     * Holds only three of the six flags hideSystemUI sets; the asserts mask the decor's flags with
     * it, so any extra layout flags on the decor do not change the result.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Test
    public void screensStayFullScreenAndSendBannerRequests() {
        PPActivity activity = Robolectric.buildActivity(PPActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        // Clearing every flag first proves that onWindowFocusChanged(true) sets them again, rather
        // than the assert seeing what setup left behind.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        AdView banner = new AdView(activity, null);
        activity.loadBannerAd(banner);
        // AdView.loadAd only stores the request in lastRequest, so a non-null value shows that
        // loadBannerAd reached the banner.
        assertNotNull(banner.lastRequest);
    }

    @Test
    public void baseActivityFitsItsContentToTheVisibleHeight() {
        PPActivity activity = Robolectric.buildActivity(PPActivity.class).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // With no keyboard, the workaround gives the content child a fixed height equal to the
        // whole root view's height.
        assertEquals(content.getRootView().getHeight(), content.getLayoutParams().height);
    }

    @Test
    public void keyboardOverAQuarterOfTheRootShrinksTheContent() {
        // A plain Activity's setContentView does not call the workaround, so the test attaches it
        // by hand once the child is set.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The anonymous view captures this Rect and copies it on each call, so changing
        // visible.bottom later changes what the next layout pass measures.
        Rect visible = new Rect(0, 0, 320, 470);
        View child = new FrameLayout(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(visible);
            }
        };
        activity.setContentView(child);
        AndroidBug5497Workaround.assistActivity(activity);
        int root = child.getRootView().getHeight();

        // Covers one pixel more than a quarter of the root; for a root of 470, root / 4 is 117,
        // the bottom is 352 and 118 pixels are covered, so the child shrinks to 352.
        visible.bottom = root - root / 4 - 1;
        // Fires the global layout listeners directly, running the workaround's resize without a
        // real layout pass.
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(visible.bottom, child.getLayoutParams().height);

        // Exactly a quarter covered, 117 of 470, counts as no keyboard, so the child returns to
        // the full root height.
        visible.bottom = root - root / 4;
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(root, child.getLayoutParams().height);
    }
}
