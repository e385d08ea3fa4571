/*
 * Entry screen of the app. It loads a banner ad and the background image, asks for storage write
 * permission, and stores the display size in static fields that PictureHolderView reads later. The
 * start button opens DollMakerActivity, and a pulse animation starts on that button after its
 * first layout.
 */
package com.selmezo.dollavatar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.selmezo.R;
import com.bumptech.glide.Glide;
import com.commonlib.other.ImmersiveAppCompatActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdView;

public class StartActivity extends ImmersiveAppCompatActivity {
    /**
     * Package-private and written only in onCreate; PictureHolderView copies them during
     * construction, so this activity must have been created first.
     */
    static int display_height;
    static int display_width;
    ImageView start;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        AdView mAdView = findViewById(girl.cartoon.avatar.creator.maker.master.app.R.id.adView);
        loadBannerAd(mAdView);
        ImageView img = findViewById(girl.cartoon.avatar.creator.maker.master.app.R.id.ivBackground);
        // Glide loads the drawable asynchronously into the view, so the background can appear
        // after the rest of the screen.
        Glide.with(this).load(R.drawable.homescreen_bgd).into(img);
        // Request code 1; the answer is not handled in this class, so the screen carries on
        // whether or not permission is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the area available to the app, which can be smaller than the physical
        // screen.
        display.getSize(size);
        display_width = size.x;
        display_height = size.y;
        this.start = findViewById(R.id.start);
        this.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(StartActivity.this, DollMakerActivity.class);
                // Nothing is finished here, so Back from the editor returns to this screen.
                StartActivity.this.startActivity(i);
            }
        });
        // The listener removes itself, so only the first layout pass starts the pulse on the start
        // button.
        this.start.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                StartActivity.this.start.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // YoYo.INFINITE loops the pulse with no end; the very large pivot values are passed
                // to the animation library as they stand.
                YoYo.with(Techniques.Pulse).duration(2000L).repeat(YoYo.INFINITE).pivot(Float.MAX_VALUE, Float.MAX_VALUE).playOn(StartActivity.this.start);
            }
        });
    }

    /**
     * Same rule as in SaveAndShareActivity: null gives an empty string, and text over TEXT_LIMIT
     * is cut with "..." appended, so "abcdefgh" with limit 5 gives "abcde...".
     */
    public CharSequence reformatText(CharSequence text, int TEXT_LIMIT) {
        if (text == null) {
            return "";
        }
        if (text.length() <= TEXT_LIMIT) {
            return text;
        }
        return text.subSequence(0, TEXT_LIMIT) + "...";
    }
}
