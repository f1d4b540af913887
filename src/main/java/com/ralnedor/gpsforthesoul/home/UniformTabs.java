/*
 * A fixed tab row whose tabs are the TextView children declared in its layout XML. Once inflation
 * finishes, every child gets the same click listener and the first child is selected without any
 * callback. A tap moves the selected state to the tapped view and reports its displayed text,
 * which serves as the tab's name, to the optional TabSelectedListener.
 */
package com.ralnedor.gpsforthesoul.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UniformTabs extends LinearLayout {

  private final OnClickListener listener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      selectTab(v);

      if (tabSelectedListener != null) {
        // The displayed text is the tab name, so each child must be a TextView.
        tabSelectedListener.onTabSelected((String) ((TextView) v).getText());
      }
    }
  };
  private TabSelectedListener tabSelectedListener;
  private View currentTab;
  private String selectedTabName;

  public UniformTabs(Context context) {
    super(context);
  }

  public UniformTabs(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UniformTabs(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void selectTab(View view) {
    selectedTabName = (String) ((TextView) view).getText();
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

  public boolean isSelectedTab(String tabName) {
    return selectedTabName != null && selectedTabName.equals(tabName);
  }

  public String getSelectedTab() {
    return selectedTabName;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);
      v.setOnClickListener(listener);
    }
    // Sets the starting selection without calling the listener.
    selectTab(getChildAt(0));
  }
}
