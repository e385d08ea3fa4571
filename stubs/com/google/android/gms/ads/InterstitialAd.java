// Stand-in for Google's mobile ads SDK, which is not served here: a full-screen ad. There is no ad
// network, so a load answers on the main thread, after loadAd has returned, that no ad was filled;
// only a test's own call to setFilledForTests(true) makes loads fill. Showing a loaded ad opens and
// closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private static boolean filled;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public static void setFilledForTests(boolean fill) {
        filled = fill;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            // Opens and closes at once; a real ad stays until the user closes it.
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
