/*
 * Model of one feed item, either a guide or an entry, bound from JSON and passed between Android
 * components as a Parcelable. Most fields are plain data with getters and setters. A few getters
 * derive values: the share URL fallback chain, the iOS-to-Android device swap in the HTML URL, and
 * the unique id. Equality and hashing use only id and uuid, so two items with the same pair are
 * equal whatever their content. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel carries no field names.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ralnedor.gpsforthesoul.HPLog;
import com.ralnedor.gpsforthesoul.guide.player.MusicTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class Guide implements Parcelable {

    /**
     * Device segments swapped by getEntryHtmlUrl, so a URL carrying the iOS segment comes back
     * with the Android one.
     */
    private static final String ANDROID_DEVICE_ID = "android,small,hires";
    private static final String IOS_DEVICE_ID = "ios,small,hires";
    private static final HPLog log = new HPLog(Guide.class);

    /**
     * Single shared generator for newInstance ids.
     */
    private static final Random RAND = new Random();

    /**
     * The uuid is a random int as text, such as "-1234"; values can be negative and can repeat, so
     * two new guides may end up equal.
     */
    public static Guide newInstance() {
        return new Guide(Integer.toString(RAND.nextInt()));
    }

    /**
     * Sorts the given list in place, newest creation date first. Guides with missing or
     * unparseable dates sort last.
     */
    public static void sortByDateCreated(List<Guide> guides) {
        Collections.sort(guides, new GuideCreatedComparator());
    }

    private String uuid;
    /**
     * Starts as ENTRY, so isEntry is true unless JSON or setItemType supplies another type.
     */
    private ItemType itemType = ItemType.ENTRY;
    private GuideType type;
    private String name;
    private String uri;
    private String description;
    /**
     * Lists start empty so the size checks in hasTitleMusicOrImages work when the JSON omits them.
     */
    private List<Text> text = new ArrayList<Text>();
    private List<Photo> photos = new ArrayList<Photo>();
    /**
     * Kept as text; GuideCreatedComparator parses it in the pattern yyyy-MM-dd H:m:s only when
     * sorting.
     */
    @SerializedName("entry_created_on")
    private String createdOn;
    @SerializedName("entry_modified_on")
    private String modifiedOn;
    private List<Category> categories = new ArrayList<Category>();
    private String video;
    private String authorName;
    private String shareUrl;
    private String coverPhotoUrl;
    private String id;
    private String label;
    private String entryHtmlUrl;
    private String bitlyUrl;
    private String huffpostUrl;
    private String verticalName;
    private Images images;
    private boolean userGenerated;
    private MusicTrack musicTrack;
    private Omniture omniture;
    private boolean adSafe;
    /**
     * Created empty by each constructor and has no setter; callers add to the list returned by
     * getInternalTags.
     */
    private final List<String> internalTags;

    /**
     * Chains to the private constructor, which assigns the final internalTags list before uuid is
     * set.
     */
    public Guide(String uuid) {
        this();
        this.uuid = uuid;
    }

    /**
     * Leaves every field except internalTags at its initializer or default value.
     */
    private Guide() {
        internalTags = new ArrayList<String>();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two guides are equal when their ids match and their uuids match, with null equal only to
     * null; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        Guide other = (Guide) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (uuid == null) {
            if (other.uuid != null)
                return false;
        } else if (!uuid.equals(other.uuid))
            return false;
        return true;
    }

    public String getAuthorName() {
        return authorName;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDescription() {
        return description;
    }

    public String getEntryHtmlUrl() {
        // Needs entryHtmlUrl to be non-null. Example: ".../ios,small,hires" becomes
        // ".../android,small,hires"; a URL without the iOS segment is returned unchanged.
        return entryHtmlUrl.replace(IOS_DEVICE_ID, ANDROID_DEVICE_ID);
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return images == null ? null : images.getImage();
    }

    public Images getImages() {
        return images;
    }

    /**
     * Returns the live list, so any addition changes this guide and what writeToParcel stores.
     */
    public List<String> getInternalTags() {
        return this.internalTags;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public MusicTrack getMusicTrack() {
        return musicTrack;
    }

    public String getName() {
        return name;
    }

    public Omniture getOmniture() {
        return omniture;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Joins name, or label when name is null, with the share URL. Name "Calm" and share URL u give
     * "Calm - u", and a missing part prints as "null".
     */
    public String getShareText() {
        return getNameOrLabel() + " - " + getShareUrl();
    }

    /**
     * Prefers shareUrl, then bitlyUrl, then huffpostUrl; the result is null only when all three
     * are null.
     */
    public String getShareUrl() {
        return (shareUrl != null) ? shareUrl : (bitlyUrl != null) ? bitlyUrl : huffpostUrl;
    }

    public List<Text> getText() {
        return text;
    }

    public GuideType getType() {
        return type;
    }

    /**
     * Returns uuid when it is set and id otherwise, so the result is null only when both are null.
     */
    public String getUniqueId() {
        return (uuid != null) ? uuid : id;
    }

    public String getUri() {
        return uri;
    }

    public String getVerticalName() {
        return verticalName;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Hashes the same two fields that equals compares, so equal guides always have the same hash.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((id == null) ? 0 : id.hashCode());
        result = 31 * result + ((uuid != null) ? uuid.hashCode() : 0);
        return result;
    }

    /**
     * True for a non-empty name or label, a music track, or at least one photo or text item.
     * StringUtils.isEmpty treats both null and "" as missing; photos and text must be non-null.
     */
    public boolean hasTitleMusicOrImages() {
        return (!StringUtils.isEmpty(name) || !StringUtils.isEmpty(label) || hasUserMusic() || photos
                .size() > 0 || text.size() > 0);
    }

    public boolean hasUserMusic() {
        return musicTrack != null;
    }

    public boolean isAdSafe() {
        return adSafe;
    }

    /**
     * Matches through Category.equals, because List.contains compares with equals.
     */
    public boolean isCategory(Category category) {
        return this.categories.contains(category);
    }

    public boolean isEntry() {
        return itemType == ItemType.ENTRY;
    }

    public boolean isUserGenerated() {
        return userGenerated;
    }

    /**
     * Any non-null video value, even an empty string, marks the guide as a video.
     */
    public boolean isVideo() {
        return video != null;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBitlyUrl(String bitlyUrl) {
        this.bitlyUrl = bitlyUrl;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntryHtmlUrl(String entryHtmlUrl) {
        this.entryHtmlUrl = entryHtmlUrl;
    }

    public void setHuffpostUrl(String huffpostUrl) {
        this.huffpostUrl = huffpostUrl;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public void setMusicTrack(MusicTrack musicTrack) {
        this.musicTrack = musicTrack;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setText(List<Text> text) {
        this.text = text;
    }

    public void setType(GuideType type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserGenerated(boolean userGenerated) {
        this.userGenerated = userGenerated;
    }

    public void setVerticalName(String verticalName) {
        this.verticalName = verticalName;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Order must match the Parcel constructor exactly; createdOn, modifiedOn and internalTags are
     * written last.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeSerializable(itemType);
        out.writeSerializable(type);
        out.writeString(name);
        out.writeString(uri);
        out.writeString(description);
        // For a null list, writeTypedList writes a length of -1, which createTypedArrayList reads
        // back as null.
        out.writeTypedList(text);
        out.writeTypedList(photos);
        out.writeTypedList(categories);
        out.writeString(video);
        out.writeString(authorName);
        out.writeString(shareUrl);
        out.writeString(coverPhotoUrl);
        out.writeString(id);
        out.writeString(label);
        out.writeString(entryHtmlUrl);
        out.writeString(bitlyUrl);
        out.writeString(huffpostUrl);
        out.writeString(verticalName);
        // writeParcelable accepts null, and readParcelable returns null for it.
        out.writeParcelable(images, flags);
        // Booleans travel as one byte, 1 for true and 0 for false, and are read back by comparing
        // with 1.
        out.writeByte((byte) (userGenerated ? 1 : 0));
        out.writeParcelable(musicTrack, flags);
        out.writeParcelable(omniture, flags);
        out.writeByte((byte) (adSafe ? 1 : 0));
        out.writeString(createdOn);
        out.writeString(modifiedOn);
        out.writeStringList(internalTags);
    }

    /**
     * label is used only when name is null; an empty name is still returned.
     */
    private String getNameOrLabel() {
        return name != null ? name : label;
    }

    /**
     * Android looks this field up by name to unparcel a Guide; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Guide> CREATOR = new Parcelable.Creator<Guide>() {
        @Override
        public Guide createFromParcel(Parcel source) {
            return new Guide(source);
        }

        @Override
        public Guide[] newArray(int size) {
            return new Guide[size];
        }

    };

    /**
     * Reads fields in the order writeToParcel wrote them; a change on one side must be mirrored on
     * the other.
     */
    public Guide(Parcel in) {
        uuid = in.readString();
        // readSerializable returns the enum constant, or null if null was written.
        itemType = (ItemType) in.readSerializable();
        type = (GuideType) in.readSerializable();
        name = in.readString();
        uri = in.readString();
        description = in.readString();
        text = in.createTypedArrayList(Text.CREATOR);
        photos = in.createTypedArrayList(Photo.CREATOR);
        categories = in.createTypedArrayList(Category.CREATOR);
        video = in.readString();
        authorName = in.readString();
        shareUrl = in.readString();
        coverPhotoUrl = in.readString();
        id = in.readString();
        label = in.readString();
        entryHtmlUrl = in.readString();
        bitlyUrl = in.readString();
        huffpostUrl = in.readString();
        verticalName = in.readString();
        // Class loaders let readParcelable find the nested Parcelable types.
        images = in.readParcelable(Images.class.getClassLoader());
        userGenerated = in.readByte() == 1;
        musicTrack = in.readParcelable(MusicTrack.class.getClassLoader());
        omniture = in.readParcelable(Omniture.class.getClassLoader());
        adSafe = in.readByte() == 1;
        createdOn = in.readString();
        modifiedOn = in.readString();
        // Allocated first because readStringList fills an existing list and does not create one.
        internalTags = new ArrayList<String>();
        in.readStringList(internalTags);
    }
}
