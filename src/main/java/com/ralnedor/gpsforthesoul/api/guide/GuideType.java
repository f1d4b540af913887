/*
 * Guide layout kinds, bound from the JSON values standard and single_video.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import com.google.gson.annotations.SerializedName;

public enum GuideType {
    @SerializedName("standard")
    STANDARD,

    @SerializedName("single_video")
    SINGLE_VIDEO;
}
