/*
 * Hosts the app's single-activity screen: a toolbar, a drawer kept locked closed, and a navigation
 * host, and implements InterfaceMain so callers can toggle the drawer, action bar, banner and
 * interstitial. onCreate starts analytics, registers the ad-removal billing products, wires
 * navigation to the toolbar and drawer, then starts loading ads in stages. A new or already owned
 * purchase runs finishPurchase, which sets isPro, hides the banner and a menu entry, and blocks
 * later banner and interstitial requests. Interstitial pacing lives in static fields, so every
 * instance of this activity in one process shares it.
 */
package com.solnevik.buttonsounds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.adslibrary.Ads;
import com.adslibrary.AppOpen.AppOpenAdListener;
import com.adslibrary.Banner.BannerAdListener;
import com.adslibrary.Interstitial.InterstitialAdListener;
import com.adslibrary.Native.NativeAdListener;
import com.adslibrary.Rewarded.RewardedAdListener;
import com.billinglibrary.Billing;
import com.billinglibrary.IBilling;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.solnevik.buttonsounds.analytics.Analytics;

public class MainActivity extends AppCompatActivity implements InterfaceMain{

    /**
     * Time of the last interstitial that isTime allowed. It is public and static, so it survives
     * activity recreation and other code can read or reset it.
     */
    public static long lastTime = System.currentTimeMillis();
    /**
     * Minimum gap in milliseconds that isTime requires. It is 0 until the first allowed
     * interstitial and 40000 after that.
     */
    private static long waitTime = 0;
    /**
     * Counts how many times isTime has allowed an interstitial. It only drives the choice of
     * waitTime.
     */
    private static int adsCount = 0;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavController navController;
    private AdView mAdView;
    private boolean isLoadedBanner = false;

    boolean isNative = true;
    boolean openApp = false;
    private boolean isPro = false;

    /**
     * Interstitial requests refused since the last shown one. Once it is above 3, the next request
     * ignores the time gap.
     */
    private int requestInterstitialCount = 0;

    /**
     * Filled in by onCreateOptionsMenu, so it stays null until the options menu has been inflated.
     */
    private MenuItem nav_pro_item;

    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Holds the delayed ad-load runnables so onDestroy can cancel them all with one call.
     */
    private final Handler adsHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flurry records no event before it is started, so it starts before anything can log one.
        new FlurryAgent.Builder().build(this, BuildConfig.Flurry_Key);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // One in-app product and one subscription id are registered. removeAds buys the in-app id
        // by the same string, so the two must stay in step.
        Billing.BillingBuilder billingBuilder = new Billing.BillingBuilder();
        billingBuilder
                .addProductInappId("article_id")
                .addProductSubId("tmp");
        // OnPurchased handles a purchase made now, and OnCheckPurchased handles one found already
        // owned. Both end in finishPurchase, so either path turns ads off for this session.
        billingBuilder.addBillingListener(new IBilling() {
            @Override
            public void OnPurchased(String purchaseId) {
                Log.e("BillingFinalT", "onPurchase:" + purchaseId);
                finishPurchase();
                // The purchase is logged only after finishPurchase has already switched the
                // activity to its ad-free state.
                Analytics.PurchaseEventLog(purchaseId);
            }

            @Override
            public void OnCheckPurchased(String purchaseId) {
                Log.e("BillingFinalT", "checkPurshased:" + purchaseId);
                // Posted to the UI thread because finishPurchase changes the menu item's
                // visibility and hides the banner view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishPurchase();
                    }
                });
            }

        });
        // The listener is added before initBilling, so purchase results reported during start-up
        // reach finishPurchase.
        billingBuilder.initBilling(this);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setDrawerLayout(drawer)
                .build();
        // Kept in a field because onOptionsItemSelected navigates to settings through it.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // On API 21 and later, the window background becomes the app drawable and the DrawerLayout
        // draws the status bar backdrop in the given colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();

            Drawable background = getResources().getDrawable(R.drawable.background);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawable(background);
            drawer.setStatusBarBackgroundColor(Color.parseColor("#20111111"));
        }
        // The starting state has the drawer locked closed, no navigation icon and no up arrow.
        // showActionBar restores this same state later.
        lockDrawer();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Ads start loading last, after the content view, billing and navigation are set up.
        initAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Each handled item returns true to consume the click. Any other item falls back to
            // the superclass.
            case R.id.action_more_apps:
                moreApps();
                return true;
            case R.id.action_remove_ads:
                removeAds();
                return true;
            case R.id.action_rate:
                rateApp();
                return true;
            case R.id.action_settings:
                navController.navigate(R.id.action_nav_settings);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Opens the developer's store page in whatever app handles the link. If no app can, the
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    private void moreApps(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(intent);
        }catch (ActivityNotFoundException anf){

        }
    }

    private void rateApp(){
        try {
            // The listing URL uses the package name read at runtime, so it always matches the
            // installed build.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
            startActivity(intent);
        }catch (ActivityNotFoundException anf){

        }
    }

    private void removeAds(){
        // Starts the purchase flow for the ad-removal product. The result comes back later through
        // the billing listener from onCreate.
        Billing.Buy("article_id");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Index 1 is the second item in R.menu.main, so reordering that menu changes which entry
        // finishPurchase hides.
        nav_pro_item = menu.getItem(1);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Looks up the controller again rather than reading the field, then lets NavigationUI
        // handle up with the same top-level configuration.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public void lockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void unlockDrawer() {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    @Override
    public void showActionBar() {
        getSupportActionBar().show();
        // Showing the bar again also restores the locked drawer and hidden navigation icon from
        // onCreate.
        lockDrawer();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private void initAds(){
        initInterstitial();

        // Ad loads are staggered: interstitial now, banner after 3 s, app-open after 6 s. The
        // Handler is bound to the main looper because the activity is created on the main thread.
        // Both runnables keep this activity referenced until they fire or onDestroy drops them.
        adsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initBanner();
            }
        }, 3000);

        adsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initAppOpen();
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending banner and app-open loads, so they never run against a destroyed
        // activity.
        adsHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hideBanner() {
        Ads.HideBanner();
    }

    @Override
    public void showBanner(){
        // A pro user never has the banner shown again, even if a caller asks.
        if(!isPro)
            Ads.ShowBanner(this, R.id.banner_container);

    }

    @Override
    public void showInterstitial(){
        openApp = true;
        Log.e("nativeTest123", "showInterstitial: origin: " + requestInterstitialCount);
        // Either the time gap has passed, or more than three requests were refused. Example:
        // isTime stays false while counts 0 to 3 rise to 4, so the fifth call shows an ad. A pro
        // user never sees one, and the counter keeps rising.
        if((isTime() || requestInterstitialCount > 3) && !isPro){
            Ads.ShowInterstitial(this, true);
            // After the interstitial call, the action bar is brought back in its locked-drawer
            // state.
            showActionBar();
            requestInterstitialCount = 0;
        }else{
            requestInterstitialCount++;
        }
    }

    public boolean isTime() {
        // Example: waitTime starts at 0, so the first call passes as soon as the clock has moved
        // past class-load time. That call sets adsCount to 1 and waitTime to 40000, and each call
        // then needs more than 40 s since the last pass. Any passing call also resets lastTime.
        if ((System.currentTimeMillis() - lastTime) > waitTime) {
            lastTime = System.currentTimeMillis();
            adsCount++;
            if (adsCount > 1)
                waitTime = 40 * 1000;
            else
                if (adsCount > 0)
                    waitTime = 40 * 1000;
            return true;
        }
        return false;
    }

    private void finishPurchase (){
        // isPro is never set back to false, so the ad-free state lasts for this instance's
        // lifetime.
        isPro = true;
        // The null check covers a purchase result that arrives before the options menu has been
        // inflated.
        if(nav_pro_item != null)
            nav_pro_item.setVisible(false);
        hideBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initInterstitial(){
        Ads.InterstitialAdBuilder adBuilder = new Ads.InterstitialAdBuilder();
        // Native and regular interstitial units are added in separate lists. Branch numbers, a
        // five-entry type show order and a 40 s show timer are passed to the ads library as given.
        adBuilder
                .addAdmobNativeInterstitialAdUnit("ADMOB_NATIVE_INTERSTITIAL_UNIT_ID_1")
                .addAdmobNativeInterstitialAdUnit("ADMOB_NATIVE_INTERSTITIAL_UNIT_ID_2")
                .addAdmobInterstitialAdUnit("ADMOB_INTERSTITIAL_UNIT_ID_1")
                .addAdmobInterstitialAdUnit("ADMOB_INTERSTITIAL_UNIT_ID_2")
                .addAdmobNativeInterstitialAdUnit("ADMOB_NATIVE_INTERSTITIAL_UNIT_ID_3")
                .addAdmobNativeInterstitialAdUnit("ADMOB_NATIVE_INTERSTITIAL_UNIT_ID_4")
                .setAdmobInterstitialBranch(1)
                .setAdmobNativeInterstitialBranch(4)
                .setInterstitialShowOrder(Ads.InterstitialType.ADMOBNATIVEINTERSTITIAL, Ads.InterstitialType.ADMOBNATIVEINTERSTITIAL,
                        Ads.InterstitialType.ADMOBNATIVEINTERSTITIAL, Ads.InterstitialType.ADMOBINTERSTITIAL, Ads.InterstitialType.ADMOBNATIVEINTERSTITIAL)
                .setShowTimer(40);
        // The listener only logs the type, branch and position of each show, click and close. It
        // changes no activity state.
        adBuilder.addInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onAdShowed(Ads.InterstitialType type, int branch, int position) {
                Log.e("Interstitial", "onAdShowed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClicked(Ads.InterstitialType type, int branch, int position) {
                Log.e("Interstitial", "onAdClicked: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClosed(Ads.InterstitialType type, int branch, int position) {
                Log.e("Interstitial", "onAdClosed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

        });
        // Loads ahead of time; showInterstitial later asks the library to display.
        adBuilder.createInterstitial().loadInterstitial(this);

    }

    private void initRewarded(){
        Ads.RewardedAdBuilder rewardedBuilder = new Ads.RewardedAdBuilder();
        // Built like the interstitial, with three rewarded types in the show order. The listener
        // also logs the reward callback without granting anything here.
        rewardedBuilder
                .addAdmobNativeRewardedAdUnit("xxx")
                .addAdmobNativeRewardedAdUnit("xxx")
                .addAdmobRewardedAdUnit("xxx")
                .addAdmobRewardedAdUnit("xxx")
                .addAdmobNativeRewardedAdUnit("xxx")
                .addAdmobNativeRewardedAdUnit("xxx")
                .setAdmobRewardedBranch(1)
                .setAdmobNativeRewardedBranch(2)
                .setRewardedShowOrder(Ads.RewardedType.ADMOBNATIVEREWARDED,
                        Ads.RewardedType.ADMOBREWARDED, Ads.RewardedType.ADMOBNATIVEREWARDED)
                .setShowTimer(40);
        rewardedBuilder.addRewardedAdListener(new RewardedAdListener() {
            @Override
            public void onAdShowed(Ads.RewardedType type, int branch, int position) {
                Log.e("Rewarded", "onAdShowed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClicked(Ads.RewardedType type, int branch, int position) {
                Log.e("Rewarded", "onAdClicked: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClosed(Ads.RewardedType type, int branch, int position) {
                Log.e("Rewarded", "onAdClosed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdRewarded(Ads.RewardedType type, int branch, int position) {
                Log.e("Rewarded", "onAdRewarded: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

        });
        // Starts loading rewarded ads as soon as this method runs.
        rewardedBuilder.createRewarded().loadRewarded(this);
    }
    String rewardedId = "";

    private void initBanner(){
        Ads.BannerAdBuilder bannerBuilder = new Ads.BannerAdBuilder();
        // Two native and four regular banner units, a four-entry show order, a 3 s show timer and
        // a rotation count of 2 are passed to the library. Runs 3 s after onCreate through
        // adsHandler.
        bannerBuilder
                .addAdmobNativeBannerAdUnit("ADMOB_NATIVE_BANNER_UNIT_ID_1")
                .addAdmobNativeBannerAdUnit("ADMOB_NATIVE_BANNER_UNIT_ID_2")
                .addAdmobBannerAdUnit("ADMOB_BANNER_UNIT_ID_1")
                .addAdmobBannerAdUnit("ADMOB_BANNER_UNIT_ID_2")
                .addAdmobBannerAdUnit("ADMOB_BANNER_UNIT_ID_3")
                .addAdmobBannerAdUnit("ADMOB_BANNER_UNIT_ID_4")
                .setAdmobBannerBranch(2)
                .setAdmobNativeBannerBranch(2)
                .setBannerShowOrder(Ads.BannerType.ADMOBNATIVEBANNER, Ads.BannerType.ADMOBNATIVEBANNER,
                        Ads.BannerType.ADMOBBANNER, Ads.BannerType.ADMOBBANNER)
                .setShowTimer(3)
                .setRotationCount(2);
        bannerBuilder.addBannerAdListener(new BannerAdListener() {

            @Override
            public void onAdShowed(Ads.BannerType type, int branch, int position) {
                Log.e("Banner", "onAdShowed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClicked(Ads.BannerType type, int branch, int position) {
                Log.e("Banner", "onAdClicked: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClosed(Ads.BannerType type, int branch, int position) {
                Log.e("Banner", "onAdClosed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

        });
        // Loading here does not display anything; showBanner places the banner in
        // R.id.banner_container.
        bannerBuilder.createBanner().loadBanner(this);

    }

    private void initAppOpen(){
        Ads.AppOpenAdBuilder appOpenAdBuilder = new Ads.AppOpenAdBuilder();
        // Runs 6 s after onCreate. Two native and four regular app-open units are registered, with
        // a three-entry show order and a 40 s timer.
        appOpenAdBuilder
                .addAdmobNativeAppOpenAdUnit("ADMOB_NATIVE_APP_OPEN_UNIT_ID_1")
                .addAdmobNativeAppOpenAdUnit("ADMOB_NATIVE_APP_OPEN_UNIT_ID_2")
                .addAdmobAppOpenAdUnit("ADMOB_APP_OPEN_UNIT_ID_1")
                .addAdmobAppOpenAdUnit("ADMOB_APP_OPEN_UNIT_ID_2")
                .addAdmobAppOpenAdUnit("ADMOB_APP_OPEN_UNIT_ID_3")
                .addAdmobAppOpenAdUnit("ADMOB_APP_OPEN_UNIT_ID_4")
                .setAdmobAppOpenBranch(2)
                .setAdmobNativeAppOpenBranch(1)
                .setAppOpenShowOrder(Ads.AppOpenType.ADMOBNATIVEAPPOPEN, Ads.AppOpenType.ADMOBAPPOPEN, Ads.AppOpenType.ADMOBAPPOPEN)
                .setShowTimer(40);
        appOpenAdBuilder.addAppOpenAdListener(new AppOpenAdListener() {
            @Override
            public void onAdShowed(Ads.AppOpenType type, int branch, int position) {
                Log.e("AppOpen", "onAdShowed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClicked(Ads.AppOpenType type, int branch, int position) {
                Log.e("AppOpen", "onAdClicked: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClosed(Ads.AppOpenType type, int branch, int position) {
                Log.e("AppOpen", "onAdClosed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }
        });
        appOpenAdBuilder
                .createAppOpen()
                .loadAppOpen(this);

    }

    private void initNative(){
        Ads.NativeAdBuilder nativeAdBuilder = new Ads.NativeAdBuilder();
        // Four native units share one type. Two ADMOBNATIVE entries form the show order, and
        // setAdCount asks the library for three ads.
        nativeAdBuilder
                .addAdmobNativeAdUnit("xxx")
                .addAdmobNativeAdUnit("xxx")
                .addAdmobNativeAdUnit("xxx")
                .addAdmobNativeAdUnit("xxx")
                .setAdmobNativeAdBranch(2)
                .setNativeAdShowOrder(Ads.NativeType.ADMOBNATIVE, Ads.NativeType.ADMOBNATIVE)
                .setAdCount(3);
        nativeAdBuilder.addNativeAdListener(new NativeAdListener() {

            @Override
            public void onAdShowed(Ads.NativeType type, int branch, int position) {
                Log.e("Native", "onAdShowed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClicked(Ads.NativeType type, int branch, int position) {
                Log.e("Native", "onAdClicked: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

            @Override
            public void onAdClosed(Ads.NativeType type, int branch, int position) {
                Log.e("Native", "onAdClosed: " +
                        " type: " + type + "   branch: " + branch + "  position: " + position + "!!!!!!!");
            }

        });
        // The listener above only logs. Loaded native ads are held inside the ads library.
        nativeAdBuilder.createNativeAd().loadNativeAd(this);
    }

}
