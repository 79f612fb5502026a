/*
 * Loads class lists and the calendar into paired success and failure LiveData, and keeps the room
 * of the current class in a companion-level RoomInfo that every instance shares. getLessonInfo
 * writes the room identifiers and then fills the other fields from the lesson detail. Later calls
 * such as lessonState, skin, updateRoomInfo and scaleRoom read appId and lessonId from that shared
 * object, so they depend on it being filled first. User lists are fetched on the IO dispatcher as
 * single-value LiveData, ordered by generateVideoList, and pushed into RegionDataMgr,
 * MemberDataController and ChatDataController. It also works out the room's side padding from the
 * scale ratio and animates it.
 */
package com.valvoza.teacher.ui.torvotra.presenter

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassBaseInfoResp
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.BigclassMultiScreenGetResp
import ui.dpToPx
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import app.text.strings.nonBlankOrNull
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import app.torvotra.switchmap.auth.ScaleRatioConfig
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import com.valvoza.teacher.ui.torvotra.model.ClassItemInfo
import app.bigclass.room2.RoomInfo
import app.bigclass.room2.RoomStyleInfo
import app.bigclass.room2.StyleInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.student.ui.bigclass.video.VideoCustLayoutNew
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.math.BigDecimal
import java.util.ArrayList
import kotlin.math.max

class LivePresenter : BasePresenter() {

    /**
     * Companion state lives for the whole process, not one presenter. getUserList callers pass the
     * companion roomId. getLessonInfo does not write the companion roomId; it writes
     * roomInfo.roomId.
     */
    companion object {
        const val PAGE_SIZE = 10
        const val FIRST_PAGE = 1

        //房间id缓存
        var roomId: String = ""

        //课程的房间信息
        @get:JvmName("roomInfoValue") @set:JvmName("roomInfoValue")
        var roomInfo: RoomInfo = RoomInfo()

        // the room of the class on now, in the forms the classroom pieces read it
        fun getRoomInfo() = roomInfo
        /**
         * Every accessor here returns the same shared RoomInfo object except getAppId, which
         * returns its appId field. A change made through one accessor is seen through all of them.
         */
        fun getInstance() = roomInfo
        fun currentRoomInfo() = roomInfo
        fun appId() = roomInfo
        fun getAppId() = roomInfo.appId
        @get:JvmName("instanceValue") val instance get() = roomInfo
        val value get() = roomInfo
    }

    //课程状态
    enum class ClassStatus(val desc: String) {
        All("全部"),
        Starting("上课中"),
        Wait("待开课"),
        End("已结束");

        val text get() = desc
    }

    /**
     * Reverse lookup from a status label to its constant. Each key equals that constant's desc, so
     * bigClassStatusDesc[s.desc] gives s back for every ClassStatus.
     */
    private val bigClassStatusDesc: Map<String, ClassStatus> = mapOf(
            "全部" to ClassStatus.All,
            "上课中" to ClassStatus.Starting,
            "待开课" to ClassStatus.Wait,
            "已结束" to ClassStatus.End,
    )

    /**
     * Status codes sent to getMyClassList. The codes do not follow the enum's declaration order:
     * End is 1, Wait is 2 and Starting is 3.
     */
    private val bigClassStatus: Map<ClassStatus, Int> = mapOf(
            ClassStatus.All to 0,
            ClassStatus.End to 1,
            ClassStatus.Wait to 2,
            ClassStatus.Starting to 3,
    )

    //大班课课程状态集
    fun getBigClassStatusDesc(): Map<String, ClassStatus> = bigClassStatusDesc
    fun getBigClassStatus(): Map<ClassStatus, Int> = bigClassStatus

    //小班课课程状态集
    private val smallClassStatus: Map<ClassStatus, Int> = mapOf(
            ClassStatus.Wait to 0,
            ClassStatus.End to 1,
    )

    /**
     * Covers only Wait and End. Looking up All or Starting here gives null.
     */
    fun getSmallClassStatus(): Map<ClassStatus, Int> = smallClassStatus

    /**
     * The status is turned into its code through bigClassStatus before the request, and a missing
     * code falls back to 0. Each call requests PAGE_SIZE (10) items of the given page. The result
     * goes to classListSuc and the error to classListError.
     */
    fun getClassList(
            status: ClassStatus,
            search: String = "",
            page: Int = FIRST_PAGE,
            isLoadMore: Boolean = false,
            token: String = ""
    ) {
        loadData(classListSuc, classListError, isLoadMore) {
            BigclassApi.getMyClassList(page, PAGE_SIZE, search, bigClassStatus[status] ?: 0)
        }
    }

    private val classListSuc = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<ClassItemInfo>>>()
    fun getClassListSuc(): MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<ClassItemInfo>>> {
        return classListSuc
    }

    private val classListError = MutableLiveData<BaseViewModel.Failure>()
    fun getClassListError(): MutableLiveData<BaseViewModel.Failure> {
        return classListError
    }

    private val calendarList = MutableLiveData<BaseViewModel.Success<List<ClassItemInfo>>>()
    fun getCalendarList(): MutableLiveData<BaseViewModel.Success<List<ClassItemInfo>>> {
        return calendarList
    }

    //加载日历页面列表
    fun getCalendarList(time: String) {
        // The calendar is always loaded with isLoadMore false. This overload starts the request,
        // and the no-argument overload returns the LiveData that receives it.
        loadData(calendarList, calendarListError, false) {
            BigclassApi.getClassCalendarList(time)
        }
    }

    private val calendarListError = MutableLiveData<BaseViewModel.Failure>()
    fun getCalendarListError(): MutableLiveData<BaseViewModel.Failure> {
        return calendarListError
    }


    fun getLessonInfo(
        lessonId: String,
        appId: String,
        roomId: Int,
        role: Int
    ): LiveData<Result<Unit>> {
        // The identifiers go into the shared roomInfo before the request, so they stay set even if
        // the detail call fails. If the detail is null, nothing else is filled in. The validity
        // check then judges the combined state, and an invalid room ends the block with a
        // ValvozaException whose code is -1.
        return liveResult {
            //设置房间信息
            roomInfo.lessonId = lessonId
            roomInfo.appId = appId
            roomInfo.roomId = roomId
            roomInfo.role = role

            BigclassApi.getLessonDetailNew(appId, lessonId)?.let {
                updateRoomInfo(roomInfo, it)
            }

            if (roomInfo.isValid().not()) {
                throw ValvozaException(
                    -1, "班课接口参数错误，暂时无法进入"
                )
            }
        }
    }

    /**
     * 请求开始：课程的房间信息重新读取后，直播间的服务开始
     */
    fun requestStart(lifecycleOwner: LifecycleOwner, suc: () -> Unit, error: (Throwable) -> Unit) {
        // The room is read again through the suspend updateRoomInfo. That call gives false only
        // when the request throws, so a null detail still counts as success. The outcome goes to
        // suc or error while lifecycleOwner is active.
        liveResult {
            if (updateRoomInfo().not()) throw ValvozaException(-1, "班课接口参数错误，暂时无法进入")
        }.observe(lifecycleOwner) { result -> result.onSuccess { suc() }.onFailure(error) }
    }

    /**
     * 校验小班课是否可用
     */
    suspend fun isCheckSmallClassAvailable(): Boolean {
        return BigclassApi.isCheckSmallClassAvailable()
    }


    suspend fun lessonState(
        recordPresenter: OpenClassRecordPresenter,
        openClass: Boolean,
        error: (String) -> Unit
    ): Boolean {
        // The steps run in this order, and a throw stops the ones after it. Opening a class starts
        // recording, switches to class state, updates the record presenter and sets the
        // hidden-video state to 1. Otherwise the inspection timer restarts and the state is set to
        // 2. The method returns true on success, and false after error has been called.
        return kotlin.runCatching {
            if (openClass) {
                BigclassApi.openClassRecord(roomInfo.appId)
                BigclassApi.change2ClassState(roomInfo.appId, roomInfo.lessonId)
                recordPresenter.changeRecordStateRightNow()
                BigclassApi.updateHiddenVideoState(roomInfo.appId, roomInfo.lessonId, 1)
            } else {
                recordPresenter.restartInspectionTimer()
                BigclassApi.updateHiddenVideoState(roomInfo.appId, roomInfo.lessonId, 2)
            }
            true
        }.onFailure {
            val failure =
                it as? BaseViewModel.Failure
            val valvozaException =
                failure?.exception as? ValvozaException
                    ?: it as? ValvozaException
            // The message comes from the ValvozaException errMsg first, whether it is wrapped in a
            // Failure or thrown directly. Next is Failure.msg, then the throwable's message, then
            // "".
            val msg = valvozaException?.errMsg
                ?: failure?.msg
                ?: it.message
                ?: ""
            //失败消息
            error(msg)
        }.getOrDefault(false)
    }


    /**
     * 填充room info信息
     */
    private fun updateRoomInfo(roomInfo: RoomInfo, base: BigclassBaseInfoResp.Data) {
        // Copies the detail into roomInfo but never touches lessonId, appId, roomId or role. The
        // server's lesson and room ids go to baseLessonId and baseRoomId instead.
        roomInfo.apply {
            //状态
            state = base.lesson.state
            sdkId = base.lesson.sdkAppId
            userId = base.lesson.userId
            userRealUserId = base.lesson.realUserId
            userUnionId = base.lesson.unionId
            lessonBelongAppId = base.lesson.appId
            userNickname = base.lesson.nickname
            userSig = base.lesson.userSig
            teacherId = base.teacher.userId
            teacherNickname = base.teacher.nickname
            teacherRealUserId = base.teacher.realUserId
            baseLessonId = base.lesson.lessonId
            baseRoomId = base.lesson.roomId
            stopTime = base.lesson.stopTime//课程结束时间
            videoCallMode = base.lessonType == 0 //是否是视频通话的1v1
            hiddenVideo = base.lesson.hideVideo == 1 //老师主动隐藏视频
            // Only the value 1 turns a flag on. Values such as 0 or 2 give false, and the same
            // holds for the three forbid flags below.
            syncWhiteboard = base.lesson.syncWhiteboard == 1

            //禁言禁画禁麦
            globalForbidWords = base.lesson.forbidWords == 1
            globalForbidBoard = base.lesson.forbidBoard == 1
            globalForbidMicrophone = base.lesson.forbidMicrophone == 1
            recordStatus = base.lesson.recordStatus
        }
    }


    /**
     * 获取房间更新
     */
    suspend fun updateRoomInfo(): Boolean {
        // Unlike getLessonInfo, this request also sends roomInfo.userId. It returns true whenever
        // nothing throws, even when the detail is null and no field changes. Exceptions are
        // swallowed and turn into false.
        return runCatching {
            BigclassApi.getLessonDetailNew(roomInfo.appId, roomInfo.lessonId, roomInfo.userId)
                ?.let {
                    updateRoomInfo(roomInfo, it)
                }
        }.isSuccess
    }

    /** The course settings changed: the room is read again. */
    suspend fun refreshData() = updateRoomInfo()

    /**
     * 获取房间皮肤
     */
    suspend fun skin(): RoomStyleInfo {
        // Each call starts from a fresh RoomStyleInfo. If getRoomStyle throws or returns null, all
        // three parts keep their defaults. Each assignment also catches its own errors, so one bad
        // style string leaves the other two parts unaffected.
        val roomStyleInfo = RoomStyleInfo()
        runCatching {
            BigclassApi.getRoomStyle(roomInfo.appId)?.let {
                assignment(it.wholeBgStyle, roomStyleInfo.wholeBg)
                assignment(it.titleBgStyle, roomStyleInfo.titleBg)
                assignment(it.videoBgStyle, roomStyleInfo.videoBg)
            }
        }
        return roomStyleInfo
    }


    //--------------------------------------------------------工具类接口--------START
    /**
     * 获取视频授权和聊天区列表数据
     */
    fun getVideoOrChatRegionList(
            lifecycleOwner: LifecycleOwner,
            complete: (() -> Unit)? = null,
            error: ((Throwable) -> Unit)? = null
    ) {
        // The companion roomId is passed, not roomInfo.roomId. A failed API call arrives as a
        // failed Result rather than through error. In that case the video region gets an empty
        // list, the member, chat, interaction and intro updates are skipped, and complete still
        // runs. The interaction and intro lists both hold every returned user sorted by userId,
        // whether online or not. The intro list goes out through postValue.
        getUserList(roomId, roomInfo, error) { liveData ->
            liveData.observe(lifecycleOwner, Observer {
                val list = generateVideoList(it)
                // 初始化更新视频授权区的数据
                RegionDataMgr.videoRegionUpdater.invoke(list)
                it.getOrNull()?.let { list1 ->
                    // 初始化成员信息
                    MemberDataController.resetMemberZygoteData(list1)
                    // 初始化聊天区的用户信息与成员信息
                    ChatDataController.initUserInfo()
                }
                it.getOrNull()?.let { list1 ->
                    // 初始话互动区的数据
                    val interactionList = list1.sortedWith(compareBy { user -> user.userId })
                    RegionDataMgr.interactionRegionUpdater.invoke(interactionList)
                }
                it.getOrNull()?.let { list1 ->
                    // 初始化简介区的数据
                    val introductionList = list1.sortedWith(compareBy { user -> user.userId })
                    RegionDataMgr.introRegionList.postValue(introductionList)
                }

                complete?.invoke()
            })
        }
    }

    /**
     * 获取成员列表
     */
    fun getMemberList(lifecycleOwner: LifecycleOwner) {
        // Same pipeline as getVideoOrChatRegionList, but it only updates the video region, members
        // and chat. It has no error or completion callback.
        getUserList(roomId, roomInfo) { liveData ->
            liveData.observe(lifecycleOwner, Observer {
                val list = generateVideoList(it)
                RegionDataMgr.videoRegionUpdater.invoke(list)
                it.getOrNull()?.let { list1 ->
                    // 初始化成员信息
                    MemberDataController.resetMemberZygoteData(list1)
                    // 初始化聊天区的用户信息与成员信息
                    ChatDataController.initUserInfo()
                }
            })
        }
    }

    /**
     * 获取用户列表
     */
    private fun getUserList(
            roomId: String,
            roomInfo: RoomInfo,
            error: ((Throwable) -> Unit)? = null,
            liveCall: (LiveData<Result<ArrayList<UserInfo>>>) -> Unit
    ) {
        // Each call builds a new single-emission flow on IO and turns it into LiveData. The
        // request starts when that LiveData gets an active observer. The runCatching wraps API
        // errors into the emitted Result, so catch and error only see failures outside that call.
        liveCall(flow {
            emit(kotlin.runCatching { BigclassApi.getUserList(roomId, roomInfo) })
        }.catch {
            error?.invoke(it)
        }.flowOn(Dispatchers.IO).asLiveData())
    }

    /**
     * 补齐userinfo的屏幕裁剪信息
     */
    fun makeUpUserInfo(
            lifecycleOwner: LifecycleOwner,
            userId: String,
            suc: (UserInfo) -> Unit,
            error: ((Throwable) -> Unit)? = null
    ) {
        // The user is searched in the ordered video list, not in the raw list. An offline student
        // or assistant, or a user of another role who is not on the main screen, is never found,
        // and suc is then not called. A crop type of "1" sets Cust with the crop rectangle. Any
        // other type sets Adaptive and leaves the old bounds. If several crops match the user, the
        // last one wins.
        getUserList(roomId, roomInfo, error) { liveData ->
            liveData.observe(lifecycleOwner, Observer {
                val list = generateVideoList(it)
                list.firstOrNull { user -> user.userId == userId }?.let { userInfo ->
                    UserInfo.cropInfos.forEach { crop ->
                        if (crop.userId == userInfo.userId) {
                            //裁剪宽高的类型
                            userInfo.zoomType =
                                    if ("1" == crop.cropType) UserInfo.Zoom.Cust else UserInfo.Zoom.Adaptive
                            if ("1" == crop.cropType) {
                                userInfo.apply {
                                    left = crop.cropRect.left
                                    top = crop.cropRect.top
                                    width = crop.cropRect.width
                                    height = crop.cropRect.height
                                }
                            }
                        }
                    }
                    suc(userInfo)
                }
            })
        }
    }

    /**
     * 消息撤回
     */
    fun msgRevoke(msgId: String): LiveData<Result<Any>> {
        return liveResult {
            BigclassApi.changeStateOfMessage(msgId)
        }
    }

    fun sendMessage(msgId: String,
                content: String,
                isMixContent: Boolean = false,
                at_users: JSONArray? = null,
                src_msg_id: String? = null,
                src_msg_content: String? = null,
                src_user_name: String? = null,
                src_user_id: String? = null): LiveData<Result<Any>> {
        // Passes every argument through unchanged to saveInvisibleWhiteBoardMessage, with the
        // quoted-message fields left as null by default.
        return liveResult {
            BigclassApi.saveInvisibleWhiteBoardMessage(
                    msgId, content, isMixContent, at_users, src_msg_id, src_msg_content, src_user_name, src_user_id
            )
        }
    }

    /**
     * 获取多屏状态接口
     */
    suspend fun multi_screen_get(app_id: String, lesson_id: String): BigclassMultiScreenGetResp.Data? {
        // Gives null both when the request fails and when the API itself returns null, so callers
        // cannot tell these cases apart.
        return kotlin.runCatching {
            BigclassApi.getMultiScreen(app_id, lesson_id)
        }.getOrNull()
    }

    /**
     * 保存多屏状态
     */
    suspend fun multi_screen_store(app_id: String, lesson_id: String, puppet_id: String, controller_id: String) {
        // Failures are swallowed, and the caller gets no sign of whether the state was stored.
        kotlin.runCatching {
            BigclassApi.addMultiScreen(app_id, lesson_id, puppet_id, controller_id)
        }
    }


    /**
     * 房间左右边距
     */
    fun roomPadding(includeVideoRegion: Boolean = true): Int {
        var addWith = 0
        // Leaving the video region out makes the board wider, so the padding gets smaller.
        if (ScaleRatioConfig.isEnabled()) {
            // Half of what remains after the board on each side, floored at 0. With ScreenUtils.getAppScreenWidth() = 1000
            // and a board of 677 this gives 323 / 2 = 161. It is always 0 while scaling is
            // disabled.
            addWith = max((ScreenUtils.getAppScreenWidth() - boardWidth(includeVideoRegion)) / 2, 0)
        }
        return addWith
    }

    /**
     * 动态改变房间的信息
     */
    fun scaleRoom(rootLayout: View, fulScreen: Boolean) {
        // Full screen leaves out the video region. The padding animates from the current left
        // padding to the target over 100 ms. Each frame writes the same value to the left and
        // right sides and keeps the top and bottom.
        val start = rootLayout.paddingLeft
        val end = roomPadding(fulScreen.not())

        //控制房间移动位置
        ValueAnimator.ofInt(start, end).apply {
            duration = 100L
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener {
                val padding = it.animatedValue as Int
                rootLayout.setPadding(padding, rootLayout.paddingTop, padding, rootLayout.paddingBottom)
            }
        }.start()
    }

    //--------------------------------------------------------工具类接口--------END

    //------------------------------------------私有--START

    private fun assignment(it: String, info: StyleInfo) {
        // Blank or empty text changes nothing. "http" is checked before "url", so "url(a.png)"
        // becomes url "a.png". For "rgba(255, 0, 0, 0.5)", spaces are stripped and the text is
        // split into 255, 0, 0 and 0.5; 0.5 × 255 = 127.5 rounds half-up to 128, giving
        // Color.argb(128, 255, 0, 0) in alpha. Text with fewer than four parts, or text that does
        // not parse, throws and is swallowed, and info keeps its old values. Other prefixes are
        // ignored.
        runCatching {
            it.nonBlankOrNull()?.also { styleText ->
                when {
                    styleText.startsWith("http") -> info.url = styleText
                    styleText.startsWith("url") -> info.url =
                        styleText.replace("url\\(".toRegex(), "").replace("\\)".toRegex(), "")
                    styleText.startsWith("rgba") -> {
                        info.alpha = styleText
                            .replace("rgba\\(".toRegex(), "")
                            .replace("\\)".toRegex(), "")
                            .replace("\\s+".toRegex(), "").split(",".toRegex(), 0).toTypedArray().let {
                                it[3] = BigDecimal(it[3]).multiply(BigDecimal("255")).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString()
                                Color.argb(it[3].toInt(), it[0].toInt(), it[1].toInt(), it[2].toInt())
                            }
                    }
                    styleText.startsWith("#") -> info.alpha = Color.parseColor(styleText)
                }
            }
        }
    }

    /**
     * 计算放大之后房间的宽度
     */
    private fun boardWidth(includeVideoRegion: Boolean): Int {
        // Takes the screen width minus 16dp and, when asked, the video region width, scales it by
        // the ratio and rounds half-up. With width 1080, 16dp = 48px and video 300, that is 732. A
        // ratio of 0.7 gives 512.4, which rounds to 512.
        val scale = ScaleRatioConfig.getRatio()
        val sw = ScreenUtils.getAppScreenWidth()
        val addHeight =   16f.dpToPx()
        val videoWidth = if (includeVideoRegion) VideoCustLayoutNew.getVideoRegionWidth() else  0
        return BigDecimal(sw - addHeight - videoWidth).multiply(scale).setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
    }

    /**
     * 根据顺序进行列表排序
     */
    private fun generateVideoList(it: Result<ArrayList<UserInfo>>): ArrayList<UserInfo> {
        // A failed Result gives an empty list. Main-screen users come first in mainUserIds order,
        // online or not. Then come online users found in orderedUserIds, assistants before
        // students, each group in that order; other roles are dropped. With mainUserIds [t] and
        // orderedUserIds [s1, a1, s2] all online, the list is [t, a1, s1, s2]. An id in both lists
        // appears twice.
        return ArrayList<UserInfo>().apply {
            it.getOrNull()?.let { list ->
                var sortedList: ArrayList<UserInfo>
                var tempList: ArrayList<UserInfo>

                //主屏
                UserInfo.mainUserIds.forEach {
                    val user = list.firstOrNull { user -> user.userId == it }
                    user?.let {
                        add(it)
                    }
                }

                sortedList = arrayListOf()
                tempList = arrayListOf()

                UserInfo.orderedUserIds.forEach {
                    val user = list.firstOrNull { it1 -> it1.isOnline && it1.userId == it }
                    user?.let {
                        when (it.role) {
                            UserInfo.Role.Assistant -> sortedList.add(it)
                            UserInfo.Role.Student -> tempList.add(it)
                            else -> {
                            }
                        }
                    }
                }

                addAll(sortedList)
                addAll(tempList)
            }
        }
    }


    //------------------------------------------私有--END

    //检测麦克风，相机
    fun checkMicStatus(suc: (Boolean) -> Unit) {
        // Runs in viewModelScope, so the callback is dropped if the presenter is cleared first.
        // The result is delivered on that scope's main dispatcher.
        viewModelScope.launch {
            suc(BigclassApi.checkMicStatus())
        }
    }
    fun checkCameraStatus(suc: (Boolean) -> Unit) {
        viewModelScope.launch {
            suc(BigclassApi.checkCameraStatus())
        }
    }

    //敏感词
    fun checkSensitive(text: String, suc: () -> Unit, error: (Throwable) -> Unit) {
        // A sensitive result is turned into an IllegalArgumentException, so error receives both
        // that case and any API failure. suc runs only when the text passes.
        viewModelScope.launch {
            kotlin.runCatching {
                val isSensitiveStr = BigclassApi.checkSensitive(text)
                if (isSensitiveStr) throw IllegalArgumentException("不可包含敏感词")
            }.onSuccess {
                suc()
            }.onFailure {
                error(it)
            }
        }
    }

    /**
     * The companion roomId and roomInfo are not reset here, so they outlive this presenter.
     */
    override fun onCleared() {
        super.onCleared()
    }
}

