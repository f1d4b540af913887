/*
 * Holds eight string fields that guides and sections carry, filled by reflection through the
 * no-argument constructor and moved between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the eight strings in the same order. Reading them in any other
 * order would shift values into the wrong fields without an error, since every field has the same
 * type.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

public class Omniture implements Parcelable {

    private String verticalMap;
    private String channel;
    private String pageName;
    private String prop9;
    private String prop22;
    private String prop23;
    private String pageType;
    private String pageSubType;

    /**
     * Static accessor for the same CREATOR instance that Android finds by name.
     */
    public static Parcelable.Creator<Omniture> getCreator() {
        return CREATOR;
    }

    /**
     * Leaves every field null until it is populated.
     */
    public Omniture() {};

    /**
     * Must read in exactly the order writeToParcel writes: verticalMap first, pageSubType last.
     */
    public Omniture(Parcel parcel) {
        verticalMap = parcel.readString();
        channel = parcel.readString();
        pageName = parcel.readString();
        prop9 = parcel.readString();
        prop22 = parcel.readString();
        prop23 = parcel.readString();
        pageType = parcel.readString();
        pageSubType = parcel.readString();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannel() {
        return channel;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageSubType() {
        return pageSubType;
    }

    public String getPageType() {
        return pageType;
    }

    public String getProp22() {
        return prop22;
    }

    public String getProp23() {
        return prop23;
    }

    public String getProp9() {
        return prop9;
    }

    public String getVerticalMap() {
        return verticalMap;
    }

    /**
     * A null field is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(verticalMap);
        parcel.writeString(channel);
        parcel.writeString(pageName);
        parcel.writeString(prop9);
        parcel.writeString(prop22);
        parcel.writeString(prop23);
        parcel.writeString(pageType);
        parcel.writeString(pageSubType);
    }

    /**
     * Android looks this up when unparceling, for example when Guide calls readParcelable with
     * this class's loader.
     */
    public static final Creator<Omniture> CREATOR = new Creator<Omniture>() {

        @Override
        public Omniture createFromParcel(Parcel source) {
            return new Omniture(source);
        }

        @Override
        public Omniture[] newArray(int size) {
            return new Omniture[size];
        }
    };
}
