// Stand-in for the RoboBunny seek-bar preference library, which no registry serves: a preference
// whose seek bar runs from android:min to android:max and stores the chosen value as an int under
// its key, starting from android:defaultValue. Its android:summary formats the value with its
// unit, as "%d minutes" does.

package com.robobunny;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
  private final int min;
  private final int max;
  private int value;
  private TextView summary;

  public SeekBarPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The ids go in ascending order, and max's is the lower one.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.max, android.R.attr.min});
    max = a.getInt(0, 100);
    min = a.getInt(1, 0);
    a.recycle();
  }

  @Override protected Object onGetDefaultValue(TypedArray a, int index) {
    return a.getInt(index, min);
  }

  @Override protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    value = restorePersistedValue ? getPersistedInt(min) : (Integer) defaultValue;
  }

  /** The usual title and summary, with the seek bar below them. */
  @Override protected View onCreateView(ViewGroup parent) {
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(super.onCreateView(parent));
    layout.addView(new SeekBar(getContext()));
    return layout;
  }

  @Override protected void onBindView(View view) {
    super.onBindView(view);
    summary = (TextView) view.findViewById(android.R.id.summary);
    SeekBar seekBar = (SeekBar) ((ViewGroup) view).getChildAt(1);
    seekBar.setMax(max - min);
    seekBar.setProgress(value - min);
    seekBar.setOnSeekBarChangeListener(this);
  }

  @Override public CharSequence getSummary() {
    return String.format(super.getSummary().toString(), value);
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      value = min + progress;
      persistInt(value);
      summary.setText(getSummary());
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
