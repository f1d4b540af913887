/*
 * Shows the personal home tab: a tab strip chooses between favorite, recent and own guides, and
 * one adapter displays the chosen list. onAttach takes the host activity as a HomeActivityListener
 * and reads its image cache. onCreateView inflates the layout and a header with an add-guide
 * button. onViewCreated wires the header, footer, click handling and adapter, and onStart and
 * refreshContent show the selected tab's list again. The tabs fade in and out as the host reports
 * onVisible and onNotVisible.
 */
package com.ralnedor.gpsforthesoul.home.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.home.GuideListAdapter;
import com.ralnedor.gpsforthesoul.home.HomeActivityListener;
import com.ralnedor.gpsforthesoul.home.HomeFragmentChangeListener;
import com.ralnedor.gpsforthesoul.home.TabSelectedListener;
import com.ralnedor.gpsforthesoul.home.UniformTabs;
import com.ralnedor.gpsforthesoul.util.ExecutorWrapper;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class PersonalFragment extends RoboFragment implements TabSelectedListener,
		HomeFragmentChangeListener {

	@InjectResource(R.anim.fade_in)
	private Animation fadeIn;
	@InjectResource(R.anim.quick_fade_out)
	private Animation fadeOut;
	@InjectView(android.R.id.list)
	private ListView list;
	@InjectView(R.id.tabs)
	private UniformTabs tabs;
	@Inject
	private ExecutorWrapper executor;
	@Inject
	private FavoriteGuides favorites;
	@Inject
	private MyGuides myGuides;
	@Inject
	private RecentGuides recents;
	@Inject
	private SoulApi api;

	private GuideListAdapter adapter;
	private View addGuideButton;
	private ViewGroup addGuideLayout;
	private LayoutInflater inflater;
	private HomeActivityListener listener;
	private ImageLoader.ImageCache imageCache;

	@Override
    public void onActivityCreated(final Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
    }

	@Override
    public void onAttach(final Activity activity) {
	    super.onAttach(activity);
		// The host activity must implement HomeActivityListener, otherwise this cast throws when
		// the fragment attaches.
		this.listener = (HomeActivityListener) activity;
		listener.addHomeFragmentChangeListener(this);
		// onAttach runs before onViewCreated, so the cache is ready when the image loader and
		// adapter are built there.
		imageCache = listener.getImageCache();
    }

	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

		this.inflater = inflater;
		final View view = inflater.inflate(R.layout.home_personal,null);

		// Inflated here but attached to the list in onViewCreated. addGuideButton is kept so
		// refreshTab can show or hide it.
		addGuideLayout = (ViewGroup) inflater.inflate(R.layout.add_guide_button, null);
		addGuideButton = addGuideLayout.findViewById(R.id.home_add_guide);

		return view;
    }

	@Override
    public void onDestroy() {
	    super.onDestroy();
    }

	@Override
    public void onDetach() {
	    super.onDetach();
		// Unregisters from the host before dropping the reference, so the activity no longer calls
		// back into a detached fragment.
		listener.removeHomeFragmentChangeListener(this);
		listener = null;
    }

	@Override
    public void onNotVisible() {
		tabs.clearAnimation();
		tabs.startAnimation(fadeOut);
    }

	@Override
    public void onStart() {
	    super.onStart();
	    // The adapter already exists here, since onViewCreated runs before onStart, so the tab
	    // chosen before a stop is shown again.
	    refreshTab();
    }

	@Override
    public void onStop() {
	    super.onStop();
    }

	@Override
	public void onTabSelected(final String name) {
		refreshTab(name);
		// Jumps back to the top when switching lists, so the old scroll position is not kept on a
		// different list.
		list.setSelection(0);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Header and footer are not items, so the list never reports a click on them.
		list.addHeaderView(addGuideLayout, null, false);
		list.addFooterView(inflater.inflate(R.layout.guide_list_footer, null), null, false);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The header takes list position 0, so list positions are one ahead of adapter
				// indexes. For example, tapping the first guide reports position 1 and reads item
				// 0.
				final Guide g = (Guide) adapter.getItem(position - 1);
				listener.openGuide(g);
            }
		});

		final ImageLoader imageLoader = new ImageLoader(api.getQueue(), imageCache);
		adapter = new GuideListAdapter(inflater, getActivity().getContentResolver(), executor, imageCache, imageLoader, favorites);
		// Favorites are shown first; onStart then replaces this with the selected tab's list.
		adapter.setGuides(favorites.toList());
		list.setAdapter(adapter);

		tabs.setTabSelectedListener(this);

		// The tabs start faded out and only appear once onVisible runs the fade-in.
		tabs.startAnimation(fadeOut);
	}

	@Override
	public void onVisible() {
		tabs.clearAnimation();
		tabs.startAnimation(fadeIn);
	}

	@Override
	public void refreshContent() {
		refreshTab();
	}

	private void refreshTab() {
		refreshTab(tabs.getSelectedTab());
	}

	/**
	 * A name matching none of the three constants leaves the adapter and the button unchanged.
	 */
	private void refreshTab(final String name) {
		if (TabNames.FAVORITES.equals(name)) {
			adapter.setGuides(favorites.toList());
			addGuideButton.setVisibility(View.GONE);
		} else if (TabNames.RECENT.equals(name)) {
			adapter.setGuides(recents.toList());
			addGuideButton.setVisibility(View.GONE);
		} else if (TabNames.MY_GUIDES.equals(name)) {
			adapter.setGuides(myGuides.toList());
			// The add-guide header button is visible only on the My Guides tab.
			addGuideButton.setVisibility(View.VISIBLE);
		}
	}
}
