/*
 * Declares the custom metadata keys and pairs each one with two extension properties. One is a
 * write-only property on MediaMetadataCompat.Builder that stores the value while metadata is
 * built. The other is a read-only property on MediaMetadataCompat that reads it back under the
 * same constant, so writer and reader always share one key. Ids are stored as strings, and the
 * top-parent type is stored as a long and read back as an Int.
 */
package app.audio.metadata

import android.support.v4.media.MediaMetadataCompat
import com.valvoza.app.sdk.audio.extensions.noGet

/** 自定义元数据键的前缀 */
private const val PREFIX = "com.valvoza.app.sdk.audio.metadata."

const val METADATA_KEY_APP_ID = "$PREFIX.APP_ID"

const val METADATA_KEY_CONTENT_APP_ID = "$PREFIX.CONTENT_APP_ID"

const val METADATA_KEY_PARENT_ID = "$PREFIX.PARENT_ID"

const val METADATA_KEY_TOP_PARENT_ID = "$PREFIX.TOP_PARENT_ID"

const val METADATA_KEY_TOP_PARENT_TYPE = "$PREFIX.TOP_PARENT_TYPE"

/** appId */
internal var MediaMetadataCompat.Builder.appId: String?
    @Deprecated("Property does not have a 'get'", level = DeprecationLevel.ERROR)
    get() = noGet()
    set(value) {
        // The getter is deprecated at ERROR level, so reading appId from a Builder fails to
        // compile and only assignment is allowed. The same holds for each Builder property below.
        putString(METADATA_KEY_APP_ID, value)
    }

/** appId */
internal val MediaMetadataCompat.appId: String?
    get() = getString(METADATA_KEY_APP_ID)

/** 内容 appId */
internal var MediaMetadataCompat.Builder.contentAppId: String?
    @Deprecated("Property does not have a 'get'", level = DeprecationLevel.ERROR)
    get() = noGet()
    set(value) {
        putString(METADATA_KEY_CONTENT_APP_ID, value)
    }

/** 内容 appId */
internal val MediaMetadataCompat.contentAppId: String?
    get() = getString(METADATA_KEY_CONTENT_APP_ID)

/** 父物料 id */
internal var MediaMetadataCompat.Builder.parentId: String?
    @Deprecated("Property does not have a 'get'", level = DeprecationLevel.ERROR)
    get() = noGet()
    set(value) {
        putString(METADATA_KEY_PARENT_ID, value)
    }

/** 父物料 id */
internal val MediaMetadataCompat.parentId: String?
    get() = getString(METADATA_KEY_PARENT_ID)

/** 顶级父物料 id */
internal var MediaMetadataCompat.Builder.topParentId: String?
    @Deprecated("Property does not have a 'get'", level = DeprecationLevel.ERROR)
    get() = noGet()
    set(value) {
        putString(METADATA_KEY_TOP_PARENT_ID, value)
    }

/** 顶级父物料 id */
internal val MediaMetadataCompat.topParentId: String?
    get() = getString(METADATA_KEY_TOP_PARENT_ID)

/** 顶级父物料类型, 为 `null` 时不写入 */
internal var MediaMetadataCompat.Builder.topParentType: Int?
    @Deprecated("Property does not have a 'get'", level = DeprecationLevel.ERROR)
    get() = noGet()
    set(value) {
        // A null type writes nothing, so the key stays absent instead of holding a placeholder.
        if (value != null) {
            // The Int is widened because MediaMetadataCompat stores numbers as longs; a type of 3
            // is stored as 3L.
            putLong(METADATA_KEY_TOP_PARENT_TYPE, value.toLong())
        }
    }

/** 顶级父物料类型 */
internal val MediaMetadataCompat.topParentType: Int?
    get() = getLong(METADATA_KEY_TOP_PARENT_TYPE).toInt()
