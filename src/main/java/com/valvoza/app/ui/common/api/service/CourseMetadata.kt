/*
 * Carries the identifiers, titles, images and jump URL of a course resource, its parent and its
 * top parent between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order, and CourseMetadataCreator reads them back positionally in that same order, so
 * any field change must update both. Nullable Int fields are written as a 0/1 presence flag,
 * followed by the value only when it is present.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcel
import android.os.Parcelable

data class CourseMetadata(
    val appId: String,
    val contentAppId: String? = null,
    var cUserId: String? = null,
    val resourceId: String,
    val resourceType: Int,
    val resourceTitle: String? = null,
    val resourceImage: String? = null,
    val parentId: String? = null,
    val parentType: Int? = null,
    val topParentId: String? = null,
    val topParentType: Int? = null,
    val topParentTitle: String? = null,
    val topParentImage: String? = null,
    val jumpUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(appId)
            writeString(contentAppId)
            writeString(cUserId)
            writeString(resourceId)
            writeInt(resourceType)
            writeString(resourceTitle)
            writeString(resourceImage)
            writeString(parentId)
            // A Parcel has no null Int, so 0 marks null and 1 comes before the real value; for
            // example, parentType 3 writes 1 then 3, while null writes only 0.
            if (parentType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(parentType)
            }
            writeString(topParentId)
            if (topParentType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(topParentType)
            }
            writeString(topParentTitle)
            writeString(topParentImage)
            writeString(jumpUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseMetadata> = CourseMetadataCreator()
    }
}

private class CourseMetadataCreator : Parcelable.Creator<CourseMetadata> {
    /**
     * Arguments are read strictly in write order; the non-null assertions on appId and resourceId
     * match the non-null properties written for them.
     */
    override fun createFromParcel(source: Parcel): CourseMetadata = CourseMetadata(
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readString()!!,
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun newArray(size: Int): Array<CourseMetadata?> = arrayOfNulls(size)
}
