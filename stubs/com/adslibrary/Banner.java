/*
 * Stand-in for the maker's ad library (com.adslibrary): a banner that shows as a plain "Ad" strip
 * in the container that ShowBanner names, once it has been loaded for that activity.
 */
package com.adslibrary;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Banner {
    private static Banner loaded;
    private static Activity loadedFor;
    private static Activity requestedBy;
    private static int containerId;
    private static TextView view;
    private final Ads.BannerType[] showOrder;
    private final int bannerBranch;
    private final int nativeBannerBranch;
    private final BannerAdListener listener;
    private int position = 0;

    public interface BannerAdListener {
        void onAdShowed(Ads.BannerType type, int branch, int position);

        void onAdClicked(Ads.BannerType type, int branch, int position);

        void onAdClosed(Ads.BannerType type, int branch, int position);
    }

    Banner(Ads.BannerType[] showOrder, int bannerBranch, int nativeBannerBranch, BannerAdListener listener) {
        this.showOrder = showOrder;
        this.bannerBranch = bannerBranch;
        this.nativeBannerBranch = nativeBannerBranch;
        this.listener = listener;
    }

    public void loadBanner(Activity activity) {
        Log.i(Ads.TAG, "banner loaded");
        loaded = this;
        loadedFor = activity;
        show();
    }

    static void request(Activity activity, int container) {
        requestedBy = activity;
        containerId = container;
        if (loaded != null)
            loaded.show();
    }

    static void hide() {
        requestedBy = null;
        if (view != null)
            view.setVisibility(View.GONE);
    }

    private void show() {
        if (requestedBy == null || requestedBy != loadedFor)
            return;
        ViewGroup container = requestedBy.findViewById(containerId);
        if (view == null || view.getParent() != container) {
            view = new TextView(requestedBy);
            view.setText("Ad");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (50 * requestedBy.getResources().getDisplayMetrics().density));
            container.removeAllViews();
            container.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        Ads.BannerType type = showOrder[position % showOrder.length];
        if (listener != null)
            listener.onAdShowed(type, type == Ads.BannerType.ADMOBBANNER ? bannerBranch : nativeBannerBranch, position);
        position++;
    }
}
