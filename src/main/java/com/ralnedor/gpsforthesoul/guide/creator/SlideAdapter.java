/*
 * Turns a guide's photo and text lists into slide rows, treating them as parallel lists aligned by
 * index. The count comes from photos, so the two lists must stay the same length. Every mutating
 * method changes both lists at the same index, or changes one item in place, and then calls
 * notifyDataSetChanged. Row views carry a Holder as their tag, the text view carries its Text, and
 * the image view carries the phone asset URI string. setImage and setText use these tags to find
 * the data behind a tapped view.
 */
package com.ralnedor.gpsforthesoul.guide.creator;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Assets;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.api.guide.Photo;
import com.ralnedor.gpsforthesoul.api.guide.Text;
import com.ralnedor.gpsforthesoul.util.LruImageCache;
import com.ralnedor.gpsforthesoul.util.ThumbnailLoadTask;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class SlideAdapter extends BaseAdapter {
  /**
   * Caches the row's child views and the Photo and Text currently bound to it, so setImage can
   * reach the Photo from the tapped view.
   */
  class Holder {
    Photo photo;
    Text text;
    ImageView imageView;
    TextView textView;
    public Holder(View view) {
      textView = (TextView) view.findViewById(R.id.quote);
      imageView = (ImageView) view.findViewById(R.id.image);
    }
  }
  private final ExecutorService executor;
  private final ImageLoader.ImageCache imageCache;
  private final LayoutInflater inflater;
  private final List<Photo> photos;
  private final List<Text> texts;
  private final ContentResolver contentResolver;
  public SlideAdapter(Context context, ExecutorService executor, Guide guide) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentResolver = context.getContentResolver();
    photos = guide.getPhotos();
    texts = guide.getText();
    imageCache = new LruImageCache();
    this.executor = executor;
  }
  @Override
  public int getCount() {
    return photos.size();
  }
  @Override
  public Object getItem(int position) {
    return photos.get(position);
  }
  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so an item's id changes whenever move or remove shifts it.
    return position;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = newView();
    }
    bindView(view, position);
    return view;
  }
  private View newView() {
    View view = inflater.inflate(R.layout.guide_creator_list_item, null);
    view.setTag(new Holder(view));
    return view;
  }
  private void bindView(View view, int position) {
    Holder holder = (Holder) view.getTag();
    holder.text = texts.get(position);
    holder.textView.setText(holder.text.toString());
    holder.textView.setTag(holder.text);
    holder.photo = photos.get(position);
    // Each bind starts a new thumbnail task on the shared executor. The LRU cache is shared by all
    // rows.
    loadImage(holder);
    holder.imageView.setTag(holder.photo.getAssets().getPhone());
  }
  private void loadImage(Holder holder) {
    String uriString = holder.photo.getAssets().getPhone();
    ThumbnailLoadTask task = new ThumbnailLoadTask(contentResolver, imageCache,
        holder.imageView, uriString, null, null);
    task.executeOnExecutor(executor, new Void[0]);
  }
  public void remove(int which) {
    photos.remove(which);
    texts.remove(which);
    notifyDataSetChanged();
  }
  /**
   * The photo and the text move together. For example, photos [A,B,C] with move(0,2) become [B,C]
   * and then [B,C,A].
   */
  public void move(int from, int to) {
    Photo photo = photos.remove(from);
    photos.add(to, photo);
    Text text = texts.remove(from);
    texts.add(to, text);
    notifyDataSetChanged();
  }
  /**
   * A new slide starts with an empty Text, so both lists grow by one together.
   */
  public void addImage(Uri imageUri) {
    photos.add(new Photo(imageUri.toString()));
    texts.add(new Text());
    notifyDataSetChanged();
  }
  public void setImage(ImageView imageView, Uri imageUri) {
    // The Holder is found on the image view's parent, which relies on the image being a direct
    // child of the row root that carries the tag.
    Holder holder = (Holder) ((View) imageView.getParent()).getTag();
    Photo photo = holder.photo;
    photo.setAssets(new Assets(imageUri.toString()));
    notifyDataSetChanged();
  }
  public void setText(TextView textView, String textString) {
    Text text = (Text) textView.getTag();
    text.setText(textString);
    notifyDataSetChanged();
  }
}
