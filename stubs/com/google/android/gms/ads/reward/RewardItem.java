// Stand-in for Google's mobile ads SDK, which is not served here: the reward a rewarded ad hands to
// its callback. The app reads none of its members.
package com.google.android.gms.ads.reward;

/**
 * Unlike the SDK interface, this stub declares no getType or getAmount.
 */
public interface RewardItem {
}
