/*
 * Shows two switches that mirror the stored sound and vibration flags and write each change
 * straight back through GamePrefs, so nothing needs saving when the screen is left. The switches
 * are filled from storage before their listeners are attached, so filling them triggers no write.
 */
package com.quiz.salahnasser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.quiz.salahnasser.R;

import util.GamePrefs;

/** Switches the play screen's sound and vibration on and off. */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Switch soundSwitch = findViewById(R.id.sound_switch);
        Switch vibrationSwitch = findViewById(R.id.vibration_switch);
        soundSwitch.setChecked(GamePrefs.isSoundOn(this));
        vibrationSwitch.setChecked(GamePrefs.isVibrationOn(this));

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored at once through apply; no other step is needed when
                // leaving.
                GamePrefs.setSoundOn(SettingActivity.this, isChecked);
            }
        });
        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GamePrefs.setVibrationOn(SettingActivity.this, isChecked);
            }
        });
    }
}
