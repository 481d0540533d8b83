/*
 * Stand-in for the maker's ad library (com.adslibrary): a app-open ad that loads and never shows.
 */
package com.adslibrary;

import android.app.Activity;
import android.util.Log;

public class AppOpen {

    public interface AppOpenAdListener {
        void onAdShowed(Ads.AppOpenType type, int branch, int position);

        void onAdClicked(Ads.AppOpenType type, int branch, int position);

        void onAdClosed(Ads.AppOpenType type, int branch, int position);
    }

    public void loadAppOpen(Activity activity) {
        Log.i(Ads.TAG, "app-open ad loaded");
    }
}
