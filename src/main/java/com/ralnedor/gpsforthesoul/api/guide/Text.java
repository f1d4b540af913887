package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quote of a guide, with its author when it has one. toString is the quote text alone, which
 * is what is shown and compared.
 */
public class Text implements Parcelable {

  private String text;
  private String author;

  /**
   * An empty quote; Gson also uses this constructor, so a missing "text" key leaves "".
   */
  public Text() {
    this("");
  }

  public Text(String text) {
    this(text, null);
  }

  /**
   * The author may be null, and the parcel carries a null through.
   */
  public Text(String text, String author) {
    this.text = text;
    this.author = author;
  }

  /**
   * This reads in the order writeToParcel writes: text, then author.
   */
  private Text(Parcel in) {
    text = in.readString();
    author = in.readString();
  }

  /**
   * The author has no setter. Only a constructor or a parcel sets it.
   */
  public void setText(String text) {
    this.text = text;
  }

  @Override public String toString() {
    return text;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(text);
    out.writeString(author);
  }

  public static final Parcelable.Creator<Text> CREATOR = new Parcelable.Creator<Text>() {
    @Override public Text createFromParcel(Parcel source) {
      return new Text(source);
    }

    @Override public Text[] newArray(int size) {
      return new Text[size];
    }
  };
}
