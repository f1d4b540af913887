/*
 * Shows the stock quotes as text rows, giving WHITE to a row whose displayed text exactly equals
 * selectedQuote and GREY to every other row. A null or edited quote matches no row.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Text;

public class QuotesAdapter extends ArrayAdapter<Text> {
  private static final int GREY = Color.parseColor("#808080");
  private static final int WHITE = Color.parseColor("#A0A0A0");
  private final String selectedQuote;
  public QuotesAdapter(Context context, Text[] quotes, String selectedQuote) {
    super(context, R.layout.quote_list_item, quotes);
    this.selectedQuote = selectedQuote;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView view = (TextView) super.getView(position, convertView, parent);
    // The colour is set on every call because recycled views keep whatever colour they had before.
    boolean selected = view.getText().toString().equals(selectedQuote);
    view.setTextColor(selected ? WHITE : GREY);
    return view;
  }
}
