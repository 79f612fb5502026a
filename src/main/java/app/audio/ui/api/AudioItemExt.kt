/*
 * Reads fields from an AudioItem's identifier and builds item lists through AudioPlaylistBuilder,
 * whose constructor fields are shared by every item the lambda adds.
 */
package app.audio.ui.api

import com.valvoza.student.ui.audio.api.AudioItem

/**
 * 获取 AudioIdentifier.appId
 */
fun AudioItem.appIdOf(): String {
    return id.appId
}

/**
 * 获取 AudioIdentifier.contentAppId
 */
fun AudioItem.contentAppIdOf(): String? {
    return id.contentAppId
}

/**
 * 获取 AudioIdentifier.parentId
 */
fun AudioItem.parentIdOf(): String? {
    return id.parentId
}

/**
 * 获取 AudioIdentifier.resourceId
 */
fun AudioItem.resourceIdOf(): String {
    return id.resourceId
}

/**
 * 获取 AudioIdentifier.topParentId
 */
fun AudioItem.topParentIdOf(): String? {
    return id.topParentId
}

/**
 * 获取 AudioIdentifier.topParentImg
 */
fun AudioItem.topParentImgOf(): String? {
    return id.topParentImg
}

/**
 * 获取 AudioIdentifier.topParentTitle
 */
fun AudioItem.topParentTitleOf(): String? {
    return id.topParentTitle
}

/**
 * 获取 AudioIdentifier.topParentType
 */
fun AudioItem.topParentTypeOf(): Int? {
    return id.topParentType
}

/**
 * Parent fields are fixed for each call; only the resource id, title, cover and audio URL vary
 * from item to item.
 */
fun buildAudioList(
    appId: String,
    contentAppId: String? = null,
    parentId: String?,
    subtitle: String?,
    topParentId: String?,
    topParentType: Int?,
    buildAction: AudioPlaylistBuilder.() -> Unit
): List<AudioItem> {
    val builder = AudioPlaylistBuilder(
        appId = appId,
        contentAppId = contentAppId,
        parentId = parentId,
        subtitle = subtitle,
        topParentId = topParentId,
        topParentType = topParentType
    )
    // The lambda runs with the builder as receiver, so its addItem calls append items in call
    // order.
    builder.buildAction()
    // Returns the builder's backing list, not a copy; a lambda that adds nothing gives an empty
    // list.
    return builder.items
}
