package com.valvoza.student.ui.fendevik.api.data

import androidx.annotation.Keep
import com.valvoza.student.ui.audio.api.AudioItem
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import android.os.Parcelable

/**
 * <pre>
 *     desc   : 音频父级信息
 * </pre>
 */
@Keep
@Parcelize
data class AudioParentInfo(
    val commonParentInfo: CommonParentInfo? = null,
    val audioList: MutableList<@RawValue AudioItem>? = mutableListOf(),
    val order: String? = null,
    val isCompositeColumn: Boolean? = false,
    val pauseAllowed: Boolean? = false,
    val jumpToDetails: Boolean? = false,
    val isFromCache: Boolean? = false,
) : Parcelable
