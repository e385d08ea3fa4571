// Stand-in for Google's mobile ads SDK, which is not served here: a banner view. There is no ad
// network, so a request is kept and answered by nothing; the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** The last request sent to this banner, null before any. */
    public AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores only; real one fetches.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }
}
