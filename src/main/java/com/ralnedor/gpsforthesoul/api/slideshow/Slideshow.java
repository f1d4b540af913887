/*
 * Models one slideshow with its metadata and its list of slides, parsed from JSON and passed
 * between components as a Parcelable. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them, and the slide list is written and rebuilt through SlideImage's own
 * parceling.
 */
package com.ralnedor.gpsforthesoul.api.slideshow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Slideshow implements Parcelable
{
    private String embed_tag;
    private String slideshow_id;
    private String title;
    private String type;
    private int total;
    private List<SlideImage> slideimages;
    
    public Slideshow()
    { 
    }
    
    /**
     * Field order here must match writeToParcel; total is an int, so it is read with readInt
     * rather than readString.
     */
    public Slideshow(Parcel parcel)
    {
        embed_tag = parcel.readString();
        slideshow_id = parcel.readString();
        title = parcel.readString();
        type = parcel.readString();
        total = parcel.readInt();
        // Rebuilds each slide with SlideImage.CREATOR, so this depends on SlideImage's own read
        // and write order staying in step.
        slideimages = parcel.createTypedArrayList(SlideImage.CREATOR);
    }
    
    public static final Parcelable.Creator<Slideshow> CREATOR = new Parcelable.Creator<Slideshow>() {

        @Override
        public Slideshow createFromParcel(Parcel source) {
            return new Slideshow(source);
        }

        @Override
        public Slideshow[] newArray(int size) {
            return new Slideshow[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getEmbedTag()
    {
        return embed_tag;
    }

    public List<SlideImage> getSlideimages()
    {
        return slideimages;
    }

    public String getSlideshowId()
    {
        return slideshow_id;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTotal()
    {
        return total;
    }

    public String getType()
    {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(embed_tag);
        dest.writeString(slideshow_id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(total);
        // The slide list goes last, matching its position in the Parcel constructor.
        dest.writeTypedList(slideimages);
    }
}
