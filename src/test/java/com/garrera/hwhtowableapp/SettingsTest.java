package com.garrera.hwhtowableapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/* Settings: the options menu opens the settings screen, and back in the app what was
   set there is used. */
public class SettingsTest extends AppTest {

	ActivityController<HWHMobileControlSettingsActivity> openSettings() {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menuOptions));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HWHMobileControlSettingsActivity.class.getName(), intent.getComponent().getClassName());
		controller.pause().stop();
		return Robolectric.buildActivity(HWHMobileControlSettingsActivity.class, intent).setup();
	}

	void backFrom(ActivityController<HWHMobileControlSettingsActivity> settings) {
		settings.pause().stop().destroy();
		controller.restart().start().resume();
		idle();
	}

	@Test
	public void optionsMenuOpensSettingsAndTheAppUsesThem() {
		startConnected();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		ActivityController<HWHMobileControlSettingsActivity> settings = openSettings();
		HWHMobileControlSettingsActivity screen = settings.get();
		String[] keys = {"prefMacAddress", "techMode", "keepScreenAlive", "resetDefault", "versionName",
				"hideLandingGear", "hideHydraulicLeveling", "hideRoomExtensions", "hideStep"};
		for (String key : keys) assertTrue(key, screen.findPreference(key) != null);
		for (int i = 1; i <= 6; i++) {
			assertTrue(screen.findPreference("hideSlideOut" + i) != null);
			assertEquals("Slide-Out " + i, screen.findPreference("nicknameSlideOut" + i).getSummary().toString());
		}
		assertEquals("11:22:33:44:55:66", screen.findPreference("prefMacAddress").getSummary().toString());
		assertFalse(screen.findPreference("versionName").isEnabled());
		assertEquals("1.0", screen.findPreference("versionName").getSummary().toString());

		((CheckBoxPreference) screen.findPreference("keepScreenAlive")).setChecked(false);
		((CheckBoxPreference) screen.findPreference("hideStep")).setChecked(true);
		((CheckBoxPreference) screen.findPreference("hideSlideOut2")).setChecked(true);
		((EditTextPreference) screen.findPreference("nicknameSlideOut1")).setText("Bedroom");
		backFrom(settings);

		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(View.GONE, activity.findViewById(R.id.btnStep).getVisibility());
		assertTrue(activity.findViewById(R.id.btnLandingGear).isShown());
		click(R.id.btnRoomExtensions);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnRoom2).getVisibility());
		assertEquals("Bedroom", ((TextView) activity.findViewById(R.id.btnRoom1)).getText().toString());
		click(R.id.btnRoom1);
		assertEquals("Bedroom", ((TextView) activity.findViewById(R.id.heading)).getText().toString());

		settings = openSettings();
		((CheckBoxPreference) settings.get().findPreference("resetDefault")).setChecked(true);
		backFrom(settings);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertFalse(prefs.contains("nicknameSlideOut1"));
		assertFalse(prefs.contains("resetDefault"));
	}
}
