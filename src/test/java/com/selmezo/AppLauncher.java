package com.selmezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part: starts an activity as the launcher does, steps the main looper, taps the
 * views named in -Dtaps (ids, comma separated, id:N for a list's Nth child; a started activity is
 * followed), prints the view tree and saves a screenshot.
 * mvn test -Dtest=AppLauncher [-Dactivity=com.selmezo.dollavatar.PPActivity] [-Dtaps=start,finish]
 * (left out of the plain test run by surefire's excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @SuppressWarnings("unchecked")
    @Test
    public void launch() throws Exception {
        // Every clip reports a 100 ms length and no preparation delay, so setDataSource accepts
        // whatever clip a screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", "com.selmezo.dollavatar.StartActivity"));
        // With the choreographer paused, frames run only when the looper is idled, so step()
        // decides how far animations move.
        ShadowChoreographer.setPaused(true);
        Activity a = Robolectric.buildActivity(cls).setup().get();
        step();
        for (String id : System.getProperty("taps", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            // Empties the started-activity queue, so the entry read after the tap is the one the
            // tap started.
            while (shadowOf(a).getNextStartedActivity() != null) {
                // drops what the screen started before the tap, such as the permission request
            }
            String[] name = id.split(":");
            View view = a.findViewById(a.getResources().getIdentifier(name[0], "id", a.getPackageName()));
            (name.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(name[1])) : view).performClick();
            step();
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("tapped " + id + (next == null ? "" : ", started " + next));
            // An intent with no component, such as a chooser, is printed but not followed.
            if (next != null && next.getComponent() != null) {
                a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                step();
            }
        }
        View decor = a.getWindow().getDecorView();
        dump(decor, "");
        // The decor must have been laid out; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        String out = System.getProperty("screenshot", "target/launch.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("launched " + a.getClass().getName() + ", screenshot -> " + out);
    }

    /** Real time for Glide's decoding threads, fake time (16 ms a step) for animations. */
    private static void step() throws InterruptedException {
        // -Dseconds sets the wall time each step runs, 1 by default. Fractions work: 0.5 gives 500
        // ms.
        long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("seconds", "1")) * 1000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
    }

    private static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
                + (v.getVisibility() == View.VISIBLE ? "" : " hidden")
                + (v.getId() > 0 ? " id=" + v.getResources().getResourceEntryName(v.getId()) : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }
}
