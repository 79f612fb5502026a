/*
 * Bundles the many switches and nested option objects that steer a course jump into one
 * Parcelable, so they can travel through a Parcel. writeToParcel and CREATOR.createFromParcel form
 * a pair that must handle the fields in exactly the same order. Plain booleans go as 1 or 0 ints,
 * and each nullable nested option goes as a presence int followed by its own fields. The two
 * callbacks go through Java serialization. The nested types are rebuilt either through their
 * CREATOR directly or by reading that field reflectively with creatorOf.
 */
package com.valvoza.app.ui.common.api.service

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 跳转课程的配置
 *
 * 注：以下可空参数，为空时判断逻辑时使用默认值
 */
data class JumpToCourseOptions constructor(
    val checkAvailable: Boolean = true,
    val subGoodsProfit: Boolean = false,
    val takeFendeVik: Boolean = true,
    val openInWebViewIfNotSupported: Boolean = true,
    val shopAuthOptions: ShopAuthOptions? = null,
    val audioOptions: AudioOptions? = null,
    val videoOptions: VideoOptions? = null,
    val bigClassOptions: BigClassOptions? = null,
    val downloadedLiveOptions: DownloadedLiveOptions? = null,
    val onCourseUnavailable: ((CourseMetadata) -> Unit)? = null,
    val onNotSupportedResourceType: ((CourseMetadata) -> Boolean)? = null,
    val isDownload: Boolean = false,
    val isFromSuperMember: Boolean = true,
    val isCircleListJump: Boolean = false,
    val isCheckUpdateOnIntercept: Boolean = false,
    val isProListJump: Boolean = false,
    val isProOrCircle: Boolean = false,
    var isDirectlyShowH5: Boolean = false, //直接播放h5
    // The last-learned card's jump: no autoplay, whether the record's list came from the cache,
    // whether a stored record is opened.
    val autoPlay: Boolean = true,
    val fromCache: Boolean = false,
    val fendeVik: Boolean = false,
    val isBigClassPage: Boolean = false // 大班课 (type 35) page
) : Parcelable {

    /**
     * Writes fields in constructor order; adding, removing or reordering a field here without the
     * same change in createFromParcel shifts every later read. Example: with audioOptions null and
     * videoOptions set, it writes 0, then 1 and the VideoOptions fields, so the reader yields
     * null, then a VideoOptions.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(if (checkAvailable) 1 else 0)
        writeInt(if (subGoodsProfit) 1 else 0)
        writeInt(if (takeFendeVik) 1 else 0)
        writeInt(if (openInWebViewIfNotSupported) 1 else 0)
        // Presence flag: 0 means null and nothing more is written for this option; 1 means the
        // option's own fields follow immediately.
        if (shopAuthOptions == null) writeInt(0) else {
            writeInt(1)
            shopAuthOptions.writeToParcel(out, flags)
        }
        if (audioOptions == null) writeInt(0) else {
            writeInt(1)
            audioOptions.writeToParcel(out, flags)
        }
        if (videoOptions == null) writeInt(0) else {
            writeInt(1)
            videoOptions.writeToParcel(out, flags)
        }
        if (bigClassOptions == null) writeInt(0) else {
            writeInt(1)
            bigClassOptions.writeToParcel(out, flags)
        }
        if (downloadedLiveOptions == null) writeInt(0) else {
            writeInt(1)
            downloadedLiveOptions.writeToParcel(out, flags)
        }
        // The callbacks go through Java serialization, so a null callback round-trips as null and
        // a non-null one must be a Serializable object at runtime for the cast to pass.
        writeSerializable(onCourseUnavailable as Serializable?)
        writeSerializable(onNotSupportedResourceType as Serializable?)
        writeInt(if (isDownload) 1 else 0)
        writeInt(if (isFromSuperMember) 1 else 0)
        writeInt(if (isCircleListJump) 1 else 0)
        writeInt(if (isCheckUpdateOnIntercept) 1 else 0)
        writeInt(if (isProListJump) 1 else 0)
        writeInt(if (isProOrCircle) 1 else 0)
        // isDirectlyShowH5 is mutable, so the value written is whatever it holds at parceling
        // time.
        writeInt(if (isDirectlyShowH5) 1 else 0)
        writeInt(if (autoPlay) 1 else 0)
        writeInt(if (fromCache) 1 else 0)
        writeInt(if (fendeVik) 1 else 0)
        writeInt(if (isBigClassPage) 1 else 0)
    }

    /**
     * 0 says the parcel holds no file descriptors needing special handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<JumpToCourseOptions> {
            // Reads back in write order; each boolean is true for any nonzero int, and no
            // constructor default is used here because every argument is passed positionally.
            override fun createFromParcel(`in`: Parcel): JumpToCourseOptions {
                return JumpToCourseOptions(
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt().let { if (it == 0) null else ShopAuthOptions.CREATOR.createFromParcel(`in`) },
                    `in`.readInt().let { if (it == 0) null else creatorOf<AudioOptions>().createFromParcel(`in`) },
                    `in`.readInt().let { if (it == 0) null else creatorOf<VideoOptions>().createFromParcel(`in`) },
                    `in`.readInt().let { if (it == 0) null else creatorOf<BigClassOptions>().createFromParcel(`in`) },
                    `in`.readInt().let { if (it == 0) null else DownloadedLiveOptions.CREATOR.createFromParcel(`in`) },
                    @Suppress("UNCHECKED_CAST")
                    `in`.readSerializable() as ((CourseMetadata) -> Unit)?,
                    @Suppress("UNCHECKED_CAST")
                    `in`.readSerializable() as ((CourseMetadata) -> Boolean)?,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0,
                    `in`.readInt() != 0
                )
            }

            // Gives a null-filled array of the requested size for Parcel array reads.
            override fun newArray(size: Int): Array<JumpToCourseOptions?> = arrayOfNulls(size)
        }
    }
}

// @Parcelize writes CREATOR into the class file only, out of the Kotlin source's sight: it is read by name.
@Suppress("UNCHECKED_CAST")
private inline fun <reified T> creatorOf() = T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
