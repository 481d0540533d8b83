/*
 * Settings screen with one check box tied to the vibrate preference. Its state is read from
 * SharedPreferencesUtil when the view is created, and each toggle is written back at once.
 * HomeFragment's playVibrate reads that setting on the next press.
 */
package com.solnevik.buttonsounds.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.solnevik.buttonsounds.BaseFragment;
import com.solnevik.buttonsounds.R;
import com.solnevik.buttonsounds.SharedPreferencesUtil;

public class ToolsFragment extends BaseFragment {
    private CheckBox vibrate_check_box;
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_tools, container, false);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        vibrate_check_box = root.findViewById(R.id.vibrate_check_box);
        // Set before the listener is attached, so restoring the saved state does not write it
        // back.
        vibrate_check_box.setChecked(sharedPreferencesUtil.isVibrate());
        vibrate_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferencesUtil.setVibrate(isChecked);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the home screen, this screen shows the action bar and enables the up button.
        showActionBar();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
