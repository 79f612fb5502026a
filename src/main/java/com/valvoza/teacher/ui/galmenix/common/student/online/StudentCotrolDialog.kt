/*
 * Shows a centered popup for one online student that loads the student's status from the meeting
 * manager and lets the host manage connect-mic mode, the student's microphone and muting. The
 * companion keeps the current popup so outside code can refresh it by user id or dismiss it, and
 * only show stores that view. On creation the dialog fetches a ForbidRequest into forbidRequest,
 * draws its controls from the type, forbidden and micOn fields, and starts a half-second timer
 * that rewrites the elapsed-time label. Dismissing the popup disposes that timer.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import app.live.meeting.components.isGuest

import app.galmenix.scene.requireActivity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import app.ext2.toastText
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupStatus
import com.lxj.xpopup.interfaces.SimpleCallback
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.ext2.click
import ui.dp2px
import androidx.core.content.ContextCompat
import app.ext2.gone
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.setLayoutWidth
import app.ext2.setVisibleOrGone
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.components.ScreenSharingController
import com.valvoza.teacher.ui.galmenix.common.message.components.ForbiddenStudent
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.controllers.joinlive.MyselfJoinLiveController
import com.valvoza.teacher.ui.galmenix.meeting.components.getMeetingManager
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import com.valvoza.teacher.ui.galmenix.meeting.model.OnlineStudentEntry
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.ConnectTimeFormatter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.imageResource

/**
 * The item supplies the name, avatar and id used to request status; all later actions read
 * forbidRequest instead, so the buttons do nothing until that request succeeds.
 */
class StudentCotrolDialog(
  val liveContext: LiveContext,
  var item: OnlineStudentEntry
) : CenterPopupView(liveContext.requireActivity()) {

  companion object {
    /**
     * Shared by every dialog instance, so at most one popup is tracked; showing a new one replaces
     * the reference.
     */
    private var popup: BasePopupView? = null
    fun getCurrentPopup() = popup
    fun setCurrentPopup(view: BasePopupView?) {
      popup = view
    }

    /**
     * With shouldDismiss false, the refresh uses the current dialog's own item id, so it
     * re-fetches status for whoever is shown; with no dialog the id is empty and nothing matches.
     */
    fun dismissOrRefresh(shouldDismiss: Boolean = false) {
      if (shouldDismiss) {
        dismiss()
      } else {
        refreshUser((getCurrentPopup() as? StudentCotrolDialog)?.item?.id ?: "")
      }
    }

    /**
     * Acts only while the tracked popup is showing; onUserUpdated then re-fetches only if the id
     * equals the loaded forbidRequest's userId.
     */
    fun refreshUser(userId: String) {
      if (getCurrentPopup()?.isShow == true) {
        (getCurrentPopup() as StudentCotrolDialog).onUserUpdated(userId)
      }
    }

    fun dismiss() {
      if (getCurrentPopup()?.isShow == true) {
        getCurrentPopup()?.dismiss()
      }
    }

    /**
     * `@description：`显示学生组合弹窗
     */
    fun show(liveContext: LiveContext, item: OnlineStudentEntry): BasePopupView {
      // The built view is stored before returning so the companion's refresh and dismiss helpers
      // can reach it.
      val popupView = XPopup.Builder(liveContext.requireActivity())
        .hasShadowBg(true)
        .setPopupCallback(EmptyCallback())
        .asCustom(StudentCotrolDialog(liveContext, item))
        .show()
      setCurrentPopup(popupView)
      return popupView
    }

    class EmptyCallback : SimpleCallback() {
      override fun onCreated() {

      }
    }
  }

  /**
   * Created on first use; onCreate binds it to the live context before any click can reach
   * connectModeClick.
   */
  private val mOptionMicManageControl: OptionMicManageControl by lazy { OptionMicManageControl() }

  /**
   * 禁言对象
   */
  private var forbiddenStudent: ForbiddenStudent? = null

  /**
   * Null until requestUserStatus succeeds; every click handler and the timer return early while it
   * is null.
   */
  private var forbidRequest: ForbidRequest? = null

  override fun getImplLayoutId(): Int {
    return R.layout.dialog_student_control
  }

  override fun onCreate() {
    super.onCreate()
    // The content width is fixed at 304dp, converted to pixels.
    popupContentView.setLayoutWidth(dp2px(304F))
    initClick()
    this.findViewById<TextView>(R.id.student_name).text = item.name
    this.findViewById<QMUIRadiusImageView2>(R.id.student_avatar).loadImage(item.avatar)
    mOptionMicManageControl.bindLiveContext(liveContext)

    getUserStatus()
  }

  /**
   * On success the returned object is patched with the item's id, avatar and name, and cameraOn
   * stays true if either the server or the item's cameraState of 1 says so. The result is stored
   * even if the popup is already dismissing, but drawing and the timer start only while it is
   * still open.
   */
  private fun getUserStatus() {
    getMeetingManager(liveContext).requestUserStatus(
      loginId = item.id,
      success = { data ->
        forbidRequest = data.apply {
          userId = item.id
          avatar = item.avatar
          userName = item.name
          cameraOn = cameraOn || item.cameraState == 1
        }
        val bean = forbidRequest ?: return@requestUserStatus
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return@requestUserStatus

        updateStatus()
        updateUI(bean.type, bean.forbidden, bean.micOn)
        startTimer()
      },
      failed = {}
    )
  }

  /**
   * Each handler that needs student data reads forbidRequest at click time, so a refresh between
   * clicks changes what the next click acts on.
   */
  private fun initClick() {
    //取消
    this.findViewById<TextView>(R.id.tv_close).click {
      dismiss()
    }
    //连麦模式
    this.findViewById<RelativeLayout>(R.id.rl_connect_mic).click {
      val bean = forbidRequest ?: return@click
      // The entry is rebuilt from the current status, and the passed callback closes this popup.
      mOptionMicManageControl.connectModeClick(
        mOptionMicManageControl.toConnectItem(bean)
      ) {
        dismiss()
      }
    }
    //麦克风
    this.findViewById<RelativeLayout>(R.id.rl_power_mic).click {
      // The mic toggle is blocked for guests off stage and during screen sharing before toggleMic
      // runs.
      isAllowsOperation {
        toggleMic()
      }
    }
    //禁言
    this.findViewById<RelativeLayout>(R.id.rl_forbidden).click {
      val bean = forbidRequest ?: return@click
      handleForbidden(bean)
    }
  }

  /**
   * Turning off acts directly and flips micOn and the icon locally; turning on only asks the
   * student's join-live controller to switch the remote mic, leaving micOn and the icon unchanged
   * here.
   */
  private fun toggleMic() {
    forbidRequest?.let{ bean ->
      if (bean.micOn) {
        getMeetingManager(liveContext).setMicState(bean.userId, bean.status, bean.micSeq, false)
        showToast("已关闭“${bean.userName}”的麦克风")
        setMicStyle(false)
        bean.micOn = false
      } else {
        //遥控打开麦克风
        MeetingComponentHelper.getStudentJoinLiveController(liveContext)?.switchOthersMic(bean.userId, true)
        showToast("已邀请“${bean.userName}”开启麦克风")
      }
    }
  }

  private fun handleForbidden(request: ForbidRequest) {
    // The popup closes before the confirmation appears, so the two dialogs are never shown
    // together.
    dismiss()

    val desc = StringBuilder()
    if (request.forbidden) {
      desc.append("确认将“${request.userName}”解除禁言吗?")
    } else {
      desc.append("确认禁言“${request.userName}”吗?")
    }
    // The warning that muted students cannot comment or connect is added only when muting, not
    // when lifting a mute.
    if (!request.forbidden) desc.append("\n禁言后，将无法在本场直播中发表评论或连麦。")

    XEDialog.showDialog(
      content = desc.toString(),
      confirmString = "确认",
    ) {
      apiForbidden(request)
    }
  }

  private fun handleMic(request: ForbidRequest) {
    if (LiveComponentHelper.stateOf(liveContext).isStarted.value != true) {
      toastText("开播后学员才可连麦")
      return
    }
    if (request.forbidden && request.type != 3) {
      toastText("解除禁言后,才可连麦")
      return
    }
    if (request.type == 0) {
      dismiss()
      XEDialog.showDialog(
        content = "确认邀请“${request.userName}”连麦吗?",
        confirmString = "确认",
      ) {
        LiveComponentHelper.getTracker(liveContext).track("邀请连麦-在线学员列表")
        ConnectModeDialog.create(liveContext, OnlineStudentEntry().apply {
          avatar = request.avatar.orEmpty()
          cameraState = if (request.cameraOn) 1 else 0
          name = request.userName
          id = request.userId
          studentId = request.userId
          status = request.type
          requestStatus = request.mode
          muteState = if (request.forbidden) 1 else 0
          mediaType = request.mediaType
        })
      }
    } else if (request.type == 1) {
      if (request.mode == 1) {
        XEDialog.showDialog(
          content = "该学员正在申请${if (request.mediaType != 1) "语音" else "视频"}连麦",
          confirmString = "接受申请",
        ) {
          getMeetingManager(liveContext).acceptConnect(request.userId)
        }
      } else if (request.mode == 2) {
        toastText("${if (request.mediaType != 1) "语音" else "视频"}连麦邀请中，等待对方接通")
      }
    } else if (request.type == 2) {
      if (request.mode == 1) {
        toastText("等待对方接通${if (request.mediaType != 1) "语音" else "视频"}连麦")
      } else {
        toastText("${if (request.mediaType != 1) "语音" else "视频"}连麦邀请中，等待对方接通")
      }
    } else if (request.type == 3) {
      dismiss()
      XEDialog.showDialog(
        content = "确认结束与“${request.userName}”连麦吗?",
        confirmString = "确认",
      ) {
        getMeetingManager(liveContext).disconnectStudent(
          request.userId,
          { showToast("已结束与“${request.userName}”连麦") },
          { showToast("结束连麦失败,请稍后重试!") }
        )
      }
    }
  }

  private fun startTimer() {
    // Guards against a second subscription when a refresh calls startTimer again on the same
    // dialog.
    if (timer != null) {
      return
    }
    // Observable.interval emits on a background scheduler by default, which is why updateStatus
    // posts its view work to the UI thread.
    timer = Observable.interval(500, TimeUnit.MILLISECONDS).subscribe {
      updateStatus()
    }
  }

  private fun stopTimer() {
    timer?.dispose()
    timer = null
  }

  private fun updateStatus() {
    val request = forbidRequest ?: return
    // Both the time calculation and the label update run inside post, so displayTime is written
    // and read on the UI thread; an empty displayTime hides the label.
    post {
      updateTime(request)
      this.findViewById<TextView>(R.id.student_status).setVisibleOrGone(request.displayTime.isNotNullOrEmpty())
      this.findViewById<TextView>(R.id.student_status).text = request.displayTime
    }
  }

  /**
   * Ignores refreshes for other users, and for any user while forbidRequest is still null.
   */
  private fun onUserUpdated(userId: String) {
    if (forbidRequest?.userId == userId) {
      getUserStatus()
    }
  }

  /**
   * When not muted, types 0 and 1 show an open "invite" state, type 2 a closed "invite" state and
   * type 3 an open "end" state with the mic row visible. When muted, only type 3 keeps that look
   * and every other type falls back to closed "invite". The mic row is shown only for type 3.
   */
  private fun updateUI(actionType: Int, isForbidden: Boolean, isMicOn: Boolean) {
    when (isForbidden) {
      // 未禁言
      false -> {
        // 根据 actionType 更新状态
        setForbiddenStyle(false)
        when (actionType) {
          0, 1 -> {
            checkAndRun {
              setConnectState("邀请连麦", true)
            }
            this.findViewById<RelativeLayout>(R.id.rl_power_mic).gone()
          }
          // Type 3 is the only case passing actionType to checkAndRun, so before the live starts
          // it still reads "end" rather than "invite".
          3 -> {
            this.findViewById<RelativeLayout>(R.id.rl_power_mic).visible()
            setMicStyle(isMicOn)
            checkAndRun(actionType) {
              setConnectState("结束连麦", true)
            }
          }
          2 -> {
            this.findViewById<RelativeLayout>(R.id.rl_power_mic).gone()
            checkAndRun {
              setConnectState("邀请连麦", false)
            }
          }
        }
      }
      // 已禁言
      true -> {
        // 根据 actionType 更新麦克风状态
        when (actionType) {
          // A muted student already connected keeps the mic control and the "end" option.
          3 -> {
            this.findViewById<RelativeLayout>(R.id.rl_power_mic).visible()
            setMicStyle(isMicOn)
            checkAndRun(actionType) {
              setConnectState("结束连麦", true)
            }
          }
          else -> {
            this.findViewById<RelativeLayout>(R.id.rl_power_mic).gone()
            checkAndRun {
              setConnectState("邀请连麦", false)
            }
          }
        }
        // 更新UI
        setForbiddenStyle(true)
      }
    }
  }


  /**
   * Only swaps the icon; callers keep micOn in step themselves.
   */
  fun setMicStyle(isLive: Boolean) {
    this.findViewById<ImageView>(R.id.iv_power_mic).imageResource =
      if (isLive) R.mipmap.ic_power_mic_on else R.mipmap.ic_power_mic_off
  }

  fun setForbiddenStyle(isForbidding: Boolean) {
    this.findViewById<ImageView>(R.id.iv_forbidden).imageResource =
      if (isForbidding) R.mipmap.ic_forbidden_on else R.mipmap.ic_forbidden_off
    // The label flips to the unmute text while the student is muted.
    this.findViewById<TextView>(R.id.tv_forbidden).text = if (isForbidding) "解除禁言" else "禁言"
  }

  /**
   * 更新学生组合弹窗UI
   */
  fun setConnectState(stateName: String, isOpen: Boolean) {
    // isOpen drives the icon and the text color together, so a closed state is grey in both.
    this.findViewById<TextView>(R.id.tv_connect_mic).text = stateName
    this.findViewById<ImageView>(R.id.iv_connect_mic).imageResource =
      if (isOpen) R.mipmap.ic_connect_mic_open else R.mipmap.ic_connect_mic_close
    this.findViewById<TextView>(R.id.tv_connect_mic).setTextColor(
      ContextCompat.getColor(context, if (isOpen) R.color.connect_mic_open else R.color.connect_mic_close)
    )
  }

  /**
   * Picks which timestamp the elapsed time counts from. For type 1 this is inviteTime when mode is
   * 2, otherwise applyTime; for type 2 it is agreeInviteTime when mode is 2, otherwise
   * agreeApplyTime; for type 3 it is connectTime.
   */
  private fun getTimeSource(bean: ForbidRequest) = when (bean.type) {
    1 -> if (bean.mode == 2) bean.inviteTime else bean.applyTime
    2 -> if (bean.mode == 2) bean.agreeInviteTime else bean.agreeApplyTime
    3 -> bean.connectTime
    else -> ""
  }

  fun updateTime(bean: ForbidRequest) {
    // getTimeSpan parses both strings with its default pattern and divides the difference by 1000,
    // giving seconds; two stamps ten seconds apart yield 10.
    val timeSpan = TimeUtils.getTimeSpan(chinaTime, getTimeSource(bean), 1000)
    bean.displayTime =
      when (bean.type) {
        // Type 1 in mode 1 uses the simple format with applyTime; otherwise a duration of 0 falls
        // back to 30, so duration 0 passes 30 and duration 45 passes 45.
        1 -> if (bean.mode == 1) {
          ConnectTimeFormatter.formatTimeSimple(timeSpan, bean.applyTime)
        } else {
          ConnectTimeFormatter.formatTimeDefault(timeSpan,
            if (bean.duration == 0) 30 else bean.duration
          )
        }
        // Type 2 falls back to 60 when duration is 0 and passes an empty limit callback; any type
        // other than 1, 2 or 3 gets an empty string, which hides the label.
        2 -> ConnectTimeFormatter.formatTimeWithLimit(timeSpan, bean.mode,
          if (bean.duration == 0) 60 else bean.duration
        ) {}
        3 -> ConnectTimeFormatter.formatTime(timeSpan)
        else -> ""
      }
  }

  fun apiForbidden(request: ForbidRequest) {
    // The ForbiddenStudent helper is created on first use and reused for later mute actions on
    // this dialog.
    if (forbiddenStudent == null) {
      forbiddenStudent = ForbiddenStudent(liveContext)
    }
    // The current forbidden flag picks the call: a muted student is unmuted, any other is muted,
    // and both callbacks redraw from the request's fields at callback time.
    if (request.forbidden) {
      forbiddenStudent?.allowTalk(request) {
        updateUI(request.type, request.forbidden, request.micOn)
      }
    } else {
      forbiddenStudent?.forbidTalk(request) {
        updateUI(request.type, request.forbidden, request.micOn)
      }
    }
  }

  /**
   * Runs the action only after the live has started; otherwise it forces a closed state, labelled
   * "end" when actionType is 3 and "invite" for anything else.
   */
  private fun checkAndRun(actionType: Int = 0, action: () -> kotlin.Unit) {
    val isAlive = LiveComponentHelper.stateOf(liveContext).isStarted.value == true
    if (isAlive) {
      action()
    } else {
      setConnectState(
        if (actionType == 3) "结束连麦"
        else "邀请连麦", false
      )
    }
  }

  override fun dismiss() {
    super.dismiss()
    // The timer is disposed after the popup's own dismiss, covering close, mute and connect paths
    // that call dismiss.
    stopTimer()
  }

  private fun isAllowsOperation(action: () -> Unit) {
    // A guest is blocked only when the join-live controller exists and reports off stage; a guest
    // with no such controller passes this check.
    if (liveContext.isGuest()) {
      val guestControl = liveContext.getComponent(MyselfJoinLiveController::class)
      if (guestControl != null && !guestControl.isOnStage()) {
        XEDialog.showDialog(
          content = "你当前未加入直播连麦，不支持此操作。",
          isShowCancel = false,
          confirmString = "确认",
        ) {

        }
        return
      }
    }
    // Screen sharing blocks the action for everyone, checked after the guest test.
    liveContext.getComponent(ScreenSharingController::class)?.let {
      if (it.isScreenSharing()) {
        showToast("屏幕共享中不支持连麦操作")
        return
      }
    }

    action()
  }

  /**
   * Recomputed on every read: the current time formatted in GMT+8 with the same pattern that
   * getTimeSpan parses by default.
   */
  val chinaTime: String
    @SuppressLint("SimpleDateFormat")
    get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").let {
      it.timeZone = TimeZone.getTimeZone("GMT+8:00")
      it.format(Date())
    }

  /**
   * Declared last, but read only by startTimer and stopTimer after construction, so it is always
   * initialised before use.
   */
  private var timer: Disposable? = null
}
