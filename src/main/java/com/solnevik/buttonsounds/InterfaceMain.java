/*
 * The screen controls an activity offers its fragments: drawer lock, action bar, banner visibility
 * and interstitial requests.
 */
package com.solnevik.buttonsounds;

/**
 * The screen controls that MainActivity offers its fragments.
 */
public interface InterfaceMain {
    void lockDrawer();

    void unlockDrawer();

    void hideActionBar();

    void showActionBar();

    void hideBanner();

    void showBanner();

    void showInterstitial();
}
