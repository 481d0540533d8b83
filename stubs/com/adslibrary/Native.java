/*
 * Stand-in for the maker's ad library (com.adslibrary): a native ad that loads and never shows.
 */
package com.adslibrary;

import android.app.Activity;
import android.util.Log;

public class Native {

    public interface NativeAdListener {
        void onAdShowed(Ads.NativeType type, int branch, int position);

        void onAdClicked(Ads.NativeType type, int branch, int position);

        void onAdClosed(Ads.NativeType type, int branch, int position);
    }

    public void loadNativeAd(Activity activity) {
        Log.i(Ads.TAG, "native ad loaded");
    }
}
