package com.valvoza.student.ui.audio

import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import com.valvoza.app.sdk.authentication.AuthenticationManager
import com.valvoza.app.sdk.core.service.consumer.mystudy.MyStudyApi
import com.valvoza.app.sdk.course.section.CourseSection
import com.valvoza.app.sdk.course.section.CourseTabSectionController
import com.valvoza.app.sdk.course.section.SectionCallbacks
import com.valvoza.app.sdk.download.ui.DownloadIconView
import com.valvoza.app.sdk.download.ui.SingleCourseDownloadController
import com.valvoza.app.sdk.playsource.DirectListManager
import com.valvoza.app.sdk.playsource.DirectListListener
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.sdk.statistics.apm.PageLoadTracker
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.RestorableShopActivity
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.app.initCatching
import com.valvoza.base.tools.coroutine.launchIo
import ui.dpToPx
import app.ext2.onSingleClick
import com.valvoza.base.tools.ext.setupStatusBar
import app.ext2.showToast
import com.valvoza.base.tools.network.NetworkUtils
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import app.popup.listener.addOnDismissAction
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ext.buildJumpUrl
import com.valvoza.merchant.core.networktips.TipsManager
import com.valvoza.merchant.core.ui.media.DirectoryDialog
import com.valvoza.shop.sdk.core.base.isCourseBizType
import com.valvoza.shop.sdk.core.base.isLiveBizType
import com.valvoza.shop.sdk.report.fendevik.FendeVikManager
import com.valvoza.student.FendeVikCache
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.client.AudioPlayer
import com.valvoza.student.ui.audio.dialog.AudioMoreOptionsDialog
import app.audio.model.AudioDetailsModel
import app.audio.model.appId
import app.audio.model.contentAppId
import app.audio.model.coverUrl
import app.audio.model.parentId
import app.audio.model.parentTitle
import app.audio.model.resourceId
import app.audio.model.title
import app.audio.model.topParentId
import app.audio.model.topParentType
import app.audio.model.toAudioIdentifier
import app.audio.model.toDirectoryItem
import app.audio.model.toPlayListItem
import com.valvoza.student.ui.audio.presenter.AudioActivityViewModel
import com.valvoza.student.ui.audio.utils.AudioClickTracker
import com.valvoza.student.ui.course.api.CourseUIApi
import com.valvoza.student.ui.course.interaction.SubscriptionView
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.AudioParentInfo
import com.valvoza.student.ui.fendevik.api.data.CommonParentInfo
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import app.webshop.api.WebShopApi
import kotlinx.coroutines.launch

@TaskConfig2
class AudioActivity : BaseActivity(), SwipeBackable, RestorableShopActivity {

    data class AvailableResult(
        val isAvailable: Boolean,
        val isBanned: Boolean = false,
        val message: String? = null,
    ) {
        /**
         * A null message falls back to the fixed default text, so the error view always has
         * something to show.
         */
        fun getMessageOrDefault(): String = message ?: "权益校验失败"

        companion object {
            fun success(): AvailableResult = AvailableResult(true)
            fun failure(message: String?): AvailableResult = AvailableResult(false, message = message)
            fun failureWithMessage(message: String?): AvailableResult = AvailableResult(false, isBanned = true, message = message)
        }
    }

    /**
     * 内部缓存的音频标识对象
     */
    private var audioIdentifier: AudioIdentifier? = null

    /**
     * 获取当前加载的音频标识对象
     *
     * @return 音频标识对象
     */
    val initialAudio: AudioIdentifier?
        get() = audioIdentifier

    /**
     * 是否为缓存音频（离线下载）模式
     */
    private var fromCache: Boolean = false

    /**
     * 是否从超级会员进入
     */
    private var fromSuperMember: Boolean = false

    /**
     * 是否正在加载音频
     */
    private var isLoading = false

    /**
     * 当前加载的音频资源 ID
     */
    private var currentAudioId: String? = null

    /**
     * 音频所属的专辑名称
     */
    private var parentTitle: String? = null

    /**
     * 播放列表（目录）弹出对话框
     */
    private var directoryDialog: DirectoryDialog? = null

    /**
     * 更多操作弹出对话框
     */
    var moreOptionsDialog: BasePopupView? = null

    /**
     * 音频控制面板
     */
    private lateinit var audioControlPanel: AudioControlPanel

    /**
     * ViewModel 实例，用于管理音频加载和更新
     */
    internal val viewModel: AudioActivityViewModel by lazy {
        ViewModelProvider(this).get(AudioActivityViewModel::class.java)
    }

    private var sectionController: SectionCallbacks? = null

    /**
     * 检查音频可用状态
     */
    private suspend fun checkAvailable(audio: AudioIdentifier): AvailableResult {
        // 无网络时不校验权益
        if (NetworkUtils.isNetworkUnavailable()) {
            // Offline, both checks are skipped and the audio is always treated as available, so
            // cached audio can still be played.
            return AvailableResult.success()
        }

        // 校验访问权限
        try {
            // Access is checked before rights. The first check that throws decides the result, and
            // its exception message becomes the failure message.
            viewModel.checkAccess(audio)
        } catch (banned: Throwable) {
            return AvailableResult.failureWithMessage(banned.message)
        }

        // 校验权益
        try {
            viewModel.checkRights(audio)
        } catch (downloadErr: Throwable) {
            return AvailableResult.failure(downloadErr.message)
        }


        return AvailableResult.success()
    }

    /**
     * The intent is replaced before initParams because getArgument reads the activity's current
     * intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 存储新的 Intent
        this.intent = intent
        // 重新初始化参数
        initParams()
        audioControlPanel.init()
    }

    /**
     * The next-task dialog is enabled only while this page is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        DirectListManager.setNextTaskDialogEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        DirectListManager.setNextTaskDialogEnabled(true)
    }

    override fun onStart() {
        super.onStart()
        AudioPlayer.connect()
    }

    /**
     * 创建下载控制器
     *
     * 根据音频是否可下载和 ViewModel 中的下载信息来创建对应的下载控制器
     *
     * @param view 下载按钮视图
     * @return 下载控制器实例，如果音频不可下载或下载信息为空则返回 null
     */
    private fun createDownloadController(view: DownloadIconView): SingleCourseDownloadController? {
        // 检查是否可下载
        if (!(viewModel.currentAudioDetails?.isEnableDownload == true)) {
            return null
        }

        // Without download info no controller is created. For course business types, the record's
        // top parent takes the identifier's (the record has one top-parent level), a missing type -1.
        var state = viewModel.downloadCourseInfo.value ?: return null
        if (isCourseBizType(audioIdentifier?.contentBizType)
        ) {
            // 用当前音频参数中的所属信息覆盖下载信息
            state = state.copy(
                topParentId = audioIdentifier?.topParentId.orEmpty(),
                topParentType = audioIdentifier?.topParentType ?: -1,
                topParentTitle = audioIdentifier?.topParentTitle.orEmpty(),
            )
        }
        // Clicking download closes the more-options dialog first, then forwards the option to the
        // control panel.
        return SingleCourseDownloadController(
            this,
            view,
            onClickDownload = {
                moreOptionsDialog?.dismiss()
                AudioClickTracker.track("下载")
                audioControlPanel.trackPageButton("下载")
            },
        ).also {
            it.updateState(state)
        }
    }

    /**
     * 观察数据变化
     *
     * 设置正在播放音频、音频加载结果、加载错误以及目录数据的观察者
     */
    private fun observeData() {
        // 播放音频
        AudioPlayer.metadataLiveData().observe(this) { nowPlaying ->
            nowPlaying?.let { handleNowPlaying(it) }
        }

        // 处理加载的音频
        viewModel.audioDetails.observe(this) {
            handleAudioLoaded(it)
        }

        // 处理错误
        viewModel.audioDetailsError.observe(this) { failure ->
            handleFailure(failure)
        }

        // 目录数据加载后更新目录弹窗
        DirectListManager.addListener(object : DirectListListener(initialAudio?.topParentId) {
            // Earlier pages are prepended and later pages appended. Null more or pre flags count
            // as false (no more pages), and nothing happens while no directory dialog is open.
            override fun onListUpdated(
                list: List<DirectoryListItem>,
                isPreData: Boolean,
                hasMore: Boolean?,
                hasPre: Boolean?
            ) {
                if (isPreData) {
                    // The dialog's appendItems puts the page ahead of the shown rows; both calls
                    // take whether the last later page is shown (the manager's third flag, hasNext).
                    directoryDialog?.appendItems(list.toMutableList(), hasPre != true)
                } else {
                    directoryDialog?.addBottomItems(list, hasPre != true)
                }
            }
        })
    }

    /**
     * 处理错误
     *
     * 重置加载状态、结束加载统计、通知播放器并显示错误状态视图
     *
     * @param failure 错误详情
     */
    private fun handleFailure(failure: BaseViewModel.Failure) {
        // The load tracker must be ended with the pending id before it is cleared. After this,
        // currentAudioId is null, so a retry of the same audio is no longer treated as a
        // duplicate.
        isLoading = false

        currentAudioId?.let {
            PageLoadTracker.endLoad(it)
        }
        currentAudioId = null

        AudioPlayer.onLoadFailed()
        stateViewError(failure.code, failure.content)
    }

    /**
     * 处理加载的音频
     *
     * 根据加载的音频信息来处理音频更新，包括保存学习记录、更新 UI 状态等
     *
     * @param it 音频加载详情
     */
    private fun handleAudioLoaded(it: BaseViewModel.Success<AudioDetailsModel>) {
        val audio = it.data

        // isLoading is true only for loads started here (initial arguments or a directory click),
        // so only those are handed to the player. Loads triggered by a now-playing change leave it
        // false and just refresh the player state.
        if (isLoading) {
            // 主动加载时交给播放器播放
            AudioPlayer.play(audio.resourceId, listOf(audio.audioItem))
        } else {
            // 否则只刷新播放器状态
            AudioPlayer.refreshState()
        }

        // 目录数据
        val directoryItem = DirectoryListItem(
            appId = audio.appId,
            cUserId = UserShopManager.getCUserId().orEmpty(),
            contentAppId = audio.contentAppId.orEmpty(),
            resId = audio.resourceId,
            resType = 2,
            title = audio.title.orEmpty(),
            subCourseId = audio.parentId.orEmpty(),
            courseId = if (audio.topParentId == audio.parentId) {
                ""
            } else {
                // When the course id equals the sub-course id, it is blanked so the item does not
                // list its own course as a separate parent.
                audio.topParentId
            }.orEmpty(),
            subCourseImg = "",
            subCourseTitle = "",
            sortNum = "01",
            showSortNum = false,
            isElective = false,
            duration = 0L,
            learnProgress = 0,
            finished = false,
            isTranscode = false,
            lock = false,
            unlockCondition = "",
            unLockDate = "",
            unlockMode = 0,
            jumpUrl = "",
            playback = false,
            totalCount = 0,
            aliveStatus = 0,
            aliveStartTime = ""
        )
        DirectListManager.playItem(directoryItem)

        // 设置播放器加载状态
        isLoading = false

        // Recording the loaded id makes later now-playing events for the same resource hit the
        // duplicate check in handleNowPlaying.
        currentAudioId = audio.resourceId

        viewModel.refreshDownloadState()

        // 记录正在播放音频的本地学习记录
        saveFendeVik()

        // 保存最近学习记录
        saveLastStudyRecord(audio)

        audioControlPanel.bindAudioDetails(this, audio, fromCache)

        sectionController?.onSectionDataChanged(
            CourseSection(
                courseId = audio.topParentId,
                productId = audio.parentId,
                course_type = audio.topParentType,
                r_type = 2,
                c_user_id = UserShopManager.getCUserId(),
                resId = audio.resourceId,
                product_type = null,
                update_time = null
            )
        )

        stateViewContent()

        PageLoadTracker.endLoad(audio.resourceId)
    }

    private fun initSections() {
        // 初始化吸底
        val bottomBarProvider = CourseUIApi.detailProvider()
        val bottomBar = bottomBarProvider?.createBottomBar(
            this,
            findViewById<FrameLayout>(R.id.course_bottom_bar_container)
        )?.apply {
            setOnShareClickListener {
                // 点击分享按钮
                AnalyticsTracker.trackClick("C#h5#audio#audio_info", "分享")
                // It does nothing before an audio is loaded.
                share()
            }
        }

        // The built bar has no download button: the download is the more-options dialog's.

        // 目录
        bottomBar?.setOnCatalogClickListener {
            // 点击目录按钮
            AnalyticsTracker.trackClick("C#h5#audio#audio_info", "目录")
            showDirectoryDialog()
        }

        // 使用 CourseTabSectionController 统一管理 Section
        sectionController = CourseTabSectionController(
            this,
            findViewById<CommonTabLayout>(R.id.course_tabs),
            findViewById<LinearLayout>(R.id.course_section_container),
            findViewById<NestedScrollView>(R.id.course_section_scroll_view),
            findViewById<AppBarLayout>(R.id.app_bar_layout),
            bottomBarProvider?.createSections(bottomBar),
        ) { tabName ->
            // tab 切换埋点
            AnalyticsTracker.trackClick("C#h5#audio#audio_info", tabName)
        }
    }

    /**
     * 绑定订阅信息
     *
     * 根据音频参数设置订阅按钮的绑定信息
     *
     * @param audioIdentifier 音频参数对象
     * @param isFirstLoad 是否为首次加载
     */
    private fun bindSubscription(audioIdentifier: AudioIdentifier, isFirstLoad: Boolean = false) {
        // The authentication count for this app id is cleared on every bind, first load or not.
        AuthenticationManager.removeCount(audioIdentifier.appId)

        // On first load the subscription view is bound only in cache or super-member mode. Later
        // binds follow the identifier's showSubscribe flag, where null counts as false.
        if (!isFirstLoad) {
            // 根据音频参数决定是否显示订阅按钮
            if (audioIdentifier.showSubscribe == true) {
                findViewById<SubscriptionView>(R.id.subscription_view)
                        .bind(UserShopManager.getCUserId().orEmpty(), audioIdentifier.appId, audioIdentifier.resourceId, audioIdentifier.contentAppId, 2
                        )
            }
        } else {
            // 首次加载时，缓存模式或从超级会员进入才显示订阅按钮
            if (fromCache || fromSuperMember) {
                findViewById<SubscriptionView>(R.id.subscription_view)
                        .bind(UserShopManager.getCUserId().orEmpty(), audioIdentifier.appId, audioIdentifier.resourceId, audioIdentifier.contentAppId, 2
                        )
            }
        }
    }

    /**
     * 使用 ViewModel 加载音频
     *
     * 先校验音频是否可用，可用时请求音频详情，否则展示错误或跳转
     *
     * @param audio 音频参数对象
     */
    private fun loadAudio(
        audio: AudioIdentifier,
        title: String? = null,
        iconUri: String? = null,
    ) {
        // 记录当前要加载的音频
        viewModel.currentLoadingAudio = audio

        // The id is set before the asynchronous check so that handleNowPlaying treats this audio
        // as already loading and skips duplicate requests for it. Failure paths clear it again.
        currentAudioId = audio.resourceId

        lifecycleScope.launch {
            // 没有初始音频参数时在这里绑定订阅信息
            if (initialAudio == null) {
                bindSubscription(audio, true)
            }

            val checkResult = checkAvailable(audio)

            if (checkResult.isAvailable) {
                requestAudio(audio)

                return@launch
            }

            // An unavailable audio stops playback and clears the loaded audio before the error
            // view or redirect. Otherwise the previous audio would keep playing behind it.
            isLoading = false

            currentAudioId = null

            // 停止播放
            AudioPlayer.stop()

            // 重置已加载的音频
            AudioPlayer.detach()

            // isBanned keeps the user on this page with an error view. Every other failure opens
            // the resource page and closes this activity.
            if (checkResult.isBanned) {
                stateViewError(Unit, checkResult.getMessageOrDefault())
            } else {
                // 其他情况跳转到资源页面并关闭当前页面
                WebShopApi.jumpToWebShop(true, audio.appId, buildJumpUrl(audio.resourceId, 2))
                finish()
            }
        }
    }

    /**
     * 初始化视图
     *
     * 初始化控制面板，设置标题栏和更多操作按钮的点击事件
     */
    private fun initViews() {
        audioControlPanel.init()

        findViewById<TextView>(R.id.title_bar_title).onSingleClick {
            // 点击标题展开顶部并滚动到顶部
            findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
            sectionController?.scrollToTop()
        }

        findViewById<ImageView>(R.id.title_bar_more_options).onSingleClick {
            // 显示更多操作弹窗
            showMoreOptionsDialog()
        }
    }

    /**
     * 分享当前音频
     */
    private fun share() {
        viewModel.currentAudioDetails?.let { audio ->
            CommonUIApi.shareService?.share(
                this,
                audio.appId,
                UserShopManager.getCUserId().orEmpty(),
                audio.resourceId,
                2,
                audio.title,
                audio.coverUrl,
            )
        }
    }

    /**
     * This also runs from onNewIntent, so it rebuilds the control panel and restarts loading with
     * the new extras. It must run before initViews, which uses the lateinit panel.
     */
    private fun initParams() {
        parentTitle = getArgument<String>("parentTitle")
        audioIdentifier = getArgument<AudioIdentifier>("audioIdentifier")

        // Missing flags default to false.
        fromCache = getArgument<Boolean>("isFromCache") ?: false
        fromSuperMember = getArgument<Boolean>("isFromSuperMember") ?: false

        // 初始做缓存状态判断
        audioControlPanel = AudioControlPanel(this, fromCache)

        AudioClickTracker.setAudio(audioIdentifier)

        // 获取传递过来的播放参数
        audioIdentifier?.apply {
            // 音频参数带有专辑名称时覆盖传入的名称
            if (topParentTitle != null) {
                parentTitle = topParentTitle
            }

            // 控制面板默认播放模式
            val isLive = contentBizType?.let { bizType ->
                isLiveBizType(bizType)
            } ?: false
            // A null playByDirectory counts as "by directory", not audio-only. Cached or non-live
            // audio gets a null mode on the panel (the panel keeps the mode; the session has none).
            if (isLive && !fromCache) {
                audioControlPanel.setPlayMode(playByDirectory == false)
            } else {
                audioControlPanel.setPlayMode(null)
            }

            // 开始加载资源
            isLoading = true
            AudioPlayer.connect()
            loadAudio(this)
        }

        // Without an identifier nothing is loaded, so the content view is shown directly.
        audioIdentifier ?: stateViewContent()

        // 检查网络环境
        val judgeNetwork = if (!fromCache) {
            audioIdentifier?.isDownloaded == true
        } else true
        TipsManager.observeNetworkState(this, judgeNetwork)
    }

    override fun getLayoutId(): Int = R.layout.activity_audio2

    /**
     * The order matters. initParams creates the control panel that initViews uses, and the
     * subscription is bound last, after the section views exist.
     */
    override fun initData() {
        // 在这里初始化View和data
        initCatching {
            super.initData()
            setupStatusBar(this)
            // 初始化参数
            initParams()
            // 初始化view
            initViews()
            // 观察数据
            observeData()
            // 初始化吸底栏和 Section
            initSections()
            // 绑定订阅信息
            initialAudio?.let {
                bindSubscription(it)
            }
        }
    }

    /**
     * 返回上一个页面时，通知学习状态
     */
    override fun onBackPressed() {
        // The learn state is reported after the back action, with true meaning studying by
        // directory.
        super.onBackPressed()
        // 通知当前是否按目录学习
        FendeVikApi.notifyLearnState(!audioControlPanel.isAudioOnlyMode)
    }

    /**
     * 获取用于存储商户状态的key
     *
     * 基于appId_cUserId组合生成key
     */
    override fun getRestoreShopStatusKey(): String? {
        // The key is "appId_cUserId", e.g. "a1" and "u9" give "a1_u9". Missing metadata strings
        // are interpolated as "null", and with neither source the key is null.
        return audioIdentifier?.let { audioIdentifier ->
            "${audioIdentifier.appId}_${UserShopManager.getCUserId()}"
        } ?: run {
            // 如果 audioIdentifier 为空，尝试从当前正在播放的音频中提取
            AudioPlayer.currentMetadata()?.let { nowPlaying ->
                "${nowPlaying.getString("com.valvoza.app.sdk.audio.metadata..APP_ID")}_" +
                        nowPlaying.getString("com.valvoza.app.sdk.audio.metadata..C_USER_ID")
            }
        }
    }

    override fun isFilterAvailable(): Boolean {
        // This picks SwipeBackable's implementation explicitly.
        return super<SwipeBackable>.isFilterAvailable()
    }

    /**
     * 显示更多操作弹窗
     */
    private fun showMoreOptionsDialog() {
        // The dialog is kept in a field so the download click and now-playing changes can dismiss
        // it. It is cleared on dismiss, so at most the latest dialog is referenced.
        val popup = AudioMoreOptionsDialog(this) { createDownloadController(it) }
        moreOptionsDialog = popup
        XPopup.Builder(this).apply {
            // 设置弹窗关闭回调
            addOnDismissAction {
                moreOptionsDialog = null
            }
        }.asCustom(popup).show()
    }

    /**
     * 显示目录弹窗
     */
    private fun showDirectoryDialog() {
        // Without a product id, or before its directory has loaded, no dialog is shown. That is
        // why the later `!!` on productId holds.
        if (audioIdentifier?.topParentId == null) {
            return
        }
        val directory = DirectListManager.findRootResSource(audioIdentifier?.topParentId!!) ?: return
        val list = directory.items

        val loadPrevious: () -> Unit = {
            DirectListManager.tryLoadPrePage(initialAudio?.topParentId!!)
        }
        val loadNext: () -> Unit = {
            DirectListManager.tryLoadNextPage(initialAudio?.topParentId!!)
        }
        // Picking an item while in audio-only mode first switches back to studying by directory,
        // which then always shows the by-directory toast.
        val onItemClick: (Int) -> Unit = onItemClick@{ index ->
            // 仅播放音频模式下点击目录，切回按目录学习
            if (audioControlPanel.isAudioOnlyMode) {
                audioControlPanel.setPlayMode(false)
                directoryDialog?.setPlayMode(if (audioControlPanel.isAudioOnlyMode) 1 else 0)
                if (audioControlPanel.isAudioOnlyMode) {
                    showToast("仅播放课程音频")
                } else {
                    showToast("按课程目录学习")
                }
            }
            val item = DirectListManager.getItemAt(index, initialAudio?.topParentId!!) ?: return@onItemClick
            // Non-audio items open their course page. A failed jump shows a toast, and a
            // successful one closes this activity.
            if (item.resType != 2) {
                // 非音频资源跳转到对应的课程页面
                CommonUIApi.router?.let { courseJump ->
                    val metadata = CourseMetadata(
                        initialAudio?.appId ?: "",
                        initialAudio?.contentAppId,
                        UserShopManager.getCUserId(),
                        item.resId,
                        item.resType,
                        item.title,
                        null,
                        item.subCourseId,
                        null,
                        item.courseId,
                        50,
                        null,
                        jumpUrl = item.jumpUrl
                    )
                    courseJump.jumpToCourse(
                        this,
                        metadata,
                        JumpToCourseOptions(isProListJump = true),
                        { showToast("跳转失败") },
                        { finish() }
                    )
                }
                return@onItemClick
            }
            // This is set before loadAudio so handleAudioLoaded plays the picked item. Its last
            // argument carries the directory mode chosen at click time.
            isLoading = true
            loadAudio(
                AudioIdentifier(
                    appId = item.appId,
                    contentAppId = item.contentAppId,
                    resourceId = item.resId,
                    parentId = item.subCourseId,
                    topParentId = item.courseId,
                    topParentType = 50,
                    isDownloaded = false,
                    playByDirectory = !audioControlPanel.isAudioOnlyMode
                )
            )
        }

        // With no current item, no entry is marked as playing.
        val currentResId = DirectListManager.findCourseItem(audioIdentifier?.topParentId!!)?.resId ?: ""
        // Play mode 1 means audio only and 0 means by directory, matching updatePlayMode.
        val playMode: Int = if (audioControlPanel.isAudioOnlyMode) 1 else 0
        val onPlayModeToggle: () -> Unit = {
            // 切换播放模式
            audioControlPanel.setPlayMode(!audioControlPanel.isAudioOnlyMode)
            directoryDialog?.setPlayMode(if (audioControlPanel.isAudioOnlyMode) 1 else 0)
            if (audioControlPanel.isAudioOnlyMode) {
                showToast("仅播放课程音频")
            } else {
                showToast("按课程目录学习")
            }
        }

        directoryDialog = DirectoryDialog(
            this,
            list,
            dismissCallback = null,
            onLoadMore = loadNext,
            onRefresh = loadPrevious,
            onItemClick = onItemClick,
            playingId = currentResId,
            playMode = playMode,
            onPlaySourceClick = onPlayModeToggle
        )
        XPopup.Builder(this)
            .maxHeight(dpToPx(580f))
            .enableDrag(false)
            .hasShadowBg(true)
            .apply {
                // 弹窗关闭后清空引用
                addOnDismissAction {
                    // Clearing the reference stops the directory listener from adding pages to a
                    // closed dialog.
                    directoryDialog = null
                }
            }
            .asCustom(directoryDialog)
            .show()
    }

    /**
     * 点击重试时，重新加载上次请求的音频
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // This relies on loadAudio having run at least once. Otherwise the stored identifier is
        // null and `!!` throws.
        loadAudio(viewModel.currentLoadingAudio!!)
    }

    private fun handleNowPlaying(it: MediaMetadataCompat) {
        Logger.i(
            "Now playing changed: [${it.getString("com.valvoza.app.sdk.audio.metadata..RESOURCE_ID")}]${
                it.getString(
                    MediaMetadataCompat.METADATA_KEY_TITLE
                )
            }",
            "XEAudioUI"
        )

        // 正在加载时，放弃处理正在播放的音频
        if (isLoading) {
            Logger.i(
                "Loading [${initialAudio?.resourceId}], abort loading now playing details.",
                "XEAudioUI"
            )
            return
        }

        val audio = it.toAudioIdentifier()

        // 更新目录状态
        it.toDirectoryItem()?.let { directoryDialogItem ->
            DirectListManager.playItem(directoryDialogItem)
        }

        if (audio == null) {
            Logger.w("Now playing audio is null, abort", "XEAudioUI")
            return
        }

        // id 换了才初始化（切换相同文章不执行）
        if (audio.resourceId == currentAudioId) {
            Logger.w(
                "Duplicate loading [${audio.resourceId}], abort",
                "XEAudioUI"
            )
            return
        }

        Logger.d(
            "Loading now playing audio: [${audio.resourceId}]",
            "XEAudioUI"
        )

        loadAudio(
            audio = audio,
            title = it.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
            iconUri = it.bundle.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
        )

        // The more-options dialog's download controller was built for the previous audio, so it is
        // closed when the audio changes.
        moreOptionsDialog?.dismiss()
    }

    /**
     * 请求音频
     *
     * 展示加载状态并请求音频详情
     *
     * @param audio 加载的音频参数
     */
    private fun requestAudio(audio: AudioIdentifier) {
        stateViewLoading()

        // 正在加载，请求详情接口
        viewModel.loadAudioDetails(audio)
    }

    /**
     * Only a non-blank learn record is saved. A missing product id is stored under the
     * empty-string key.
     */
    private fun saveFendeVik() {
        val nowPlaying = AudioPlayer.currentMetadata() ?: return

        nowPlaying.toAudioIdentifier()?.let { audio ->
            val learnRecord = audio.learnRecord
            // 学习记录有效时才记录
            if (learnRecord?.let { record ->
                    record.isNotBlank()
                } == true
            ) {
                // The course's last learned audio (the local store keeps no learn record: the cache below does).
                val parent = audio.topParentId ?: ""
                FendeVikManager.updateFendeVik(parent, audio.resourceId, parent)
                // 缓存当前最近学习项
                FendeVikCache.currentFendeVikItemHashMap[audio.topParentId ?: ""] =
                    FendeVikCache.FendeVikItem(audio.resourceId, learnRecord, 2)
            }
        }
    }

    /**
     * A null parentTitle goes straight to the lookup, while an empty one falls back to the course
     * title. If still empty, the title is fetched by sub-course id, or by course id when the
     * sub-course id is empty. Without a title nothing is saved.
     */
    private fun saveLastStudyRecord(audio: AudioDetailsModel) {
        launchIo {
            // 专辑名称为空串时使用音频所属课程名称
            var parentContent: String? = parentTitle?.let { parentTitle ->
                if (parentTitle.isEmpty()) {
                    audio.parentTitle
                } else parentTitle
            }


            if (parentContent.isNullOrEmpty()) {
                // 尝试通过接口获取专辑信息
                val appId = UserShopManager.getAppId() ?: ""
                val cUserId = UserShopManager.getCUserId() ?: ""
                val parentId = audio.parentId?.ifEmpty { audio.topParentId } ?: ""
                parentContent = MyStudyApi.getCourseTitleById(appId, cUserId, parentId)

                // 获取不到专辑名称中断执行
                if (parentContent.isNullOrEmpty()) return@launchIo
            }

            // 获取播放列表
            val list = MMKV.defaultMMKV().decodeString(
                "com.valvoza.app.sdk.audio.extra.EXTRA_PLAYLIST"
            ).orEmpty()
            // An absent or unparseable stored playlist yields a null playList instead of failing
            // the save.
            val playList =
                runCatching {
                    Gson().fromJson(list, Array<MediaMetadataCompat>::class.java)
                        .mapNotNull {
                            it.toPlayListItem()
                        }.toMutableList()
                }.getOrNull()

            val current = CurrentInfo(
                resourceId = audio.resourceId,
                resourceType = 2,
                resourceTitle = audio.title,
                resourceImg = audio.coverUrl,
                contentAppId = audio.contentAppId,
                parentTitle = parentContent,
                cUserId = UserShopManager.getCUserId().orEmpty(),
                appId = UserShopManager.getShopId(),
            )
            val parentLearnInfo = CommonParentInfo(
                6,
                audio.topParentId,
                audio.topParentType,
                audio.parentId,
                parentContent
            )
            val audioParentInfo = AudioParentInfo(
                commonParentInfo = parentLearnInfo,
                audioList = playList,
                order = getArgument<String>("order"),
                isCompositeColumn = getArgument<Boolean>("isCompositeColumn"),
                pauseAllowed = getArgument<Boolean>("pauseAllowed"),
                jumpToDetails = getArgument<Boolean>("jumpToDetails")
            )

            // The built record has no by-directory field (the audio-only mode is the panel's).
            FendeVikApi.recordFendeVik(current, audioParentInfo)
        }

    }

}
