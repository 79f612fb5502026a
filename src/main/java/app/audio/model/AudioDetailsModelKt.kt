package app.audio.model

import app.audio.ui.api.appIdOf
import app.audio.ui.api.contentAppIdOf
import app.audio.ui.api.parentIdOf
import app.audio.ui.api.resourceIdOf
import app.audio.ui.api.topParentIdOf
import app.audio.ui.api.topParentTypeOf

/**
 * 用于区别不同应用的唯一标识
 */
val AudioDetailsModel.appId: String
    get() = this.audioItem.appIdOf()

/**
 * 用于区别不同音频的唯一标识
 */
val AudioDetailsModel.resourceId: String
    get() = this.audioItem.resourceIdOf()

/**
 * 音频标题
 */
val AudioDetailsModel.title: String?
    get() = this.audioItem.title

/**
 * 音频所属专辑标题
 */
val AudioDetailsModel.parentTitle: String?
    get() = this.audioItem.parentTitle

/**
 * 封面图片的 URL
 */
val AudioDetailsModel.coverUrl: String?
    get() = this.audioItem.coverUrl

/**
 * 音频的播放地址
 */
val AudioDetailsModel.audioUrl: String
    get() = this.audioItem.audioUrl

/**
 * 音频的 ParentId
 */
val AudioDetailsModel.parentId: String?
    get() = this.audioItem.parentIdOf()

/**
 * 音频的 TopParentId
 */
val AudioDetailsModel.topParentId: String?
    get() = this.audioItem.topParentIdOf()

/**
 * 音频的 ContentAppId
 */
val AudioDetailsModel.contentAppId: String?
    get() = this.audioItem.contentAppIdOf()

/**
 * 音频的 TopParentType
 */
val AudioDetailsModel.topParentType: Int?
    get() = this.audioItem.topParentTypeOf()
