package com.ralnedor.gpsforthesoul.home;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralnedor.gpsforthesoul.R;
import com.ralnedor.gpsforthesoul.api.guide.Guide;
import com.ralnedor.gpsforthesoul.home.personal.FavoriteGuides;
import com.ralnedor.gpsforthesoul.util.ThumbnailLoadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * One row per guide: a network image, or the first photo of a user-made guide, its name, a
 * favourite mark and, for user-made guides, an edit/delete menu.
 */
public class GuideListAdapter extends BaseAdapter {

  private final LayoutInflater inflater;
  private final ContentResolver contentResolver;
  private final ExecutorService executor;
  private final ImageLoader.ImageCache imageCache;
  private final ImageLoader imageLoader;
  private final FavoriteGuides favorites;
  /**
   * The list starts empty, but setGuides may set it to null.
   */
  private List<Guide> guides = new ArrayList<Guide>();

  public GuideListAdapter(LayoutInflater inflater, ContentResolver contentResolver, ExecutorService executor, ImageLoader.ImageCache imageCache, ImageLoader imageLoader, FavoriteGuides favorites) {
    this.inflater = inflater;
    this.contentResolver = contentResolver;
    this.executor = executor;
    this.imageCache = imageCache;
    this.imageLoader = imageLoader;
    this.favorites = favorites;
  }

  public void setGuides(List<Guide> guides) {
    // The caller's list is kept as it is, so changing it later needs another notifyDataSetChanged.
    this.guides = guides;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    // DiscoverFragment hands over null when a load fails.
    return guides == null ? 0 : guides.size();
  }

  @Override public Object getItem(int position) {
    // The list view calls this only for positions below getCount, which is 0 when the list is
    // null.
    return guides.get(position);
  }

  @Override public long getItemId(int position) {
    // Ids are positions, so they change whenever the list does.
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.guide_list_item, parent, false);
      // The Holder is kept in the tag, so a recycled row skips findViewById.
      view.setTag(new Holder(view));
    }
    bindView((Holder) view.getTag(), (Guide) getItem(position));
    return view;
  }

  private void bindView(Holder holder, final Guide guide) {
    boolean userMade = guide.isUserGenerated();
    // A null URL also cancels the request of the guide this recycled row showed before.
    holder.image.setImageUrl(userMade ? null : guide.getImage(), imageLoader);
    holder.image.setVisibility(userMade ? View.GONE : View.VISIBLE);
    holder.thumbnail.setVisibility(userMade ? View.VISIBLE : View.GONE);
    // A user-made guide with no photos shows an empty thumbnail.
    if (userMade && !guide.getPhotos().isEmpty()) {
      String uri = guide.getPhotos().get(0).getAssets().getPhone();
      // The thumbnail load runs on the given executor, not on the caller's thread.
      new ThumbnailLoadTask(contentResolver, imageCache, holder.thumbnail, uri, null, null).executeOnExecutor(executor);
    } else {
      // A recycled row drops the photo it showed, and a load still running for it.
      holder.thumbnail.setImageDrawable(null);
      holder.thumbnail.setTag("");
    }
    // A guide without a name shows its label.
    holder.name.setText(guide.getName() != null ? guide.getName() : guide.getLabel());
    holder.favorite.setVisibility(favorites.contains(guide) ? View.VISIBLE : View.GONE);
    holder.menu.setVisibility(userMade ? View.VISIBLE : View.GONE);
    // A new listener on each bind holds this row's guide, not the one the recycled row showed
    // before.
    holder.menu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View anchor) {
        // The rows are inflated with the home activity's inflater, so its context is the
        // activity.
        Context context = inflater.getContext();
        // The activity must implement GuidePopupMenuListener, or this cast fails.
        new UserGuidePopupMenu(context, anchor, (GuidePopupMenuListener) context, favorites, guide).show();
      }
    });
  }

  private static class Holder {
    final NetworkImageView image;
    final ImageView thumbnail;
    final TextView name;
    final View favorite;
    final View menu;

    Holder(View row) {
      image = (NetworkImageView) row.findViewById(R.id.guide_image);
      thumbnail = (ImageView) row.findViewById(R.id.guide_thumbnail);
      name = (TextView) row.findViewById(R.id.guide_name);
      favorite = row.findViewById(R.id.guide_favorite);
      menu = row.findViewById(R.id.guide_menu);
    }
  }
}
