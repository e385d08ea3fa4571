/*
 * Callback that MyBigAd runs when its interstitial fails to load, opens, leaves the app or closes.
 */
package com.selmezo.commonlib.ads;

public interface OnMyBigAdClicked {
    void adClick();
}
