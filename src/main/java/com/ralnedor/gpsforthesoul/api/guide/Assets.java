package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a photo's image is: an http URL for a server guide, a MediaStore content URI for a guide
 * made on the phone.
 */
public class Assets implements Parcelable {

  private String phone;

  /**
   * Photo(String) uses this for a picture on the phone, passing its content URI.
   */
  public Assets(String uri) {
    this.phone = uri;
  }

  /**
   * For Gson.
   */
  private Assets() {
  }

  /**
   * This must read what writeToParcel writes, in the same order.
   */
  private Assets(Parcel in) {
    phone = in.readString();
  }

  public String getPhone() {
    return phone;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(phone);
  }

  public static final Parcelable.Creator<Assets> CREATOR = new Parcelable.Creator<Assets>() {
    @Override public Assets createFromParcel(Parcel source) {
      return new Assets(source);
    }

    @Override public Assets[] newArray(int size) {
      return new Assets[size];
    }
  };
}
