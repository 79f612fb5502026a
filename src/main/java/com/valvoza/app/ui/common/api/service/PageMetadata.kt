/*
 * Holds an app id, an optional user id and a url, and moves them through a Parcel as three strings
 * in that fixed order, written by writeToParcel and read back in the same order by CREATOR.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取页面元数据返回结果
 */
data class PageMetadata(val appId: String, var cUserId: String? = null, val url: String) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(appId)
        writeString(cUserId)
        writeString(url)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PageMetadata> {
            override fun createFromParcel(`in`: Parcel): PageMetadata {
                // The !! on appId and url throws if the parcel holds null in either position,
                // while cUserId may come back null.
                return PageMetadata(
                    `in`.readString()!!,
                    `in`.readString(),
                    `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PageMetadata?> = arrayOfNulls(size)
        }
    }
}
