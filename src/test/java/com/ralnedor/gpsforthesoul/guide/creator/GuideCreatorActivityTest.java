/*
 * Drives GuideCreatorActivity through its pickers and checks what is saved as the first guide in
 * MyGuides. A fake media provider, registered under the media authority, answers every query with
 * the same three rows, so the image and music pickers list ids 11 to 13. Picker steps run in a
 * fixed order: tap clicks a view and builds the picker from the intent it started, pick clicks a
 * row, and answer returns the result and idles the looper so the slide list is laid out again.
 * setUp builds a new creator for each test.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.TestServer;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.guide.player.GuidePlayerActivity;
import com.ralnedor.gpsforthesoul.home.personal.MyGuides;
import com.ralnedor.gpsforthesoul.util.DocumentStore;
import com.ralnedor.gpsforthesoul.util.SelectImagesActivity;
import com.ralnedor.gpsforthesoul.util.SelectMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuideCreatorActivityTest {

  /** The device's media: three images and three music tracks, ids 11 to 13. */
  public static class Media extends ContentProvider {
    @Override public boolean onCreate() {
      return true;
    }

    /**
     * Ignores the uri, projection, selection and order, so image and audio queries get the same
     * three rows; _data holds a file path on the card.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "artist", "title", "_data"});
      for (long id = 11; id <= 13; id++) {
        cursor.addRow(new Object[] {id, "Artist " + id, "Track " + id, "/sdcard/Music/" + id + ".mp3"});
      }
      return cursor;
    }

    /**
     * Only queries are used; the other methods return null or zero and change nothing.
     */
    @Override public String getType(Uri uri) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  /**
   * Kept so tests can recreate, pause and stop the activity.
   */
  private ActivityController<GuideCreatorActivity> controller;
  private GuideCreatorActivity creator;

  @Before public void setUp() {
    // The provider is registered before the activity is built, so queries made during creation
    // reach it.
    Robolectric.setupContentProvider(Media.class, "media");
    controller = Robolectric.buildActivity(GuideCreatorActivity.class).setup();
    creator = controller.get();
  }

  /** Opens the picker that tapping the view started, waiting for its list to fill. */
  private <T extends Activity> T tap(View view, Class<T> picker, final int rows) throws Exception {
    view.performClick();
    // peek leaves the started intent queued, so answer can take it later.
    Intent started = shadowOf(creator).peekNextStartedActivityForResult().intent;
    assertEquals(picker.getName(), started.getComponent().getClassName());
    T activity = Robolectric.buildActivity(picker, started).setup().get();
    final AbsListView list = (AbsListView) activity.findViewById(android.R.id.list);
    // The picker's list fills after setup, so the test waits for the expected row count.
    TestServer.waitFor(() -> list.getCount() == rows);
    return activity;
  }

  /**
   * performItemClick accepts a null view; the id passed is the one the adapter gives for that row.
   */
  private static void pick(Activity picker, int position) {
    AbsListView list = (AbsListView) picker.findViewById(android.R.id.list);
    list.performItemClick(null, position, list.getAdapter().getItemId(position));
  }

  /** Hands the picker's result back to the creator, then lays the slides out again. */
  private void answer(Activity picker) {
    // Takes the request the creator started, so the result goes back with that request's code.
    Intent request = shadowOf(creator).getNextStartedActivityForResult().intent;
    shadowOf(creator).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    // Idling runs the posted work, including the list relayout.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The position counts child views of the list, so it only reaches rows that are on screen.
   */
  private View slide(int position, int id) {
    return ((ListView) creator.findViewById(android.R.id.list)).getChildAt(position).findViewById(id);
  }

  /**
   * Reads the first guide back from the document store, so each call shows what the creator has
   * saved so far.
   */
  private Guide saved() {
    return new MyGuides(new DocumentStore(creator)).get(0);
  }

  @Test public void aNewGuideRotatedBeforeAnyEditIsCreatedAgain() {
    controller.recreate();
    // Recreating a new guide that has not been edited must still show the create title.
    assertEquals("Create Guide", controller.get().getTitle().toString());
  }

  @Test public void theNameComesFromTheDialogAndCancelKeepsIt() {
    TextView name = (TextView) creator.findViewById(R.id.guideName);
    String[] typed = {"Morning", "Evening"};
    // Round one types Morning and confirms; round two types Evening and cancels, so the name stays
    // Morning on screen and in the saved guide.
    int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
    for (int i = 0; i < 2; i++) {
      name.performClick();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      ((EditText) shadowOf(dialog).getView()).setText(typed[i]);
      dialog.getButton(buttons[i]).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("Morning", name.getText().toString());
    assertEquals("Morning", saved().getName());
  }

  @Test public void slidesMusicAndOrderComeFromThePickersAndAreSaved() throws Exception {
    // The picker shows the three provider images; rows 0 and 2 (ids 11 and 13) are picked, and the
    // button label counts them.
    SelectImagesActivity images = tap(creator.findViewById(R.id.addSlides), SelectImagesActivity.class, 3);
    pick(images, 0);
    pick(images, 2);
    assertEquals("Add Photos (2)", ((TextView) images.findViewById(R.id.addPhotosButton)).getText().toString());
    images.findViewById(R.id.addPhotosButton).performClick();
    answer(images);
    // The second photo is id 13, from the second pick, and the first slide gets an empty quote.
    assertEquals("content://media/external/images/media/13", saved().getPhotos().get(1).getAssets().getPhone());
    assertEquals("", saved().getText().get(0).toString());

    // Tapping the first slide's image replaces only that photo; row 1 gives id 12.
    SelectImagesActivity one = tap(slide(0, R.id.image), SelectImagesActivity.class, 3);
    pick(one, 1);
    answer(one);
    assertEquals("content://media/external/images/media/12", saved().getPhotos().get(0).getAssets().getPhone());

    // The quote picker lists every stock quote, and picking row 2 saves that text for slide 1.
    SelectQuoteActivity quotes = tap(slide(1, R.id.quote), SelectQuoteActivity.class, StockQuotes.text.length);
    pick(quotes, 2);
    answer(quotes);
    String stock = StockQuotes.text[2].toString();
    assertEquals(stock, saved().getText().get(1).toString());
    quotes = tap(slide(1, R.id.quote), SelectQuoteActivity.class, StockQuotes.text.length);
    ListView quoteList = (ListView) quotes.findViewById(android.R.id.list);
    // On reopening, the current quote in row 2 is drawn in a different color from row 0.
    assertNotEquals(((TextView) quoteList.getAdapter().getView(2, null, quoteList)).getCurrentTextColor(),
        ((TextView) quoteList.getAdapter().getView(0, null, quoteList)).getCurrentTextColor());
    EditText typed = (EditText) quotes.findViewById(R.id.quoteText);
    typed.setText("My own words");
    ((ViewGroup) typed.getParent()).getChildAt(1).performClick();
    answer(quotes);
    assertEquals("My own words", ((TextView) slide(1, R.id.quote)).getText().toString());

    View music = (View) creator.findViewById(R.id.musicTitle).getParent();
    // Four rows: the three provider tracks plus the row at position 0, which the second pick shows
    // to mean default music.
    SelectMusicActivity tracks = tap(music, SelectMusicActivity.class, 4);
    pick(tracks, 2);
    answer(tracks);
    // Row 2 is the second provider track, id 12, saved as a file URI built from its _data path.
    assertEquals("file:///sdcard/Music/12.mp3", saved().getMusicTrack().filename);
    tracks = tap(music, SelectMusicActivity.class, 4);
    pick(tracks, 0);
    answer(tracks);
    assertEquals("Default Music", ((TextView) creator.findViewById(R.id.musicTitle)).getText().toString());
    assertNull(saved().getMusicTrack());

    DragSortListView list = (DragSortListView) creator.findViewById(android.R.id.list);
    // The listeners are called through reflection instead of a real drag. Dropping 0 at 1 swaps
    // the slides, so the typed quote comes first.
    ReflectionHelpers.<DragSortListView.DropListener>getField(list, "mDropListener").drop(0, 1);
    assertEquals("My own words", saved().getText().get(0).toString());
    // After the swap, position 0 holds the id 13 photo, so removing it leaves only id 12.
    ReflectionHelpers.<DragSortListView.RemoveListener>getField(list, "mRemoveListener").remove(0);
    assertEquals(1, saved().getPhotos().size());
    assertEquals("content://media/external/images/media/12", saved().getPhotos().get(0).getAssets().getPhone());

    shadowOf(creator).clickMenuItem(R.id.menu_play);
    assertEquals(GuidePlayerActivity.class.getName(),
        shadowOf(creator).getNextStartedActivity().getComponent().getClassName());
    // Pausing and stopping saves the guide and shows the toast.
    controller.pause().stop();
    assertEquals("Guide Saved.", ShadowToast.getTextOfLatestToast());
  }
}
