/*
 * Result screen that shows the finished image from DollMakerActivity.finish_bitmap, which must be
 * set before this activity starts. On creation it loads a banner and asks MyBigAd to show an
 * interstitial with no callback. Buttons return to the editor, restart from StartActivity on a
 * cleared task, save the image to the device's image store, share it through a chooser, or open
 * the app's store page. Saving and sharing both insert the bitmap through MediaStore, so each tap
 * adds another copy.
 */
package com.selmezo.dollavatar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.selmezo.R;
import com.selmezo.commonlib.ads.MyBigAd;
import com.commonlib.other.ImmersiveAppCompatActivity;
import com.google.android.gms.ads.AdView;

public class SaveAndShareActivity extends ImmersiveAppCompatActivity {
    ImageView all_apps;
    ImageView back_to_editor;
    ImageView finish_IV;
    ImageView rate_us;
    ImageView save;
    ImageView start_new;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveandshare);
        AdView mAdView = findViewById(girl.cartoon.avatar.creator.maker.master.app.R.id.adView);
        loadBannerAd(mAdView);
        // Passing null replaces any earlier callback, so no code is told about this ad's outcome.
        MyBigAd.show(this, null);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built with no checks enabled, replacing whatever policy the process
        // had.
        StrictMode.setVmPolicy(builder.build());
        this.finish_IV = findViewById(R.id.finish_image_view);
        this.finish_IV.setImageBitmap(DollMakerActivity.finish_bitmap);
        this.back_to_editor = findViewById(R.id.back_to_editor);
        this.back_to_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveAndShareActivity.this.finish();
            }
        });
        this.start_new = findViewById(R.id.home);
        this.start_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SaveAndShareActivity.this, StartActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, including the
                // editor, so StartActivity becomes the only one left.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SaveAndShareActivity.this.startActivity(i);
                SaveAndShareActivity.this.finish();
            }
        });
        this.save = findViewById(R.id.save_to_mobile);
        this.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveAndShareActivity.this.save();
            }
        });
        this.all_apps = findViewById(R.id.all);
        this.all_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // insertImage stores the bitmap with the app name as its title and no description,
                // and returns the new item's content URI as a string.
                String url = MediaStore.Images.Media.insertImage(SaveAndShareActivity.this.getContentResolver(), DollMakerActivity.finish_bitmap, SaveAndShareActivity.this.getString(R.string.app_name), null);
                // insertImage returns null when the image could not be stored
                if (url == null) {
                    return;
                }
                Uri imageUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The stored image's content URI goes into EXTRA_STREAM so the receiving app can
                // read it.
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                SaveAndShareActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        this.rate_us = findViewById(R.id.rate_us);
        this.rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing for this app's package id with whatever app handles the
                // view intent.
                SaveAndShareActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=girl.cartoon.avatar.creator.maker.master.app")));
            }
        });
    }

    public void save() {
        // The returned URI is ignored, so a failed insert gives no feedback to the user.
        MediaStore.Images.Media.insertImage(getContentResolver(), DollMakerActivity.finish_bitmap, getString(R.string.app_name), null);
    }

    /**
     * Returns true only when the package manager finds the named package; NameNotFoundException
     * maps to false.
     */
    public boolean isPackageAvalible(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null instead of throwing when the package is not installed.
     */
    public ApplicationInfo getInstalledAppInfo(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null gives an empty string. A longer text is cut to TEXT_LIMIT characters plus "...":
     * "abcdefgh" with limit 5 gives "abcde...". A negative limit makes subSequence throw.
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
