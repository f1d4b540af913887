/*
 * Carries one slide of a slideshow, filled from JSON by Gson and passed between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel handle the same twenty-one strings in
 * one shared order, and CREATOR builds instances through that constructor. Fields from the feed
 * are final. The user and tweet fields can be replaced through setters, and several of their
 * getters fall back to feed fields when they are null.
 */
package com.ralnedor.gpsforthesoul.api.slideshow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SlideImage implements Parcelable
{
    private final String slide_id;
    private final String slideimage_id;
    private final String type;
    private final String title;
    private final String title_link;
    private final String width;
    private final String height;
    private final String credits;
    private final String created;
    private final String image_num;
    private final String caption;
    private final String rating;
    private final String votes;
    private final String slideimage_url;
    /**
     * Gson fills this field from the JSON key thumb_url instead of from the field name.
     */
    @SerializedName("thumb_url")
    private final String thumbUrl;
    
    /**
     * These six fields stay mutable so they can be filled in after parsing; each is null until set
     * or read from a Parcel.
     */
    private String user_background;
    private String user_headshot;
	private String user_name;
	private String user_screenname;
	private String tweet_text;
	private String video;
    
    public static final Parcelable.Creator<SlideImage> CREATOR = new Parcelable.Creator<SlideImage>() {

        @Override
        public SlideImage createFromParcel(Parcel source) {
            return new SlideImage(source);
        }

        @Override
        public SlideImage[] newArray(int size) {
            return new SlideImage[size];
        }
    };
    
    /**
     * Reads strings in exactly the order writeToParcel writes them; a field added to one method
     * must go in the same position in the other, or every later value shifts into the wrong field.
     */
    public SlideImage(Parcel in)
    {
        this.slide_id = in.readString();
        this.slideimage_id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.title_link = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.credits = in.readString();
        this.created = in.readString();
        this.image_num = in.readString();
        this.caption = in.readString();
        this.rating = in.readString();
        this.votes = in.readString();
        this.slideimage_url = in.readString();
        this.thumbUrl = in.readString();
        this.user_background = in.readString();
        this.user_headshot = in.readString();
        this.user_name = in.readString();
        this.user_screenname = in.readString();
        this.tweet_text = in.readString();
        this.video = in.readString();
    }

    /**
     * Writes all twenty-one fields, null ones included, since writeString keeps nulls and the
     * reader expects every slot to be present.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(slide_id);
        dest.writeString(slideimage_id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(title_link);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(credits);
        dest.writeString(created);
        dest.writeString(image_num);
        dest.writeString(caption);
        dest.writeString(rating);
        dest.writeString(votes);
        dest.writeString(slideimage_url);
        dest.writeString(thumbUrl);
        dest.writeString(user_background);
        dest.writeString(user_headshot);
        dest.writeString(user_name);
        dest.writeString(user_screenname);
        dest.writeString(tweet_text);
        dest.writeString(video);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    
    public String getCaption()
    {
        return caption;
    }

    public String getCreated()
    {
        return created;
    }

    public String getCredits()
    {
        return credits;
    }

    public String getHeight()
    {
        return height;
    }

    public String getImageNum()
    {
        return image_num;
    }

    public String getRating()
    {
        return rating;
    }

    public String getSlideId()
    {
        return slide_id;
    }

    public String getSlideimageId()
    {
        return slideimage_id;
    }

    public String getSlideimageUrl()
    {
        return slideimage_url;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTitleLink()
    {
        return title_link;
    }

    /**
     * Falls back to the caption when no tweet text is set, so a slide with tweet_text null and
     * caption "Sunrise" returns "Sunrise".
     */
    public String getTweetText()
    {
        return tweet_text == null ? caption : tweet_text;
    }

    public String getType()
    {
        return type;
    }

    public String getUserBackground()
    {
        return user_background;
    }

    /**
     * Uses the slide image URL as the headshot when none is set.
     */
    public String getUserHeadshot()
    {
        return user_headshot == null ? slideimage_url : user_headshot;
    }

    /**
     * Both name getters fall back to the slide title when their own field is null, so non-tweet
     * slides still have a label to show.
     */
    public String getUserName()
    {
        return user_name == null ? title : user_name;
    }

    public String getUserScreenname()
    {
    	return user_screenname == null ? title : user_screenname;
    }

    public String getVideo()
    {
        return video;
    }

    public String getVotes()
    {
        return votes;
    }

    public String getWidth()
    {
        return width;
    }

    public void setTweetText(String tweetText)
    {
        this.tweet_text = tweetText;
    }
      
    public void setUserBackground(String userBackground)
    {
        this.user_background = userBackground;
    }

    public void setUserHeadshot(String userHeadshot)
    {
        this.user_headshot = userHeadshot;
    }

    public void setUserName(String userName)
    {
        this.user_name = userName;
    }

    public void setUserScreenname(String userScreenname)
    {
        this.user_screenname = userScreenname;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

	public String getThumbUrl() 
	{
		return thumbUrl;
	}
	
    /**
     * Maps the raw type string to its enum value; returns null for a null or unknown type, so
     * callers must check before switching on the result.
     */
    public SlideType getSlideType() 
    {
    	return SlideType.getSlideType(type);
    }
}
