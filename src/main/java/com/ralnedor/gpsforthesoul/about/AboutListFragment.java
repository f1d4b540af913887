/*
 * Shows a fixed five-row list and, when a row is tapped, calls the matching show method on the
 * hosting AboutActivity. The order of ROWS must match the case numbers in onListItemClick.
 */
package com.ralnedor.gpsforthesoul.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import roboguice.fragment.RoboListFragment;

/**
 * The About screen's menu; each row opens its page through AboutActivity.
 */
public class AboutListFragment extends RoboListFragment {

  private static final String[] ROWS = {"About", "Disclaimer", "EULA", "Privacy Policy", "Open Source Libraries"};

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ROWS));
  }

  @Override public void onListItemClick(ListView list, View view, int position, long id) {
    // The cast throws ClassCastException if this fragment is hosted by any other activity.
    AboutActivity activity = (AboutActivity) getActivity();
    // Every position past 3 falls to the default, so row 4, "Open Source Libraries", opens the
    // open source list.
    switch (position) {
    case 0:
      activity.showAboutRalneDor();
      break;
    case 1:
      activity.showDisclaimer();
      break;
    case 2:
      activity.showEula();
      break;
    case 3:
      activity.showPrivacyPolicy();
      break;
    default:
      activity.showOpenSourceList();
      break;
    }
  }
}
