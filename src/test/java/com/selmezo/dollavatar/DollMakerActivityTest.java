/*
 * Opens DollMakerActivity the way the app does, from StartActivity's start button, and checks the
 * editor's behaviour. It covers the category gallery, drawing a picked part into its layer,
 * clothing rules, the random button, hiding the panel, leaving, finishing to the save screen,
 * rewards and the click sound. Layers live in the static PictureHolderView.elements and are filled
 * by background decoding, so the tests poll with waitFor. waitFor moves fake looper time and
 * sleeps real time, letting both posted tasks and worker threads progress.
 */
package com.selmezo.dollavatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.reward.RewardItem;
import com.selmezo.R;
import com.selmezo.commonlib.ads.MyBigAd;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DollMakerActivityTest {
    /**
     * Layer slots that launch waits on before a test starts.
     */
    private static final int[] REQUIRED = {0, 1, 2, 3, 4, 6, 7, 8, 11};
    private ActivityController<DollMakerActivity> controller;
    private DollMakerActivity editor;

    @Before
    public void openEditorFromStartScreen() {
        // The shared ad is static; clearing it lets the first test assert that opening the editor
        // creates one.
        MyBigAd.myBigAd = null;
        // ShadowMediaPlayer needs media info for a data source before a player can be prepared;
        // this gives every source a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // With the choreographer paused, frames and animations advance only when the looper clock
        // is moved, as waitFor and idleFor do.
        ShadowChoreographer.setPaused(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        // Builds the editor from the very intent the start button fired, so it gets the same
        // extras as in the app.
        editor = launch(shadowOf(start).getNextStartedActivity());
    }

    private DollMakerActivity launch(Intent intent) {
        // The controller is kept so a test can drive the editor's lifecycle later, such as pause.
        controller = Robolectric.buildActivity(DollMakerActivity.class, intent).setup();
        waitFor(() -> {
            for (int slot : REQUIRED) {
                if (PictureHolderView.elements.get(slot) == null) {
                    return false;
                }
            }
            return true;
        });
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) {
        // Allows at most 5 s of real time; each round moves fake time by one 16 ms frame and
        // sleeps 5 ms, so decoding threads can post their results.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); ) {
            // Fails with a message instead of looping forever once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private RecyclerView gallery() {
        return editor.findViewById(R.id.sticker_gallery);
    }

    /** Taps a category, then its thumbnail at the position. */
    private void pick(int category, int position) {
        editor.findViewById(category).performClick();
        // RecyclerView creates view holders only after layout, so the tap waits until the position
        // has one.
        waitFor(() -> gallery().findViewHolderForAdapterPosition(position) != null);
        gallery().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Bitmap layer(int slot) {
        return PictureHolderView.elements.get(slot);
    }

    @Test
    public void editorOpensWithRandomDollBackgroundGalleryAndInterstitial() {
        assertEquals(6, gallery().getAdapter().getItemCount());
        assertEquals(9, editor.background_images.size());
        // Opening the editor creates the shared interstitial.
        assertNotNull(MyBigAd.myBigAd);
    }

    @Test
    public void categoryTapListsItsPartsAndMovesTheCheckmark() {
        editor.findViewById(R.id.avatar_eyes).performClick();
        assertEquals(10, gallery().getAdapter().getItemCount());
        // The checkmark moves to eyes and leaves background, the category checked when the editor
        // opens.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.avatar_eyes_checked).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.background_checked).getVisibility());

        editor.findViewById(R.id.avatar_hello).performClick();
        editor.findViewById(R.id.avatar_skin_color).performClick();
        assertEquals(3, gallery().getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.avatar_eyes_checked).getVisibility());
        // Choosing another category after hello leaves FLAG_HELLO false.
        assertFalse(DollMakerActivity.FLAG_HELLO);
    }

    @Test
    public void thumbnailTapDrawsItsFullSizePartInItsLayer() {
        // Kept so the wait can tell the newly drawn part from the bitmap drawn at launch.
        Bitmap before = layer(2);
        pick(R.id.avatar_eyes, 1);
        waitFor(() -> layer(2) != null && layer(2) != before);
        // Dropping the first two characters of the list entry leaves the drawable resource name.
        String part = editor.eyes_images.get(1).substring(2);
        Bitmap expected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(editor.getResources(),
                editor.getResources().getIdentifier(part, "drawable", editor.getPackageName())), 320, 470, true);
        assertTrue(expected.sameAs(layer(2)));
    }

    @Test
    public void clothingRulesClearTheLayersThatCannotBeWornTogether() {
        pick(R.id.avatar_dress, 1);
        // Checked right after the tap with no wait: picking a dress clears layers 6 and 7 within
        // the click itself, while the dress reaches layer 9 later.
        assertNull(layer(6));
        assertNull(layer(7));
        waitFor(() -> layer(9) != null);

        pick(R.id.avatar_t_shirt, 1);
        // A t-shirt clears the dress layer at once and is drawn into layer 6 afterwards.
        assertNull(layer(9));
        waitFor(() -> layer(6) != null);

        pick(R.id.avatar_dress, 2);
        waitFor(() -> layer(9) != null);
        pick(R.id.avatar_jeans, 1);
        // Jeans, like the skirt below, clear the dress at once and are drawn into layer 7.
        assertNull(layer(9));
        waitFor(() -> layer(7) != null);

        pick(R.id.avatar_dress, 3);
        waitFor(() -> layer(9) != null);
        pick(R.id.avatar_skirt, 1);
        assertNull(layer(9));
        waitFor(() -> layer(7) != null);

        // Position 0 in the skirt and t-shirt galleries clears their layers without drawing
        // anything new.
        pick(R.id.avatar_skirt, 0);
        pick(R.id.avatar_t_shirt, 0);
        assertNull(layer(7));
        assertNull(layer(6));
    }

    @Test
    public void randomButtonRedrawsTheDollAndClearsOptionalLayers() {
        pick(R.id.avatar_jacket, 1);
        waitFor(() -> layer(10) != null);
        Bitmap background = layer(0);
        editor.findViewById(R.id.random_button).performClick();
        // The jacket layer is cleared within the click, while the new random background arrives
        // later.
        assertNull(layer(10));
        waitFor(() -> layer(0) != background);
    }

    @Test
    public void minmaxHidesAndShowsThePanel() {
        // Taken before the toggle so the test can show that hiding leaves no extra animator
        // running after one frame.
        int animations = AnimationHandler.getAnimationCount();
        View arrow = editor.findViewById(R.id.minmax);
        arrow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(animations, AnimationHandler.getAnimationCount());
        assertEquals(View.GONE, editor.findViewById(R.id.holder).getVisibility());
        assertEquals(180f, arrow.getRotation(), 0f);
        arrow.performClick();
        // The second tap is checked without moving time, so showing the panel again and resetting
        // the arrow happen within the click.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.holder).getVisibility());
        assertEquals(0f, arrow.getRotation(), 0f);
    }

    @Test
    public void backButtonAndSystemBackLeaveTheEditor() {
        editor.findViewById(R.id.back).performClick();
        assertTrue(editor.isFinishing());
        // A second editor opened with an empty intent shows that system back finishes it as well.
        DollMakerActivity again = launch(new Intent());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void finishShowsTheDrawnDollOnTheSaveScreen() {
        editor.findViewById(R.id.finish).performClick();
        View canvas = editor.findViewById(R.id.custom_view);
        // The finished image has the size of the drawing view.
        assertEquals(canvas.getWidth(), DollMakerActivity.finish_bitmap.getWidth());
        assertEquals(canvas.getHeight(), DollMakerActivity.finish_bitmap.getHeight());
        // One pixel of the result is compared with the background layer at the same point.
        assertEquals(layer(0).getPixel(1, 60), DollMakerActivity.finish_bitmap.getPixel(1, 60));

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        SaveAndShareActivity save = Robolectric.buildActivity(SaveAndShareActivity.class, next).setup().get();
        ImageView shown = save.findViewById(R.id.finish_image_view);
        // The save screen shows a bitmap whose pixels equal finish_bitmap.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(DollMakerActivity.finish_bitmap));
    }

    @Test
    public void rewardUnlocksThreeMorePartsUpToTheCountAndTheNextStartReadsThem() {
        // The flag picks which category a reward unlocks; onRewarded clears it afterwards.
        editor.eyes_reward_clicked = true;
        editor.onRewarded(new RewardItem() { });
        // The unlocked count is kept in the "reward" preferences under "eyes"; after this reward
        // it is 10, and the gallery lists 10 eyes.
        assertEquals(10, editor.getSharedPreferences("reward", 0).getInt("eyes", 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.avatar_eyes_checked).getVisibility());
        assertEquals(10, gallery().getAdapter().getItemCount());
        assertFalse(editor.eyes_reward_clicked);
        assertEquals(13, editor.eyes_images.size());

        editor.getSharedPreferences("reward", 0).edit().putInt("eyes", 11).commit();
        editor.eyes_reward_clicked = true;
        // From a stored 11, three more would make 14, but the count stops at 13, the number of
        // eyes parts.
        editor.onRewarded(new RewardItem() { });
        assertEquals(13, DollMakerActivity.eyes_unlocked);
        assertEquals(13, editor.getSharedPreferences("reward", 0).getInt("eyes", 0));

        editor.getSharedPreferences("reward", 0).edit().putInt("eyes", 10).commit();
        DollMakerActivity next = launch(new Intent());
        // A relaunch after the stored count is set back to 10 keeps the static eyes_unlocked at
        // 13.
        assertEquals(13, DollMakerActivity.eyes_unlocked);
        assertEquals(13, next.eyes_images.size());
    }

    @Test
    public void clickSoundPlaysOnTapsStopsOnPauseAndIsMadeAgainAfterAReward() {
        // The current player is kept so identity can be compared after the reward.
        MediaPlayer player = DollMakerActivity.mediaPlayer;
        editor.findViewById(R.id.avatar_hair).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        controller.pause();
        // Pausing the editor stops the click sound.
        assertFalse(player.isPlaying());
        editor.onRewarded(new RewardItem() { });
        // A reward replaces the static player with a new instance.
        assertNotSame(player, DollMakerActivity.mediaPlayer);
    }
}
