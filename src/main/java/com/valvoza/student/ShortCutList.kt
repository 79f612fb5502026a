/*
 * Parcelable holder for a mutable String-to-Boolean map; describeContents returns 0, declaring no
 * file descriptors.
 */
package com.valvoza.student

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ShortCutList(
    var shopList: HashMap<String, Boolean> = hashMapOf()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
}
