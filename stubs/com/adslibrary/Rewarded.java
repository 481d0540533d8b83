/*
 * Stand-in for the maker's ad library (com.adslibrary): a rewarded ad that loads and never shows.
 */
package com.adslibrary;

import android.app.Activity;
import android.util.Log;

public class Rewarded {

    public interface RewardedAdListener {
        void onAdShowed(Ads.RewardedType type, int branch, int position);

        void onAdClicked(Ads.RewardedType type, int branch, int position);

        void onAdClosed(Ads.RewardedType type, int branch, int position);

        void onAdRewarded(Ads.RewardedType type, int branch, int position);
    }

    public void loadRewarded(Activity activity) {
        Log.i(Ads.TAG, "rewarded ad loaded");
    }
}
