/*
 * Discover tab of the home screen. It keeps three guide lists (feed, articles and all guides) in
 * GuidesWrapper holders and shows the selected tab's list in one ListView through a shared
 * adapter. onStart calls authenticate, which requests articles at once and requests all guides
 * only after an OAuth token arrives; the guides response also creates category tabs. Each load
 * callback stores its list and error flag, then refreshIfCurrentTab pushes the list to the adapter
 * only if that tab is showing. The adapter is built in onViewCreated, and onStart relies on it
 * already existing.
 */
package com.ralnedor.gpsforthesoul.home.discover;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.Callback;
import com.ralnedor.gpsforthesoul.api.SoulApi;
import com.ralnedor.gpsforthesoul.api.guide.Category;
import com.ralnedor.gpsforthesoul.api.guide.EntriesResponse;
import com.ralnedor.gpsforthesoul.api.guide.FeedResponse;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.GuidesResponse;
import com.ralnedor.gpsforthesoul.api.oauth.OAuthResponse;
import com.ralnedor.gpsforthesoul.home.GuideListAdapter;
import com.ralnedor.gpsforthesoul.home.HomeActivityListener;
import com.ralnedor.gpsforthesoul.home.HomeFragmentChangeListener;
import com.ralnedor.gpsforthesoul.home.TabSelectedListener;
import com.ralnedor.gpsforthesoul.home.Tabs;
import com.ralnedor.gpsforthesoul.home.personal.FavoriteGuides;
import com.ralnedor.gpsforthesoul.util.ExecutorWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

public class DiscoverFragment extends RoboFragment implements
		TabSelectedListener, HomeFragmentChangeListener {
	/**
	 * Passed as the tag of the entries request.
	 */
	private static final String TAG = DiscoverFragment.class.getName();

	@Inject
	private SoulApi api;

	@Inject
	private ExecutorWrapper executor;

	@Inject
	private FavoriteGuides favorites;

	@InjectResource(R.anim.fade_in)
	private Animation fadeIn;

	@InjectResource(R.anim.quick_fade_out)
	private Animation fadeOut;
	
	/**
	 * One adapter serves every tab; onTabSelected and refreshIfCurrentTab swap its guide list.
	 */
	private GuideListAdapter adapter;
	/**
	 * Taken from the activity in onAttach and shared by the ImageLoader and the adapter.
	 */
	private ImageLoader.ImageCache imageCache;
	/**
	 * The host activity, cast in onAttach and set back to null in onDetach.
	 */
	private HomeActivityListener listener;
	/**
	 * Kept from onCreateView so that onViewCreated can inflate the footer and build the adapter.
	 */
	private LayoutInflater inflater;

	protected final HPLog log = new HPLog(DiscoverFragment.class);

	@InjectView(android.R.id.list)
	private ListView list;

	@InjectView(R.id.tabs)
	private Tabs tabs;

	@InjectView(R.id.progressBar)
	private ProgressBar progressBar;

	@InjectView(R.id.progressBarText)
	private TextView progressBarText;

	@InjectView(R.id.errorText)
	private TextView errorText;

	/**
	 * Each holder keeps its last loaded list and failure flag, so switching tabs needs no reload.
	 */
	private final GuidesWrapper feed = new GuidesWrapper();
	private final GuidesWrapper entries = new GuidesWrapper();
	private final GuidesWrapper allGuides = new GuidesWrapper();

	public GuideListAdapter getGuideListAdapter() {
		return adapter;
	}

	public ListView getList() {
		return list;
	}

	public ProgressBar getProgress() {
		return progressBar;
	}

	public Tabs getTabs() {
		return tabs;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the host activity does not implement HomeActivityListener.
		listener = (HomeActivityListener) activity;
		listener.addHomeFragmentChangeListener(this);
		// The cache must be set here, before onViewCreated builds the ImageLoader and adapter from
		// it.
		imageCache = listener.getImageCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		View view = inflater.inflate(R.layout.home_discover, container, false);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();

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
		// Redraws rows from the current data before authenticate starts fresh loads.
		adapter.notifyDataSetChanged();
		authenticate();
	}

	@Override
	public void onTabSelected(String name) {
		// The three fixed names map to their own holder; any other name is handled as a category
		// filter over all guides.
		if (TabNames.LATEST.equals(name)) {
			adapter.setGuides(feed.getList());
		} else if (TabNames.ARTICLES.equals(name)) {
			adapter.setGuides(entries.getList());
		} else if (TabNames.ALL_GUIDES.equals(name)) {
			adapter.setGuides(allGuides.getList());
		} else {
			// category tab
			adapter.setGuides(filter(allGuides.getList(), Category.forName(name)));
		}

		// Position 0 is the blank header, so this returns to the top of the new content.
		list.setSelection(0);
		showOrHideProgressBar(name);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		list.addHeaderView(new View(getActivity()), null, false); // so tabs don't smash into the first item

		// To keep the tab bar from covering up list view items at the bottom,
		// add a footer that appears below the list; neither is an item the list reports clicks on
		list.addFooterView(inflater.inflate(R.layout.guide_list_footer, null), null, false);
		
		// List positions include the header view. Tapping the first guide gives position 1, which
		// maps to adapter.getItem(0).
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the header view
				Guide guide = (Guide) adapter.getItem(position-1);
				listener.openGuide(guide);
			}
		});

		// These two fixed tabs are the ones setCategoryFilters counts when it checks for "two or
		// fewer"; only All Guides is passed true.
		tabs.addTab(TabNames.ARTICLES, false);
		tabs.addTab(TabNames.ALL_GUIDES, true);
		tabs.setTabSelectedListener(this);
		// The tabs start on the fade-out animation, and onVisible later fades them in.
		tabs.startAnimation(fadeOut);

		// The ImageLoader uses the API's request queue together with the activity's shared image
		// cache.
		ImageLoader imageLoader = new ImageLoader(api.getQueue(), imageCache);
		adapter = new GuideListAdapter(inflater, getActivity()
				.getContentResolver(), executor, imageCache, imageLoader,
				favorites);
		list.setAdapter(adapter);
	}

	@Override
	public void onVisible() {
		tabs.clearAnimation();
		tabs.startAnimation(fadeIn);
	}

	@Override
	public void refreshContent() {
		adapter.notifyDataSetChanged();
	}

	public void requestEntries() {
		// A failure sets the error flag and stores null, which GuidesWrapper.getList turns into an
		// empty list, so an empty tab shows the error text. onSuccess routes a null response,
		// reported errors or null results to onFailure, in that order.
		api.requestEntries(TAG, new Callback<EntriesResponse>() {
			@Override
			public void onFailure(Throwable t) {
				log.e("Unable to load entries", t);
				entries.setError(true);
				setEntries(null);
			}

			@Override
			public void onSuccess(EntriesResponse response) {
				if (response == null) {
					onFailure(new Exception("response == null"));
				} else if (response.errors.hasErrors()) {
					onFailure(new Exception(response.errors.getMessage()));
				} else if (response.results == null) {
					onFailure(new Exception("response.results == null"));
				} else {
					entries.setError(false);
					// This local variable hides the entries field; from here on, entries means the
					// response list, sorted by creation date before it is stored.
					List<Guide> entries = response.results;
					Guide.sortByDateCreated(entries);
					setEntries(entries);
				}
			}
		});
	}

	public void requestFeed() {
		// The error flag is cleared before the request, so an empty tab shows the loading spinner
		// rather than the old error.
		feed.setError(false);
		api.requestFeed(new Callback<FeedResponse>() {
			@Override
			public void onFailure(Throwable t) {
				log.e("Unable to load /feed", t);
				feed.setError(true);
				setFeed(null);
			}

			@Override
			public void onSuccess(FeedResponse response) {
				// The FeedResponse itself is stored as the feed's guide list.
				setFeed(response);
			}
		});
	}

	public void requestGuides() {
		allGuides.setError(false);
		api.requestGuides(new Callback<GuidesResponse>() {
			@Override
			public void onFailure(Throwable t) {
				log.e("Unable to load /guides", t);
				allGuides.setError(true);
				setAllGuides(null);
			}

			@Override
			public void onSuccess(GuidesResponse response) {
				// A null response counts as a failure. Otherwise the same guide list fills All
				// Guides and builds the category tabs.
				if (response == null) {
					onFailure(new Exception(
							"GuidesResponse == null - this should never happen"));
				} else {
					setAllGuides(response.guides);
					setCategoryFilters(response.guides);
				}
			}
		});
	}

	public void setGuideListAdapter(GuideListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Keeps the original order; returns an empty list when no guide matches.
	 */
	private List<Guide> filter(List<Guide> allGuides, Category category) {
		List<Guide> filtered = new ArrayList<Guide>();
		
		for (Guide g: allGuides) {
			if (g.isCategory(category)) {
				filtered.add(g);
			}
		}
		return filtered;
	}

	/**
	 * The holder is already updated by the caller; the view changes only for the visible tab, and
	 * onTabSelected shows hidden tabs' data later.
	 */
	private void refreshIfCurrentTab(List<Guide> list, String tabName) {
		if (tabs.isSelectedTab(tabName)) {
			adapter.setGuides(list);
			adapter.notifyDataSetChanged();
			showOrHideProgressBar(tabName);
		}
	}

	/**
	 * Worked cases: an empty list with a failed load shows only the error text; an empty list
	 * without a failure shows the spinner and "Loading All Guides..."; a non-empty list hides all
	 * three. Category tab names match none of the fixed names, so an empty category shows the
	 * loading state.
	 */
	private void showOrHideProgressBar(String tabName) {
		if (adapter.getCount() == 0) {

			boolean error = false;
			if (TabNames.LATEST.equals(tabName)) {
				error = feed.isError();
			} else if (TabNames.ARTICLES.equals(tabName)) {
				error = entries.isError();
			} else if (TabNames.ALL_GUIDES.equals(tabName)) {
				error = allGuides.isError();
			}
			if (error) {
				errorText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				progressBarText.setVisibility(View.GONE);
			} else {
				errorText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBarText.setVisibility(View.VISIBLE);
				progressBarText.setText("Loading " + tabName + "...");
			}
		} else {
			errorText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			progressBarText.setVisibility(View.GONE);
		}
	}

	/**
	 * Articles need no token and are requested immediately. If the token fails, feed and all
	 * guides are marked failed and all guides is stored as empty, so the All Guides tab shows the
	 * error text.
	 */
	protected void authenticate() {
		requestEntries();

		api.requestOAuthToken(new Callback<OAuthResponse>() {
			@Override
			public void onFailure(Throwable t) {
				log.e("Unable to get OAuth token", t);
				feed.setError(true);
				allGuides.setError(true);
				setAllGuides(null);
			}

			@Override
			public void onSuccess(OAuthResponse response) {
				requestGuides();
			}
		});
	}

	protected void setAllGuides(List<Guide> guides) {
		allGuides.setList(guides);
		refreshIfCurrentTab(guides, TabNames.ALL_GUIDES);
	}

	protected void setCategoryFilters(List<Guide> guides) {
		// Two or fewer tabs (Articles and All Guides) means categories have not been added yet, so
		// repeated guide loads do not duplicate category tabs.
		if(tabs.getTabCount() <= 2) { // only add them the first time
			// The set removes categories shared by several guides; for example, guides with {A, B}
			// and {B, C} give tabs A, B and C, in the order Arrays.sort puts Category values.
			Set<Category> set = new HashSet<Category>();
			for (Guide g : guides) {
				for (Category c : g.getCategories()) {
					set.add(c);
				}
			}
			Category[] categories = set.toArray(new Category[0]);
			Arrays.sort(categories);
	
			for (Category c : categories) {
				tabs.addTab(c.getName());
			}
		}
	}

	/**
	 * Null results become an empty list through GuidesWrapper.getList.
	 */
	protected void setEntries(List<Guide> results) {
		entries.setList(results);
		refreshIfCurrentTab(results, TabNames.ARTICLES);
	}

	protected void setFeed(List<Guide> guides) {
		feed.setList(guides);
		refreshIfCurrentTab(guides, TabNames.LATEST);
	}
}
