/*
 * Marks an item as a guide or an entry in JSON.
 */
package com.ralnedor.gpsforthesoul.api.guide;

import com.google.gson.annotations.SerializedName;

public enum ItemType {
    @SerializedName("guide")
    GUIDE,

    @SerializedName("entry")
    ENTRY;
}
