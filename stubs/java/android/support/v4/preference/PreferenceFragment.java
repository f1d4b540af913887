// Stand-in for android.support.v4.preference.PreferenceFragment, a small library that no registry
// serves. PreferenceManager's constructor and inflateFromResource are hidden, so they are reached
// by reflection, as that library did.

package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PreferenceFragment extends Fragment {
  private PreferenceScreen preferenceScreen;

  /** Inflates the preference XML into the ListView @android:id/list of the fragment's view. */
  public void addPreferencesFromResource(int preferencesResId) {
    try {
      Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
      constructor.setAccessible(true);
      PreferenceManager manager = constructor.newInstance(getActivity(), 100);
      Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
      inflate.setAccessible(true);
      preferenceScreen = (PreferenceScreen) inflate.invoke(manager, getActivity(), preferencesResId, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Could not inflate preferences", e);
    }
    preferenceScreen.bind((ListView) getView().findViewById(android.R.id.list));
  }

  public Preference findPreference(CharSequence key) {
    return preferenceScreen.findPreference(key);
  }
}
