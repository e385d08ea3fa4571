/*
 * Runs the doll dress-up screen. It collects drawable resource names for each body or clothing
 * category into shuffled lists, shows one category at a time in a single-row horizontal gallery,
 * and builds the avatar through PictureHolderView's static elements list, which holds one bitmap
 * slot per layer. onCreate must run init before categoriesOnClick and randomAvatar, because init
 * binds the category views and fills the counts that randomAvatar passes to Random.nextInt. Static
 * FLAG_ fields mark the open category, and static unlock counts are read from the "reward"
 * SharedPreferences; onRewarded raises one count by three, stores it and reopens that category.
 * The finish button renders the composed view into the static finish_bitmap before starting
 * SaveAndShareActivity.
 */
package com.selmezo.dollavatar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmezo.R;
import com.selmezo.commonlib.ads.MyBigAd;
import com.selmezo.dollavatar.Adapter.RecViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.commonlib.other.ImmersiveAppCompatActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Most of the state is static, so one copy is shared by every instance of the activity and
 * outlives it. Each onCreate reassigns customView, the click player, the per-category counts and
 * the unlock counts.
 */
public class DollMakerActivity extends ImmersiveAppCompatActivity {

    /**
     * random pulses without end from the first layout pass, and up_down shows or hides the holder
     * panel. The field named finish and the inherited method finish() are separate members, so
     * calls to finish() still end the activity.
     */
    ImageView back, finish, random, up_down;

    /**
     * Panel that up_down hides with GONE, so it gives up its layout space, and shows again.
     */
    LinearLayout holder;
    /**
     * The click player is static, so it outlives this activity instance. onCreate and onRewarded
     * release the player they replace and make the new one with the application context.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Category buttons. Each click plays the click sound, opens that category's name list in the
     * gallery and shows only its matching _checked marker.
     */
    ImageView background, avatar_skin_color, avatar_eyes, avatar_eyebrows, avatar_mouth, avatar_socks,
            avatar_shoes, avatar_jeans, avatar_skirt, avatar_t_shirt, avatar_dress, avatar_jacket, avatar_hair,
            avatar_accessories, avatar_pet, avatar_hello;

    /**
     * Selection markers, one per category button. uncheckAll hides all sixteen, then the clicked
     * or rewarded category's marker is shown again.
     */
    ImageView background_checked, avatar_skin_color_checked, avatar_eyes_checked, avatar_eyebrows_checked, avatar_mouth_checked, avatar_socks_checked,
            avatar_shoes_checked, avatar_jeans_checked, avatar_skirt_checked, avatar_t_shirt_checked, avatar_dress_checked, avatar_jacket_checked,
            avatar_hair_checked, avatar_accessories_checked, avatar_pet_checked, avatar_hello_checked;

    /**
     * Per-category counts written by init. For background, skin, eyes, eyebrows, mouth and hair
     * the count equals the number of matching drawables. For the other categories it is that
     * number plus one for the leading "delete" entry, so after init each count equals its list
     * size. Example: 4 shirt drawables give t_shirt_count 5.
     */
    public static int background_count;
    public static int skin_count;
    public static int eyes_count;
    public static int eyebrows_count;
    public static int mouth_count;
    public static int socks_count;
    public static int shoes_count;
    public static int jeans_count;
    public static int skirt_count;
    public static int t_shirt_count;
    public static int dress_count;
    public static int jacket_count;
    public static int hair_count;
    public static int accessories_count;
    public static int pet_count;
    public static int hello_count;

    /**
     * Flags that name the open category. all_flags_false clears all sixteen and each category
     * click then sets one, so after any click exactly one is true. FLAG_MOUNT is the flag that the
     * mouth button and the mouth reward branch set.
     */
    public static boolean FLAG_BACKGROUND = false;
    public static boolean FLAG_SKIN = false;
    public static boolean FLAG_EYES = false;
    public static boolean FLAG_EYEBROWS = false;
    public static boolean FLAG_MOUNT = false;
    public static boolean FLAG_SOCKS = false;
    public static boolean FLAG_SHOES = false;
    public static boolean FLAG_JEANS = false;
    public static boolean FLAG_SKIRT = false;
    public static boolean FLAG_T_SHIRT = false;
    public static boolean FLAG_DRESS = false;
    public static boolean FLAG_JACKET = false;
    public static boolean FLAG_HAIR = false;
    public static boolean FLAG_ACCESSORIES = false;
    public static boolean FLAG_PET = false;
    public static boolean FLAG_HELLO = false;

    /**
     * The composed avatar view, bound in onCreate. Each Glide callback invalidates it after
     * writing a slot, and the finish button renders it to a bitmap.
     */
    public static PictureHolderView customView;

    /**
     * The same view is looked up again in every category click, and each click gives it a new
     * adapter and layout manager.
     */
    RecyclerView sticker_gallery;

    /**
     * Holds the rendered avatar when the finish button starts SaveAndShareActivity. It keeps that
     * bitmap until the next finish click overwrites it.
     */
    public static Bitmap finish_bitmap;

    /**
     * The "reward" preferences file. The keys bg, eyes, mouth, pants, skirt, shirt, dress, jacket,
     * hair, acc, pet and hello hold the unlock count that onRewarded last stored for each
     * category.
     */
    SharedPreferences reward_pref;
    /**
     * onRewarded takes a fresh editor from reward_pref before each write.
     */
    SharedPreferences.Editor reward_editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dollmaker);
        AdView mAdView = findViewById(girl.cartoon.avatar.creator.maker.master.app.R.id.adView);
        // loadBannerAd is inherited from the ImmersiveAppCompatActivity base class.
        loadBannerAd(mAdView);
        MyBigAd.show(DollMakerActivity.this, null);
        // The player is static, so one made by an earlier instance may still exist here. Releasing
        // it frees its native resources before the reference is overwritten.
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
        // MediaPlayer.create returns null when the sound cannot be prepared, which is why every
        // click checks for null before calling start.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.click);
        // Assigned before init and randomAvatar, because randomAvatar's Glide callbacks and its
        // final invalidate call customView.
        customView = findViewById(R.id.custom_view);
        // Background is the category shown first, which matches the background_images adapter set
        // below.
        FLAG_BACKGROUND = true;
        // init must come before categoriesOnClick, which attaches listeners to the views init
        // finds. It must also come before the adapter below, which needs background_images already
        // filled.
        init();
        categoriesOnClick();
        sticker_gallery = findViewById(R.id.sticker_gallery);
        // This first adapter gets the activity as its context, while the category clicks pass the
        // application context.
        sticker_gallery.setAdapter(new RecViewAdapter(DollMakerActivity.this, background_images));
        // A span count of 1 in HORIZONTAL orientation lays the items out as a single row that
        // scrolls sideways.
        sticker_gallery.setLayoutManager(new GridLayoutManager(DollMakerActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
        // buttons binds random, which the layout listener below uses, so it has to run before that
        // listener is added.
        buttons();
        // randomAvatar needs each category to have at least one drawable besides "delete".
        randomAvatar();
        // The reward_clicked fields already start as false. This call resets them explicitly
        // before any reward can arrive.
        reward_flags_false();
        // MODE_PRIVATE limits the file to this app. The application context is used, so the handle
        // does not hold on to this activity.
        reward_pref = getApplicationContext().getSharedPreferences("reward", MODE_PRIVATE);
        // Background takes its stored count as it is, while every other category adds 3 to its
        // stored value. Example: on a fresh install eyes gets the default 7 plus 3, so
        // eyes_unlocked is 10. After onRewarded has stored 10, the next onCreate sets it to 13.
        // Only onRewarded caps these at the category counts. Skin, eyebrows, socks and shoes have
        // no unlock count.
        bg_unlocked = reward_pref.getInt("bg", 6);
        eyes_unlocked = reward_pref.getInt("eyes", 7) + 3;
        mouth_unlocked = reward_pref.getInt("mouth", 6) + 3;
        pants_unlocked = reward_pref.getInt("pants", 6) + 3;
        skirt_unlocked = reward_pref.getInt("skirt", 6) + 3;
        shirt_unlocked = reward_pref.getInt("shirt", 9) + 3;
        dress_unlocked = reward_pref.getInt("dress", 7) + 3;
        jacket_unlocked = reward_pref.getInt("jacket", 6) + 3;
        hair_unlocked = reward_pref.getInt("hair", 11) + 3;
        accessories_unlocked = reward_pref.getInt("acc", 11) + 3;
        pet_unlocked = reward_pref.getInt("pet", 5) + 3;
        hello_unlocked = reward_pref.getInt("hello", 6) + 3;

        // The global-layout listener removes itself, so playOn runs once, after the first layout
        // pass.
        random.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                random.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // A 4000 ms pulse on the random button that repeats without end once the first
                // layout has given the button its size.
                YoYo.with(Techniques.Pulse)
                        .duration(4000)
                        .repeat(YoYo.INFINITE)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .playOn(random);
            }
        });
    }

    /**
     * Attaches one listener to each of the sixteen category buttons. Every listener follows one
     * pattern: play the click, clear all flags and set its own, give the gallery a new adapter
     * over its own name list, then hide all markers and show its own. It needs init to have bound
     * the buttons and markers first.
     */
    private void categoriesOnClick(){
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an earlier play has completed, start replays the clip from the beginning.
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                // Clearing all flags first is what leaves exactly one FLAG_ true after the click.
                all_flags_false();
                FLAG_BACKGROUND = true;
                // findViewById returns the same gallery each time, so reassigning the field does
                // not change which view is used.
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), background_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                // uncheckAll must run before the marker is shown, or it would hide the marker that
                // was just made visible.
                uncheckAll();
                background_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_skin_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_SKIN = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                // Unlike socks and the clothing lists, skin_images has no leading "delete" entry.
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), skin_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_skin_color_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_eyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_EYES = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), eyes_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_eyes_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_eyebrows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_EYEBROWS = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), eyebrows_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_eyebrows_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_mouth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                // The mouth button sets FLAG_MOUNT, and the mouth branch of onRewarded sets the
                // same flag.
                FLAG_MOUNT = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), mouth_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_mouth_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_socks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_SOCKS = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                // socks_images begins with the "delete" entry that getSocksImages inserts at index
                // 0.
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), socks_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_socks_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_shoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_SHOES = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), shoes_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_shoes_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_jeans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_JEANS = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                // jeans_images is filled from names that contain p_pants_, and its unlock count is
                // stored under the key pants.
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), jeans_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_jeans_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_skirt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_SKIRT = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), skirt_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_skirt_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_t_shirt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_T_SHIRT = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                // t_shirt_images comes from names that contain p_shirt_, and its unlock count uses
                // the key shirt.
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), t_shirt_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_t_shirt_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_dress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_DRESS = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), dress_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_dress_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_jacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_JACKET = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), jacket_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_jacket_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_hair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_HAIR = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), hair_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_hair_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_accessories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_ACCESSORIES = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                // The unlock count for this category is stored under the short key acc.
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), accessories_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_accessories_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_pet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_PET = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                // pet_images is filled from names that contain p_pets_ and starts with the
                // "delete" entry.
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), pet_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_pet_checked.setVisibility(View.VISIBLE);
            }
        });
        avatar_hello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
                all_flags_false();
                FLAG_HELLO = true;
                sticker_gallery = findViewById(R.id.sticker_gallery);
                sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), hello_images));
                sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
                uncheckAll();
                avatar_hello_checked.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Binds back, finish, random and up_down and gives each a listener. random, holder and up_down
     * are assigned only here.
     */
    private void buttons(){
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls Activity.finish, not the finish field.
                finish();
            }
        });
        finish = findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadBitmapFromView returns null when customView has zero width or height, so
                // this needs customView to have been laid out. Scaling to the view's own width and
                // height keeps the size unchanged. Example: a 720 by 900 view yields a 720 by 900
                // bitmap.
                finish_bitmap = Bitmap.createScaledBitmap(loadBitmapFromView(customView), customView.getWidth(), customView.getHeight(), true);
                // finish_bitmap is set before the start call, so it already holds the image when
                // SaveAndShareActivity is created.
                startActivity(new Intent(DollMakerActivity.this, SaveAndShareActivity.class));
            }
        });
        random = findViewById(R.id.random_button);
        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // randomAvatar returns as soon as its loads are queued. The new parts appear
                // later, as each Glide load completes.
                randomAvatar();
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
            }
        });

        holder = findViewById(R.id.holder);
        up_down = findViewById(R.id.minmax);
        up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE removes the panel from layout. The arrow is turned 180 degrees while the
                // panel is hidden and back to 0 when it is shown, so its direction follows the
                // panel state.
                if (holder.getVisibility() == View.VISIBLE) {
                    holder.setVisibility(View.GONE);
                    up_down.setRotation(180f);
                }else {
                    holder.setVisibility(View.VISIBLE);
                    up_down.setRotation(0f);
                }
                if (mediaPlayer != null){
                    mediaPlayer.start();
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back ends the activity directly, without calling the base class's back handling.
        finish();
    }

    //for save image
    public Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = null;
        if (w > 0 && h > 0) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(c);
        }
        return bmp;
    }

    /**
     * Per-category unlock counts, public and static. onCreate sets them from storage and adds 3
     * for every key except bg. onRewarded raises one of them by 3 and caps it at that category's
     * count.
     */
    public static int bg_unlocked;
    public static int eyes_unlocked;
    public static int mouth_unlocked;
    public static int pants_unlocked;
    public static int skirt_unlocked;
    public static int shirt_unlocked;
    public static int dress_unlocked;
    public static int jacket_unlocked;
    public static int hair_unlocked;
    public static int accessories_unlocked;
    public static int pet_unlocked;
    public static int hello_unlocked;

    /**
     * One flag for each of the twelve unlockable categories, tested by onRewarded. Only
     * reward_flags_false assigns them here, so each true value comes from outside this class. A
     * true flag makes onRewarded raise and store that category's count.
     */
    public boolean bg_reward_clicked;
    public boolean eyes_reward_clicked;
    public boolean mouth__reward_clicked;
    public boolean pants_reward_clicked;
    public boolean skirt_reward_clicked;
    public boolean shirt_reward_clicked;
    public boolean dress_reward_clicked;
    public boolean jacket_reward_clicked;
    public boolean hair_reward_clicked;
    public boolean accesories_reward_clicked;
    public boolean pet_reward_clicked;
    public boolean hello_reward_clicked;
    /**
     * Resets all twelve reward flags. It is called in onCreate and at the end of onRewarded.
     */
    public void reward_flags_false(){
        bg_reward_clicked = false;
        eyes_reward_clicked = false;
        mouth__reward_clicked = false;
        pants_reward_clicked = false;
        skirt_reward_clicked = false;
        shirt_reward_clicked = false;
        dress_reward_clicked = false;
        jacket_reward_clicked = false;
        hair_reward_clicked = false;
        accesories_reward_clicked = false;
        pet_reward_clicked = false;
        hello_reward_clicked = false;
    }
    /**
     * Clears all sixteen category flags. Callers then set the one for the category being opened.
     */
    public void all_flags_false(){
        FLAG_BACKGROUND = false;
        FLAG_SKIN = false;
        FLAG_EYES = false;
        FLAG_EYEBROWS = false;
        FLAG_MOUNT = false;
        FLAG_SOCKS = false;
        FLAG_SHOES = false;
        FLAG_JEANS = false;
        FLAG_SKIRT = false;
        FLAG_T_SHIRT = false;
        FLAG_DRESS = false;
        FLAG_JACKET = false;
        FLAG_HAIR = false;
        FLAG_ACCESSORIES = false;
        FLAG_PET = false;
        FLAG_HELLO = false;
    }
    /**
     * Binds the sixteen category buttons and the sixteen markers, then fills each category's name
     * list and count. Each getter also writes its static count itself, so the assignment here
     * stores the same value a second time.
     */
    public void init(){

        background = findViewById(R.id.background);
        avatar_skin_color = findViewById(R.id.avatar_skin_color);
        avatar_eyes = findViewById(R.id.avatar_eyes);
        avatar_eyebrows = findViewById(R.id.avatar_eyebrows);
        avatar_mouth = findViewById(R.id.avatar_mouth);
        avatar_socks = findViewById(R.id.avatar_socks);
        avatar_shoes = findViewById(R.id.avatar_shoes);
        avatar_jeans = findViewById(R.id.avatar_jeans);
        avatar_skirt = findViewById(R.id.avatar_skirt);
        avatar_t_shirt = findViewById(R.id.avatar_t_shirt);
        avatar_dress = findViewById(R.id.avatar_dress);
        avatar_jacket = findViewById(R.id.avatar_jacket);
        avatar_hair = findViewById(R.id.avatar_hair);
        avatar_accessories = findViewById(R.id.avatar_accessories);
        avatar_pet = findViewById(R.id.avatar_pet);
        avatar_hello = findViewById(R.id.avatar_hello);

        background_checked = findViewById(R.id.background_checked);
        avatar_skin_color_checked = findViewById(R.id.avatar_skin_color_checked);
        avatar_eyes_checked = findViewById(R.id.avatar_eyes_checked);
        avatar_eyebrows_checked = findViewById(R.id.avatar_eyebrows_checked);
        avatar_mouth_checked = findViewById(R.id.avatar_mouth_checked);
        avatar_socks_checked = findViewById(R.id.avatar_socks_checked);
        avatar_shoes_checked = findViewById(R.id.avatar_shoes_checked);
        avatar_jeans_checked = findViewById(R.id.avatar_jeans_checked);
        avatar_skirt_checked = findViewById(R.id.avatar_skirt_checked);
        avatar_t_shirt_checked = findViewById(R.id.avatar_t_shirt_checked);
        avatar_dress_checked = findViewById(R.id.avatar_dress_checked);
        avatar_jacket_checked = findViewById(R.id.avatar_jacket_checked);
        avatar_hair_checked = findViewById(R.id.avatar_hair_checked);
        avatar_accessories_checked = findViewById(R.id.avatar_accessories_checked);
        avatar_pet_checked = findViewById(R.id.avatar_pet_checked);
        avatar_hello_checked = findViewById(R.id.avatar_hello_checked);
        background_count = getBackgroundImages();
        skin_count = getSkinImages();
        eyes_count = getEyeImages();
        eyebrows_count = getEyebrowsImages();
        mouth_count = getMountImages();
        socks_count = getSocksImages();
        shoes_count = getShoesImages();
        jeans_count = getJeansImages();
        skirt_count = getSkirtImages();
        t_shirt_count = getT_ShirtImages();
        dress_count = getDressImages();
        jacket_count = getJacketImages();
        hair_count = getHairImages();
        accessories_count = getAccessoriesImages();
        pet_count = getPetImages();
        hello_count = getHelloImages();
        
    }
    /**
     * INVISIBLE keeps each marker's space, so the buttons do not shift when the selection changes.
     */
    public void uncheckAll(){
        background_checked.setVisibility(View.INVISIBLE);
        avatar_skin_color_checked.setVisibility(View.INVISIBLE);
        avatar_eyes_checked.setVisibility(View.INVISIBLE);
        avatar_eyebrows_checked.setVisibility(View.INVISIBLE);
        avatar_mouth_checked.setVisibility(View.INVISIBLE);
        avatar_socks_checked.setVisibility(View.INVISIBLE);
        avatar_shoes_checked.setVisibility(View.INVISIBLE);
        avatar_jeans_checked.setVisibility(View.INVISIBLE);
        avatar_skirt_checked.setVisibility(View.INVISIBLE);
        avatar_t_shirt_checked.setVisibility(View.INVISIBLE);
        avatar_dress_checked.setVisibility(View.INVISIBLE);
        avatar_jacket_checked.setVisibility(View.INVISIBLE);
        avatar_hair_checked.setVisibility(View.INVISIBLE);
        avatar_accessories_checked.setVisibility(View.INVISIBLE);
        avatar_pet_checked.setVisibility(View.INVISIBLE);
        avatar_hello_checked.setVisibility(View.INVISIBLE);
    }
    /**
     * Instance field initialisers run when the activity object is built, before onCreate. This
     * list and the ones declared further down therefore already exist when init calls the getters,
     * whatever their place in the file.
     */
    ArrayList<String> accessories_images = new ArrayList<>();
    /**
     * Collects every R.drawable field name that contains p_bgd_ anywhere, shuffles the list and
     * returns how many names matched. The count is reset to 0 but the list is not cleared, so a
     * second call on the same instance would append the names again while the count covers only
     * that pass. With no match the list stays empty and the result is 0. Example: p_bgd_1 to
     * p_bgd_3 give 3 and those three names in random order.
     */
    public int getBackgroundImages(){
        Field[] drawables = R.drawable.class.getFields();
        background_count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_bgd_")) {
                background_images.add(drawables[i].getName());
                background_count++;
            }
        }
        Collections.shuffle(background_images);
        return background_count;
    }
    ArrayList<String> background_images = new ArrayList<>();
    ArrayList<String> skin_images = new ArrayList<>();
    /**
     * Same scan for names that contain p_skin_. There is no "delete" entry, so the count equals
     * the list size.
     */
    private int getSkinImages(){
        Field[] drawables = R.drawable.class.getFields();
        skin_count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_skin_")) {
                skin_images.add(drawables[i].getName());
                skin_count++;
            }
        }
        Collections.shuffle(skin_images);
        return skin_count;
    }

    //Eyes
    ArrayList<String> eyes_images = new ArrayList<>();
    /**
     * Same scan for names that contain p_eyes_. A name such as p_eyebrow_2 does not contain that
     * substring, so eyes and eyebrows stay in separate lists.
     */
    public int getEyeImages(){
        Field[] drawables = R.drawable.class.getFields();
        eyes_count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_eyes_")) {
                eyes_images.add(drawables[i].getName());
                eyes_count++;
            }
        }
        Collections.shuffle(eyes_images);
        return eyes_count;
    }
    //Eyebrows
    ArrayList<String> eyebrows_images = new ArrayList<>();
    /**
     * Same scan for names that contain p_eyebrow_, with no "delete" entry.
     */
    private int getEyebrowsImages(){
        Field[] drawables = R.drawable.class.getFields();
        eyebrows_count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_eyebrow_")) {
                eyebrows_images.add(drawables[i].getName());
                eyebrows_count++;
            }
        }
        Collections.shuffle(eyebrows_images);
        return eyebrows_count;
    }
    //Mouth
    ArrayList<String> mouth_images = new ArrayList<>();
    /**
     * Fills mouth_images from names that contain p_mouth_, with no "delete" entry.
     */
    public int getMountImages(){
        Field[] drawables = R.drawable.class.getFields();
        mouth_count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_mouth_")) {
                mouth_images.add(drawables[i].getName());
                mouth_count++;
            }
        }
        Collections.shuffle(mouth_images);
        return mouth_count;
    }
    //Socks
    ArrayList<String> socks_images = new ArrayList<>();
    /**
     * Collects names that contain p_socks_, shuffles them and then puts "delete" in front. The
     * returned count includes that entry, so it equals the list size.
     */
    private int getSocksImages(){
        Field[] drawables = R.drawable.class.getFields();
        // Starts at 1 to count the "delete" entry that is added after the loop.
        socks_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_socks_")) {
                socks_images.add(drawables[i].getName());
                socks_count++;
            }
        }
        Collections.shuffle(socks_images);
        // Added after the shuffle so that "delete" is always at index 0, ahead of the shuffled
        // names. Example: three sock drawables give socks_count 4 and the list delete followed by
        // the three names in random order.
        socks_images.add(0, "delete");
        return socks_count;
    }
    //Shoes
    ArrayList<String> shoes_images = new ArrayList<>();
    /**
     * Same pattern as getSocksImages for p_shoes_ names. randomAvatar takes the "delete" entry
     * back out of the count by using shoes_count - 1 as its bound.
     */
    private int getShoesImages(){
        Field[] drawables = R.drawable.class.getFields();
        shoes_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_shoes_")) {
                shoes_images.add(drawables[i].getName());
                shoes_count++;
            }
        }
        Collections.shuffle(shoes_images);
        shoes_images.add(0, "delete");
        return shoes_count;
    }
    //Jeans
    ArrayList<String> jeans_images = new ArrayList<>();
    /**
     * Same pattern for p_pants_ names. randomAvatar later loads a pants_ drawable using
     * jeans_count - 1 as the bound.
     */
    public int getJeansImages(){
        Field[] drawables = R.drawable.class.getFields();
        jeans_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_pants_")) {
                jeans_images.add(drawables[i].getName());
                jeans_count++;
            }
        }
        Collections.shuffle(jeans_images);
        jeans_images.add(0, "delete");
        return jeans_count;
    }
    //Skirt
    ArrayList<String> skirt_images = new ArrayList<>();
    /**
     * Same pattern for p_skirt_ names, with a leading "delete" entry counted in skirt_count.
     */
    public int getSkirtImages(){
        Field[] drawables = R.drawable.class.getFields();
        skirt_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_skirt_")) {
                skirt_images.add(drawables[i].getName());
                skirt_count++;
            }
        }
        Collections.shuffle(skirt_images);
        skirt_images.add(0, "delete");
        return skirt_count;
    }
    //T_SHIRT
    ArrayList<String> t_shirt_images = new ArrayList<>();
    /**
     * Same pattern for p_shirt_ names, with a leading "delete" entry counted in t_shirt_count.
     */
    public int getT_ShirtImages(){
        Field[] drawables = R.drawable.class.getFields();
        t_shirt_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_shirt_")) {
                t_shirt_images.add(drawables[i].getName());
                t_shirt_count++;
            }
        }
        Collections.shuffle(t_shirt_images);
        t_shirt_images.add(0, "delete");
        return t_shirt_count;
    }
    //DRESS
    ArrayList<String> dress_images = new ArrayList<>();
    /**
     * Same pattern for p_dress_ names, with a leading "delete" entry counted in dress_count.
     */
    public int getDressImages(){
        Field[] drawables = R.drawable.class.getFields();
        dress_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_dress_")) {
                dress_images.add(drawables[i].getName());
                dress_count++;
            }
        }
        Collections.shuffle(dress_images);
        dress_images.add(0, "delete");
        return dress_count;
    }

    //JACKET
    ArrayList<String> jacket_images = new ArrayList<>();
    /**
     * Same pattern for p_jacket_ names, with a leading "delete" entry counted in jacket_count.
     */
    public int getJacketImages(){
        Field[] drawables = R.drawable.class.getFields();
        jacket_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_jacket_")) {
                jacket_images.add(drawables[i].getName());
                jacket_count++;
            }
        }
        Collections.shuffle(jacket_images);
        jacket_images.add(0, "delete");
        return jacket_count;
    }
    //HAIR
    ArrayList<String> hair_images = new ArrayList<>();
    /**
     * Like the background scan, this has no "delete" entry, so hair_count equals the number of
     * matches and randomAvatar uses it directly as the bound.
     */
    public int getHairImages(){
        Field[] drawables = R.drawable.class.getFields();
        hair_count = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_hair_")) {
                hair_images.add(drawables[i].getName());
                hair_count++;
            }
        }
        Collections.shuffle(hair_images);
        return hair_count;
    }
    //ACCESSORIES
    ArrayList<String> pet_images = new ArrayList<>();
    /**
     * Same pattern for p_accessories_ names, with a leading "delete" entry counted in
     * accessories_count.
     */
    public int getAccessoriesImages(){
        Field[] drawables = R.drawable.class.getFields();
        accessories_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_accessories_")) {
                accessories_images.add(drawables[i].getName());
                accessories_count++;
            }
        }
        Collections.shuffle(accessories_images);
        accessories_images.add(0, "delete");
        return accessories_count;
    }
    //PET
    public int getPetImages(){
        // Same pattern for p_pets_ names, with a leading "delete" entry counted in pet_count.
        Field[] drawables = R.drawable.class.getFields();
        pet_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_pets_")) {
                pet_images.add(drawables[i].getName());
                pet_count++;
            }
        }
        Collections.shuffle(pet_images);
        pet_images.add(0, "delete");
        return pet_count;
    }
    //HELLO
    ArrayList<String> hello_images = new ArrayList<>();
    public int getHelloImages(){
        // Same pattern for p_hello_ names, with a leading "delete" entry counted in hello_count.
        Field[] drawables = R.drawable.class.getFields();
        hello_count = 1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i].getName().contains("p_hello_")) {
                hello_images.add(drawables[i].getName());
                hello_count++;
            }
        }
        Collections.shuffle(hello_images);
        hello_images.add(0, "delete");
        return hello_count;
    }

    /**
     * Picks a random part for each always-drawn layer and clears the optional layers. Each Glide
     * load is asynchronous and writes only its own slot of PictureHolderView.elements, so the
     * order in which loads finish does not matter. Each category needs at least one part besides
     * "delete", because Random.nextInt throws on a bound of zero or less.
     */
    public void randomAvatar(){
        // A new Random on each call. The avatar does not depend on any earlier pick.
        Random rand = new Random();
        //BACKGROUND

        int ld_id = getApplicationContext().getResources().getIdentifier("bgd_" + (rand.nextInt(background_count) + 1), "drawable", getApplicationContext().getPackageName());
        // nextInt(background_count) returns 0 to count - 1, and the + 1 shifts that to 1 to count,
        // so the name is bgd_1 up to bgd_count. getIdentifier returns 0 when no drawable has that
        // name. Example: background_count 5 and a draw of 2 give bgd_3. Glide.with the application
        // context ties the request to the application lifecycle, so stopping this activity does
        // not cancel it.
        Glide.with(getApplicationContext()).load(ld_id).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Glide delivers this on the main thread. The cast requires the resource to be a
                // BitmapDrawable, and the bitmap is scaled to PictureHolderView's RECT_WIDTH by
                // RECT_HEIGHT before it fills slot 0.
                PictureHolderView.elements.set(0, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                // Each callback repaints on its own, because the invalidate at the end of
                // randomAvatar can run before any load has finished.
                customView.invalidate();
            }

            // Left empty, so the slot keeps the bitmap already stored in it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        //SKIN

        int ld_id_2 = getApplicationContext().getResources().getIdentifier("skin_" + (rand.nextInt(skin_count) + 1), "drawable", getApplicationContext().getPackageName());
        // Same draw for skin: 1 to skin_count, written to slot 1.
        Glide.with(getApplicationContext()).load(ld_id_2).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(1, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        //EYES

        int ld_id_3 = getApplicationContext().getResources().getIdentifier("eyes_" + (rand.nextInt(eyes_count) + 1), "drawable", getApplicationContext().getPackageName());
        // Eyes draw from 1 to eyes_count and write slot 2.
        Glide.with(getApplicationContext()).load(ld_id_3).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(2, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        //EYEBROWS

        int ld_id_4 = getApplicationContext().getResources().getIdentifier("eyebrow_" + (rand.nextInt(eyebrows_count) + 1), "drawable", getApplicationContext().getPackageName());
        // Eyebrows use the singular prefix eyebrow_, drawing from 1 to eyebrows_count, and write
        // slot 3.
        Glide.with(getApplicationContext()).load(ld_id_4).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(3, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        //MOUTH

        int ld_id_5 = getApplicationContext().getResources().getIdentifier("mouth_" + (rand.nextInt(mouth_count) + 1), "drawable", getApplicationContext().getPackageName());
        // Mouth draws from 1 to mouth_count and writes slot 4.
        Glide.with(getApplicationContext()).load(ld_id_5).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(4, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        // Slot 5 is emptied at once instead of loaded. Because this happens synchronously, the
        // slot already shows as empty at the final invalidate, while other layers may still be
        // loading.
        PictureHolderView.elements.set(5, null);

        //T-SHIRT

        int ld_id_7 = getApplicationContext().getResources().getIdentifier("shirt_" + (rand.nextInt(t_shirt_count -1) + 1), "drawable", getApplicationContext().getPackageName());
        // The bound t_shirt_count - 1 takes the "delete" entry out of the count. Example: 4 shirts
        // give t_shirt_count 5, nextInt(4) returns 0 to 3, and the name is shirt_1 to shirt_4. The
        // result goes to slot 6.
        Glide.with(getApplicationContext()).load(ld_id_7).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(6, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        //JEANS

        int ld_id_9 = getApplicationContext().getResources().getIdentifier("pants_" + (rand.nextInt(jeans_count -1) + 1), "drawable", getApplicationContext().getPackageName());
        // Same minus-one bound as the shirt, so the name is pants_1 to pants_(jeans_count - 1).
        // The result goes to slot 7.
        Glide.with(getApplicationContext()).load(ld_id_9).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(7, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        //HAIR

        int ld_id_11 = getApplicationContext().getResources().getIdentifier("hair_" + (rand.nextInt(hair_count) + 1), "drawable", getApplicationContext().getPackageName());
        // Hair writes slot 11 even though it is requested before the shoes in slot 8. The slot
        // index, not the order of calls, decides where each layer sits in elements.
        Glide.with(getApplicationContext()).load(ld_id_11).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(11, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        //SHOES

        int ld_id_13 = getApplicationContext().getResources().getIdentifier("shoes_" + (rand.nextInt(shoes_count -1) + 1), "drawable", getApplicationContext().getPackageName());
        // Same minus-one bound for shoes, so the name is shoes_1 to shoes_(shoes_count - 1). The
        // result goes to slot 8.
        Glide.with(getApplicationContext()).load(ld_id_13).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                PictureHolderView.elements.set(8, Bitmap.createScaledBitmap(((BitmapDrawable) resource).getBitmap(),PictureHolderView.RECT_WIDTH, PictureHolderView.RECT_HEIGHT, true));
                customView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
        //DRESS

        PictureHolderView.elements.set(9, null);

        //JACKET

        PictureHolderView.elements.set(10, null);

        //ACCESSORIES

        PictureHolderView.elements.set(12, null);

        //PET

        PictureHolderView.elements.set(13, null);

        //HELLO

        PictureHolderView.elements.set(14, null);

        // Repaints at once, so the cleared slots 5, 9, 10, 12, 13 and 14 disappear right away. The
        // loaded layers repaint later through their own callbacks.
        customView.invalidate();
    }
    /**
     * Handles a finished reward. For each reward_clicked flag that is true, it reads the stored
     * count with the same default onCreate uses, adds 3, caps it at the category count, writes it
     * back and reopens that category in the gallery. Example: a stored pants value of 6 with
     * jeans_count 8 gives 9, which is capped to 8 and stored. If several flags are true, every
     * branch runs in order and the last one opened stays on screen.
     */
    public void onRewarded(RewardItem reward) {
        if (bg_reward_clicked){
            // onCreate uses the stored bg value as it is, while this adds 3 to it. Example: with
            // background_count 10, a first reward stores 9 and a second stores 12, capped to 10.
            bg_unlocked = reward_pref.getInt("bg", 6) + 3;
            if (bg_unlocked >= background_count){
                bg_unlocked = background_count;
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            reward_editor = reward_pref.edit();
            reward_editor.putInt("bg", bg_unlocked);
            reward_editor.apply();

            // Reopens the background category the same way the background button does, without the
            // click sound.
            all_flags_false();
            FLAG_BACKGROUND = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), background_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            background_checked.setVisibility(View.VISIBLE);
        }
        if (eyes_reward_clicked){
            // Starts from the stored value, not from the eyes_unlocked field that onCreate raised
            // by 3.
            eyes_unlocked = reward_pref.getInt("eyes", 7) + 3;
            if (eyes_unlocked >= eyes_count){
                eyes_unlocked = eyes_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("eyes", eyes_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_EYES = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), eyes_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_eyes_checked.setVisibility(View.VISIBLE);
        }
        if (mouth__reward_clicked){
            // Reads the mouth key with default 6, the same default onCreate uses.
            mouth_unlocked = reward_pref.getInt("mouth", 6) + 3;
            if (mouth_unlocked >= mouth_count){
                mouth_unlocked = mouth_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("mouth", mouth_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_MOUNT = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), mouth_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_mouth_checked.setVisibility(View.VISIBLE);
        }
        if (pants_reward_clicked){
            // The pants key is capped against jeans_count, which includes the "delete" entry.
            pants_unlocked = reward_pref.getInt("pants", 6) + 3;
            if (pants_unlocked >= jeans_count){
                pants_unlocked = jeans_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("pants", pants_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_JEANS = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), jeans_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_jeans_checked.setVisibility(View.VISIBLE);
        }
        if (skirt_reward_clicked){
            skirt_unlocked = reward_pref.getInt("skirt", 6) + 3;
            // Uses > where the other branches use >=. When the value equals skirt_count both forms
            // leave it unchanged, so the stored result is the same.
            if (skirt_unlocked > skirt_count){
                skirt_unlocked = skirt_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("skirt", skirt_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_SKIRT = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), skirt_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_skirt_checked.setVisibility(View.VISIBLE);
        }
        if (shirt_reward_clicked){
            // The shirt key uses default 9 and is capped against t_shirt_count, which includes the
            // "delete" entry.
            shirt_unlocked = reward_pref.getInt("shirt", 9) + 3;
            if (shirt_unlocked >= t_shirt_count){
                shirt_unlocked = t_shirt_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("shirt", shirt_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_T_SHIRT = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), t_shirt_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_t_shirt_checked.setVisibility(View.VISIBLE);
        }
        if (dress_reward_clicked){
            // The dress key uses default 7 and is capped against dress_count, which includes the
            // "delete" entry.
            dress_unlocked = reward_pref.getInt("dress", 7) + 3;
            if (dress_unlocked >= dress_count){
                dress_unlocked = dress_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("dress", dress_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_DRESS = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), dress_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_dress_checked.setVisibility(View.VISIBLE);
        }
        if (jacket_reward_clicked){
            // The jacket key uses default 6 and is capped against jacket_count, which includes the
            // "delete" entry.
            jacket_unlocked = reward_pref.getInt("jacket", 6) + 3;
            if (jacket_unlocked >= jacket_count){
                jacket_unlocked = jacket_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("jacket", jacket_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_JACKET = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), jacket_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_jacket_checked.setVisibility(View.VISIBLE);
        }
        if (hair_reward_clicked){
            // Hair uses default 11 and is capped against hair_count, which has no "delete" entry.
            hair_unlocked = reward_pref.getInt("hair", 11) + 3;
            if (hair_unlocked >= hair_count){
                hair_unlocked = hair_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("hair", hair_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_HAIR = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), hair_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_hair_checked.setVisibility(View.VISIBLE);
        }
        if (accesories_reward_clicked){
            // Reads and writes the acc key, capped against accessories_count.
            accessories_unlocked = reward_pref.getInt("acc", 11) + 3;
            if (accessories_unlocked >= accessories_count){
                accessories_unlocked = accessories_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("acc", accessories_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_ACCESSORIES = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), accessories_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_accessories_checked.setVisibility(View.VISIBLE);
        }
        if (pet_reward_clicked){
            // The pet key uses default 5, the same as onCreate, and is capped against pet_count.
            pet_unlocked = reward_pref.getInt("pet", 5) + 3;
            if (pet_unlocked >= pet_count){
                pet_unlocked = pet_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("pet", pet_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_PET = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), pet_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_pet_checked.setVisibility(View.VISIBLE);
        }
        if (hello_reward_clicked){
            // The hello key uses default 6 and is capped against hello_count, which includes the
            // "delete" entry.
            hello_unlocked = reward_pref.getInt("hello", 6) + 3;
            if (hello_unlocked >= hello_count){
                hello_unlocked = hello_count;
            }
            reward_editor = reward_pref.edit();
            reward_editor.putInt("hello", hello_unlocked);
            reward_editor.apply();

            all_flags_false();
            FLAG_HELLO = true;
            sticker_gallery = findViewById(R.id.sticker_gallery);
            sticker_gallery.setAdapter(new RecViewAdapter(getApplicationContext(), hello_images));
            sticker_gallery.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false));
            uncheckAll();
            avatar_hello_checked.setVisibility(View.VISIBLE);
        }
        // Cleared after every branch has run, so a later reward does not raise or reopen a
        // category that was chosen before this one.
        reward_flags_false();
        // The click player is made again here, after the one it replaces is released.
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.click);
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null){
            mediaPlayer.stop();
            // A stopped player starts again only after a new prepare.
            mediaPlayer.prepareAsync();
        }
        super.onPause();
    }
}
