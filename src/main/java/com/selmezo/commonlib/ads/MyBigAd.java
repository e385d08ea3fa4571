/*
 * Wraps one shared interstitial ad, kept in the static myBigAd and built lazily by whichever of
 * init or show runs first. init preloads without displaying anything. show either displays an
 * already loaded ad or arms isNeedToShow and starts a load, so the ad appears as soon as
 * onAdLoaded fires. The ad listener forwards load failure, open, leaving the app and close to
 * whatever callback show stored last. Closing starts a reload, so the next show can find a loaded
 * ad.
 */
package com.selmezo.commonlib.ads;

import android.content.Context;

import com.selmezo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyBigAd {
    /**
     * Single shared instance; every listener callback reads its state through this field rather
     * than through the instance that made the listener.
     */
    public static MyBigAd myBigAd;
    /**
     * Set when a load should end in display. onAdLoaded clears it before showing, so later silent
     * reloads do not pop up the ad.
     */
    private boolean isNeedToShow = true;
    /**
     * May be null; each show call replaces it, so only the latest caller hears events.
     */
    private OnMyBigAdClicked onMyBigAdClicked;
    private InterstitialAd mInterstitialAd;

    private MyBigAd(Context context, OnMyBigAdClicked onMyBigAdClicked) {
        this.onMyBigAdClicked = onMyBigAdClicked;
        this.mInterstitialAd = new InterstitialAd(context);
        // The ad unit id comes from a string resource and must be set before the first loadAd.
        this.mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstial));
    }

    /**
     * Creates and preloads the singleton with the callback listener but no armed show; a later
     * show call then finds it already built and takes the else branch.
     */
    public static void init(Context context) {
        if (myBigAd == null) {
            myBigAd = new MyBigAd(context, null);
            // Cleared right after construction so this preload finishes without showing the ad.
            myBigAd.isNeedToShow = false;
            showInterstial();
        }
    }

    public static MyBigAd show(Context con, OnMyBigAdClicked onMyBigAdClicked) {
        if (myBigAd == null) {
            // When show runs first, isNeedToShow starts true, so the ad is shown once it loads and
            // onMyBigAdClicked hears every outcome.
            myBigAd = new MyBigAd(con, onMyBigAdClicked);
            showInterstial();
        } else {
            // The new callback is stored even when the ad is already loaded, so the events from
            // this display reach this caller.
            myBigAd.onMyBigAdClicked = onMyBigAdClicked;
            if (myBigAd.mInterstitialAd.isLoaded()) {
                // A loaded ad is shown at once and isNeedToShow is left as it is.
                myBigAd.mInterstitialAd.show();
            } else {
                // Arms display for when the load started on the next line completes.
                myBigAd.isNeedToShow = true;
                showInterstial();
            }
        }
        return myBigAd;
    }

    /**
     * Starts the load before attaching the listener; the listener replaces any earlier one.
     */
    private static void showInterstial() {
        myBigAd.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        myBigAd.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Both checks are needed: the flag decides whether this load should be displayed,
                // and isLoaded guards the show call.
                if (MyBigAd.myBigAd.isNeedToShow && MyBigAd.myBigAd.mInterstitialAd.isLoaded()) {
                    MyBigAd.myBigAd.isNeedToShow = false;
                    MyBigAd.myBigAd.mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load still calls adClick, so callers are released even when no ad
                // appears.
                if (MyBigAd.myBigAd.onMyBigAdClicked != null) {
                    MyBigAd.myBigAd.onMyBigAdClicked.adClick();
                }
            }

            @Override
            public void onAdOpened() {
                // adClick runs on open and again on close, so one displayed ad can call the same
                // callback more than once.
                if (MyBigAd.myBigAd.onMyBigAdClicked != null) {
                    MyBigAd.myBigAd.onMyBigAdClicked.adClick();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (MyBigAd.myBigAd.onMyBigAdClicked != null) {
                    MyBigAd.myBigAd.onMyBigAdClicked.adClick();
                }
            }

            @Override
            public void onAdClosed() {
                if (MyBigAd.myBigAd.onMyBigAdClicked != null) {
                    MyBigAd.myBigAd.onMyBigAdClicked.adClick();
                }
                // Reloads after every close; with isNeedToShow false this load stays silent unless
                // show arms it again.
                MyBigAd.myBigAd.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
