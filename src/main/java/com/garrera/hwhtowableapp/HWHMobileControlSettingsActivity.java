package com.garrera.hwhtowableapp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/* Settings screen opened from the options menu, built from R.xml.preferences. */
public class HWHMobileControlSettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
