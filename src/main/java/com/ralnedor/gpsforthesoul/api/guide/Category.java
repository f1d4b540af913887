/*
 * A category is built by Gson, rebuilt from a Parcel, or made by forName. Equality, hashing and
 * ordering all go by its one name field, so equal categories hash alike and sort together.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A guide category, named as its Discover tab is. Two categories with the same name are equal, and
 * categories sort by name.
 */
public class Category implements Parcelable, Comparable<Category> {

  private String name;

  public static Category forName(String name) {
    return new Category(name);
  }

  private Category(String name) {
    this.name = name;
  }

  /**
   * For Gson.
   */
  private Category() {
  }

  private Category(Parcel in) {
    name = in.readString();
  }

  public String getName() {
    return name;
  }

  @Override public int compareTo(Category other) {
    // This throws NullPointerException when either name is null, while equals treats two null
    // names as equal.
    return name.compareTo(other.name);
  }

  @Override public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof Category))
      return false;
    Category other = (Category) obj;
    return name == null ? other.name == null : name.equals(other.name);
  }

  @Override public int hashCode() {
    // A null name hashes to 0, which keeps two null-named categories, equal under equals, at the
    // same hash.
    return name == null ? 0 : name.hashCode();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    // The name is written as a single string, which the Parcel constructor reads back.
    out.writeString(name);
  }

  public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
    @Override public Category createFromParcel(Parcel source) {
      return new Category(source);
    }

    @Override public Category[] newArray(int size) {
      return new Category[size];
    }
  };
}
