package com.valvoza.merchant.core.ui.barrage

import android.graphics.Color
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.log.logStack
import com.valvoza.base.log.logVerboseTagged
import app.log.logWarn
import com.valvoza.base.tools.ext.isNetworkConnected
import app.text.strings.nonBlankOrNull
import app.ext2.gone
import com.valvoza.base.tools.view.isViewVisible
import app.ext2.visible
import com.valvoza.client.sdk.core.service.account.ConsumerAccountApi
import com.valvoza.merchant.core.AppEnvironment
import app.account.store.AccountManager
import app.download.manager.ManagerHolder
import app.course.model.CourseInfo
import com.valvoza.shop.sdk.core.service.shopdetail.DetailApi
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * userId is mutable because the remote fetch fills it in after looking up the account, so later
 * fetches skip that lookup.
 */
class VideoBarrageController(
    private val lifecycleOwner: LifecycleOwner,
    private val appId: String,
    private val resourceId: String,
    private val resourceType: Int,
    var userId: String? = null,
    private val copyrightNoticeView: VideoBarrageView?,
    private val userView: VideoBarrageView?,
    private val startCopyrightBarrageCondition: (() -> Boolean)? = null,
) : WatermarkCallback, DefaultLifecycleObserver {
    companion object {
        private const val TAG = "XEWatermark"
        /**
         * Read once when the class loads; every verbose log below is gated on it.
         */
        private val loggingEnabled: Boolean = AppEnvironment.isDebug()

        val defaultFontSize: Float = 24f
        /**
         * Used when the remote font colour is absent or cannot be parsed.
         */
        val defaultFontColor: Int = Color.parseColor("#105CFB")
    }

    /**
     * Both views start hidden and stay hidden until start() finds something to show. The finish
     * listener makes onBarrageFinish run after each notice pass.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)

        setViewsVisible(false)

        copyrightNoticeView?.setBarrageFinishListener(this)
    }

    private val accountApi: ConsumerAccountApi by lazy {
        ConsumerAccountApi()
    }

    private fun setViewsVisible(isVisible: Boolean) {
        if (isVisible) {
            // The notice view is shown only when the cached model enables it. The user view is
            // shown whenever any barrage is showing.
            if (watermarkModel?.isCopyrightNoticeEnabled == true) {
                copyrightNoticeView?.visible()
            }
            userView?.visible()
        } else {
            copyrightNoticeView?.gone()
            userView?.gone()
        }
    }

    /**
     * With nickname "Ann" and userId "42" this gives "Ann-42". A null or blank id gives just
     * "Ann".
     */
    private fun buildUserWatermark(userId: String?): String =
        buildString {
            append(AccountManager.getAccountInfo().nickname)

            userId.nonBlankOrNull()?.also {
                append('-')
                append(it)
            }
        }

    /**
     * Any exception from parsing yields null, so the caller falls back to defaultFontColor.
     */
    private fun parseFontColor(fontColor: String): Int? {
        return try {
            Color.parseColor(fontColor)
        } catch (error: Throwable) {
            null
        }
    }

    /**
     * "12px" and "12" both give 12f. Text such as "12 px" gives null, and the caller then uses
     * 24f.
     */
    private fun parseFontSize(fontSize: String): Float? {
        // 属性说明：单位为 px
        return fontSize
            .removeSuffix("px")
            .toFloatOrNull()
    }

    fun start() {
        lifecycleOwner.lifecycleScope.launch {
            setViewsVisible(false)

            // A null model ends the coroutine through return@launch, leaving both views hidden. A
            // cached model means no new fetch happens.
            runCatching {
                watermarkModel
                    ?: getWatermarkModel(appId, resourceId, resourceType)?.also {
                        watermarkModel = it
                    }
                    ?: return@launch
            }.onSuccess { model ->
                var isAnyShowing = false

                // 版权提示弹幕
                if (model.isCopyrightNoticeEnabled) {
                    copyrightNoticeView?.let {
                        isAnyShowing = true

                        // The notice only starts when enabled, and enabling requires non-empty
                        // text.
                        it.startBarrage(model.copyrightNotice)
                    }
                }

                // 个人维权弹幕
                if (model.isUserWatermarkEnabled) {
                    userView?.let {
                        isAnyShowing = true

                        // Alpha is applied to the whole view before the text is drawn.
                        it.alpha = model.watermarkAlpha
                        it.showWatermark(
                            text = buildUserWatermark(model.shopUserId),
                            fontColor = model.watermarkFontColor,
                            fontSize = model.watermarkFontSize,
                        )
                    }
                }

                // Shows the views only if at least one barrage was started.
                setViewsVisible(isAnyShowing)
            }.onFailure {
                logWarn("Failed to get barrage config: ${it.message}")
            }
        }
    }

    private var watermarkModel: WatermarkModel? = null

    /**
     * The notice restarts when the model enables it, the optional condition passes, and either
     * isShow is true or the view is currently hidden. When isShow is true and any check fails, the
     * view is hidden instead. With isShow false and the view already visible, nothing changes.
     */
    fun show(isShow: Boolean = false) {
        watermarkModel?.takeIf {
            it.isCopyrightNoticeEnabled &&
                (startCopyrightBarrageCondition == null || startCopyrightBarrageCondition.invoke()) &&
                (isShow || copyrightNoticeView?.isViewVisible() == false)
        }?.also {
            copyrightNoticeView?.visible()
            copyrightNoticeView?.restartBarrage(it.copyrightNotice)
        } ?: run {
            if (isShow) {
                copyrightNoticeView?.gone()
            }
        }
    }

    override fun onBarrageFinish() {
        // Replays the notice after each pass, so it loops until startCopyrightBarrageCondition
        // returns false.
        show(true)
    }

    /**
     * 获取水印配置信息
     */
    private suspend fun getWatermarkModel(
        appId: String,
        resourceId: String,
        resourceType: Int,
    ): WatermarkModel? =
        runCatching {
            // A remote exception, including the offline IOException, switches to the local record.
            // A remote null is not a failure, so the local record is not consulted. recover does
            // not catch exceptions thrown by the local lookup; those reach the onFailure handler
            // in start().
            getWatermarkModelFromRemote(appId, resourceId, resourceType)
        }.recover {
            getWatermarkModelFromLocal(appId, resourceId, resourceType)
        }.getOrNull()

    /**
     * 从本地缓存中获取水印配置信息
     */
    @Suppress("UnusedParameter")
    private suspend fun getWatermarkModelFromLocal(
        appId: String,
        resourceId: String,
        resourceType: Int,
    ): WatermarkModel? =
        ManagerHolder.instance
            .resolveManagerApi()
            ?.queryDownloadInfo(resourceId)
            ?.let {
                WatermarkModel(
                    shopUserId = it.shopUserId.nonBlankOrNull() ?: userId,
                    isCopyrightNoticeEnabled = it.isCopyrightNoticeEnabled,
                    copyrightNotice = it.copyrightNotice,
                    isUserWatermarkEnabled = it.isUserWatermarkEnabled,
                    watermarkFontColor = it.watermarkFontColor,
                    watermarkFontSize = it.watermarkFontSize,
                    watermarkAlpha = it.watermarkAlpha,
                )
            }?.also { model ->
                if (loggingEnabled) {
                    logVerboseTagged("Watermark model loaded from local: $model", TAG)
                }
            } ?: run {
                if (loggingEnabled) {
                    logVerboseTagged("Fail to get watermark from local, resourceId=$resourceId", TAG)
                }
                null
            }

    /**
     * 从远端获取水印配置信息
     */
    private suspend fun getWatermarkModelFromRemote(
        appId: String,
        resourceId: String,
        resourceType: Int,
    ): WatermarkModel? {
        // Throwing here, rather than returning null, is what routes the call to the local
        // fallback.
        if (!isNetworkConnected()) {
            throw IOException("network not connected")
        }
        val data = DetailApi.instance.getWatermark(appId, resourceId, resourceType) ?: return null
        val shopUserId =
            userId ?: runCatching {
                accountApi.getUserInfo(appId)?.userId
            }.getOrNull()?.also {
                userId = it
            }

        val copyrightNotice = data.desc ?: ""
        val model =
            WatermarkModel(
                shopUserId = shopUserId,
                isCopyrightNoticeEnabled = data.descSwitch == 1 && copyrightNotice.isNotEmpty(),
                copyrightNotice = copyrightNotice,
                isUserWatermarkEnabled = data.switchFlag == 1,
                watermarkFontColor = data.fontColor?.let(::parseFontColor) ?: defaultFontColor,
                watermarkFontSize = data.fontSize?.let(::parseFontSize) ?: defaultFontSize,
                watermarkAlpha = data.transparency?.toFloatOrNull() ?: 1f,
            )

        if (loggingEnabled) {
            logVerboseTagged("Saving remote watermark model...", TAG)
        }
        // Persists only when downloadCourseInfo was set earlier; otherwise this call logs and
        // returns null.
        saveWatermarkModel(model)
        return model
    }

    private var downloadCourseInfo: CourseInfo? = null

    /**
     * 保存当前水印配置
     */
    suspend fun saveCurrentWatermarkModel(srcCourseInfo: CourseInfo?): CourseInfo? {
        // The course is stored even when there is no model yet, so a later remote fetch can save
        // into it.
        downloadCourseInfo = srcCourseInfo

        // Returns the updated copy, or the unchanged input when no model is cached.
        return watermarkModel?.let { model ->
            if (loggingEnabled) {
                logVerboseTagged("Saving current watermark model...", TAG)
            }

            saveWatermarkModel(model, srcCourseInfo)
        } ?: run {
            if (loggingEnabled) {
                logVerboseTagged("Fail to save current watermark model, currently no watermark.", TAG)
            }
            srcCourseInfo
        }
    }

    /**
     * The callback runs inside the lifecycle scope, so it never fires if that scope is cancelled
     * first.
     */
    fun saveCurrentWatermarkModel(
        srcCourseInfo: CourseInfo?,
        onFinish: ((CourseInfo?) -> Unit)? = null,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            saveCurrentWatermarkModel(srcCourseInfo).also {
                onFinish?.invoke(it)
            }
        }
    }

    /**
     * 保存水印配置信息
     */
    private suspend fun saveWatermarkModel(
        model: WatermarkModel,
        srcCourseInfo: CourseInfo? = downloadCourseInfo,
    ): CourseInfo? {
        val courseInfo = srcCourseInfo ?: run {
            if (loggingEnabled) {
                logVerboseTagged("Fail to save watermark model, currently no source courseInfo", TAG)
            }
            return null
        }

        // A copy is written back, leaving the caller's instance unchanged. A null shopUserId is
        // stored as an empty string.
        val course = courseInfo.copy(
            copyrightNoticeEnabled = model.isCopyrightNoticeEnabled,
            copyrightNotice = model.copyrightNotice,
            userWatermarkEnabled = model.isUserWatermarkEnabled,
            watermarkFontColor = model.watermarkFontColor,
            watermarkFontSize = model.watermarkFontSize,
            watermarkAlpha = model.watermarkAlpha,
            shopUserId = model.shopUserId ?: ""
        )

        // If no manager API resolves, the update is skipped but the copy is still returned. An
        // exception is logged and gives null.
        return runCatching {
            ManagerHolder.instance
                .resolveManagerApi()
                ?.updateCourseInfo(course, true)

            if (loggingEnabled) {
                logVerboseTagged("Watermark model saved successfully.", TAG)
            }

            course
        }.onFailure(::logStack)
            .getOrNull()
    }

    /**
     * Releases both views when the owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        copyrightNoticeView?.release()
        userView?.release()
    }
}
