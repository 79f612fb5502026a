/*
 * Carries a shop's app details between Android components by writing them into a Parcel and
 * rebuilding them through CREATOR. writeToParcel writes the fields in declaration order and the
 * private Parcel constructor reads them back in exactly that order, so an added or reordered field
 * must change both sides together.
 */
package com.valvoza.student.ui.learning.center.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ShopMiddleItemInfo(
    val appId: String,
    val isShowApp: Boolean,
    val shopName: String,
    val shopLogoUrl: String,
    val unionId: String?,
    val phone: String?,
    var hideViewCount: Int? = 0,
    var isShowResourceCount: Int? = 0,
    var enableCourseCache: Int? = 0,
    var isSwitchRecommend: Boolean = false,
) : Parcelable {
    /**
     * The non-null strings are read with !!, so a null in those slots throws here. A boolean comes
     * back true for any non-zero int. Each nullable Int is a presence flag followed by its value
     * only when the flag is non-zero.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeInt(if (isShowApp) 1 else 0)
        parcel.writeString(shopName)
        parcel.writeString(shopLogoUrl)
        parcel.writeString(unionId)
        parcel.writeString(phone)
        // A nullable count takes one slot when null and two otherwise: null writes just 0, while 5
        // writes 1 then 5, matching the flag check in the reading constructor.
        if (hideViewCount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(hideViewCount!!)
        }
        if (isShowResourceCount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(isShowResourceCount!!)
        }
        if (enableCourseCache == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(enableCourseCache!!)
        }
        parcel.writeInt(if (isSwitchRecommend) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopMiddleItemInfo> {
        override fun createFromParcel(parcel: Parcel): ShopMiddleItemInfo {
            return ShopMiddleItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShopMiddleItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
