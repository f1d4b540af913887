/*
 * Lets the user pick a stock quote or type one, and returns the result as EXTRA_QUOTE with
 * RESULT_OK. The edit field is prefilled with the current quote. The list highlights that quote
 * through QuotesAdapter and scrolls to it. Tapping a row or confirming the field calls sendResult,
 * which finishes the activity.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Text;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SelectQuoteActivity extends RoboActivity implements
    AdapterView.OnItemClickListener {
  public static final String EXTRA_QUOTE = "EXTRA_QUOTE";
  /**
   * This is static, so the last tapped index survives between launches in the same process. It is
   * used as the scroll position when the current quote matches no stock quote.
   */
  private static int lastPosition = 0;
  public static void startActivityForResult(Activity activity, String currentQuote,
      int requestCode) {
    Intent intent = new Intent(activity, SelectQuoteActivity.class);
    intent.putExtra(EXTRA_QUOTE, currentQuote);
    activity.startActivityForResult(intent, requestCode);
  }
  private ArrayAdapter<Text> adapter;
  @InjectView(android.R.id.list)
  private ListView list;
  @InjectView(R.id.quoteText)
  private EditText quoteText;
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    lastPosition = position;
    // The position indexes StockQuotes.text directly, which works because the adapter shows that
    // array in order.
    sendResult(StockQuotes.text[position].toString());
  }
  public void sendResult(String quote) {
    Intent data = new Intent();
    data.putExtra(EXTRA_QUOTE, quote);
    setResult(Activity.RESULT_OK, data);
    finish();
  }
  public void setQuote(View view) {
    sendResult(quoteText.getText().toString());
  }
  /**
   * Scans every entry and keeps the last match. For example, a typed quote matching no entry
   * scrolls to the row last tapped, or to row 0 if none was tapped yet.
   */
  private void setSelectedListItem(String quote) {
    int position = lastPosition;
    for (int i = 0; i < StockQuotes.text.length; i++) {
      if (StockQuotes.text[i].toString().equals(quote)) {
        position = i;
      }
    }
    list.setSelection(position);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_quote);
    String quote = getIntent().getStringExtra(EXTRA_QUOTE);
    quoteText.setText(quote);
    adapter = new QuotesAdapter(this, StockQuotes.text, quote);
    list.setAdapter(adapter);
    setSelectedListItem(quote);
    list.setOnItemClickListener(this);
  }
}
