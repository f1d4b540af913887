/*
 * Runs the screen for creating or editing a guide: a name, optional music and an ordered list of
 * slides, each a photo paired with a text. onCreate calls loadGuide to find or build the guide,
 * then wraps the guide's photo and text lists in a SlideAdapter whose DataSetObserver saves the
 * guide to MyGuides on every adapter change. The music, picture and quote pickers are child
 * activities; onActivityResult applies what they return and saves. selectedImageView and
 * selectedTextView remember which row started a pick, and onActivityResult clears them after every
 * result.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.analytics.AnalyticsManager;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.GuideType;
import com.ralnedor.gpsforthesoul.api.guide.ItemType;
import com.ralnedor.gpsforthesoul.guide.player.GuidePlayerActivity;
import com.ralnedor.gpsforthesoul.guide.player.MusicTrack;
import com.ralnedor.gpsforthesoul.home.personal.MyGuides;
import com.ralnedor.gpsforthesoul.util.ExecutorWrapper;
import com.ralnedor.gpsforthesoul.util.SelectImagesActivity;
import com.ralnedor.gpsforthesoul.util.SelectMusicActivity;
import com.mobeta.android.dslv.DragSortListView;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class GuideCreatorActivity extends RoboActivity {
  private static final String EXTRA_GUIDE_ID = "EXTRA_GUIDE_ID";
  /**
   * Capitalises each word and enables auto-correct for the name dialog.
   */
  private static final int NAME_INPUT_TYPE = InputType.TYPE_CLASS_TEXT
      | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
  private static final int QUOTE_INPUT_TYPE = InputType.TYPE_CLASS_TEXT
      | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
  /**
   * These request codes tell onActivityResult which picker has returned, so they must be distinct.
   */
  private static final int SELECT_MUSIC_REQUEST_CODE = 10;
  private static final int SELECT_PICTURE_REQUEST_CODE = 11;
  private static final int SELECT_QUOTE_REQUEST_CODE = 12;
  /**
   * Only the guide's unique id is sent; loadGuide looks it up in MyGuides, and a guide that is not
   * there opens as a new one.
   */
  public static Intent getLaunchIntent(Context context, Guide guide) {
    Intent intent = new Intent(context, GuideCreatorActivity.class);
    intent.putExtra(EXTRA_GUIDE_ID, guide.getUniqueId());
    return intent;
  }
  /**
   * With no guide id in the intent, loadGuide creates a new guide.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, GuideCreatorActivity.class);
    context.startActivity(intent);
  }
  public static void startActivity(Context context, Guide guide) {
    context.startActivity(getLaunchIntent(context, guide));
  }
  @Inject
  private AnalyticsManager analytics;
  private SlideAdapter adapter;
  @InjectView(R.id.addSlides)
  private Button addSlides;
  private SlideDragSortController controller;
  @Inject
  private ExecutorWrapper executor;
  private Guide guide;
  @InjectView(R.id.guideName)
  private TextView guideName;
  @InjectView(android.R.id.list)
  private DragSortListView list;
  @InjectView(R.id.musicArtist)
  private TextView musicArtist;
  @InjectView(R.id.musicTitle)
  private TextView musicTitle;
  @Inject
  private MyGuides myGuides;
  /**
   * Holds the row view that started a pending pick. A null selectedImageView means new slides are
   * being added rather than one slide's image replaced.
   */
  private ImageView selectedImageView;
  private TextView selectedTextView;
  /**
   * Only saveGuide sets this, and only to true. onStop reads it to decide whether to show the
   * toast.
   */
  private boolean wasSaved;
  public void addSlides(View view) {
    selectPictures();
  }
  /**
   * OK updates both the label and the guide and saves at once. Cancel changes neither.
   */
  public void editName(View view) {
    selectedTextView = (TextView) view;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Edit Guide Name");
    final EditText input = new EditText(this);
    input.setHint("Guide Name");
    input.setInputType(NAME_INPUT_TYPE);
    input.setText(guide.getName());
    input.requestFocus();
    builder.setView(input);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String newGuideName = input.getText().toString();
        guideName.setText(newGuideName);
        guide.setName(newGuideName);
        saveGuide();
      }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    Dialog dialog = builder.create();
    // Set on the created dialog's window before show() so the keyboard opens with the dialog.
    dialog.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    dialog.show();
  }
  /**
   * The current text is passed so the picker can prefill and highlight it. The view is remembered
   * so setQuoteFromIntent knows which slide's Text to change.
   */
  public void editQuote(View view) {
    selectedTextView = (TextView) view;
    SelectQuoteActivity.startActivityForResult(this, selectedTextView.getText().toString(),
        SELECT_QUOTE_REQUEST_CODE);
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_guide_creator_activity, menu);
    return super.onCreateOptionsMenu(menu);
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    switch (item.getItemId()) {
      // The home case breaks rather than returning, so super.onOptionsItemSelected still runs
      // after finish().
      case android.R.id.home:
        finish();
        break;
      case R.id.menu_play: {
        GuidePlayerActivity.startActivity(this, guide);
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Stores only the id. On restore the guide is reloaded from MyGuides, which works because
    // every edit is saved there immediately; a guide never saved is created afresh.
    savedInstanceState.putString(EXTRA_GUIDE_ID, guide.getUniqueId());
  }
  public void selectMusic(View view) {
    Intent intent = new Intent(this, SelectMusicActivity.class);
    startActivityForResult(intent, SELECT_MUSIC_REQUEST_CODE);
  }
  /**
   * The boolean tells SelectImagesActivity whether a slide's image was tapped (true) or slides are
   * being added through selectPictures (false).
   */
  public void selectPicture(View view) {
    selectedImageView = (ImageView) view;
    Intent intent = SelectImagesActivity.getLaunchIntent(this, view != null);
    startActivityForResult(intent, SELECT_PICTURE_REQUEST_CODE);
  }
  public void selectPictures() {
    selectPicture(null);
  }
  /**
   * Each returned id becomes an item under the external images content URI; for example, id 42
   * becomes that URI with "/42" appended. With no tapped image, every id appends a new slide.
   * Otherwise only the first id replaces the tapped slide's image. Each adapter call notifies the
   * observer, which saves.
   */
  private void addImagesFromIntent(Intent data) {
    long[] ids = data.getLongArrayExtra("ids");
    if (selectedImageView == null) {
      for (long id : ids) {
        Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            Long.toString(id));
        adapter.addImage(imageUri);
      }
    } else {
      long id = ids[0];
      Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          Long.toString(id));
      adapter.setImage(selectedImageView, imageUri);
    }
  }
  /**
   * A saved state whose id finds a saved guide means edit mode. Otherwise, as for a guide never
   * saved, an intent id that finds no guide, or no id at all, creates a fresh user-generated
   * standard guide.
   */
  private void loadGuide(Bundle savedInstanceState) {
    // The saved state is checked first, so a recreated activity reopens the guide it was editing.
    // The intent id is used only if that lookup finds nothing.
    if (savedInstanceState != null) {
      String guideId = savedInstanceState.getString(EXTRA_GUIDE_ID);
      guide = myGuides.findById(guideId);
    }
    if (guide != null) {
      setTitle("Edit Guide");
      guideName.setText(guide.getName());
      if (guide.hasUserMusic()) {
        setMusicNameDisplay(guide.getMusicTrack());
      }
      analytics.trackEditGuide(guide);
    } else {
      String guideId = getIntent().getStringExtra(EXTRA_GUIDE_ID);
      guide = myGuides.findById(guideId);
      if (guide == null) {
        setTitle("Create Guide");
        guide = Guide.newInstance();
        guide.setType(GuideType.STANDARD);
        guide.setItemType(ItemType.GUIDE);
        guide.setUserGenerated(true);
        analytics.trackCreateGuide(guide);
      } else {
        setTitle("Edit Guide");
        guideName.setText(guide.getName());
        if (guide.hasUserMusic()) {
          setMusicNameDisplay(guide.getMusicTrack());
        }
        analytics.trackEditGuide(guide);
      }
    }
  }
  /**
   * Writes the whole guide to MyGuides. Every change calls this, so edits persist without an
   * explicit save step.
   */
  private void saveGuide() {
    myGuides.replaceOrAdd(guide);
    wasSaved = true;
  }
  private void setMusicFromIntent(Intent data) {
    // A type of 1, or a missing extra, shows the default track and clears the guide's music. Any
    // other value builds a MusicTrack from the returned URI, artist and title.
    int musicType = data.getIntExtra("EXTRA_MUSIC_TYPE", 1);
    if (musicType == 1) {
      setMusicNameDisplay(MusicTrack.DEFAULT);
      guide.setMusicTrack(null);
    } else {
      Uri soundUri = data.getData();
      String artist = data.getStringExtra("EXTRA_ARTIST");
      String title = data.getStringExtra("EXTRA_TITLE");
      String soundUriString = soundUri.toString();
      MusicTrack musicTrack = new MusicTrack(title, artist, soundUriString);
      setMusicNameDisplay(musicTrack);
      guide.setMusicTrack(musicTrack);
    }
  }
  private void setMusicNameDisplay(MusicTrack track) {
    musicTitle.setText(track.title);
    musicArtist.setText(track.artist);
  }
  /**
   * Updates both the visible label and the Text object tagged on that view, so the guide data and
   * the display agree.
   */
  private void setQuoteFromIntent(Intent data) {
    String quote = data.getStringExtra(SelectQuoteActivity.EXTRA_QUOTE);
    selectedTextView.setText(quote);
    adapter.setText(selectedTextView, quote);
  }
  private void showSavedMessage() {
    if (wasSaved) {
      CharSequence text = "Guide Saved.";
      Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
      toast.show();
    }
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result changes or saves the guide. A cancelled pick still clears the selections
    // below, so a later pick cannot target a stale row.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == SELECT_MUSIC_REQUEST_CODE) {
        setMusicFromIntent(data);
      } else if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
        addImagesFromIntent(data);
      } else if (requestCode == SELECT_QUOTE_REQUEST_CODE) {
        setQuoteFromIntent(data);
      }
      // Adapter changes already save through the observer. This call also covers music, which does
      // not go through the adapter.
      saveGuide();
    }
    selectedImageView = null;
    selectedTextView = null;
    super.onActivityResult(requestCode, resultCode, data);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide_creator);
    ActionBar actionBar = getActionBar();
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    // loadGuide must run before the SlideAdapter is built, because the adapter takes the guide's
    // photo and text lists in its constructor.
    loadGuide(savedInstanceState);
    adapter = new SlideAdapter(this, executor, guide);
    list.setAdapter(adapter);
    list.setDragEnabled(true);
    // Every notifyDataSetChanged, whether from an add, replace, text edit, move or removal, saves
    // the guide.
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        saveGuide();
      }
    });
    // The controller registers itself on the list as the drop, remove and touch handler.
    controller = new SlideDragSortController(list, adapter);
  }
  @Override
  protected void onStop() {
    super.onStop();
    // Shows "Guide Saved." each time the screen stops after at least one save.
    showSavedMessage();
  }
}
