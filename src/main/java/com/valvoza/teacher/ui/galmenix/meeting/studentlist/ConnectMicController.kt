/*
 * Turns ForbidRequest entries into one flat list for display: a switch row, then headed groups of
 * entries, then a marker or an empty placeholder. It also keeps each entry's displayTime current
 * and applies connect-mic IM messages to a caller-owned list. Host actions go to the meeting
 * controller only after isAllowsOperation lets them through: the switch toggle, the mic toggle,
 * accept, cancel and end. bind must run before any action method, because they all read the
 * lateinit liveContext. The lifecycle overrides only call super.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist

import app.live.meeting.components.meetingController
import app.live.meeting.components.isHost

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.TimeUtils
import app.ext2.toastText
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.ScreenSharingController
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.MyselfJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.model.ApplyTitleInfo
import com.valvoza.teacher.ui.galmenix.meeting.model.ConnectMessage
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean.EmptyStudentBean
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean.SwitchItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * @desc 连麦列表的数据组装与操作处理
 */
class ConnectMicController : DefaultLifecycleObserver {

    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Set only by bind. Every action method and isAllowsOperation read it, so calling them before
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var liveContext: LiveContext

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Must be called before handleSwitchClick, handleMic, handleItemClick or setConnectSwitch.
     */
    fun bind(lifecycleOwner: LifecycleOwner, liveContext: LiveContext) {
        this.lifecycleOwner = lifecycleOwner
        this.liveContext = liveContext
    }

    /**
     * Builds groups in a fixed order: the switch row, type 3, type 2, type 1, and a trailing
     * Boolean after the type 1 group. Example: two type 3 entries with status 0 and one type 1
     * entry with mode 1 and status 0 give [SwitchItem(false), header(3,2), a, b, header(1,1), c,
     * false].
     */
    fun buildListItems(connectList: List<ForbidRequest>, isConnectWithPermit: Boolean?): List<Any> {
        val validItems = connectList.filter { it.type == 3 && it.status == 0 }
        // A type 1 entry in mode 2 lands in the type 2 group whatever its status, and its header's
        // count includes it.
        val validItems2 = connectList.filter { (it.type == 2 && it.status == 0) || (it.type == 1 && it.mode == 2) }
        // Excluding mode 2 here keeps an entry from appearing in both the type 2 and type 1
        // groups.
        val validItems3 = connectList.filter { it.type == 1 && it.status == 0 && it.mode != 2 }

        val items = mutableListOf<Any>()
        // A null permit flag is treated as false.
        addStatusItem(items, isConnectWithPermit ?: false)

        if (validItems.isNotEmpty()) {
            val header = ApplyTitleInfo().apply {
                type = 3
                count = validItems.size
            }
            addHeader(items, header)
            validItems.forEach {
                // updateTime writes displayTime into the entry object itself, so connectList's
                // entries also carry the refreshed text.
                updateTime(it)
                items.add(it)
            }
        }

        if (validItems2.isNotEmpty()) {
            val titleInfo = ApplyTitleInfo()
            titleInfo.type = 2
            titleInfo.count = validItems2.size
            addHeader(items, titleInfo)
            validItems2.forEach {
                updateTime(it)
                items.add(it)
            }
        }

        if (validItems3.isNotEmpty()) {
            val titleInfo = ApplyTitleInfo()
            titleInfo.type = 1
            titleInfo.count = validItems3.size
            addHeader(items, titleInfo)
            // After this group comes false for fewer than 200 entries, otherwise true. Example:
            // 150 entries append false, and 200 append true.
            validItems3.forEach {
                updateTime(it)
                items.add(it)
            }
            // 末尾追加申请数是否达到200的标记
            if(validItems3.size < 200) items.add(false) else items.add(true)
        }

        // The placeholder depends only on the input being empty. If entries exist but none passes
        // a filter, the result is just the switch row.
        if (connectList.isEmpty()) {
            addEmptyItem(items)
        }

        return items
    }

    /**
     * 处理连麦IM消息，更新或新增学员后提交列表
     */
    fun handleImInfo(imInfo: ConnectMessage, saveList: ArrayList<ForbidRequest>, updateList: ((Int) -> Unit)) {
        // Action 0 updates or inserts the sender and then calls updateList(0). Action 1 only calls
        // updateList(1). Any other action changes nothing and calls nothing.
        if (imInfo.action == 0) {
            val tempList = ArrayList<ForbidRequest>()
            // Every entry with a matching userId is collected, but only the first one is updated
            // below.
            saveList.forEach {
                if (it.userId == imInfo.userId) {
                    tempList.add(it)
                }
            }
            if (tempList.isEmpty()) {
                // An unknown user is appended as a new entry built from the message.
                saveList.add(createStudentInfo(imInfo))
            } else {
                tempList[0].let { info ->
                    info.type = imInfo.type
                    // Status is taken from action, which is 0 in this branch. An updated entry
                    // therefore passes the status 0 filters in buildListItems.
                    info.status = imInfo.action as Int
                    info.micOn = imInfo.micOn
                    info.micSeq = imInfo.micSeq
                    // The branch uses the type just copied from the message but the entry's
                    // existing mode, which is not updated. A type 3 message sets no timestamp.
                    if (info.type == 2) {
                        if (info.mode == 2) {
                            info.inviteTime = imInfo.timestamp
                        } else {
                            info.applyTime = imInfo.timestamp
                        }
                    } else if (info.type == 1) {
                        info.requestTime = imInfo.timestamp
                    }
                    updateTime(info)
                }
            }
            // 提交list
            updateList(0)
        } else if (imInfo.action == 1) {
            //提交 最新list
            updateList(1)
        }
    }

    /**
     * Copies the message into a new entry, including its own status and mode. It computes
     * displayTime before returning.
     */
    fun createStudentInfo(bean: ConnectMessage): ForbidRequest {
        val studentInfo = ForbidRequest()
        studentInfo.userId = bean.userId
        studentInfo.mode = bean.mode
        studentInfo.studentName = bean.studentName
        studentInfo.type = bean.type
        studentInfo.status = bean.status
        studentInfo.micOn = bean.micOn

        // A new type 2 entry records the timestamp as the update path does: inviteTime in mode 2,
        // applyTime otherwise, the time getDisplayText reads.
        if (bean.type == 2) {
            if (bean.mode == 2) {
                studentInfo.inviteTime = bean.timestamp
            } else {
                studentInfo.applyTime = bean.timestamp
            }
        } else if (bean.type == 1) {
            studentInfo.requestTime = bean.timestamp
        }

        studentInfo.micSeq = bean.micSeq
        updateTime(studentInfo)
        return studentInfo
    }

    /**
     * The span is the current GMT+8 time minus the time string chosen by getDisplayText, divided
     * by 1000, which gives seconds. Both strings are parsed in the default "yyyy-MM-dd HH:mm:ss"
     * pattern. Example: 12:00:30 against 12:00:00 gives 30.
     */
    fun updateTime(bean: ForbidRequest) {
        val t = TimeUtils.getTimeSpan(getCurrentTime(), getDisplayText(bean), 1000)
        bean.displayTime = when (bean.type) {
            // Type 1 in mode 1 formats from bean.timestamp. Other type 1 modes use the duration,
            // which falls back to 30 when it is 0.
            1 -> if (bean.mode == 1) {
                ConnectTimeFormatter.formatTimeSimple(t, bean.timestamp)
            } else {
                ConnectTimeFormatter.formatTimeDefault(t, if (bean.duration == 0) 30 else bean.duration)
            }

            // Type 2 passes mode and a duration that falls back to 60 when it is 0. The trailing
            // lambda is empty, so nothing more runs.
            2 -> ConnectTimeFormatter.formatTimeWithLimit(
                t, bean.mode, if (bean.duration == 0) 60 else bean.duration
            ) { }

            // Type 3 formats the span alone, and any other type gets blank text.
            3 -> ConnectTimeFormatter.formatTime(t)
            else -> ""
        }
    }

    /**
     * Chooses which stored time string updateTime measures from: request or default text for type
     * 1, invite or apply text for type 2, end text for type 3.
     */
    private fun getDisplayText(bean: ForbidRequest): String {
        return when (bean.type) {
            1 -> if (bean.mode == 2) bean.requestText else bean.defaultText
            2 -> if (bean.mode == 2) bean.inviteText else bean.applyText
            3 -> bean.endText
            else -> ""
        }
    }

    /*************************** ACTION处理逻辑 *******************************/

    /**
     * 处理状态项逻辑
     */
    fun handleSwitchClick(isChecked: Boolean, isHasApply: () -> Boolean, setBtnChecked: (Boolean) -> Unit) {
        // isChecked is the current state, and setBtnChecked receives the target state. Turning off
        // while applications are pending asks for confirmation first. Dismissing the dialog leaves
        // the switch unchanged.
        isAllowsOperation {
            if (isChecked) {
                //当前开启状态，关闭前检查是否有连麦申请
                val isHasApply = isHasApply()
                if (isHasApply) {
                    // 当前有连麦申请提示用户
                    XEDialog.showDialog(title = "确认关闭吗？", content = "关闭后，将忽略当前的连麦申请", confirmString = "确认", onConfirm = {
                        setBtnChecked(false)
                    })
                } else {
                    setBtnChecked(false)
                }
            } else {
                //当前关闭状态打开直接执行
                setBtnChecked(true)
            }
        }
    }

    /**
     * 处理麦克风逻辑
     */
    fun handleMic(micInfo: ForbidRequest, updateList: () -> Unit) {
        // Turning a mic off is applied locally at once: micOn is set to false and the list
        // refreshes. Turning one on only sends an invitation, so micOn is left as is and
        // updateList is not called.
        isAllowsOperation {
            if (micInfo.micOn) {
                LiveComponentHelper.getTracker(liveContext).track("关闭麦克风")
                liveContext.meetingController()
                    .setMicState(micInfo.userId, micInfo.status, micInfo.micSeq, false)
                toastText("已关闭“${micInfo.studentName}”的麦克风")
                micInfo.micOn = false
                updateList.invoke()
            } else {
                // 主播申请其他人开启麦克风
                LiveComponentHelper.getTracker(liveContext).track("开启麦克风")
                // If the controller lookup returns null, no request is sent, but the toast below
                // is still shown.
                MeetingComponentHelper.getStudentJoinLiveController(liveContext)?.switchOthersMic(micInfo.userId, true)
                toastText("已邀请“${micInfo.studentName}”开启麦克风")
            }
        }
    }

    /**
     * 处理连麦结束、取消邀请、接通申请
     */
    fun handleItemClick(meetingStudentInfo: ForbidRequest) {
        // Type 1 in mode 1 accepts. Type 1 in other modes and type 2 disconnect right away. Type 3
        // disconnects only after the confirm dialog. Any other type does nothing.
        isAllowsOperation {
            when (meetingStudentInfo.type) {
                1 -> {
                    // 申请连麦
                    if (meetingStudentInfo.mode == 1) {
                        // 接通申请
                        LiveComponentHelper.getTracker(liveContext).track("接通申请")
                        // acceptConnect gets no callbacks here, so this path shows no toast.
                        liveContext.meetingController().acceptConnect(meetingStudentInfo.userId)
                    } else {
                        // 连麦申请处理为取消申请
                        liveContext.meetingController()
                            .disconnectStudent(meetingStudentInfo.userId, {
                                toastText("已取消学员“${meetingStudentInfo.studentName}”的连麦")
                            }, {
                                toastText("取消失败,请稍后重试!")
                            })
                    }
                }

                2 -> {
                    // 取消邀请
                    LiveComponentHelper.getTracker(liveContext).track("取消邀请")
                    liveContext.meetingController()
                        .disconnectStudent(meetingStudentInfo.userId, {
                            toastText("已取消学员“${meetingStudentInfo.studentName}”的连麦")
                        }, {
                            toastText("取消失败,请稍后重试!")
                        })
                }

                3 -> {
                    // 结束连麦
                    XEDialog.showDialog(
                        LiveComponentHelper.owner(liveContext),
                        content = "确认结束与“${meetingStudentInfo.studentName}”连麦吗?",
                        confirmString = "确认",
                        onConfirm = {
                            LiveComponentHelper.getTracker(liveContext).track("挂断")
                            liveContext.meetingController()
                                .disconnectStudent(meetingStudentInfo.userId, {
                                    toastText("已结束与“${meetingStudentInfo.studentName}”连麦")
                                }, {
                                    toastText("结束连麦失败,请稍后重试!")
                                })
                        },
                    )

                }
            }
        }
    }

    /**
     * 检查是否允许操作
     * 如果在直播连麦中，判断是否加入直播
     * 未加入时提示：你当前未加入直播连麦，不支持此操作。
     *
     * 屏幕共享中不允许发起直播连麦
     * 如果在屏幕共享中，提示屏幕共享中不支持连麦操作
     */
    private fun isAllowsOperation(action: (() -> Unit)) {
        // The host skips the on-stage check. A non-host whose MyselfJoinLiveController is missing
        // also passes, because a null result is not == false. Screen sharing then blocks every
        // caller with a toast.
        if (!liveContext.isHost()) {
            val guestJoinLiveController = liveContext.getComponent(MyselfJoinLiveController::class)
            if (guestJoinLiveController?.isOnStage() == false) {
                XEDialog.showDialog(
                    LiveComponentHelper.owner(liveContext),
                    "你当前未加入直播连麦，不支持此操作。",
                    isShowCancel = false,
                    confirmString = "确认",
                    onConfirm = {
                    })
                return
            }
        }
        val screenSharingController = liveContext.getComponent(ScreenSharingController::class)
        if (screenSharingController?.isScreenSharing() == true) {
            toastText("屏幕共享中不支持连麦操作")
        } else {
            action.invoke()
        }
    }

    /**
     * 设置连麦开关
     */
    fun setConnectSwitch(isChecked: Boolean, callBack: (Boolean) -> Unit) {
        // The event is tracked before the request, so it is recorded even when switching fails.
        LiveComponentHelper.getTracker(liveContext).track("连麦开关-${if (isChecked) "开启" else "关闭"}")
        // On success, the mic toggle controller's enabled state follows the new value. On failure,
        // callBack receives that controller's current enabled state so the caller can restore the
        // switch. If the controller is missing, neither callBack nor the toast runs.
        liveContext.meetingController().switchConnect(isChecked, {
            MeetingComponentHelper.getMicToggleController(liveContext)?.enabled = isChecked
        }, {
            MeetingComponentHelper.getMicToggleController(liveContext)?.let {
                callBack.invoke(it.enabled)
                toastText(if (isChecked) "开启失败" else "关闭失败")
            }
        })
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentTime(): String {
        // The zone is fixed to GMT+8, so the time matches the display strings whatever the device
        // zone is. A new formatter is built on each call.
        val timeZone: TimeZone = TimeZone.getTimeZone("GMT+8:00")
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = timeZone
        return sdf.format(Date())
    }

    /**
     * These helpers return the Boolean from add, and callers ignore it.
     */
    private fun addEmptyItem(list: MutableList<Any>) = list.add(EmptyStudentBean())
    private fun addHeader(list: MutableList<Any>, from: ApplyTitleInfo) = list.add(from)
    private fun addStatusItem(list: MutableList<Any>, from: Boolean) =
        list.add(SwitchItem(from))

}
