/*
 * Forwards a fragment's banner, interstitial and action-bar requests to its activity cast to
 * InterfaceMain, so an activity without that interface makes the cast fail.
 */
package com.solnevik.buttonsounds;

import androidx.fragment.app.Fragment;

/**
 * Hands a fragment's screen requests on to the activity that holds it.
 */
public class BaseFragment extends Fragment {

    public void showBanner() {
        ((InterfaceMain) getActivity()).showBanner();
    }

    public void showInterstitial() {
        ((InterfaceMain) getActivity()).showInterstitial();
    }

    public void showActionBar() {
        ((InterfaceMain) getActivity()).showActionBar();
    }
}
