/*
 * Runs the video page around a VideoPlayerController that owns the ExoPlayer and the play list,
 * with VideoPresenter supplying the detail, the lines and the download data. onCreate only sets
 * the layout and hands the activity to VideoPlayActivityInitData inside initCatching; the public
 * init and helper methods read resourceInfo and videoPlayerController, so both lateinit fields
 * must be set before any of them runs. The play list opens as a bottom dialog in portrait, a
 * right-side drawer in full screen, or the course directory when the controller is in directory
 * mode and a directory is loaded. A screen lock, an active cast screen, an added display and
 * onPause pause the ExoPlayer, and onDestroy unregisters the page's listeners and releases the
 * controller.
 */
package com.valvoza.student.ui.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.app.sdk.core.service.consumer.goods.model.CloudInfo
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import app.sdk.learn.reportProgress
import com.valvoza.app.sdk.playsource.DirectListListener
import com.valvoza.app.sdk.playsource.DirectListManager
import com.valvoza.app.sdk.playsource.model.DirectoryListItem
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.tools.app.initCatching
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.media.DirectoryDialog
import com.valvoza.merchant.core.ui.media.PlayListDialog
import com.valvoza.merchant.core.ui.media.PlayListItemType
import com.valvoza.merchant.core.ui.media.PlayListItem
import com.valvoza.shop.sdk.media.common.VideoResolution
import com.valvoza.student.ui.video.api.model.ResourceInfo
import com.valvoza.student.ui.video.api.model.SimplifyVideoData
import com.valvoza.student.ui.video.api.model.VideoData
import com.valvoza.student.ui.course.interaction.SubscriptionView
import com.valvoza.student.ui.video.controller.VerticalPlayListViewController
import com.valvoza.student.ui.video.controller.VideoDownloadPopupViewController
import com.valvoza.student.ui.video.controller.VideoPlayerController
import com.valvoza.student.ui.video.controller.VideoResolutionPresenter
import com.valvoza.student.ui.video.view.FullScreenPlayListDialog
import com.valvoza.student.ui.video.view.VideoMoreOptionsDialog
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.student.ui.video.controllers.VideoPlayModeController
import com.valvoza.student.ui.video.controllers.VideoUISpeedController
import com.valvoza.student.ui.video.presenter.ResRelationInfo
import com.valvoza.student.ui.video.presenter.VideoPresenter
import com.valvoza.student.ui.video.datasource.VideoResolutionDataSource
import kotlinx.coroutines.launch

/** The video page (CC video-ui jumpVideo): joins the player controller, the line presenter and the page's action pieces. */
class VideoPlayActivity : AppCompatActivity(), NetworkUtils.OnNetworkStatusChangedListener {
    lateinit var resourceInfo: ResourceInfo
    /**
     * onConnected, onDisconnected, onPause and onDestroy check isInitialized first, as they can
     * run before setup has assigned this.
     */
    lateinit var videoPlayerController: VideoPlayerController
    lateinit var playModeController: VideoPlayModeController
    /**
     * Created on first use, with this activity, and kept for the page's life.
     */
    val videoPresenter by lazy { VideoPresenter(this) }
    var castScreenActive = false
    var popupView: BasePopupView? = null
    var resolutionPresenter: VideoResolutionPresenter? = null
    /**
     * Each open dialog is kept in its field and cleared by its dismiss listener, so the paging
     * callbacks reach only the one still shown.
     */
    var playListDialog: PlayListDialog? = null
    var downloadController: VideoDownloadPopupViewController? = null
    internal var fullScreenPlayListDialog: FullScreenPlayListDialog? = null
    var directoryDialog: DirectoryDialog? = null
    private var verticalPlayList: VerticalPlayListViewController? = null
    /**
     * Kept so onDestroy can unregister it.
     */
    var screenReceiver: ScreenBroadcastReceiver? = null
    private var displayListener: DisplayManager.DisplayListener? = null

    /**
     * On the JVM the videoPresenter property already has a getter named getVideoPresenter, so this
     * function takes the name obtainVideoPresenter to avoid a clashing signature.
     */
    @JvmName("obtainVideoPresenter")
    fun getVideoPresenter() = videoPresenter

    fun getCloudController() = videoPresenter.getCloudController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        initCatching { VideoPlayActivityInitData(this) }
    }

    /** The play list the opener stored (VideoUIApi.jumpVideo keeps it out of the intent). */
    fun syncPlayList(info: ResourceInfo) = com.valvoza.student.ui.video.syncPlayList(info)

    /**
     * Logs under the same key ClickTracker uses for the page's taps.
     */
    fun trackVideoDetailPage() = AnalyticsTracker.trackPageView("C#app#video#video_info")

    /** The title (the resource's entry in the play list, else its loaded detail), back, 目录 and 更多. */
    fun initView() {
        // A resource missing from its play list shows an empty title until the detail from
        // initObservers arrives.
        findViewById<TextView>(R.id.video_title).text = resourceInfo.videoList.firstOrNull { it.videoId == resourceInfo.resourceId }?.title ?: ""
        findViewById<TextView>(R.id.video_back).setOnClickListener { FinishActivityAction(this).invoke() }
        findViewById<TextView>(R.id.action_play_list).setOnClickListener { showPlayList() }
        findViewById<TextView>(R.id.tvRightText).setOnClickListener { showMoreOptions() }
    }

    fun initControllers() {
        // Building the controller binds the speed button; the instance is not kept.
        VideoUISpeedController(videoPlayerController, findViewById(R.id.action_speed))
        initResolution()
        // Runs in lifecycleScope, so the download setup is cancelled if the page is destroyed
        // first.
        lifecycleScope.launch { createDownloadController() }
    }

    /** A resource opened by id alone (no entry in its play list) takes its title and a one-video list from the loaded detail. */
    fun initObservers() {
        // The early return stops a repeat emission from adding the resource twice: for list [a, b]
        // and resource c, the first detail makes it [a, b, c], and later ones return at once.
        videoPresenter.detail.observe(this) { detail ->
            if (resourceInfo.videoList.any { it.videoId == resourceInfo.resourceId }) return@observe
            // videoList is replaced by a new list rather than changed in place; null ids and text
            // become empty strings.
            resourceInfo.videoList = resourceInfo.videoList + VideoData(resourceInfo.shopId ?: "", resourceInfo.contentAppId ?: "", resourceInfo.resourceId,
                detail.title ?: "", detail.imgUrl ?: "", parentId = resourceInfo.parentId ?: "", topParentId = resourceInfo.topParentId ?: "")
            findViewById<TextView>(R.id.video_title).text = detail.title
            // Null before initSections runs, in which case only the title updates.
            verticalPlayList?.replaceItems(playListItems())
        }
        // The detail is loaded only for a resource missing from its list, the same test the
        // observer applies.
        if (resourceInfo.videoList.none { it.videoId == resourceInfo.resourceId }) videoPresenter.loadDetail(resourceInfo)
    }

    /** A picked video shows the loading until it plays or fails. */
    fun initPlayer() {
        videoPlayerController.exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_READY) hideLoading() }
            override fun onPlayerError(error: PlaybackException) = hideLoading()
        })
    }

    /** The portrait list under the title opens and closes on its header; the list is whole, so load-more ends it. */
    fun initSections() {
        // initialPosition is -1 when the current id is not in the list; a tap selects by position,
        // then marks whatever id the controller now plays.
        verticalPlayList = VerticalPlayListViewController(findViewById(R.id.play_list_title), findViewById(R.id.srl_play_list), playListItems(),
            onLoadMore = { verticalPlayList?.replaceItems(emptyList()) },
            onItemClickListener = { position, _ -> videoPlayerController.selectItem(position); verticalPlayList?.setPlayingId(videoPlayerController.currentResourceId) },
            playingId = videoPlayerController.currentResourceId, noRefresh = true, titleName = getString(R.string.video_play_list),
            initialPosition = videoPlayerController.videoList.indexOfFirst { it.videoId == videoPlayerController.currentResourceId }).apply { initView() }
    }

    /** The page opens in its portrait form (the small player over the title and list). */
    fun switchToPortrait() {
        // Only a full-screen player is turned back; in portrait nothing changes.
        if (videoPlayerController.isFullScreen()) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** As on the audio page: a resource opened from the cache or a super member's list offers its subscribe button. */
    fun refreshSubscriptionView() {
        // A null appId is passed as an empty string.
        if (resourceInfo.fromCache || resourceInfo.isFromSuperMember) findViewById<SubscriptionView>(R.id.subscription_view)
            .bind(UserShopManager.currentCUserIdOrEmpty, resourceInfo.appId ?: "", resourceInfo.resourceId, resourceInfo.parentId, 3)
    }

    /**
     * Every item is built unlocked, with no lock mode or date.
     */
    private fun playListItems() = videoPlayerController.videoList.map { PlayListItem(it.title, it.videoId, it.imgUrl, lock = false, lockMode = null, lockDate = null) }

    /** A training camp's list (a pro-list jump) has a mode switch: its videos only, or its course directory. */
    private fun listType() = when {
        // Checked first, so a page not opened by a pro-list jump ignores directory mode.
        !resourceInfo.isProListJump -> PlayListItemType.NOT_TRAINING_CAMP_PRO
        videoPlayerController.isDirectoryMode() -> PlayListItemType.TRAINING_CAMP_PRO_DIRECTORY_LIST
        else -> PlayListItemType.TRAINING_CAMP_PRO_VIDEO_LIST
    }

    /** The page's videos; the playing one is marked and a picked one plays. In directory mode, the course directory where one is loaded. */
    private fun showPlayList() {
        val directory = DirectListManager.findRootResSource(resourceInfo.topParentId ?: "")?.items
        // Directory mode without a loaded directory falls back to the video list.
        if (videoPlayerController.isDirectoryMode() && directory != null) return showDirectoryDialog(directory)
        val items = playListItems()
        // The list is whole: a pull or a load-more finds no further page. In landscape it is the side drawer.
        if (videoPlayerController.isFullScreen()) {
            // In full screen a pro-list jump routes the pick through PlayItemSelected; otherwise
            // the position is played directly.
            val picked: (Int, String) -> Unit = if (resourceInfo.isProListJump) PlayItemSelected(this) else { position, _ -> videoPlayerController.selectItem(position) }
            val drawer = FullScreenPlayListDialog(this, items, onDismissListener = { fullScreenPlayListDialog = null },
                onLoadMore = { fullScreenPlayListDialog?.addPlayListLast(emptyList()) }, onRefresh = { fullScreenPlayListDialog?.addPlayListFirst(emptyList()) },
                onItemClick = { position, id -> picked(position, id); fullScreenPlayListDialog?.dismiss() },
                playingId = videoPlayerController.currentResourceId, isFromCache = resourceInfo.fromCache,
                listType = listType(), onListTypeClick = FullScreenDirectoryModeToggle(this))
            // Set before show so the drawer's callbacks find it; its dismiss listener clears it.
            fullScreenPlayListDialog = drawer
            XPopup.Builder(this).popupPosition(PopupPosition.Right).asCustom(drawer).show()
            return
        }
        // In portrait a pro-list jump goes through TrainingCampItemSelected instead of the
        // full-screen handler.
        val picked: (Int, String) -> Unit = if (resourceInfo.isProListJump) TrainingCampItemSelected(this) else { position, _ -> videoPlayerController.selectItem(position) }
        val dialog = PlayListDialog(this, items.toMutableList(), onDismissListener = { playListDialog = null },
            onLoadMore = { playListDialog?.addPlayListLast(emptyList()) }, onRefresh = { playListDialog?.addPlayListFirst(emptyList()) },
            onItemClick = { position, id -> picked(position, id); playListDialog?.dismiss() },
            playingId = videoPlayerController.currentResourceId, isFromCache = resourceInfo.fromCache,
            listType = listType(), onListTypeClick = ToggleDirectoryMode(this))
        playListDialog = dialog
        XPopup.Builder(this).asCustom(dialog).show()
    }

    /** Pages the directory loads go above (earlier ones) or below the items the open dialog shows. */
    private val directoryListener by lazy {
        // Registered under the top parent id, the same key the directory lookups use.
        object : DirectListListener(resourceInfo.topParentId ?: "") {
            override fun onListUpdated(items: List<DirectoryListItem>, isPrevious: Boolean, hasPrevious: Boolean?, hasNext: Boolean?) {
                // A null hasNext is passed on as false, so only an explicit false marks the end.
                if (isPrevious) directoryDialog?.appendItems(items.toMutableList(), hasNext == false)
                else directoryDialog?.addBottomItems(items, hasNext == false)
            }
        }
    }

    /** The course directory that DirectListManager holds for the top parent; its mode switch goes back to the videos, a picked item opens its page. */
    private fun showDirectoryDialog(list: MutableList<DirectoryListItem>) {
        val rootResId = resourceInfo.topParentId ?: ""
        // Removing before adding keeps one registration when the directory is opened again.
        DirectListManager.removeListener(directoryListener)
        DirectListManager.addListener(directoryListener)
        // An index with no item in DirectListManager does nothing.
        val dialog = DirectoryDialog(this, list, { directoryDialog = null }, TryLoadNextPageAction(rootResId), TryLoadPrePageAction(rootResId), { index ->
            DirectListManager.getItemAt(index, rootResId)?.let {
                // Once the jump reports done, this page finishes.
                CommonUIApi.router?.jumpToCourse(this, CourseMetadata(resourceInfo.appId ?: "", resourceInfo.contentAppId, UserShopManager.currentCUserId, it.resId, it.resType,
                    it.title, null, it.subCourseId, null, it.courseId, 50, null, jumpUrl = it.jumpUrl), JumpToCourseOptions(isProListJump = true), onDone = { finish() })
            }
        }, videoPlayerController.currentResourceId, 0) { ToggleDirectoryMode(this).invoke(); directoryDialog?.dismiss() }
        directoryDialog = dialog
        XPopup.Builder(this).asCustom(dialog).show()
    }

    /** A picked video's first play record (resource type 3, a video). */
    fun reportPlayRecord(resourceId: String) = reportProgress(resourceInfo.appId ?: "", resourceInfo.parentId, resourceId, 3, resourceInfo.contentAppId,
        0, isFirst = true, watchDurationMillis = 0, isFinished = false, duration = 0, totalDuration = 0)

    /** The resolution button: the stored choice of this resource (720P at first); a pick switches the line. */
    private fun initResolution() {
        val tips = findViewById<android.view.View>(R.id.resolution_tips)
        // A pick switches in a coroutine on lifecycleScope; the tips view's visibility follows the
        // presenter's callback.
        resolutionPresenter = VideoResolutionPresenter(this, findViewById(R.id.action_resolution), tips,
            onChangeResolution = { lifecycleScope.launch { switchResolution(it) } },
            tipsViewVisibleCall = { tips.isVisible = it })
        resolutionPresenter?.bindResolution(playingVideoData(resourceInfo.videoUrl), currentResolution(), VideoResolution.RESOLUTION_1080P)
    }

    private fun currentResolution() = VideoResolutionDataSource.getResolution(resourceInfo.resourceId) ?: VideoResolution.RESOLUTION_720P

    /**
     * Reads the title now on screen, so it carries whatever initView or the loaded detail put
     * there; null ids become empty strings.
     */
    private fun playingVideoData(url: String?) = resourceInfo.let { info ->
        SimplifyVideoData(info.cUserId, info.resourceId, findViewById<TextView>(R.id.video_title).text.toString(), "",
            url ?: "", null, info.appId ?: "", info.contentAppId ?: "", info.parentId ?: "", topParentId = info.topParentId ?: "",
            topParenType = info.topParentType ?: 0, materialId = "", subtitles = null, subtitlesData = null)
    }

    /** 更多: the download icon of the video createDownloadController prepared (on the line now playing; none before it is prepared) and playback feedback. */
    private fun showMoreOptions() {
        // No icon controller is made while downloadData is not yet prepared; the dialog receives
        // null.
        XPopup.Builder(this).asCustom(VideoMoreOptionsDialog(this, false) { icon ->
            val prepared = videoPresenter.downloadData ?: return@VideoMoreOptionsDialog null
            VideoDownloadPopupViewController(icon, this, icon).also {
                downloadController = it
                // The copy swaps in the URL now playing, so a download follows the line the viewer
                // switched to.
                it.bindResolution(prepared.copy(videoUrl = videoPlayerController.currentUrl ?: "", topParenType = resourceInfo.topParentType ?: 0),
                    currentResolution(), VideoResolution.RESOLUTION_1080P)
            }
        }).show()
    }

    inner class ScreenBroadcastReceiver : BroadcastReceiver() {
        private val listener = VideoPlayActivityScreenLockListener(this@VideoPlayActivity)
        /**
         * Screen-off passes true; any other action the receiver gets passes false.
         */
        override fun onReceive(context: Context, intent: Intent) = listener(intent.action == Intent.ACTION_SCREEN_OFF)
    }

    /** The resource's lines to choose from; the chosen one plays. */
    fun showCloudSwitch(cloudInfoList: List<CloudInfo>) {
        // Items show each line's platform name; which is the tapped index into the same list.
        AlertDialog.Builder(this).setItems(cloudInfoList.map { it.platform }.toTypedArray()) { _, which ->
            val line = cloudInfoList[which]
            // The choice is recorded for the current resource before playback restarts on the
            // line's URL.
            videoPresenter.getCloudController().selectCloudInfo(videoPlayerController.currentResourceId, line)
            videoPlayerController.start(line.url)
        }.show()
    }

    /**
     * Flips playWhenReady: a playing video pauses, a paused one plays.
     */
    fun playIconClick() = with(videoPlayerController.exoPlayer) { playWhenReady = !playWhenReady }

    fun endCall() = videoPlayerController.showEnd(getString(R.string.video_play_end))

    fun restartPlayFirstItem(info: ResRelationInfo) = videoPlayerController.play(info.resourceId)

    fun onScreenLockChanged(isLocking: Boolean) {
        // Unlocking does not resume playback.
        if (isLocking) videoPlayerController.exoPlayer.pause()
    }

    fun initNetworkQualityMonitor(beforeScore: Long, afterScore: Long, status: Int) {
        // Only a drop triggers the bad-network action: 80 then 60 does, 60 then 80 or equal scores
        // do not.
        if (afterScore < beforeScore) VideoPlayActivityBadNetworkAction(this).invoke()
    }

    fun badNetworkCall() = Toast.makeText(this, R.string.video_bad_network, Toast.LENGTH_SHORT).show()

    /** Local playback pauses while the video plays on a cast screen. */
    fun updateCastScreenState() {
        // A false castScreenActive leaves playback as it is.
        if (castScreenActive) videoPlayerController.exoPlayer.pause()
    }

    /** A display added while the page is secure (a projection or recording) pauses playback. */
    fun addScreenProjectionMonitor() {
        val listener = object : DisplayManager.DisplayListener {
            // Any added display pauses; removals and changes are ignored.
            override fun onDisplayAdded(displayId: Int) = videoPlayerController.exoPlayer.pause()
            override fun onDisplayRemoved(displayId: Int) = Unit
            override fun onDisplayChanged(displayId: Int) = Unit
        }
        displayListener = listener
        (getSystemService(DISPLAY_SERVICE) as DisplayManager).registerDisplayListener(listener, null)
    }

    fun handleConnectivityChanged(connected: Boolean) {
        // A reconnect reloads playback; a disconnect runs the bad-network action.
        if (connected) videoPlayerController.reloadPlayback() else VideoPlayActivityBadNetworkAction(this).invoke()
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (!::videoPlayerController.isInitialized) return
        handleConnectivityChanged(true)
    }

    override fun onDisconnected() {
        if (::videoPlayerController.isInitialized) handleConnectivityChanged(false)
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback whenever the page leaves the foreground.
        if (::videoPlayerController.isInitialized) videoPlayerController.exoPlayer.pause()
    }

    override fun onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        screenReceiver?.let { unregisterReceiver(it) }
        displayListener?.let { (getSystemService(DISPLAY_SERVICE) as DisplayManager).unregisterDisplayListener(it) }
        resolutionPresenter?.onDestroy()
        // Reading directoryListener builds it and reads resourceInfo, so this check keeps an unset
        // lateinit from throwing here.
        if (::resourceInfo.isInitialized) DirectListManager.removeListener(directoryListener)
        // Released after the listeners above are removed.
        if (::videoPlayerController.isInitialized) videoPlayerController.release()
        super.onDestroy()
    }
}
