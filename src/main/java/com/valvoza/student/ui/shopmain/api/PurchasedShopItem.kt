/*
 * Holds one purchased shop entry, with an optional nested live record, and copies it through an
 * Android Parcel by hand. Each writeToParcel call and the matching Parcel constructor must handle
 * fields in the same order, because a Parcel is read back strictly in sequence. A nullable nested
 * value is preceded by an int flag, 1 if present and 0 if absent, so the reader knows whether a
 * payload follows.
 */
package com.valvoza.student.ui.shopmain.api

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PurchasedShopItem(
    val appId: String,
    val shopName: String,
    val shopLogoUrl: String,
    val isShowApp: Boolean,
    val isSuperVip: Boolean,
    val courseCount: Int,
    val messageCount: Int,
    val aliveInfo: LiveInfo? = null,
    var hasShopMessage: Boolean,
    var hasLivingCourse: Boolean,
    var isDefaultSelShop: Boolean = false,
    val cUserId: String?,
    val unionId: String?,
    val phone: String?,
    val isShowMore: Boolean,
    val shopIsSealed: Boolean,
    val shopIsCancel: Boolean
) : Parcelable {
    @Keep
    data class LiveInfo(
        val aliveId: String?,
        val contentAppId: String?,
        val jumpUrl: String?,
        val resourceType: Int?,
        val title: String?,
        val resourceId: String?
    ) : Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them. For example, resourceType 5
         * is written as the ints 1 then 5: the first readInt returns 1, so the second readInt
         * returns 5.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(), parcel.readString(), parcel.readString(),
            // a 0 flag marks a missing resource type
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(aliveId)
            parcel.writeString(contentAppId)
            parcel.writeString(jumpUrl)
            if (resourceType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(resourceType)
            }
            parcel.writeString(title)
            parcel.writeString(resourceId)
        }

        /**
         * Returns 0 because neither class writes file descriptors into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LiveInfo> = object : Parcelable.Creator<LiveInfo> {
                override fun createFromParcel(parcel: Parcel): LiveInfo {
                    return LiveInfo(parcel)
                }

                override fun newArray(size: Int): Array<LiveInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The first three strings are forced non-null with !!, so a parcel carrying null in any of
     * them throws here. Each boolean comes back as true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else LiveInfo.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Booleans go out as 1 or 0 ints, and the constructor turns them back with != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(shopName)
        parcel.writeString(shopLogoUrl)
        parcel.writeInt(if (isShowApp) 1 else 0)
        parcel.writeInt(if (isSuperVip) 1 else 0)
        parcel.writeInt(courseCount)
        parcel.writeInt(messageCount)
        // LiveInfo is written inline into the same parcel after the flag, so the reader must call
        // LiveInfo.CREATOR directly at this same position.
        if (aliveInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            aliveInfo.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (hasShopMessage) 1 else 0)
        parcel.writeInt(if (hasLivingCourse) 1 else 0)
        parcel.writeInt(if (isDefaultSelShop) 1 else 0)
        parcel.writeString(cUserId)
        parcel.writeString(unionId)
        parcel.writeString(phone)
        parcel.writeInt(if (isShowMore) 1 else 0)
        parcel.writeInt(if (shopIsSealed) 1 else 0)
        parcel.writeInt(if (shopIsCancel) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchasedShopItem> = object :
            Parcelable.Creator<PurchasedShopItem> {
            override fun createFromParcel(parcel: Parcel): PurchasedShopItem {
                return PurchasedShopItem(parcel)
            }

            override fun newArray(size: Int): Array<PurchasedShopItem?> {
                return arrayOfNulls(size)
            }
        }

    }
}
