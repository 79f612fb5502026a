/*
 * Builds the data that the floating task manager shows and turns the stored "last studied" record
 * into launch options. getFendeVikInfo reads the cached record, drops it when its title or id is
 * missing, and decides whether it replaces the record held in TaskConfig. toTaskModel,
 * getParentTitle and getResourceType reduce that record to a TaskModel, and the to*Options and
 * toCourseMetadata extensions build the arguments for reopening the resource.
 * registerTaskLifecycle keeps TaskConfig's immersion and white lists in step with annotated
 * Activities and attaches or hides the task manager on pause and resume.
 */
package com.valvoza.app.sdk.taskmanager.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.taskmanager.TaskManager
import com.valvoza.app.sdk.taskmanager.config.ImmersionActivity
import com.valvoza.app.sdk.taskmanager.config.ManagedActivity
import com.valvoza.app.sdk.taskmanager.config.TaskConfig
import com.valvoza.app.sdk.taskmanager.model.TaskModel
import com.valvoza.app.ui.common.api.service.AudioOptions
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.VideoOptions
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.collections.sliceAround
import app.json.gson
import com.valvoza.student.ui.audio.api.AudioItem
import com.valvoza.student.ui.audio.api.audioResourceId
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.AudioParentInfo
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo
import com.valvoza.student.ui.fendevik.api.data.VideoParentInfo

/**
 * A passed-in info is used as is and skips the cache rules in getFendeVikInfo; without it the
 * cached record is read, which may also update the login cache.
 */
fun toTaskModel(info: FendeVikInfo? = null): TaskModel? {
    // The same type value is mapped twice: getResourceType turns it into the model's first
    // argument, and getParentTitle uses it to pick which parent block supplies the subtitle.
    if (info != null) {
        return TaskModel(
            getResourceType(info.currentInfo.resourceType),
            info.currentInfo.resourceTitle,
            getParentTitle(info.currentInfo.resourceType, info),
            info.currentInfo.resourceImg
        )
    }

    // This call may return the kept audio record instead of the newest cached one, so the model
    // can show a resource other than the latest.
    val fendeVikInfo = getFendeVikInfo()

    fendeVikInfo?.let {
        val subTitle = getParentTitle(it.currentInfo.resourceType, it)
        val icon = getResourceType(it.currentInfo.resourceType)

        return TaskModel(
            icon,
            it.currentInfo.resourceTitle,
            subTitle,
            it.currentInfo.resourceImg,
        )
    }

    // Reached when there is no cached record or when it lacks a title or resource id.
    return null
}

/**
 * Reads the record through TaskConfig's login cache and may update that cache. Any non-null result
 * has a non-empty title and id, because the checks below return before the cache is written.
 */
fun getFendeVikInfo(): FendeVikInfo? {
    val fendeVikInfo = FendeVikApi.getFendeVikInfoCache()

    // A null record also returns here, because a null String? counts as null-or-empty, so nothing
    // invalid ever reaches setLoginInfoCache.
    if (fendeVikInfo?.currentInfo?.resourceTitle.isNullOrEmpty()
        || fendeVikInfo?.currentInfo?.resourceId.isNullOrEmpty()) return null

    val loginInfoCache = TaskConfig.getLoginInfoCache()

    // 已缓存音频记录且 isVoiceBoardScope 时，非音频记录不覆盖缓存
    if (loginInfoCache != null && (loginInfoCache.currentInfo?.resourceType == 2 && TaskConfig.isVoiceBoardScope)) {
        // Example: if the cache holds type 2, isVoiceBoardScope is true and the new record has
        // type 3, the cache is left alone. A new type-2 record falls through and replaces it.
        if (fendeVikInfo?.currentInfo?.resourceType != 2) {
            // Returns the kept cache, not the fresher fendeVikInfo.
            return TaskConfig.getLoginInfoCache()
        }
    }

    // Otherwise the new record overwrites the cache, and the value is read back so both return
    // paths give what TaskConfig holds.
    TaskConfig.setLoginInfoCache(fendeVikInfo)
    return TaskConfig.getLoginInfoCache()
}

/**
 * Loads the default_cover preference into TaskConfig once and reuses it afterward. An empty stored
 * value fails the check every time, so the preferences are read again on each call.
 */
private fun Context.getDefaultCover(): String {
    if (TaskConfig.defaultCover.isNullOrEmpty()) {
        TaskConfig.defaultCover =
            "${getSharedPreferences("app_config", Context.MODE_PRIVATE).getString("default_cover", "")}"
    }
    // The double-bang relies on the branch above having just set the field whenever it was null or
    // empty.
    return TaskConfig.defaultCover!!
}

/**
 * Picks the top parent title from the parent block that matches the type: image-text for 1, audio
 * for 2, video for 3 and live for 4. Any other type falls back to currentInfo.parentTitle. A
 * missing block yields null rather than falling back.
 */
fun getParentTitle(resourceType: Int, fendeVikInfo: FendeVikInfo): String? {
    return when (resourceType) {
        1 -> {
            fendeVikInfo.imageTextParentInfo?.commonParentInfo?.topParentTitle
        }

        2 -> {
            fendeVikInfo.audioParentInfo?.commonParentInfo?.topParentTitle
        }

        3 -> {
            fendeVikInfo.videoParentInfo?.commonParentInfo?.topParentTitle
        }

        4 -> {
            fendeVikInfo.liveParentInfo?.topParentTitle
        }

        else -> {
            // Example: type 7 reaches this branch even when some parent blocks are filled in.
            fendeVikInfo.currentInfo.parentTitle
        }
    }
}

/**
 * content 是否包含 default_cover 配置（JSON 字符串数组）中的任一项；content 为空时返回 true
 */
fun matchesExcludedKeyword(context: Context, content: String?): Boolean {
    // A null or empty content counts as a match before any configuration is read.
    if (content.isNullOrEmpty()) return true
    val jsonStr = context.getDefaultCover()
    // A parse failure is logged and leaves the result empty, so the function returns false and
    // does not throw.
    val result = runCatching {
        gson(true).fromJson<List<String>>(
            jsonStr,
            object : TypeToken<List<String>>() {}.type
        )
    }
    result.onFailure {
        Logger.error(it)
    }
    // The check is a substring test. With the config ["abc"], the content "xabcx" returns true on
    // the first entry.
    result.getOrNull()?.forEach {
        if (content.contains(it)) {
            return true
        }
    }
    return false
}

/**
 * 注册 Activity 生命周期回调：按注解维护名单，并处理任务管理器的贴靠/隐藏
 */
fun Application.registerTaskLifecycle() {
    // The callbacks read and write TaskConfig's shared lists and hold no state of their own.
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A class name is added only once per set, and nothing is added while a list's value
            // is null.
            if (activity.javaClass.getAnnotation(ImmersionActivity::class.java) != null) {
                val set = TaskConfig.immersionList.value
                if (set != null) {
                    if (!set.contains(activity.javaClass.name)) {
                        set.add(activity.javaClass.name)
                        // The same set instance is assigned back to value after the add.
                        TaskConfig.immersionList.value = set
                    }
                }
            }
            if (activity.javaClass.getAnnotation(ManagedActivity::class.java) != null) {
                val set = TaskConfig.whiteList.value
                if (set != null) {
                    if (!set.contains(activity.javaClass.name)) {
                        set.add(activity.javaClass.name)
                        TaskConfig.whiteList.value = set
                    }
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Activities on the immersion list are skipped here, so resuming them never calls
            // hideTaskManagerFor. A null list counts as "not listed".
            if (TaskConfig.immersionList.value?.contains(activity.javaClass.name) != true) {
                try {
                    // The second argument is true only for white-listed classes. Any exception
                    // from the task manager is swallowed so it cannot break the Activity's resume.
                    TaskManager.hideTaskManagerFor(
                        activity,
                        TaskConfig.whiteList.value?.contains(activity.javaClass.name) ?: false
                    )
                } catch (e: Exception) {
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            try {
                // This runs for every paused Activity, immersion-listed ones included, with the
                // same white-list flag used on resume. Exceptions are discarded here as well.
                TaskManager.attachTo(
                    activity,
                    TaskConfig.whiteList.value?.contains(activity.javaClass.name) ?: false
                )
            } catch (e: Exception) {
            }
        }


        override fun onActivityDestroyed(activity: Activity) { /* no-op */
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    })
}

/**
 * 将 AudioParentInfo 转换为 AudioOptions
 * @param resourceId 用于匹配音频列表中的当前资源
 */
fun AudioParentInfo.toAudioOptionsForJump(resourceId: String): AudioOptions? {
    // A null or empty list returns null, which is what makes the double-bang below hold.
    if (audioList.isNullOrEmpty()) return null
    // Passes n = 5 and a predicate that is true for items whose audioResourceId equals the given
    // resourceId.
    val audioList = audioList!!.sliceAround<AudioItem>(n = 5){
        it.audioResourceId() == resourceId
    }
    val audioPart = order
    // The local vals shadow the properties, and null flags default to false.
    val isCompositeColumn = isCompositeColumn ?: false
    val pauseAllowed = pauseAllowed ?: false
    // This flag is always true for options built here, whatever the parent info holds.
    val enableAudioPlayInterval = true
    return AudioOptions(
        audioList = audioList,
        audioPart = audioPart,
        isCompositeColumn = isCompositeColumn,
        pauseAllowed = pauseAllowed,
        enableAudioPlayInterval = enableAudioPlayInterval
    )
}

/**
 * 将 FendeVikInfo 转换为 CourseMetadata 的通用函数
 */
fun FendeVikInfo.toCourseMetadata(): CourseMetadata {
    // Types 1 to 3 take every parent field from the commonParentInfo of the matching block, with
    // topParentUrl set to null. Type 4 reads the title and URL directly from liveParentInfo. Any
    // other type builds metadata without parent fields.
    return when (this.currentInfo.resourceType) {
        1 -> {
            CourseOptionsFactory.buildCourseMetadataWithParent(
                appid = this.currentInfo.appId,
                contentAppId = this.currentInfo.contentAppId,
                cUserId = this.currentInfo.cUserId,
                resourceId = this.currentInfo.resourceId,
                resourceType = this.currentInfo.resourceType,
                resourceTitle = this.currentInfo.resourceTitle,
                resourceImg = this.currentInfo.resourceImg,
                jumpUrl = this.currentInfo.jumpUrl,
                parentId = this.imageTextParentInfo?.commonParentInfo?.parentId,
                parentType = this.imageTextParentInfo?.commonParentInfo?.parentType,
                topParentId = this.imageTextParentInfo?.commonParentInfo?.topParentId,
                topParentType = this.imageTextParentInfo?.commonParentInfo?.topParentType,
                topParentTitle = this.imageTextParentInfo?.commonParentInfo?.topParentTitle,
                topParentUrl = null
            )
        }

        2 -> {
            CourseOptionsFactory.buildCourseMetadataWithParent(
                appid = this.currentInfo.appId,
                contentAppId = this.currentInfo.contentAppId,
                cUserId = this.currentInfo.cUserId,
                resourceId = this.currentInfo.resourceId,
                resourceType = this.currentInfo.resourceType,
                resourceTitle = this.currentInfo.resourceTitle,
                resourceImg = this.currentInfo.resourceImg,
                jumpUrl = this.currentInfo.jumpUrl,
                parentId = this.audioParentInfo?.commonParentInfo?.parentId,
                parentType = this.audioParentInfo?.commonParentInfo?.parentType,
                topParentId = this.audioParentInfo?.commonParentInfo?.topParentId,
                topParentType = this.audioParentInfo?.commonParentInfo?.topParentType,
                topParentTitle = this.audioParentInfo?.commonParentInfo?.topParentTitle,
                topParentUrl = null
            )
        }

        3 -> {
            CourseOptionsFactory.buildCourseMetadataWithParent(
                appid = this.currentInfo.appId,
                contentAppId = this.currentInfo.contentAppId,
                cUserId = this.currentInfo.cUserId,
                resourceId = this.currentInfo.resourceId,
                resourceType = this.currentInfo.resourceType,
                resourceTitle = this.currentInfo.resourceTitle,
                resourceImg = this.currentInfo.resourceImg,
                jumpUrl = this.currentInfo.jumpUrl,
                parentId = this.videoParentInfo?.commonParentInfo?.parentId,
                parentType = this.videoParentInfo?.commonParentInfo?.parentType,
                topParentId = this.videoParentInfo?.commonParentInfo?.topParentId,
                topParentType = this.videoParentInfo?.commonParentInfo?.topParentType,
                topParentTitle = this.videoParentInfo?.commonParentInfo?.topParentTitle,
                topParentUrl = null
            )
        }

        4 -> {
            // Unlike the other branches, the title and URL here come from liveParentInfo itself,
            // not from its commonParentInfo.
            CourseOptionsFactory.buildCourseMetadataWithParent(
                appid = this.currentInfo.appId,
                contentAppId = this.currentInfo.contentAppId,
                cUserId = this.currentInfo.cUserId,
                resourceId = this.currentInfo.resourceId,
                resourceType = this.currentInfo.resourceType,
                resourceTitle = this.currentInfo.resourceTitle,
                resourceImg = this.currentInfo.resourceImg,
                jumpUrl = this.currentInfo.jumpUrl,
                parentId = this.liveParentInfo?.commonParentInfo?.parentId,
                parentType = this.liveParentInfo?.commonParentInfo?.parentType,
                topParentId = this.liveParentInfo?.commonParentInfo?.topParentId,
                topParentType = this.liveParentInfo?.commonParentInfo?.topParentType,
                topParentTitle = this.liveParentInfo?.topParentTitle,
                topParentUrl = this.liveParentInfo?.topParentUrl
            )
        }

        else -> {
            CourseOptionsFactory.buildCourseMetadata(
                appid = this.currentInfo.appId,
                contentAppId = this.currentInfo.contentAppId,
                cUserId = this.currentInfo.cUserId,
                resourceId = this.currentInfo.resourceId,
                resourceType = this.currentInfo.resourceType,
                resourceTitle = this.currentInfo.resourceTitle,
                resourceImg = this.currentInfo.resourceImg,
                jumpUrl = this.currentInfo.jumpUrl
            )
        }
    }
}


/**
 * 将 VideoParentInfo 转换为 VideoOptions 的通用函数
 */
fun VideoParentInfo.toVideoOptions(): VideoOptions {
    // Forwards only isSecondLevel and videoList. The factory fills in the rest of the options.
    return CourseOptionsFactory.buildVideoOptions(
        isSecondLevel = this.isSecondLevel,
        videoList = this.videoList
    )
}

/**
 * @description: 根据『上次学到』资源类型映射试听状态资源类型
 * @param resourceType 上次学到资源类型
 * @return 试听状态资源类型: 1、2 或 3
 */
private fun getResourceType(resourceType: Int) = when (resourceType) {
    // Audio (2) maps to itself, the six listed types map to 1, and everything else maps to 3. For
    // example, 13 gives 1 and 4 gives 3.
    2 -> 2
    13, 16, 27, 34, 10, 11 -> 1

    else -> 3
}
