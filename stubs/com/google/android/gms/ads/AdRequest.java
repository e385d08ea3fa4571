// Stand-in for Google's mobile ads SDK, which is not served here: an ad request, with only the
// members that the app calls. Ads are a service that is not rebuilt.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
