/*
 * Makes a list of slideshows passable as a single Parcelable. Because the class is itself an
 * ArrayList, writeToParcel writes its own elements, and the Parcel constructor reads them back
 * into the new, empty list.
 */
package com.ralnedor.gpsforthesoul.api.slideshow;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Slideshows extends ArrayList<Slideshow> implements Parcelable
{
    private static final long serialVersionUID = 1L;
    
    public Slideshows()
    {   
    }
    
    public Slideshows(Parcel source)
    {
        // Each entry is rebuilt through Slideshow.CREATOR, which matches the writeTypedList call
        // in writeToParcel.
        source.readTypedList(this, Slideshow.CREATOR);
    }

    public static final Parcelable.Creator<Slideshows> CREATOR = new Parcelable.Creator<Slideshows>()
    {
        @Override
        public Slideshows createFromParcel(Parcel source)
        {
            return new Slideshows(source);
        }
        
        @Override
        public Slideshows[] newArray(int size)
        {
            return new Slideshows[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(this);
    }

}
