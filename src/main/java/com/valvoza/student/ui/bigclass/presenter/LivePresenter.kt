/*
 * Holds the live classroom's request entry points together with the room state they share.
 * Requests go through base helpers and end up either in paired MutableLiveData fields (class list,
 * calendar) or in a fresh LiveData of Result for each call. One member fetch feeds the video
 * region, the chat region, the member controller and the region user list. The companion keeps the
 * current room, user, notify info and room id as process-wide mutable fields. updateNotifyUserInfo
 * and the member observers rewrite those fields, and many aliases read them. Layout helpers derive
 * the room padding from screen size and board ratio, and skin() turns server style strings into
 * colors or image urls.
 */
package com.valvoza.student.ui.bigclass.presenter

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ScreenUtils
import app.account.store.AccountManager
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassMultiScreenGetResp
import ui.dpFloatToPx
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.DataPage
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import app.text.strings.nonBlankOrNull
import com.valvoza.student.ui.bigclass.board.config.ScreenMetrics
import com.valvoza.student.ui.bigclass.im.bean.NotifyUserInfo
import com.valvoza.student.ui.bigclass.manager.ChatDataController
import com.valvoza.student.ui.bigclass.manager.MemberDataController
import com.valvoza.student.ui.bigclass.manager.RegionDataMgr
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import app.bigclass.room.RoomInfo
import app.bigclass.room.RoomStyleInfo
import app.bigclass.room.StyleInfo
import com.valvoza.student.ui.bigclass.model.UserInfo
import com.valvoza.student.ui.bigclass.video.VideoCustLayoutNew
import common.view.anim.interpolator.EaseInterpolator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.math.BigDecimal
import java.math.RoundingMode

class LivePresenter : BasePresenter() {

    /**
     * Its keys are the same label strings as ClassStatus.desc, so a tab label can be looked up to
     * get its status.
     */
    val bigClassStatusDesc = mapOf(
        "全部" to ClassStatus.All,
        "上课中" to ClassStatus.Starting,
        "待开课" to ClassStatus.Wait,
        "已结束" to ClassStatus.End
    )

    /**
     * These request codes do not follow the enum's declaration order (End is 1, Starting is 3), so
     * ordinal cannot stand in for them.
     */
    val bigClassStatus = mapOf(
        ClassStatus.All to 0,
        ClassStatus.End to 1,
        ClassStatus.Wait to 2,
        ClassStatus.Starting to 3
    )

    /**
     * Only Wait and End have codes here, so looking up All or Starting returns null.
     */
    val smallClassStatus = mapOf(
        ClassStatus.Wait to 0,
        ClassStatus.End to 1
    )


    /**
     * The success and failure fields are paired, and request posts each outcome of getClassList
     * into one of them.
     */
    val classListSuc =
        MutableLiveData<Success<DataPage<ClassItemInfo>>>()
    val classListError = MutableLiveData<Failure>()
    /**
     * token is accepted but not passed on; only status, search and page reach classListTask, and
     * isLoadMore goes to request.
     */
    fun getClassList(
        status: ClassStatus,
        search: String = "",
        page: Int = DEFAULT_PAGE,
        isLoadMore: Boolean = false,
        token: String = ""
    ) {

        request(
            classListSuc,
            classListError,
            isLoadMore,
            block = classListTask(status, search, page)
        )
    }

    /**
     * Same success and failure pattern as the class list, but without paging: getCalendarList
     * always passes false for isLoadMore.
     */
    val calendarList =
        MutableLiveData<Success<List<ClassItemInfo>>>()
    val calendarListError = MutableLiveData<Failure>()

    fun getCalendarList(time: String) {
        request(
            calendarList,
            calendarListError,
            false,
            block = calendarListTask(time)
        )
    }

    /**
     * These fields are shared by every LivePresenter instance and by LiveSessionHolder, so
     * assigning one changes what every reader sees next.
     */
    companion object {
        const val DEFAULT_PAGE = 1
        const val PAGE_SIZE = 10
        /**
         * updateNotifyUserInfo fills this object in place instead of replacing it, so references
         * taken earlier stay current.
         */
        var notifyUserInfo = NotifyUserInfo()
        var roomInfo = RoomInfo()
        var userInfo = UserInfo()
        var roomId = ""

        /**
         * session, liveInfo, liveSessionHolder, getInstance and getLivePresenter all return the
         * same LiveSession object.
         */
        val session get() = LiveSession

        val liveInfo get() = LiveSession

        /**
         * This is read at access time, so it follows later assignments to roomId.
         */
        val sessionId get() = roomId

        /** The user's own row of the room, as the room's IM notices send it. */
        fun getUserInfo() = notifyUserInfo.userInfo

        val liveSessionHolder get() = LiveSession

        fun getInstance() = LiveSession

        fun getLivePresenter() = LiveSession
    }

    /** The current room and session, for the parts of the classroom that read them. */
    object LiveSessionHolder {
        /**
         * Each accessor reads the companion fields on every call, so callers see whatever roomInfo
         * and roomId currently hold.
         */
        val session get() = LiveSession

        val liveId get() = roomId

        /**
         * room, roomInfo, getRoomInfo and currentRoomInfo all return the same companion roomInfo.
         */
        fun room() = roomInfo

        fun roomInfo() = roomInfo

        fun getRoomInfo() = roomInfo

        fun currentRoomInfo() = roomInfo

        fun appId() = LiveSession.appId

        fun current() = LiveSession

        fun get() = LiveSession

        fun getInstance() = LiveSession
    }

    /**
     * Each call builds a new LiveData, so callers observe the one returned rather than a shared
     * field.
     */
    fun saveMicStatus(isAbandon: Boolean): LiveData<Result<Unit>> {
        return resultLiveData(saveMicStatusTask(isAbandon))
    }

    fun saveCameraStatus(isAbandon: Boolean): LiveData<Result<Unit>> {
        return resultLiveData(saveCameraStatusTask(isAbandon))
    }

    fun msgSave(
        msgId: String,
        content: String,
        isMixContent: Boolean = false,
        at_users: JSONArray? = null,
        src_msg_id: String? = null,
        src_msg_content: String? = null,
        src_user_name: String? = null,
        src_user_id: String? = null
    ): LiveData<Result<Any?>> {
        // msgSaveTask takes isMixContent before content, which is the reverse of this method's
        // parameter order.
        return resultLiveData(
            msgSaveTask(
                msgId,
                isMixContent,
                content,
                at_users,
                src_msg_id,
                src_msg_content,
                src_user_name,
                src_user_id
            )
        )
    }

    fun msgRevoke(msgId: String): LiveData<Result<Any?>> {
        return resultLiveData(msgRevokeTask(msgId))
    }

    /**
     * This roomId parameter is an Int and hides the companion's String roomId inside the method.
     */
    fun getLessonInfo(lessonId: String, appId: String, roomId: Int, role: Int)
            : LiveData<Result<RoomInfo>> {

        return resultLiveData(lessonInfoTask(lessonId, appId, roomId, role))
    }

    /**
     * Every call builds a new flow and LiveData and hands it to liveCall, which attaches its own
     * observer.
     */
    private fun getUserList(
        token: String,
        info: RoomInfo,
        error: ((Throwable) -> Unit)? = null,
        liveCall: (LiveData<Result<ArrayList<UserInfo>>>) -> Unit
    ) {

        // The flow and its catch run on the main dispatcher because of flowOn(Dispatchers.Main);
        // asLiveData collects the flow while the LiveData is observed.
        liveCall(flow<Result<ArrayList<UserInfo>>> {
            getUserListFlow(token, info)
        }.catch {
            getUserListErrorHandler(it, error)
        }.flowOn(Dispatchers.Main).asLiveData())
    }

    fun getMemberList(lifecycleOwner: LifecycleOwner) {

        // The companion roomId is passed as the token argument.
        getUserList(roomId, roomInfo, liveCall = memberListBlock(lifecycleOwner))
    }

    fun getVideoOrChatRegionList(
        lifecycleOwner: LifecycleOwner,
        complete: (() -> Unit)? = null,
        error: ((Throwable) -> Unit)? = null
    ) {

        getUserList(roomId, roomInfo, error) {
            // The observer runs once for each Result emitted, including failures, and the steps
            // below run in a fixed order.
            it.observe(lifecycleOwner, Observer { data ->
                data.getOrNull()?.find { filter -> filter.userId == roomInfo.userId }?.let {
                    userInfo = it
                }
                // This runs even for a failed Result, and in that case generateVideoList hands the
                // video region an empty list.
                RegionDataMgr.videoRegionCall().invoke(generateVideoList(data))

                // The member controller is updated before the chat refresh, so the refresh reads
                // the new members.
                data.getOrNull()?.run {
                    MemberDataController.updateMembers(this)
                    ChatDataController.refresh()
                }

                data.getOrNull()?.let {
                    // The chat region and the region user list get the same users sorted by two
                    // different comparators.
                    RegionDataMgr.chatRegionCall().invoke(it.sortedWith(UserOrderComparator()))
                }

                data.getOrNull()?.let {
                    RegionDataMgr.regionUserList().postValue(it.sortedWith(UserOrderComparator2()))
                }
                // complete is called after every emission, success or not.
                complete?.invoke()
            })
        }
    }

    fun roomPadding(includeVideoRegion: Boolean = true): Int {

        // For example, with a screen height of 1080 and a board size of 750, the padding is (1080
        // - 750) / 2 = 165; a board taller than the screen gives 0, not a negative value.
        return ((ScreenUtils.getScreenHeight() - boardWidth(includeVideoRegion)) / 2).coerceAtLeast(0)
    }

    private fun boardWidth(includeVideoRegion: Boolean): Int {
        // The ratio is rounded to two places, so ScreenMetrics 9 by 16 gives 0.5625, which becomes
        // 0.56.
        val ratio = BigDecimal(ScreenMetrics.getWidth().toString()).divide(
            BigDecimal(ScreenMetrics.getHeight().toString()),
            2,
            RoundingMode.HALF_UP
        ).setScale(2, RoundingMode.HALF_UP)

        // The screen width, minus 16dp and minus the video padding when included, is scaled by the
        // ratio and rounded: 1000 times 0.75 gives 750.
        return BigDecimal(
            ScreenUtils.getScreenWidth() - dpFloatToPx(16f) -
                    if (includeVideoRegion) VideoCustLayoutNew.getPaddingWidth() else 0
        ).multiply(ratio).setScale(0, RoundingMode.HALF_UP).toInt()
    }

    // Fixed users come first, then online assistants, then online students.
    private fun generateVideoList(it: Result<ArrayList<UserInfo>>): ArrayList<UserInfo> {
        // A failed Result leaves list null, so an empty list is returned.
        val temp = arrayListOf<UserInfo>()
        val list = it.getOrNull()
        if (list != null) {
            // Top users are added in topUserIds order whether or not they are online.
            UserInfo.topUserIds().forEach { localUserId ->
                list.find { it.userId == localUserId }?.run {
                    temp.add(this)
                }
            }

            val assistantList = arrayListOf<UserInfo>()
            val studentList = arrayListOf<UserInfo>()
            // Stage users count only when online and are taken in stageUserIds order; roles other
            // than Assistant and Student are dropped.
            UserInfo.stageUserIds().forEach { userId ->
                list.filter { it.isOnline }
                    .find { it.userId == userId }?.run {

                        if (this.role == UserInfo.Role.Assistant) {
                            assistantList.add(this)
                        } else if (this.role == UserInfo.Role.Student) {
                            studentList.add(this)
                        }
                    }
            }

            temp.addAll(assistantList)
            temp.addAll(studentList)
        }
        return temp
    }

    /**
     * The launches here use viewModelScope, so they are cancelled when the presenter is cleared,
     * and the callbacks may then never run.
     */
    fun checkSensitive(text: String, suc: () -> Unit, error: (Throwable) -> Unit) {

        viewModelScope.launch {

            checkSensitiveTask(text, error, suc)
        }
    }

    fun checkMicStatus(suc: (Boolean) -> Unit) {

        viewModelScope.launch {

            checkMicStatusTask(suc)
        }
    }

    fun checkCameraStatus(suc: (Boolean) -> Unit) {

        viewModelScope.launch {

            checkCameraStatusTask(suc)
        }
    }

    /** The old class page asks, before its pages, whether the shop has small classes. */
    suspend fun prepare() = isCheckSmallClassAvailable()

    /**
     * Unlike multi_screen_get, this call is not wrapped in runCatching, so exceptions reach the
     * caller.
     */
    suspend fun isCheckSmallClassAvailable(): Boolean {

        return BigclassApi.isSmallClassAvailable()
    }

    /**
     * Any exception becomes null, so the caller cannot tell a failure from a missing result.
     */
    suspend fun multi_screen_get(app_id: String, lesson_id: String): BigclassMultiScreenGetResp.Data? {
        return kotlin.runCatching {
            BigclassApi.multiScreenGet(app_id, lesson_id)
        }.getOrNull()
    }

    /**
     * Failures are swallowed, and the caller gets no result or signal either way.
     */
    suspend fun multi_screen_store(app_id: String, lesson_id: String, puppet_id: String, controller_id: String) {
        kotlin.runCatching {
            BigclassApi.multiScreenStore(app_id, lesson_id, puppet_id, controller_id)
        }
    }

    fun updateNotifyUserInfo(): LiveData<Result<NotifyUserInfo>> {
        // The block returns notifyUserInfo even when the request fails or comes back null, leaving
        // the old values in place.
        return resultLiveData {
            kotlin.runCatching {

                BigclassApi.getNotifyUserInfo(
                    roomInfo.lessonBelongAppId,
                    roomInfo.lessonId,
                    roomInfo.userUnionId
                )?.run {
                    // The shared roomInfo is changed in place; hiddenVideo and syncWhiteboard
                    // become true only when they equal 1.
                    roomInfo.teacherId = this.teacherInfo.userId
                    roomInfo.teacherNickname = this.teacherInfo.nickname
                    roomInfo.teacherRealUserId = this.teacherInfo.realUserId
                    roomInfo.lessonStatus = this.userInfo.lessonState
                    roomInfo.isHiddenVideo = this.userInfo.hiddenVideo == 1
                    roomInfo.isSyncWhiteboard = this.userInfo.syncWhiteboard == 1

                    notifyUserInfo.userInfo.userId = this.userInfo.userId
                    notifyUserInfo.userInfo.realUserId = this.userInfo.realUserId
                    notifyUserInfo.userInfo.userName = this.userInfo.userName
                    notifyUserInfo.userInfo.universalUnionId = this.userInfo.universalUnionId
                    notifyUserInfo.userInfo.isOnline = this.userInfo.isOnline
                    notifyUserInfo.userInfo.is_hidden_video = this.userInfo.hiddenVideo
                    notifyUserInfo.userInfo.isForbidCamera = this.userInfo.forbidCamera
                    notifyUserInfo.userInfo.isForbidBoard = this.userInfo.forbidBoard
                    notifyUserInfo.userInfo.onBoard = this.userInfo.onBoard
                    notifyUserInfo.userInfo.isForbidMicrophone = this.userInfo.forbidMicrophone
                    notifyUserInfo.userInfo.lessonState = this.userInfo.lessonState
                    // The role comes from roomInfo and the avatar from the signed-in account, not
                    // from the response.
                    notifyUserInfo.userInfo.role = roomInfo.role
                    notifyUserInfo.userInfo.on_platform = this.userInfo.onPlatform
                    notifyUserInfo.userInfo.avatar = AccountManager.getAvatar()
                    notifyUserInfo.userInfo.reward = this.userInfo.reward
                }
            }
            notifyUserInfo
        }
    }

    fun getNotifyUserInfo() = updateNotifyUserInfo()

    /** The user's own camera/microphone once the teacher's switch went out: forbidden or not. */
    fun updateCameraAuth(isForbid: Boolean) {
        userInfo.isAuthCamera = !isForbid
    }

    /**
     * The stored flag is the opposite of isForbid: passing true sets isAuthMic to false.
     */
    fun updateMicAuth(isForbid: Boolean) {
        userInfo.isAuthMic = !isForbid
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * suc is called only when the user is found among the users generateVideoList returns, that
     * is, top users or online stage users.
     */
    fun makeUpUserInfo(lifecycleOwner: LifecycleOwner,
                    userId: String,
                    suc: (userInfo: UserInfo) -> Unit, error: ((Throwable) -> Unit)? = null) {

        getUserList(roomId, roomInfo, error) {
            it.observe(lifecycleOwner, Observer { data ->
                generateVideoList(data).find { it.userId  == userId }?.let {
                    // A zoom entry matches when its status equals the userId; if several entries
                    // match, the last one wins.
                    UserInfo.zoomInfoList().forEach { info ->
                        if (info.status == it.userId) {
                            // onBoardMode "1" selects Cust and copies the parsed drag coordinates
                            // into the user; any other value selects Adaptive and leaves the
                            // coordinates as they were.
                            it.zoomType =
                                if ("1" == info.onBoardMode) UserInfo.Zoom.Cust else {
                                    UserInfo.Zoom.Adaptive
                                }
                            if ("1" == info.onBoardMode) {
                                it.left = info.parseDragCoords().left
                                it.top = info.parseDragCoords().top
                                it.width = info.parseDragCoords().width
                                it.height = info.parseDragCoords().height
                            }
                        }
                    }
                    suc(it)
                }
            })
        }
    }

    // Accepts an image url, url(...), rgba(...) or #hex color value.
    private fun assignment(it: String, info: StyleInfo) {
        try {
            it.nonBlankOrNull()?.run {
                // The branches are tested in order, so a url(http...) value takes the http branch
                // and is stored with its wrapper intact.
                if (this.contains("http")) {
                    info.url = this
                } else if (this.contains("url")) {
                    replace("url\\(".toRegex(), "")
                        .replace("\\)".toRegex(), "")
                        .let {
                            info.url = it
                        }
                } else if (this.contains("rgba")) {
                    replace("rgba\\(".toRegex(), "")
                        .replace("\\)".toRegex(), "")
                        .replace("\\s+".toRegex(), "").split(",".toRegex())
                        .toTypedArray().let {
                            // The alpha is scaled to 0 to 255 with HALF_UP, so rgba(255, 0, 0,
                            // 0.5) gives 127.5, which rounds to 128, and the result is
                            // Color.argb(128, 255, 0, 0).
                            it[3] = (BigDecimal(it[3])
                                .multiply(BigDecimal("255"))
                                .setScale(0, RoundingMode.HALF_UP)
                                .toPlainString())
                            info.type =
                                Color.argb(it[3].toInt(), it[0].toInt(), it[1].toInt(), it[2].toInt())
                        }
                } else if (this.contains("#")) {
                    // Any parse exception is caught below, so a malformed value leaves info as it
                    // was.
                    info.type =
                        Color.parseColor(this)
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun scaleRoom(rootLayout: View, fulScreen: Boolean) {

        // In full screen the video region is left out of the board width, which changes the target
        // padding.
        roomPadding(!fulScreen).let {

            // The animation starts from the current left padding and runs for 100 ms toward the
            // new padding.
            ValueAnimator.ofInt(rootLayout.paddingLeft, it).setDuration(100).apply {

                interpolator = EaseInterpolator()
                addUpdateListener(PaddingAnimatorListener(rootLayout))
            }.start()
        }
    }

    /**
     * Each call returns a new RoomStyleInfo; a failed or null response returns it with its
     * defaults.
     */
    suspend fun skin(): RoomStyleInfo {
        val roomStyleInfo = RoomStyleInfo()
        kotlin.runCatching {

            BigclassApi.getSkin(roomInfo.lessonBelongAppId)?.let {
                // Each of the three values is parsed on its own, so one bad value does not block
                // the others.
                assignment(it.mainBgValue, roomStyleInfo.wholeBg)
                assignment(it.titleBgValue, roomStyleInfo.titleBg)
                assignment(it.videoBgValue, roomStyleInfo.videoBg)
            }
        }
        return roomStyleInfo
    }

    enum class ClassStatus(val desc: String) {
        All("全部"), Starting("上课中"), Wait("待开课"), End("已结束")
    }
}
