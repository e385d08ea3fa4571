package com.commonlib.other;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selmezo.commonlib.other.AndroidBug5497Workaround;

/**
 * Base of every screen: keeps the window in immersive full screen and loads the banner ads.
 */
public class ImmersiveAppCompatActivity extends AppCompatActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The workaround casts the first child of android.R.id.content, so it runs once that child
        // is set.
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back after dialogs and similar windows, so the flags are set again; the test
        // clears them and relies on this call to restore them.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUI();
    }

    /**
     * The LAYOUT_* flags lay the content out under the bars, so hiding a bar does not resize it.
     * IMMERSIVE_STICKY lets a swipe show the bars for a moment without clearing the hide flags.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
