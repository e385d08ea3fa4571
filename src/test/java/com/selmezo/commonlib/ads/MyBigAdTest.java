/*
 * Drives MyBigAd's shared interstitial against the InterstitialAd in this build. Its loads post
 * their answer to the main looper and fill only after setFilledForTests(true). The shared ad and
 * the fill switch are both static, so each test starts with no shared ad and ends with fill off.
 * answer() runs the posted load results, letting each test step through create, load, show,
 * callback and reload in a fixed order. clicks counts how often MyBigAd called the callback.
 */
package com.selmezo.commonlib.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBigAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int clicks;
    private final OnMyBigAdClicked callback = () -> clicks++;

    @Before
    public void noSharedAdYet() {
        // The shared ad is static; clearing it makes show or init create a fresh one in every
        // test.
        MyBigAd.myBigAd = null;
    }

    @After
    public void noFill() {
        // The fill switch is static in InterstitialAd, so leaving it on would make loads fill in
        // later tests.
        InterstitialAd.setFilledForTests(false);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static InterstitialAd ad() throws Exception {
        return field(MyBigAd.myBigAd, "mInterstitialAd");
    }

    private static void answer() {
        // idle runs every task queued on the main looper, including load answers posted by loadAd
        // and any reload those answers start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstShowMakesTheSharedAdShowsItOnceLoadedAndCallsBack() throws Exception {
        MyBigAd.show(context, callback);
        answer();
        // With no fill, the first load fails and MyBigAd still calls back once.
        assertEquals(1, clicks);

        MyBigAd.myBigAd = null;
        InterstitialAd.setFilledForTests(true);
        // show returns the shared instance it created.
        assertSame(MyBigAd.show(context, callback), MyBigAd.myBigAd);
        answer();
        // A filled load that shows the ad brings two more callback calls, taking the count from 1
        // to 3.
        assertEquals(3, clicks);
        answer();
        // The second idle runs the reload queued after the ad closed; it fills and adds no
        // callback.
        assertTrue(ad().isLoaded());
        assertEquals(3, clicks);
    }

    @Test
    public void laterShowShowsALoadedAdAtOnce() throws Exception {
        InterstitialAd.setFilledForTests(true);
        MyBigAd.init(context);
        answer();
        assertTrue(ad().isLoaded());
        // A loaded ad is shown synchronously inside show, so it is no longer loaded and the
        // callback has run before any idle.
        assertSame(MyBigAd.myBigAd, MyBigAd.show(context, callback));
        assertFalse(ad().isLoaded());
        assertEquals(2, clicks);
        answer();
        assertTrue(ad().isLoaded());
    }

    @Test
    public void laterShowWithoutAnAdArmsOneShowAndReloadsAfterClose() throws Exception {
        MyBigAd.init(context);
        // The first load runs with fill off and fails, so only the load after fill is switched on
        // can succeed.
        answer();
        InterstitialAd.setFilledForTests(true);
        MyBigAd.show(context, callback);
        answer();
        assertEquals(2, clicks);
        answer();
        assertTrue(ad().isLoaded());
        assertEquals(2, clicks);
    }

    @Test
    public void failedLoadAndLeavingTheAppCallTheCallback() throws Exception {
        MyBigAd.init(context);
        answer();
        MyBigAd.show(context, callback);
        answer();
        assertEquals(1, clicks);
        // Reads the listener that MyBigAd registered on the ad and fires onAdLeftApplication by
        // hand, as no ad can leave the app here.
        AdListener listener = field(ad(), "adListener");
        listener.onAdLeftApplication();
        assertEquals(2, clicks);
    }
}
