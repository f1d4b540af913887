/*
 * Holds one image URL that Gson reads in, and carries it between components as a Parcel holding
 * only that string.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The images of a guide's list row.
 */
public class Images implements Parcelable {

  private String image;

  /**
   * For Gson.
   */
  private Images() {
  }

  private Images(Parcel in) {
    // This reads back the single string that writeToParcel wrote, so the two must stay in step.
    image = in.readString();
  }

  public String getImage() {
    return image;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(image);
  }

  public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
    @Override public Images createFromParcel(Parcel source) {
      return new Images(source);
    }

    @Override public Images[] newArray(int size) {
      return new Images[size];
    }
  };
}
