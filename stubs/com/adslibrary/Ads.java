/*
 * Stand-in for the maker's ad library (com.adslibrary), which no registry serves. It reaches no ad
 * network and shows no real ads: a loaded banner is a plain "Ad" strip in its container, an
 * interstitial a plain "Ad" Toast. Only what MainActivity calls is here.
 */
package com.adslibrary;

import android.app.Activity;

public class Ads {
    static final String TAG = "Ads";

    public enum InterstitialType { ADMOBINTERSTITIAL, ADMOBNATIVEINTERSTITIAL }

    public enum RewardedType { ADMOBREWARDED, ADMOBNATIVEREWARDED }

    public enum BannerType { ADMOBBANNER, ADMOBNATIVEBANNER }

    public enum AppOpenType { ADMOBAPPOPEN, ADMOBNATIVEAPPOPEN }

    public enum NativeType { ADMOBNATIVE }

    /** Shows the banner in the activity's container once one has been loaded for that activity. */
    public static void ShowBanner(Activity activity, int containerId) {
        Banner.request(activity, containerId);
    }

    /** Hides the banner until ShowBanner is called again. */
    public static void HideBanner() {
        Banner.hide();
    }

    /** The flag's meaning in the maker's library is not known from its caller; it is not used here. */
    public static void ShowInterstitial(Activity activity, boolean flag) {
        if (Interstitial.loaded != null)
            Interstitial.loaded.show(activity);
    }

    public static class InterstitialAdBuilder {
        private InterstitialType[] showOrder = InterstitialType.values();
        private int interstitialBranch;
        private int nativeInterstitialBranch;
        private Interstitial.InterstitialAdListener listener;

        public InterstitialAdBuilder addAdmobNativeInterstitialAdUnit(String unitId) {
            return this;
        }

        public InterstitialAdBuilder addAdmobInterstitialAdUnit(String unitId) {
            return this;
        }

        public InterstitialAdBuilder setAdmobInterstitialBranch(int branch) {
            interstitialBranch = branch;
            return this;
        }

        public InterstitialAdBuilder setAdmobNativeInterstitialBranch(int branch) {
            nativeInterstitialBranch = branch;
            return this;
        }

        public InterstitialAdBuilder setInterstitialShowOrder(InterstitialType... order) {
            showOrder = order;
            return this;
        }

        public InterstitialAdBuilder setShowTimer(int seconds) {
            return this;
        }

        public void addInterstitialAdListener(Interstitial.InterstitialAdListener adListener) {
            listener = adListener;
        }

        public Interstitial createInterstitial() {
            return new Interstitial(showOrder, interstitialBranch, nativeInterstitialBranch, listener);
        }
    }

    public static class BannerAdBuilder {
        private BannerType[] showOrder = BannerType.values();
        private int bannerBranch;
        private int nativeBannerBranch;
        private Banner.BannerAdListener listener;

        public BannerAdBuilder addAdmobNativeBannerAdUnit(String unitId) {
            return this;
        }

        public BannerAdBuilder addAdmobBannerAdUnit(String unitId) {
            return this;
        }

        public BannerAdBuilder setAdmobBannerBranch(int branch) {
            bannerBranch = branch;
            return this;
        }

        public BannerAdBuilder setAdmobNativeBannerBranch(int branch) {
            nativeBannerBranch = branch;
            return this;
        }

        public BannerAdBuilder setBannerShowOrder(BannerType... order) {
            showOrder = order;
            return this;
        }

        public BannerAdBuilder setShowTimer(int seconds) {
            return this;
        }

        public BannerAdBuilder setRotationCount(int count) {
            return this;
        }

        public void addBannerAdListener(Banner.BannerAdListener adListener) {
            listener = adListener;
        }

        public Banner createBanner() {
            return new Banner(showOrder, bannerBranch, nativeBannerBranch, listener);
        }
    }

    public static class AppOpenAdBuilder {
        public AppOpenAdBuilder addAdmobNativeAppOpenAdUnit(String unitId) {
            return this;
        }

        public AppOpenAdBuilder addAdmobAppOpenAdUnit(String unitId) {
            return this;
        }

        public AppOpenAdBuilder setAdmobAppOpenBranch(int branch) {
            return this;
        }

        public AppOpenAdBuilder setAdmobNativeAppOpenBranch(int branch) {
            return this;
        }

        public AppOpenAdBuilder setAppOpenShowOrder(AppOpenType... order) {
            return this;
        }

        public AppOpenAdBuilder setShowTimer(int seconds) {
            return this;
        }

        public void addAppOpenAdListener(AppOpen.AppOpenAdListener adListener) {
        }

        public AppOpen createAppOpen() {
            return new AppOpen();
        }
    }

    public static class RewardedAdBuilder {
        public RewardedAdBuilder addAdmobNativeRewardedAdUnit(String unitId) {
            return this;
        }

        public RewardedAdBuilder addAdmobRewardedAdUnit(String unitId) {
            return this;
        }

        public RewardedAdBuilder setAdmobRewardedBranch(int branch) {
            return this;
        }

        public RewardedAdBuilder setAdmobNativeRewardedBranch(int branch) {
            return this;
        }

        public RewardedAdBuilder setRewardedShowOrder(RewardedType... order) {
            return this;
        }

        public RewardedAdBuilder setShowTimer(int seconds) {
            return this;
        }

        public void addRewardedAdListener(Rewarded.RewardedAdListener adListener) {
        }

        public Rewarded createRewarded() {
            return new Rewarded();
        }
    }

    public static class NativeAdBuilder {
        public NativeAdBuilder addAdmobNativeAdUnit(String unitId) {
            return this;
        }

        public NativeAdBuilder setAdmobNativeAdBranch(int branch) {
            return this;
        }

        public NativeAdBuilder setNativeAdShowOrder(NativeType... order) {
            return this;
        }

        public NativeAdBuilder setAdCount(int count) {
            return this;
        }

        public void addNativeAdListener(Native.NativeAdListener adListener) {
        }

        public Native createNativeAd() {
            return new Native();
        }
    }
}
