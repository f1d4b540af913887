/*
 * Shows the settings screen built from the preferences XML resource, then binds two of its entries
 * to the keys Settings reads. Each entry is found by its XML key, given the matching Settings.Keys
 * name, and set to the value Settings currently holds.
 */
package com.ralnedor.gpsforthesoul.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.SwitchPreference;

import com.ralnedor.gpsforthesoul.R;

import javax.inject.Inject;

import roboguice.activity.RoboPreferenceActivity;

public class SettingsActivity extends RoboPreferenceActivity {

	/**
	 * No extras are needed; every value shown comes from Settings.
	 */
	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		return intent;
	}
	
	@Inject private Settings settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);
		
		{
			String key = getString(R.string.default_video_key);
			ListPreference listPreference = (ListPreference) findPreference(key);
			// After setKey, choices the user makes are saved under the enum name that
			// getDefaultHomeVideo reads, not under the XML key.
			listPreference.setKey(Settings.Keys.DEFAULT_HOME_VIDEO.name());
			CharSequence[] entries = listPreference.getEntryValues();
			// The list was bound under the XML key, so it shows the choice stored under the enum
			// key, if any.
			String video = settings.getDefaultHomeVideo();
			// With nothing stored, the list keeps the value it loaded under its XML key.
			if (video != null) {
				listPreference.setValue(video);
			}
		}
		
		{
			String key = getString(R.string.guide_sound_key);
			SwitchPreference sp = (SwitchPreference) findPreference(key);
			sp.setKey(Settings.Keys.GUIDE_SOUND_ON.name());
			// setChecked also saves the value under the new key, so the switch and isGuideSoundOn
			// start out in agreement.
			sp.setChecked(settings.isGuideSoundOn());
		}
	}
	
}
