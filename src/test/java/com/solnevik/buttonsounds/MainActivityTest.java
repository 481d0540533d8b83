/*
 * Robolectric tests for MainActivity covering the toolbar menu actions, drawer lock, action bar,
 * the order of ad loads read from "Ads" log lines, the interstitial gate, the stored vibrate
 * choice and the purchase state reported through Billing. Every test builds a fresh activity after
 * resetting MainActivity's static gate fields. Time moves only when the main looper is idled,
 * except where the gate reads the wall clock. ShadowFlurryAgent records analytics events so the
 * purchase event can be checked.
 */
package com.solnevik.buttonsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.billinglibrary.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class)
public class MainActivityTest {
    private MainActivity activity;
    private Toolbar toolbar;
    private DrawerLayout drawer;

    /** The interstitial gate's static state as a process that loaded MainActivity 1 s ago has it. */
    public static void newProcess() {
        // Static fields outlive each test's activity in the same JVM, so without this reset the
        // gate counts from one test would carry into the next; waitTime and adsCount are set by
        // reflection. HomeFragmentTest calls this too.
        MainActivity.lastTime = System.currentTimeMillis() - 1000;
        ReflectionHelpers.setStaticField(MainActivity.class, "waitTime", 0L);
        ReflectionHelpers.setStaticField(MainActivity.class, "adsCount", 0);
    }

    /**
     * Each call builds a new activity, so calling it again mid-test behaves like a restart while
     * the stored preferences persist.
     */
    private void start() {
        newProcess();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        toolbar = activity.findViewById(R.id.toolbar);
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    private static void wait(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * Fires the menu item as a tap would, then idles the looper so navigation and other posted
     * work finish before the assertions.
     */
    private void choose(int itemId) {
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    private boolean bannerShown() {
        ViewGroup container = activity.findViewById(R.id.banner_container);
        // isShown also needs every ancestor to be visible. A hidden banner stays in the container
        // with GONE visibility, so the child count alone is not enough.
        return container.getChildCount() > 0 && container.getChildAt(0).isShown();
    }

    private String adLoads() {
        // Joins the "Ads" log messages in the order they were written, so the assertions check
        // both which ads loaded and in what order.
        return ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.joining(", "));
    }

    /**
     * Purchases set through Billing.setPurchased would otherwise carry into later tests.
     */
    @After
    public void emptyStore() {
        Billing.setPurchased("article_id", false);
        Billing.setPurchased("tmp", false);
    }

    @Test
    public void startShowsHomeScreenAndLoadsAdsInTurn() {
        start();

        assertNotNull(activity.getSupportActionBar());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(R.drawable.background,
                shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(0x20111111, ((ColorDrawable) drawer.getStatusBarBackgroundDrawable()).getColor());
        assertTrue(activity.findViewById(R.id.play_button_0).isShown());
        // Right after setup only the interstitial has loaded.
        assertEquals("interstitial loaded", adLoads());

        // Waiting 2.9 s and then 1 s more brackets the banner load at 3 s: it is not shown at 2.9
        // s and is shown by 3.9 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(bannerShown());
        wait(1);
        assertTrue(bannerShown());
        assertEquals("interstitial loaded, banner loaded", adLoads());
        // At 6.9 s the app-open load due at 6 s has run.
        wait(3);
        assertEquals("interstitial loaded, banner loaded, app-open ad loaded", adLoads());
    }

    @Test
    public void interstitialGatePassesFirstThenFifthRequestOrAfter40s() {
        start();
        // The drawer is unlocked and the action bar hidden first, so the next asserts show that a
        // passing interstitial restores both.
        activity.unlockDrawer();
        activity.hideActionBar();

        // The first request passes; the test counts Toasts as shown interstitials.
        activity.showInterstitial();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // After a pass, the next four requests are blocked and the fifth passes: the Toast count
        // goes 1, 1, then 2.
        for (int i = 0; i < 4; i++)
            activity.showInterstitial();
        assertEquals(1, ShadowToast.shownToastCount());
        activity.showInterstitial();
        assertEquals(2, ShadowToast.shownToastCount());

        // The gate reads the wall clock, which the host does not run: its last pass moves back.
        MainActivity.lastTime -= 39_000;
        // 39 s plus the fraction of a second of real time since the last pass is still under 40 s,
        // so this request is blocked. Moving back 2 s more makes about 41 s, and the next request
        // passes on time alone, as only its second request since the last pass.
        activity.showInterstitial();
        assertEquals(2, ShadowToast.shownToastCount());
        MainActivity.lastTime -= 2_000;
        activity.showInterstitial();
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsOpenWithUpArrowKeepTheChoiceAndUpReturnsHome() {
        start();
        choose(R.id.action_settings);
        CheckBox vibrate = activity.findViewById(R.id.vibrate_check_box);
        // Opening settings puts the up arrow in the toolbar.
        assertNotNull(toolbar.getNavigationIcon());
        // The box starts unchecked, so the flavour default under test is off.
        assertFalse(vibrate.isChecked());
        vibrate.performClick();
        // A fresh reader sees the value, so the click was stored and not only shown on the box.
        assertTrue(new SharedPreferencesUtil(activity).isVibrate());

        // Choosing settings while already on it; a single up press still returns home below.
        choose(R.id.action_settings);
        ArrayList<View> up = new ArrayList<>();
        // The up button has no id, so it is found through the toolbar's navigation content
        // description.
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.play_button_0).isShown());
        assertNull(toolbar.getNavigationIcon());

        // A new activity reads the stored choice, so the box comes back checked.
        start();
        choose(R.id.action_settings);
        assertTrue(((CheckBox) activity.findViewById(R.id.vibrate_check_box)).isChecked());
    }

    @Test
    public void moreAppsOpensDeveloperPageAndDoesNothingWithoutViewer() {
        start();
        choose(R.id.action_more_apps);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", intent.getDataString());

        // With checkActivities(true), startActivity throws for an intent that no activity
        // resolves, so this test passes only if MainActivity handles that and starts nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(R.id.action_more_apps);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        start();
        choose(R.id.action_rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID,
                intent.getDataString());
    }

    @Test
    public void removeAdsStaysUnpaidUntilTheStoreReportsThePurchase() throws Exception {
        start();
        // Waits past the 3 s banner load so that the banner being hidden later can be seen.
        wait(3);
        // The item is found by position because the visibility checks below read it by index 1.
        assertEquals(R.id.action_remove_ads, toolbar.getMenu().getItem(1).getItemId());
        choose(R.id.action_remove_ads);
        // Without a purchase reported by the store, choosing the item changes nothing: the item
        // stays visible and the banner stays shown.
        assertTrue(toolbar.getMenu().getItem(1).isVisible());
        assertTrue(bannerShown());

        // Events from startup are cleared so that index 0 is the purchase event.
        ShadowFlurryAgent.events.clear();
        // Billing now reports article_id as bought, so the next choice completes the purchase.
        Billing.setPurchased("article_id", true);
        choose(R.id.action_remove_ads);
        assertFalse(toolbar.getMenu().getItem(1).isVisible());
        assertFalse(bannerShown());
        // After the purchase, showBanner and showInterstitial do nothing.
        activity.showBanner();
        assertFalse(bannerShown());
        activity.showInterstitial();
        assertEquals(0, ShadowToast.shownToastCount());
        // The purchase event is logged from a background task, so the test waits for it before
        // reading events.get(0).
        ShadowFlurryAgent.awaitEvents();
        assertEquals("Purchase{position=, type=article_id} kFlurryEventRecorded on background",
                ShadowFlurryAgent.events.get(0));
    }

    @Test
    public void purchaseHeldByTheStoreMakesTheUserProAtStart() {
        // "tmp" is marked bought before the launch, so the activity finds the purchase at start.
        Billing.setPurchased("tmp", true);
        start();
        // 4 s is past the 3 s banner load, so a missing banner means the purchase suppressed it,
        // not that it had not loaded yet.
        wait(4);
        assertFalse(bannerShown());
        activity.showInterstitial();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void screenControlsReachTheActivityThroughBaseFragment() {
        start();
        wait(3);
        Fragment navHost = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The home screen is the primary navigation fragment in the nav host's child fragment
        // manager.
        BaseFragment home = (BaseFragment) navHost.getChildFragmentManager().getPrimaryNavigationFragment();

        activity.hideBanner();
        assertFalse(bannerShown());
        // This call goes through BaseFragment's cast to InterfaceMain.
        home.showBanner();
        assertTrue(bannerShown());

        activity.hideActionBar();
        activity.unlockDrawer();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        // showActionBar also locks the drawer closed again.
        home.showActionBar();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        // The first interstitial of the process passes the gate, giving one Toast.
        home.showInterstitial();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
