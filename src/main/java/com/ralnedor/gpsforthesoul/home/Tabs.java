/*
 * A horizontally scrolling tab strip. Tabs are added at runtime as inflated TextViews and placed
 * in the scroll view's first child, a LinearLayout. Each tab's tag holds its text, and that tag
 * serves as the tab's name. A tap selects the tab, moves the selected state off the previous one,
 * and scrolls to centre the tab. It then passes the name to the optional TabSelectedListener.
 * Selection made through addTab does not notify the listener.
 */
package com.ralnedor.gpsforthesoul.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;

public class Tabs extends HorizontalScrollView {

  /**
   * Shared by every tab, so the tapped view is told apart only through its tag.
   */
  private final OnClickListener listener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      selectTab(v);
      animateToTab(v);

      if (tabSelectedListener != null) {
        tabSelectedListener.onTabSelected((String) v.getTag());
      }
    }
  };
  private TabSelectedListener tabSelectedListener;
  private LayoutInflater inflater;
  private View currentTab;
  private String selectedTabName;
  private Runnable tabSelector;
  private LinearLayout linearLayout;

  public Tabs(Context context) {
    super(context);
    init(context);
  }

  public Tabs(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public Tabs(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void addTab(String text, boolean selectIfNoneSelected) {
    TextView tabView = (TextView) inflater.inflate(R.layout.tab, null);
    tabView.setOnClickListener(listener);
    tabView.setText(text);
    tabView.setTag(text);
    // The strip layout is looked up once and reused; it must already be the scroll view's first
    // child.
    linearLayout = linearLayout == null ? (LinearLayout) getChildAt(0) : linearLayout;
    linearLayout.addView(tabView);
    // With the default overload, only the first tab added becomes selected.
    if (selectIfNoneSelected && currentTab == null) {
      selectTab(tabView);
    }
  }

  public void addTab(String text) {
    addTab(text, true);
  }

  public void animateToTab(final View tabView) {
    if (tabSelector != null) {
      // Drops any scroll still waiting, so only the last request runs.
      removeCallbacks(tabSelector);
    }
    tabSelector = new Runnable() {
      public void run() {
        // Centres the tab in the strip. Example: left 900, tab width 200, strip width 1000 gives
        // 900 - 400 = 500. smoothScrollTo limits the result to the scrollable range.
        final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
        smoothScrollTo(scrollPos, 0);
        tabSelector = null;
      }
    };
    // Posting defers the read of tab positions until queued layout work has run.
    post(tabSelector);
  }

  private void selectTab(View view) {
    selectedTabName = (String) view.getTag();
    if (currentTab != null) {
      currentTab.setSelected(false);
    }
    currentTab = view;
    view.setSelected(true);
  }

  public TabSelectedListener getTabSelectedListener() {
    return tabSelectedListener;
  }

  public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
    this.tabSelectedListener = tabSelectedListener;
  }

  /**
   * Tabs with the same text share a name, so this cannot tell them apart.
   */
  public boolean isSelectedTab(String tabName) {
    return selectedTabName != null && selectedTabName.equals(tabName);
  }

  public String getSelectedTab() {
    return selectedTabName;
  }

  public int getTabCount() {
    // linearLayout is only set by addTab, so call this after at least one tab has been added.
    return linearLayout.getChildCount();
  }
}
