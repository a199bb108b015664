/*
 * Shows four battery modes, each as a clickable row with a radio button, plus a separate button.
 * Tapping a row or the button opens a matching activity, while tapping a radio button only changes
 * which of the four radios is checked. onResume reads the integer saved under the key "mode" in
 * the default shared preferences and checks the matching radio. Views and preferences are set up
 * in onCreateView, which must run before onResume uses them.
 */
package com.solvano.battery.saver.master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

public class ModeFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    View rootView;
    RelativeLayout normalLayout, sleepLayout, extraSaveLayout, yourModeLayout;
    RadioButton normalRadio, sleepRadio, extraSaveRadio, yourModeRadio;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Button yourModeButton;
    int selectedMode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mode, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();

        normalLayout = (RelativeLayout) rootView.findViewById(R.id.rlnormal);
        sleepLayout = (RelativeLayout) rootView.findViewById(R.id.rlSleep);
        extraSaveLayout = (RelativeLayout) rootView
                .findViewById(R.id.rlExtraSave);
        yourModeLayout = (RelativeLayout) rootView.findViewById(R.id.rlYourMode);

        yourModeButton = (Button) rootView.findViewById(R.id.byourmode);
        normalRadio = (RadioButton) rootView.findViewById(R.id.rbnormal);
        sleepRadio = (RadioButton) rootView.findViewById(R.id.rbsleep);
        extraSaveRadio = (RadioButton) rootView.findViewById(R.id.rbextrasave);
        yourModeRadio = (RadioButton) rootView.findViewById(R.id.rbyourmode);
        // The fragment itself handles all nine views, and onClick tells them apart by view id.
        normalRadio.setOnClickListener(this);
        sleepRadio.setOnClickListener(this);
        extraSaveRadio.setOnClickListener(this);
        yourModeRadio.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        extraSaveLayout.setOnClickListener(this);
        yourModeLayout.setOnClickListener(this);
        yourModeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Mode codes are 1 normal, 2 sleep, 3 extra save and 4 your mode. A value of 0, which is
        // the default when nothing is stored, or any value above 4, leaves the radios as the
        // layout or an earlier click set them.
        int mode = preferences.getInt("mode", 0);
        if (mode != 0) {
            if (mode == 1) {
                normalRadio.setChecked(true);
                sleepRadio.setChecked(false);
                extraSaveRadio.setChecked(false);
                yourModeRadio.setChecked(false);

            } else if (mode == 2) {
                normalRadio.setChecked(false);
                sleepRadio.setChecked(true);
                extraSaveRadio.setChecked(false);
                yourModeRadio.setChecked(false);

            } else if (mode == 3) {
                normalRadio.setChecked(false);
                sleepRadio.setChecked(false);
                extraSaveRadio.setChecked(true);
                yourModeRadio.setChecked(false);

            } else if (mode == 4) {
                normalRadio.setChecked(false);
                sleepRadio.setChecked(false);
                extraSaveRadio.setChecked(false);
                yourModeRadio.setChecked(true);
            }

        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onClick(View view) {

        // Row taps and the button start activities and leave the radios as they are. The
        // rlYourMode row and the byourmode button open different activities.
        switch (view.getId()) {

            case R.id.rlnormal:
                startActivity(new Intent(getActivity(), Normal_Mode.class));
                break;

            case R.id.rlSleep:
                startActivity(new Intent(getActivity(), Sleep_Mode.class));
                break;

            case R.id.rlExtraSave:
                startActivity(new Intent(getActivity(), Extrasave_Mode.class));
                break;

            case R.id.rlYourMode:
                startActivity(new Intent(getActivity(), Your_Mode_dialog.class));
                break;

            case R.id.byourmode:
                startActivity(new Intent(getActivity(), Your_Mode.class));
                break;

            // Each radio case sets its own button and clears the other three, so exactly one stays
            // checked. Nothing is saved here, so the next onResume can override this choice with
            // the stored mode.
            case R.id.rbnormal:
                normalRadio.setChecked(true);
                sleepRadio.setChecked(false);
                extraSaveRadio.setChecked(false);
                yourModeRadio.setChecked(false);
                break;

            case R.id.rbsleep:
                normalRadio.setChecked(false);
                sleepRadio.setChecked(true);
                extraSaveRadio.setChecked(false);
                yourModeRadio.setChecked(false);
                break;

            case R.id.rbextrasave:
                normalRadio.setChecked(false);
                extraSaveRadio.setChecked(true);
                sleepRadio.setChecked(false);
                yourModeRadio.setChecked(false);
                break;

            case R.id.rbyourmode:
                yourModeRadio.setChecked(true);
                sleepRadio.setChecked(false);
                extraSaveRadio.setChecked(false);
                normalRadio.setChecked(false);
                break;
        }
    }

}
