/*
 * One slide, wrapping an Assets that names where its image is. It is built by Gson, from a URI, or
 * from a Parcel, and it nests its Assets as a Parcelable.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slide image of a guide.
 */
public class Photo implements Parcelable {

  private Assets assets;

  public Photo(String uri) {
    this.assets = new Assets(uri);
  }

  /**
   * For Gson.
   */
  private Photo() {
  }

  private Photo(Parcel in) {
    // The Assets class loader lets the nested Parcelable written by writeParcelable be found when
    // it is read back.
    assets = in.readParcelable(Assets.class.getClassLoader());
  }

  public Assets getAssets() {
    return assets;
  }

  public void setAssets(Assets assets) {
    this.assets = assets;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(assets, flags);
  }

  public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
    @Override public Photo createFromParcel(Parcel source) {
      return new Photo(source);
    }

    @Override public Photo[] newArray(int size) {
      return new Photo[size];
    }
  };
}
