/*
 * Reaches the save screen through the app's flow, start to editor to finish, so
 * SaveAndShareActivity receives the intent the editor sends. Inserts are read back from
 * Robolectric's ShadowContentResolver, and started activities from the activity shadow. One test
 * makes the media store refuse inserts by registering a provider whose insert returns null. The
 * remaining tests cover rate, home, back to editor and the text and package helpers.
 */
package com.selmezo.dollavatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.selmezo.R;
import com.selmezo.commonlib.ads.MyBigAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareActivityTest {
    private SaveAndShareActivity screen;

    @Before
    public void finishADollInTheEditor() {
        // The shared ad is static; clearing it starts each test from the app's first-launch state.
        MyBigAd.myBigAd = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        DollMakerActivity editor = Robolectric.buildActivity(DollMakerActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // Moves the main looper 100 ms so tasks the editor posted at startup can run; it does not
        // wait for layer decoding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        editor.findViewById(R.id.finish).performClick();
        screen = Robolectric.buildActivity(SaveAndShareActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @Test
    public void saveStoresTheImageInTheGallery() {
        screen.findViewById(R.id.save_to_mobile).performClick();
        // The first recorded insert is the one the save tap made.
        ShadowContentResolver.InsertStatement insert = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(screen.getString(R.string.app_name), insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void shareStoresTheImageAndOpensAChooserForIt() {
        screen.findViewById(R.id.all).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a row under the images collection, so sharing inserts the image
        // before opening the chooser.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void shareEndsWhenTheGalleryRefusesTheImage() {
        // Its insert returns null, so the media store refuses the image.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Drains activities started before the tap, so the next assert sees only what the share
        // tap starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drops the screens started before the tap
        }
        screen.findViewById(R.id.all).performClick();
        // With the insert refused, sharing starts no chooser.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rateHomeAndBackToEditorLeaveTheSaveScreen() {
        screen.findViewById(R.id.rate_us).performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=girl.cartoon.avatar.creator.maker.master.app", rate.getDataString());

        screen.findViewById(R.id.home).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // Home clears the task so the start screen becomes the only one, and the save screen
        // finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(screen.isFinishing());

        // Built with no intent from the editor; back to editor still finishes it.
        SaveAndShareActivity other = Robolectric.buildActivity(SaveAndShareActivity.class).setup().get();
        other.findViewById(R.id.back_to_editor).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void helpersTruncateTextAndAskThePackageManager() {
        // Null gives an empty string, text of exactly the limit stays as is, longer text is cut to
        // the limit and gets "..." appended.
        assertEquals("", screen.reformatText(null, 3));
        assertEquals("abc", screen.reformatText("abc", 3).toString());
        assertEquals("abc...", screen.reformatText("abcdef", 3).toString());
        assertEquals("abc...", new StartActivity().reformatText("abcdef", 3).toString());

        // The own package is found and an unknown one is not, both by the availability check and
        // by getInstalledAppInfo.
        assertTrue(screen.isPackageAvalible(screen.getPackageName()));
        assertFalse(screen.isPackageAvalible("no.such.app"));
        assertNotNull(screen.getInstalledAppInfo(screen, screen.getPackageName()));
        assertNull(screen.getInstalledAppInfo(screen, "no.such.app"));
    }
}
