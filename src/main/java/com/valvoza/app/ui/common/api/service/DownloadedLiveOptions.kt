/*
 * Packs a playback URL, speed and seek permissions, and parent and top-parent identifiers for a
 * downloaded live item into a Parcelable. Booleans travel as Int 1 or 0, and nullable Ints as a
 * presence flag plus the value, so the creator must read in exactly the order writeToParcel
 * writes.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcel
import android.os.Parcelable

data class DownloadedLiveOptions(
    val url: String,
    val canSpeed: Boolean,
    val canSeek: Boolean,
    val parentId: String? = "",
    val topParentId: String? = "",
    val topParentType: Int? = -1,
    val parentType: Int? = -1
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(url)
            writeInt(if (canSpeed) 1 else 0)
            writeInt(if (canSeek) 1 else 0)
            writeString(parentId)
            writeString(topParentId)
            // Each nullable Int is written as flag 1 plus the value, or as a lone 0; for example,
            // topParentType 2 and parentType null write 1, 2, 0, which the creator reads back in
            // that order.
            if (topParentType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(topParentType)
            }
            if (parentType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(parentType)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadedLiveOptions> = DownloadedLiveOptionsCreator()
    }
}

private class DownloadedLiveOptionsCreator : Parcelable.Creator<DownloadedLiveOptions> {
    override fun createFromParcel(source: Parcel): DownloadedLiveOptions = DownloadedLiveOptions(
        source.readString()!!,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt()
    )

    override fun newArray(size: Int): Array<DownloadedLiveOptions?> = arrayOfNulls(size)
}
