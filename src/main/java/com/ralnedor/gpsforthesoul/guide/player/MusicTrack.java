package com.ralnedor.gpsforthesoul.guide.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A guide's music. The file name is a res/raw file name for a stock track, or a content URI for
 * music chosen on the phone.
 */
public class MusicTrack implements Parcelable {

  /**
   * Only the title and artist of the "default music" choice, which plays the stock tracks in
   * turn; its file name is never played.
   */
  public static final MusicTrack DEFAULT = new MusicTrack("Default Music", "GPS for the Soul", "");

  public final String title;
  public final String artist;
  public final String filename;

  /**
   * The fields are final, so a track never changes once made.
   */
  public MusicTrack(String title, String artist, String filename) {
    this.title = title;
    this.artist = artist;
    this.filename = filename;
  }

  /**
   * This reads in the order writeToParcel writes: title, artist, file name.
   */
  private MusicTrack(Parcel in) {
    title = in.readString();
    artist = in.readString();
    filename = in.readString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeString(title);
    out.writeString(artist);
    out.writeString(filename);
  }

  public static final Parcelable.Creator<MusicTrack> CREATOR = new Parcelable.Creator<MusicTrack>() {
    @Override public MusicTrack createFromParcel(Parcel source) {
      return new MusicTrack(source);
    }

    @Override public MusicTrack[] newArray(int size) {
      return new MusicTrack[size];
    }
  };
}
