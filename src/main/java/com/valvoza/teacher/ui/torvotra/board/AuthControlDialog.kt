/*
 * A centered XPopup dialog that lets the teacher change one class member's stage, microphone,
 * camera, whiteboard and video-zoom permissions. On creation it looks the member up by userId in
 * MemberDataController and fills the header. It then runs applyAuthUI for each of the five rows,
 * which reads the member's (hasAuth, isEnable) pair and picks the row's icon and label from
 * two-level maps keyed first by hasAuth and then by isEnable. Tapping a row runs the matching
 * IMBroadcastController action in the lifecycle scope passed in, redraws that row on success and
 * closes the dialog. The companion keeps the last shown dialog in currentPopup so outside code can
 * redraw or close it, and onDismiss clears it.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dpToPx
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import com.valvoza.teacher.ui.torvotra.model.AuthType
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import app.bigclass.room2.getControlAuthForDialog
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import app.account.store.AccountManager
import app.ext2.hide
import app.ext2.isVisible
import app.ext2.loadImage
import app.ext2.setLayoutHeight
import app.ext2.setOnClick
import app.ext2.show
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.coroutines.launch

/**
 * 成员权限控制弹窗：上台、麦克风、摄像头、画板与视频放大
 */
@SuppressLint("ViewConstructor")
class AuthControlDialog(context: Context, private val userId: String, private val scope:LifecycleCoroutineScope) :CenterPopupView(context){
    override fun getImplLayoutId(): Int {
        return R.layout.torvotra_dialog_video_control
    }

    /**
     * Reads the live state from LivePresenter on every call, so the zoom check and the paint text
     * color follow the current lesson state.
     */
    private fun isLessonGoing(): Boolean {
        return mRoomInfo.isStateLive()
    }

    /**
     * A getter, not a stored field: every access goes back to LivePresenter.instance.
     */
    private val mRoomInfo: RoomInfo
        get() = LivePresenter.instance

    private val controller: IMBroadcastController
        get() = IMBroadcastController


    /**
     * Counts members who are both on stage and zoomed; zooming is allowed only while that count is
     * below 6, so a count of 5 gives true and 6 gives false.
     */
    private fun getPeopleCountAvailable():Boolean{
        val peopleCount = MemberDataController.getMemberData().filter {
            it.isStage && it.isZoom
        }.size
        return peopleCount < 6
    }

    /**
     * If no member with userId is found, nothing is drawn and the rows keep their layout defaults.
     */
    private fun refreshUI() {
        val user = MemberDataController.findUserByUserId(userId)
        user?.let {
            // For the signed-in user's own entry, matched by either id form, the avatar comes from
            // AccountManager rather than from the member record.
            val finalUserIcon = if (LivePresenter.instance.matchesUserId(it.userId) || LivePresenter.instance.matchesUserRealUserId(it.userId)) {
                AccountManager.getAvatar()
            } else {
                user.avatar
            }
            findViewById<QMUIRadiusImageView2>(R.id.headIv).loadImage(finalUserIcon, R.mipmap.appui_def_avatar_round)
            findViewById<TextView>(R.id.nick).text = user.nickname
            val roleStv = findViewById<ShapeTextView>(R.id.roleStv)
            // Students get no role tag; any non-student role other than Assistant is labeled as
            // lecturer.
            if (user.role == UserInfo.Role.Student) {
                roleStv.hide()
            } else {
                roleStv.show()
                roleStv.text = if (it.role == UserInfo.Role.Assistant) "助教" else "讲师"
            }
            applyAuthUI(user,AuthType.Stage,findViewById(R.id.stageLayout),stageRes,stageDesc)
            applyAuthUI(user,AuthType.Mic,findViewById(R.id.micLayout),micRes,micDesc)
            applyAuthUI(user,AuthType.Camera,findViewById(R.id.cameraLayout),cameraRes,cameraDesc)
            applyAuthUI(user,AuthType.Paint,findViewById(R.id.paintLayout),paintRes,paintDesc)
            applyAuthUI(user,AuthType.Zoom,findViewById(R.id.fullLayout),zoomRes,zoomDesc)
        }
    }

    /**
     * The handler keeps the user object it was given; each branch runs its controller call inside
     * the coroutine and then closes the dialog whether or not the call succeeded.
     */
    private fun applyAuthClick(user: UserInfo, type: AuthType, parentGroup: ViewGroup) {
        parentGroup.setOnClick {
            when (type) {
                AuthType.Stage -> {
                    scope.launch {
                        if (controller.stage(user)){
                            // Redrawing with showAuthDialog false skips applyAuthClick for
                            // non-zoom rows, so no new handler is attached just before the dialog
                            // closes.
                            applyAuthUI(user, AuthType.Stage, findViewById(R.id.stageLayout), stageRes, stageDesc,false)
                        }
                        dismiss()
                    }
                }
                AuthType.Paint -> {
                    scope.launch {
                        if (controller.board(user)){
                            applyAuthUI(user, AuthType.Paint, findViewById(R.id.paintLayout), paintRes, paintDesc,false)
                        }
                        dismiss()
                    }
                }
                AuthType.Mic -> {
                    scope.launch {
                        if (controller.mic(user)){
                            applyAuthUI(user, AuthType.Mic, findViewById(R.id.micLayout), micRes, micDesc,false)
                        }
                        dismiss()
                    }
                }
                AuthType.Camera -> {
                    scope.launch {
                        if (controller.camera(user)){
                            applyAuthUI(user, AuthType.Camera, findViewById(R.id.cameraLayout), cameraRes, cameraDesc,false)
                        }
                        dismiss()
                    }
                }
                AuthType.Zoom -> {
                    scope.launch {
                        //判断是否能赋权，isZoom
                        if (!user.isZoom){
                            //是否允许放大
                            val available = isLessonGoing()
                            // Checks run in order (lesson live, camera authorized, head count),
                            // and the first failure shows its toast and closes the dialog.
                            if (!available){
                                globalCenterToast("开始上课后，才能放大视频画面")
                                dismiss()
                                return@launch
                            }
                            //权限限制
                            if (!user.isAuthCamera) {
                                globalCenterToast("未开启摄像头无法放大")
                                dismiss()
                                return@launch
                            }
                            //人数限制
                            if (!getPeopleCountAvailable()){
                                globalCenterToast("最多同时放大6人")
                                dismiss()
                                return@launch
                            }
                        }
                        // Unlike the other rows, the dialog closes here only when the controller
                        // call succeeds; on failure it stays open.
                        if (controller.zoom(user)){
                            applyAuthUI(user, AuthType.Zoom, findViewById(R.id.fullLayout), zoomRes, zoomDesc,false)
                            dismiss()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Outer key is hasAuth and inner key is isEnable, both from getControlAuthForDialog; hasAuth
     * true selects the light icon set.
     */
    val stageRes = mapOf(
            true to mapOf(
                    true to R.mipmap.torvotra_ic_stage_light_enable,
                    false to R.mipmap.torvotra_ic_stage_light_disable
            ),
            false to mapOf(
                    true to R.mipmap.torvotra_ic_stage_dark_enable,
                    false to R.mipmap.torvotra_ic_stage_dark_disable
            ),
    )

    /**
     * The label depends only on isEnable, because both hasAuth branches hold the same pair; the
     * camera, mic and paint text maps follow the same pattern.
     */
    val stageDesc = mapOf(
            true to mapOf(
                    true to "下台",                             //上台已开启
                    false to "上台"                             //上台未开启
            ),
            false to mapOf(
                    true to "下台",
                    false to "上台"
            ),
    )

    val cameraRes = mapOf(
            true to mapOf(
                    true to R.mipmap.torvotra_ic_camera_light_enable,
                    false to R.mipmap.torvotra_ic_camera_light_disable
            ),
            false to mapOf(
                    true to R.mipmap.torvotra_ic_camera_dark_enable,
                    false to R.mipmap.torvotra_ic_camera_dark_disable
            ),
    )

    val cameraDesc = mapOf(
            true to mapOf(
                    true to "禁用摄像头",
                    false to "授权摄像头"
            ),
            false to mapOf(
                    true to "禁用摄像头",
                    false to "授权摄像头"
            ),
    )

    val micRes = mapOf(
            true to mapOf(
                    true to R.mipmap.torvotra_ic_mic_light_enable,
                    false to R.mipmap.torvotra_ic_mic_light_disable
            ),
            false to mapOf(
                    true to R.mipmap.torvotra_ic_mic_dark_enable,
                    false to R.mipmap.torvotra_ic_mic_dark_disable
            ),
    )

    val micDesc = mapOf(
            true to mapOf(
                    true to "禁用麦克风",
                    false to "授权麦克风"
            ),
            false to mapOf(
                    true to "禁用麦克风",
                    false to "授权麦克风"
            ),
    )

    /**
     * The light-or-dark icon for an authorized but disabled board is chosen once, when the dialog
     * is constructed and property initializers run; a lesson that starts while the dialog is open
     * does not change it.
     */
    val paintRes = mapOf(
            true to mapOf(
                    true to R.mipmap.torvotra_ic_paint_light_enable,
                    false to if (isLessonGoing()) R.mipmap.torvotra_ic_paint_light_disable else R.mipmap.torvotra_ic_paint_dark_disable
            ),
            false to mapOf(
                    true to R.mipmap.torvotra_ic_paint_dark_enable,
                    false to R.mipmap.torvotra_ic_paint_dark_disable
            ),
    )

    val paintDesc = mapOf(
            true to mapOf(
                    true to "禁用画板",
                    false to "授权画板"
            ),
            false to mapOf(
                    true to "禁用画板",
                    false to "授权画板"
            ),
    )

    /**
     * For zoom, hasAuth true always gives the light "disable" icon; with hasAuth false, isEnable
     * picks between the light and dark "enable" icons.
     */
    val zoomRes = mapOf(
            true to mapOf(
                    true to R.mipmap.torvotra_ic_full_light_disable,
                    false to R.mipmap.torvotra_ic_full_light_disable
            ),
            false to mapOf(
                    true to R.mipmap.torvotra_ic_full_light_enable,
                    false to R.mipmap.torvotra_ic_full_dark_enable
            ),
    )

    /**
     * Zoom text follows hasAuth only: true shows the reset label and false the full-screen label.
     */
    val zoomDesc = mapOf(
            true to mapOf(
                    true to "复位视频画面",
                    false to "复位视频画面"
            ),
            false to mapOf(
                    true to "全屏视频画面",
                    false to "全屏视频画面"
            ),
    )

    /**
     * 按成员当前权限状态刷新单个权限项的图标、文字与点击事件
     */
    private fun applyAuthUI(
            user: UserInfo,
            type: AuthType,
            parentGroup: ViewGroup,
            resMap: Map<Boolean, Map<Boolean, Int>>,
            descMap: Map<Boolean, Map<Boolean, String>>,
            showAuthDialog: Boolean = true,
    ) {
        // Every map lookup and color rule below keys on this pair.
        val (hasAuth, isEnable) = user.getControlAuthForDialog(type)
        val color = "#40ffffff"

        // The zoom row always gets a click handler and is always shown, even when showAuthDialog
        // is false; other rows get a handler only when hasAuth is true, and are enabled or
        // disabled with it.
        if (type == AuthType.Zoom) {
            applyAuthClick(user, type, parentGroup)
            parentGroup.show()   //全屏标签一直显示
        } else {
            if (hasAuth && showAuthDialog) {
                applyAuthClick(user, type, parentGroup)
            }
            parentGroup.setEnabledRecursive(hasAuth)
        }

        // Each row layout must hold its ImageView at index 0 and its TextView at index 1, or these
        // casts throw.
        val iv = (parentGroup.getChildAt(0) as ImageView)
        val tv = (parentGroup.getChildAt(1) as TextView)
        // A missing key leaves the current icon or text untouched instead of failing.
        resMap[hasAuth]?.get(isEnable)?.let {
            iv.setImageResource(it)
        }
        descMap[hasAuth]?.get(isEnable)?.let {
            tv.text = it
        }
        // Only zoom and paint labels are recolored: "#80ffffff" is half-opaque white and
        // "#40ffffff" is quarter-opaque. For example, a paint row with hasAuth true and isEnable
        // false before the lesson starts gets the fainter "#40ffffff".
        if (type == AuthType.Zoom) {
            tv.setTextColor(if (hasAuth || isEnable) Color.parseColor("#80ffffff") else Color.parseColor(color))
        } else if (type == AuthType.Paint) {
            tv.setTextColor(
                if (!hasAuth || isEnable || isLessonGoing()) Color.parseColor("#80ffffff") else Color.parseColor(
                    color
                )
            )
        }
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.close).setClickDelay()
        findViewById<ImageView>(R.id.close).setOnClick {
            dismiss()
        }
        // Rows are drawn before counting, so the count sees the visibility left by refreshUI,
        // including the zoom row that applyAuthUI shows.
        refreshUI()

        //按可见条目数动态调整高度：1个240dp，2-4个320dp，其余wrap_content
        val content = getPopupContentView()
        val layoutContainer = findViewById<LinearLayout>(R.id.controlLayout)
        val visibleCount = (0 until layoutContainer.childCount)
                .map { layoutContainer.getChildAt(it) }
                .count { it.isVisible()}
        // A count of zero, or of five or more visible rows, falls back to wrap_content.
        val height = when (visibleCount) {
            1 -> dpToPx(240f)  // 240dp
            2,3,4 -> dpToPx(320f)  // 320dp
            else -> ViewGroup.LayoutParams.WRAP_CONTENT  // 自适应高度
        }

        content.setLayoutHeight(height)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clears the shared reference only while it still points at this dialog, so a newer dialog
        // shown before this one finished closing stays tracked.
        if (currentPopup === this) currentPopup = null
    }

    companion object{
        /**
         * Passes XPopup's show event on to the caller's lambda; the other callbacks keep
         * SimpleCallback's defaults.
         */
        private class ShowCallback(private val onShow: () -> Unit) : SimpleCallback() {
            override fun onShow() {
                onShow.invoke()
            }

        }
        /**
         * Set by show() and cleared in onDismiss; the companion helpers act only on this popup.
         */
        var currentPopup: BasePopupView? = null

        /**
         * true closes the showing dialog through dismissCurrent, while false calls the companion's
         * dismiss, which redraws the dialog instead of closing it.
         */
        fun updateVisibility(visible: Boolean = false) {
            if (visible) dismissCurrent() else dismiss()
        }

        /** The showing dialog redraws its items from the member data (redraw false leaves it as it is). */
        fun refresh(redraw: Boolean) {
            if (redraw) dismiss()
        }

        /**
         * Closes the tracked popup only while it is showing; a null or hidden popup is left alone.
         */
        fun dismissCurrent() {
            currentPopup?.takeIf { it.isShow }?.dismiss()
        }

        /**
         * Closes nothing: if the tracked popup is showing, it reruns refreshUI to redraw from the
         * current member data. The cast assumes currentPopup holds an AuthControlDialog.
         */
        fun dismiss(){
            if (currentPopup?.isShow ?: false){
                (currentPopup as AuthControlDialog).refreshUI()
            }
        }

        /**
         * The context must also be a LifecycleOwner, because its lifecycleScope runs the row
         * actions; the returned popup replaces any earlier one in currentPopup.
         */
        fun show(context: Context, userId: String, onShow: () -> Unit): BasePopupView {
            val popup = XPopup.Builder(context)
                    .hasShadowBg(true)
                    .setPopupCallback(ShowCallback(onShow))
                    .asCustom(AuthControlDialog(context, userId,(context as LifecycleOwner).lifecycleScope))
                    .show()
            currentPopup = popup

            return popup
        }
    }


}
