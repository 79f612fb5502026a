/*
 * Listens for link-mic (connect) IM messages in a live meeting and turns each one into a
 * ConnectMessage for the public callbacks. It also updates the link-mic hint queue, the
 * StudentJoinLiveToolkit counter, the meeting room view and the mic toggle. Handlers are
 * registered on the IM controller when the component is added to a LiveContext. A handler may show
 * a toast right away, then posts its state work to the main looper through one shared Handler, so
 * callbacks and currentUserId are set on the main thread in arrival order. switchOthersMic sends
 * an outgoing mic command, and updateStudentList handles connect-result notices, ending by writing
 * a chosen user id on the main dispatcher.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive

import app.galmenix.plugin.context.BaseLiveComponent
import app.galmenix.scene.roomInfo

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import app.ext2.toastText
import app.json.gson
import app.shop.net.JsonBuilder
import app.json.parseJsonElementOrNull
import app.json.asJsonArrayOrNull
import app.galmenix.plugin.context.LiveComponent2
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import app.galmenix.scene.message.GroupCustomMessage as IMMessage
import androidx.lifecycle.lifecycleScope
import app.galmenix.scene.requireActivity
import app.galmenix.scene.requireRoomInfo
import kotlinx.coroutines.launch
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.components.StudentJoinLiveToolkit
import com.valvoza.teacher.ui.galmenix.meeting.controllers.ConnectMessageParser
import com.valvoza.teacher.ui.galmenix.meeting.model.ConnectMessage
import com.valvoza.teacher.ui.galmenix.meeting.model.InviteInfo
import com.valvoza.teacher.ui.galmenix.meeting.model.LinkMicUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理学员连麦相关的 IM 消息
 */
class StudentJoinLiveController : BaseLiveComponent() {

    /**
     * 麦克风关闭回调
     */
    var onMicClosed: (() -> Unit)? = null

    /**
     * 更新学员连麦状态回调（source=1 为学员主动，source=2 为老师邀请）
     */
    var onLinkMicChanged: ((ConnectMessage) -> Unit)? = null

    /**
     * 更新学员列表回调（status=3 对应 join_connect）
     */
    var onStudentUpdated: ((ConnectMessage) -> Unit)? = null

    /**
     * 麦克风开关回调（true=开麦，false=关麦）
     */
    var onMicSwitched: ((Boolean) -> Unit)? = null

    /**
     * One main-looper handler is shared by every IM handler, so onRemoved can drop all pending
     * posts with a single call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Handlers are registered only if MeetingComponentHelper finds an IM controller for this
     * context; if none is found, none of the callbacks ever fire.
     */
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)

        MeetingComponentHelper.getIMController(liveContext)?.run {

            //学员申批连麦
            registerTypedHandler("apply_connect") { msg ->
                val events =msg.data?.let {
                    // The data is parsed as a JSON array. Null data, malformed text or a non-array
                    // gives null, and the handler then does nothing.
                    it.parseJsonElementOrNull()?.asJsonArrayOrNull()?.toList()
                }
                // Elements are handled from last to first, and any that are not JSON objects are
                // dropped. Each InviteInfo gets its own post, so an array of three applications
                // fires both callbacks three times, enqueues three hints and increments the
                // counter three times. Because the order is reversed, currentUserId ends up
                // holding the first array element's sender.
                events?.asReversed()?.mapNotNull { event ->
                    event?.takeIf { it.isJsonObject }?.let { json ->
                        gson(true).fromJson<InviteInfo?>(json, object : TypeToken<InviteInfo>() {}.type)
                    }
                }?.forEach { inviteInfo ->
                    mainHandler.post {
                        // type 0 with source 1 and status 1 is the student-initiated application
                        // state, per the source note on onLinkMicChanged.
                        val data = ConnectMessage().apply {
                            type = 0
                            name = inviteInfo.fromUserName
                            userId = inviteInfo.fromUserId
                            avatar = inviteInfo.fromUserAvatar
                            source = 1
                            status = 1
                            time = inviteInfo.appliedAt
                            connectMode = inviteInfo.connectMode
                        }
                        // onLinkMicChanged runs before onStudentUpdated here and in every other
                        // handler that fires both.
                        onLinkMicChanged?.invoke(data)
                        onStudentUpdated?.invoke(data)
                        MeetingComponentHelper.getLinkMicHintController(liveContext)?.enqueueLinkMicUser(
                            LinkMicUser(
                                userId = inviteInfo.fromUserId,
                                avatar = inviteInfo.fromUserAvatar,
                                connectMode = inviteInfo.connectMode,
                                name = inviteInfo.fromUserName
                            )
                        )
                        // Counts one per application posted. The cancel_apply handler decrements
                        // it once per cancel message.
                        liveContext.getComponent(StudentJoinLiveToolkit::class)?.increment()
                        // Set after the callbacks and hint update, so observers of currentUserId
                        // see the state already applied. A null fromUserId is stored as "".
                        currentUserId.value = inviteInfo.fromUserId.orEmpty()
                    }
                }
            }

            //取消申请连麦
            registerTypedHandler(
                "cancel_apply"
            ) { msg ->
                mainHandler.post {
                    // Cancel data comes from the message sender rather than a student field. type
                    // 1 with source 0 and status 0 is the reset state.
                    val data = ConnectMessage().apply {
                        type = 1
                        name = ConnectMessageParser.getSenderName(msg).orEmpty()
                        userId = ConnectMessageParser.getSenderId(msg).orEmpty()
                        avatar = ConnectMessageParser.getSenderAvatar(msg).orEmpty()
                        source = 0
                        status = 0
                    }
                    onLinkMicChanged?.invoke(data)
                    onStudentUpdated?.invoke(data)
                    // The hint is removed by sender id. A missing id is passed as "".
                    MeetingComponentHelper.getLinkMicHintController(liveContext)?.removeLinkMicUser(
                        ConnectMessageParser.getSenderId(msg).orEmpty()
                    )
                    // Decrements once per cancel message, whether or not an increment for that
                    // user ran earlier.
                    liveContext.getComponent(StudentJoinLiveToolkit::class)?.decrement()
                    currentUserId.value = ConnectMessageParser.getSenderId(msg).orEmpty()
                }
            }

            //接受连麦
            registerTypedHandler(
                "agree_apply"
            ) { msg ->
                val roomInfo = liveContext.roomInfo
                // If the current room user is not the sender, the short acceptance text is shown.
                // Only the sender sees the longer text that adds waiting to connect. A null
                // roomInfo compares as not equal, so it gets the short text.
                if (roomInfo?.userId != ConnectMessageParser.getSenderId(msg)) {
                    toastText("已接受“${ConnectMessageParser.getStudentName(msg)}”的申请")
                } else {
                    toastText("已接受“${ConnectMessageParser.getStudentName(msg)}”的连麦申请,等待接通")
                }
                mainHandler.post {
                    val data = ConnectMessage().apply {
                        type = 0
                        name = ConnectMessageParser.getStudentName(msg).orEmpty()
                        userId = ConnectMessageParser.getStudentId(msg).orEmpty()
                        avatar = ConnectMessageParser.getStudentAvatar(msg).orEmpty()
                        source = 1
                        status = 2
                        time = ConnectMessageParser.getRequestTime(msg).orEmpty()
                        // A missing media type defaults to 1, as in most handlers here.
                        connectMode = ConnectMessageParser.getMediaType(msg) ?: 1
                        // The timeout is read in milliseconds and stored as whole seconds. Missing
                        // gives 60_000 → 60, and a value such as 45_500 truncates to 45.
                        duration = (ConnectMessageParser.getTimeout(msg) ?: 60_000) / 1000
                    }
                    onLinkMicChanged?.invoke(data)
                    onStudentUpdated?.invoke(data)
                    currentUserId.value = ConnectMessageParser.getStudentId(msg).orEmpty()
                    // The room view is refreshed only after both callbacks and currentUserId are
                    // updated.
                    MeetingComponentHelper.getMeetingRoomView(liveContext).refresh()
                }
            }

            //老师邀请学员连麦
            registerTypedHandler(
                "invite_connect"
            ) { msg ->
                val roomInfo = liveContext.roomInfo
                // The invite toast is skipped for the user who sent the invite and shown to
                // everyone else.
                if (roomInfo?.userId != ConnectMessageParser.getSenderId(msg)) {
                    toastText("讲师“${ConnectMessageParser.getSenderName(msg)}”邀请学员“${ConnectMessageParser.getStudentName(msg)}”连麦")
                }
                mainHandler.post {
                    val data = ConnectMessage().apply {
                        type = 0
                        name = ConnectMessageParser.getStudentName(msg).orEmpty()
                        userId = ConnectMessageParser.getStudentId(msg).orEmpty()
                        avatar = ConnectMessageParser.getStudentAvatar(msg).orEmpty()
                        source = 2
                        status = 1
                        // The invite uses the invite time, where the agree_apply handler uses the
                        // request time.
                        time = ConnectMessageParser.getInviteTime(msg).orEmpty()
                        connectMode = ConnectMessageParser.getMediaType(msg) ?: 1
                        // Invites default to a shorter timeout: missing gives 30_000 ms → 30
                        // seconds.
                        duration = (ConnectMessageParser.getTimeout(msg) ?: 30_000) / 1000
                    }
                    onLinkMicChanged?.invoke(data)
                    onStudentUpdated?.invoke(data)
                    currentUserId.value = ConnectMessageParser.getStudentId(msg).orEmpty()
                }
            }

            // 拒绝连麦 reject_connect
            registerTypedHandler(
                "reject_connect"
            ) { msg ->
                val name =ConnectMessageParser.getSenderName(msg)
                // Operation 2 adds the invitation word to the toast. Any other value, including
                // null, shows the plain reject text.
                val operation =ConnectMessageParser.getConnectOperation(msg)
                toastText("“${name}”拒绝连麦${if (operation == 2) "邀请" else ""}")
                mainHandler.post {
                    val data = ConnectMessage().apply {
                        type = 1
                        this.name = ConnectMessageParser.getSenderName(msg).orEmpty()
                        userId = ConnectMessageParser.getSenderId(msg).orEmpty()
                        avatar = ConnectMessageParser.getSenderAvatar(msg).orEmpty()
                        // Here source is copied from the operation, defaulting to 0, and
                        // connectMode defaults to 0 instead of 1.
                        source = ConnectMessageParser.getConnectOperation(msg) ?: 0
                        status = 0
                        connectMode = ConnectMessageParser.getMediaType(msg) ?: 0
                    }
                    onLinkMicChanged?.invoke(data)
                    onStudentUpdated?.invoke(data)
                    currentUserId.value = ConnectMessageParser.getSenderId(msg).orEmpty()
                    MeetingComponentHelper.getMeetingRoomView(liveContext).refresh()
                }
            }

            // 连麦超时 timeout_connect
            registerTypedHandler(
                "timeout_connect"
            ) { msg ->
                toastText("“${ConnectMessageParser.getStudentName(msg)}”连接超时，连麦未接通")
                // The toast fires immediately on the receiving thread, but the state reset waits
                // for the main-looper post.
                mainHandler.post {
                    val data = ConnectMessage().apply {
                        // The reset uses the student fields, not the sender fields, with the same
                        // type 1, source 0, status 0 shape as cancel_apply.
                        type = 1
                        name = ConnectMessageParser.getStudentName(msg).orEmpty()
                        userId = ConnectMessageParser.getStudentId(msg).orEmpty()
                        avatar = ConnectMessageParser.getStudentAvatar(msg).orEmpty()
                        source = 0
                        status = 0
                    }
                    onLinkMicChanged?.invoke(data)
                    onStudentUpdated?.invoke(data)
                    currentUserId.value = ConnectMessageParser.getStudentId(msg).orEmpty()
                    MeetingComponentHelper.getMeetingRoomView(liveContext).refresh()
                }
            }

            // 开关麦消息 connect_switch
            registerTypedHandler(
                "connect_switch"
            ) { msg ->
                val status =ConnectMessageParser.getSwitchStatus(msg) ?: 0
                // Only status 1 counts as mic on. A missing status defaults to 0, and any other
                // value is treated as off.
                val isMicOn = status == 1
                toastText("已" + if (isMicOn) "开启" else "关闭")
                mainHandler.post {
                    // The toggle is set first, then onMicSwitched. onMicClosed follows only for
                    // the off case, so one off message fires both callbacks.
                    MeetingComponentHelper.getMicToggleController(liveContext)?.setMicEnabled(isMicOn)
                    onMicSwitched?.invoke(isMicOn)
                    if (!isMicOn) onMicClosed?.invoke()
                }
            }

            // 加入连麦 join_connect
            registerTypedHandler(
                "join_connect"
            ) { msg ->
                mainHandler.post {
                    // join_connect changes only the student list with status 3. It touches neither
                    // onLinkMicChanged nor currentUserId.
                    onStudentUpdated?.invoke(
                        ConnectMessage().apply {
                            userId = ConnectMessageParser.getSenderId(msg).orEmpty()
                            name = ConnectMessageParser.getSenderName(msg).orEmpty()
                            avatar = ConnectMessageParser.getSenderAvatar(msg).orEmpty()
                            source = 0
                            status = 3
                            connectMode = ConnectMessageParser.getMediaType(msg) ?: 1
                        }
                    )
                }
            }

            // 学员接受邀请 agree_invite
            registerTypedHandler(
                "agree_invite"
            ) { msg ->
                val inviteType =ConnectMessageParser.getCurrentMediaType(msg)
                val acceptType =ConnectMessageParser.getMediaType(msg)
                // The switch toast appears only when the accepted media type differs from the
                // invited one, and a null on one side also counts as different. An accept type of
                // 1 is shown as video; any other value is shown as voice.
                if (inviteType != acceptType) {
                    toastText("“${ConnectMessageParser.getSenderName(msg)}”转为${if (acceptType == 1) "视频" else "语音"}连麦，连接中...")
                }
                mainHandler.post {
                    // Accepting an invite reaches only onStudentUpdated, with source 2 and status
                    // 2, and currentUserId is left unchanged.
                    onStudentUpdated?.invoke(
                        ConnectMessage().apply {
                            name = ConnectMessageParser.getSenderName(msg).orEmpty()
                            userId = ConnectMessageParser.getSenderId(msg).orEmpty()
                            avatar = ConnectMessageParser.getSenderAvatar(msg).orEmpty()
                            source = 2
                            status = 2
                            connectMode = ConnectMessageParser.getMediaType(msg) ?: 1
                            // The time comes from the apply-time field, where the invite_connect
                            // handler uses the invite time.
                            time = ConnectMessageParser.getApplyTime(msg).orEmpty()
                        }
                    )
                }
            }

            // 学生退出直播
            registerTypedHandler(
                "quitLive"
            ) { msg ->
                Log.d("quinn999", "agree_invite")
                mainHandler.post {
                    onStudentUpdated?.invoke(
                        ConnectMessage().apply {
                            // This message identifies the student by invite user id, not by
                            // sender, and leaves name and avatar unset.
                            userId = ConnectMessageParser.getInviteUserId(msg).orEmpty()
                            status = 0
                            connectMode = ConnectMessageParser.getMediaType(msg) ?: 1
                        }
                    )
                }
            }

            // 禁止连麦 forbid_connect
            registerTypedHandler(
                "forbid_connect"
            ) { msg ->
                mainHandler.post {
                    // forbid_connect sends two different objects. onLinkMicChanged gets a full
                    // reset with sender details, and onStudentUpdated gets only userId, the action
                    // string and forbidden = 1.
                    onLinkMicChanged?.invoke(
                        ConnectMessage().apply {
                            type = 1
                            name = ConnectMessageParser.getSenderName(msg).orEmpty()
                            userId = ConnectMessageParser.getSenderId(msg).orEmpty()
                            avatar = ConnectMessageParser.getSenderAvatar(msg).orEmpty()
                            source = 1
                            status = 0
                        }
                    )
                    onStudentUpdated?.invoke(
                        ConnectMessage().apply {
                            userId = ConnectMessageParser.getSenderId(msg).orEmpty()
                            action = "forbid_connect"
                            forbidden = 1
                        }
                    )
                    // currentUserId and the room refresh follow both callbacks, as in the other
                    // state-changing handlers.
                    currentUserId.value = ConnectMessageParser.getSenderId(msg).orEmpty()
                    MeetingComponentHelper.getMeetingRoomView(liveContext).refresh()
                }
            }


        }

    }

    /**
     * Removal cancels pending work but does not unregister the IM handlers.
     */
    override fun onRemoved(liveContext: LiveContext) {
        super.onRemoved(liveContext)
        // A null token removes every pending post, so no queued handler body runs after the
        // component is removed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sends a mic on/off command addressed to userId, with the local room user as teacher details.
     * It runs in the activity's lifecycleScope, so it is cancelled with that activity.
     */
    fun switchOthersMic(userId: String, micOn: Boolean) {
        liveContext.requireActivity().lifecycleScope.launch {
            val roomInfo =liveContext.requireRoomInfo()
            // If no IM controller is found, nothing is sent. The payload lambda reads roomInfo
            // captured just above.
            MeetingComponentHelper.getIMController(liveContext)?.sendMessage("switchOthersMic",userId){
                // The payload holds the requested mic state plus the local user's id, name and
                // avatar URL.
                JsonBuilder.jsonOf(
                    "micOn" to micOn,
                    "teacherId" to roomInfo.userId,
                    "teacherName" to roomInfo.userName,
                    "teacherImg" to roomInfo.userAvatarUrl
                )
            }
        }
    }

    /**
     * 连麦结果通知，更新学员的连麦状态
     */
    suspend fun updateStudentList(msg: IMMessage) {

        // runCatching covers only the action lookup and toasts, so a failure there is swallowed
        // and the rest still runs. Only interrupt_connect and connect_success show a toast.
        runCatching {
            val action = ConnectMessageParser.getResultAction(msg)
            if (action=="interrupt_connect") {
                toastText("“${ConnectMessageParser.getStudentName(msg)}”结束连麦")
            } else if (action== "connect_success") {
                toastText("“${ConnectMessageParser.getSenderName(msg)}”已连麦")
            }
        }
        // Fires for every result notice whatever the action, on the caller's thread, before the
        // switch to the main dispatcher.
        onMicClosed?.invoke()

        withContext(Dispatchers.Main) {
            // The id is picked in priority order: a non-empty sender id, else a non-empty fallback
            // id, else "". For example, sender "" and fallback "u1" gives "u1".
            val userId = if (!ConnectMessageParser.getSenderId(msg).isNullOrEmpty()) {
                ConnectMessageParser.getSenderId(msg)
            } else if (!ConnectMessageParser.getFallbackUserId(msg).isNullOrEmpty()) {
                ConnectMessageParser.getFallbackUserId(msg)
            } else {
                ""
            }
            // The value is written through the controller MeetingComponentHelper returns, not
            // this.currentUserId directly. If none is returned, nothing is written.
            MeetingComponentHelper.getStudentJoinController(liveContext)?.currentUserId?.value =
                userId
        }
    }


    /**
     * 当前用户id
     */
    val currentUserId = MutableLiveData<String>()
}
