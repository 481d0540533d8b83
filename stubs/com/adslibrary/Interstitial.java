/*
 * Stand-in for the maker's ad library (com.adslibrary): an interstitial that shows as a plain "Ad"
 * Toast, taking its types from the show order in turn.
 */
package com.adslibrary;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Interstitial {
    static Interstitial loaded;
    private final Ads.InterstitialType[] showOrder;
    private final int interstitialBranch;
    private final int nativeInterstitialBranch;
    private final InterstitialAdListener listener;
    private int position = 0;

    public interface InterstitialAdListener {
        void onAdShowed(Ads.InterstitialType type, int branch, int position);

        void onAdClicked(Ads.InterstitialType type, int branch, int position);

        void onAdClosed(Ads.InterstitialType type, int branch, int position);
    }

    Interstitial(Ads.InterstitialType[] showOrder, int interstitialBranch, int nativeInterstitialBranch,
                 InterstitialAdListener listener) {
        this.showOrder = showOrder;
        this.interstitialBranch = interstitialBranch;
        this.nativeInterstitialBranch = nativeInterstitialBranch;
        this.listener = listener;
    }

    public void loadInterstitial(Activity activity) {
        Log.i(Ads.TAG, "interstitial loaded");
        loaded = this;
    }

    void show(Activity activity) {
        Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
        Ads.InterstitialType type = showOrder[position % showOrder.length];
        if (listener != null)
            listener.onAdShowed(type, type == Ads.InterstitialType.ADMOBINTERSTITIAL
                    ? interstitialBranch : nativeInterstitialBranch, position);
        position++;
    }
}
