/*
 * A preference screen for meditation options, built from an XML preference resource. Two clickable
 * preferences and a start button call back into the hosting activity. The reminder preference
 * opens reminder creation, and the instructions preference swaps in the instructions fragment. The
 * button swaps in the meditation fragment and starts it.
 */
package com.ralnedor.gpsforthesoul.meditate;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnedor.gpsforthesoul.R;

public class SettingsFragment extends PreferenceFragment
{
    private MeditationActivity activity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires a `MeditationActivity` host; the click handlers below use this
        // reference, and it is cleared on detach.
        this.activity = (MeditationActivity) activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_meditate_settings, null);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Preferences are added once the view exists; both keys looked up below must be in this
        // resource, or `findPreference` returns null.
        addPreferencesFromResource(R.xml.meditation_preferences);
        
        Preference addReminder = findPreference("addReminder");
        addReminder.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                activity.addMeditationReminder(null);
                return true;
            }
        });

        Preference showInstructions = findPreference("showInstructions");
        showInstructions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                activity.showInstructions();
                return true;
            }
        });
        
        // The button comes from this fragment's own layout, not from the preference resource.
        Button startMeditating = (Button) view.findViewById(R.id.startMeditating);
        startMeditating.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This passes the fragment's root view rather than the button; the activity and
                // the meditation fragment do not use the view argument.
                activity.showMeditation(view);
            }
        });
    }
}
