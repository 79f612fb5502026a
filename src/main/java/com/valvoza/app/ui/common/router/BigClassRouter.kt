/*
 * Decides how a big-class lesson is opened from a BigClassOptions: replay or live, and as teacher,
 * student or assistant. open folds the roles into bit flags, picks a starting roleType, builds the
 * display title, and then branches. Replays go straight to a review room through jumpByRole. Live
 * lessons are validated, may show a role-choice dialog, and end in jumpInnerLiving, which runs a
 * device check and a permission request before opening a room. roleType, liveId and hostActivity
 * are instance fields: open writes them, dialog callbacks may change roleType, and the jump
 * methods read them later, so a new open call overwrites them.
 */
package com.valvoza.app.ui.common.router

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.ui.common.R
import com.valvoza.app.ui.common.api.service.BigClassOptions
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.common.check.CheckDeviceManager
import app.ext2.onClick
import app.ext2.hasFlag
import app.ext2.setVisibleIf
import app.ext2.showToast
import com.valvoza.base.tools.time.TimeUtils
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.merchant.core.ext.bigClassRequestPermission
import com.valvoza.merchant.sdk.core.service.net.NetHelper
import com.valvoza.student.ui.bigclass.api.BigClassUIApi
import com.valvoza.student.ui.fendevik.api.FendeVikApi
import com.valvoza.student.ui.fendevik.api.data.CurrentInfo
import app.webshop.api.WebShopApi
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi

class BigClassRouter {

    /**
     * Set only when the Activity passed to open is a FragmentActivity; otherwise it is null and
     * jumpInnerLiving uses the top activity instead.
     */
    private var hostActivity: FragmentActivity? = null

    private val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    // 角色类型：0 老师，1 学生，2 助教
    private var roleType: Int = -1
    /**
     * Holds the display title built in open; it is passed as the title or liveId argument to the
     * room APIs.
     */
    private var liveId: String = "-1"

    fun open(activity: Activity?, options: BigClassOptions) {
        // Example: roles [0, 1] give 1 or 2 = 3, which sets both the teacher and student bits.
        // Empty roles give 0, so no flag is set.
        val bits = options.roles.fold(0) { acc, r -> acc or roleFlag(r) }

        // 角色标志位：1 老师，2 学生，4 助教
        val isStudent = bits.hasFlag(2)
        val isTeacher = bits.hasFlag(1)
        val isAssistant = bits.hasFlag(4)

        val hasStudentAndTeacher = isStudent && isTeacher
        val hasStudentAndAssistant = isStudent && isAssistant
        val isStudentRole = isStudent
        val isTeacherRole = isTeacher
        val isAssistantRole = isAssistant
        // Any other lessonState takes the live path below.
        val isReplay = options.lessonState == 2

        hostActivity = activity as? FragmentActivity

        // 初始默认角色
        roleType = when {
            // Student is checked first, so a student who is also a teacher starts as 1. With no
            // flag set, the else branch also gives 1.
            isStudentRole -> 1
            isTeacherRole -> 0
            isAssistantRole -> 2
            else -> 1
        }

        // Example: classType 1, classTitle "A", lessonTitle "B" give "A：B". A null or empty
        // classTitle falls back to lessonTitle alone.
        liveId = if (options.classType == 1 && !options.classTitle.isNullOrEmpty()) {
            options.classTitle + "：" + options.lessonTitle
        } else {
            options.lessonTitle
        }

        // ===== 回放分支 =====
        if (isReplay) {
            // The replay path does not run isParamInvalid. Only these two checks guard it.
            if (!options.isReviewEnable) {
                showToast("暂无回放")
                return
            }

            // 回放地址校验
            if (options.playUrl.isBlank()) {
                showToast("回放正在生成中，请稍后再试")
                return
            }

            when {
                // This branch is tested first, so roles holding student, teacher and assistant
                // together replay as teacher (0).
                hasStudentAndTeacher -> {
                    // 老师回放
                    roleType = 0
                    jumpByRole(options)
                }

                hasStudentAndAssistant -> {
                    // 助教回放
                    roleType = 2
                    jumpByRole(options)
                }

                else -> {
                    // 其他情况：按初始角色回放
                    jumpByRole(options)
                }
            }
            return
        }

        // ===== 直播链路 =====

        // 参数校验（直播必需）
        if (isParamInvalid(options)) {
            showToast("参数错误，暂时无法打开直播间")
            return
        }

        // Users with two identities choose in the dialog. The value passed is the role applied
        // when they pick the non-student option.
        if (hasStudentAndTeacher) {
            showRoleDialog(options, 0)
        } else if (hasStudentAndAssistant) {
            showRoleDialog(options, 2)
        } else if (isStudentRole && isTooEarly(options)) {
            return
        } else {
            // 学生 / 老师 / 助教都直接进入
            jumpInnerLiving(options)
        }
    }

    // 角色 0 老师 -> 1，1 学生 -> 2，2 助教 -> 4，其他按学生处理
    private fun roleFlag(role: Int): Int = when (role) {
        // Example: roleFlag(5) gives 2, the same as a student.
        0 -> 1
        1 -> 2
        2 -> 4
        else -> 2
    }

    private fun isParamInvalid(options: BigClassOptions): Boolean {
        // An appId made only of whitespace also counts as blank, and a roomId of 0 is rejected.
        return options.lessonId.isBlank() || options.appId.isBlank() || options.roomId == 0
    }

    // 是否过早进入直播
    private fun isTooEarly(options: BigClassOptions): Boolean {
        // Returns true only when room entry is not allowed and the start time is inside the
        // pre-start window. Both the toast and the return value depend on that pair.
        if (!options.isAllowEnterRoom && TimeUtils.isWithinPreStartWindow(options.startTime)) {
            showToast("学员在课前30分钟内才能进教室")
            return true
        }
        return false
    }

    private fun showRoleDialog(options: BigClassOptions, role: Int) {
        // When ActivityUtils.getTopActivity() returns null, no dialog is shown and nothing opens.
        val activity = ActivityUtils.getTopActivity() ?: return
        // Each callback sets roleType before calling jumpInnerLiving, because that method reads
        // the field rather than taking the role as a parameter.
        activity.showWithBuilder {
            asCustom(RoleIdentifyDialog(activity, onTeacherOrAssistantClick = {
                roleType = role
                jumpInnerLiving(options)
            }, onStudentClick = {
                if (!isTooEarly(options)) {
                    // This runs isTooEarly again at click time, in addition to the dialog's own
                    // greyed-out check.
                    roleType = 1
                    jumpInnerLiving(options)
                }
            }, disAllowEnterWhenStudent = {
                !options.isAllowEnterRoom && TimeUtils.isWithinPreStartWindow(options.startTime)
            })).show()
        }
    }

    private fun jumpInnerLiving(options: BigClassOptions) {
        // Falls back to ActivityUtils.getTopActivity() when no FragmentActivity was passed. If neither is available,
        // nothing happens.
        val activity = hostActivity ?: (ActivityUtils.getTopActivity() as? FragmentActivity) ?: return
        // The order is device check, then permission request, then routing. A room opens only if
        // the device check passes and the permission callback runs.
        CheckDeviceManager.checkDevice(activity) { canJump, msg ->
            if (canJump) {
                activity.bigClassRequestPermission(*requiredPermissions) {
                    // roleType is read when the permission callback fires, so it holds whatever
                    // value was last assigned by open or the dialog.
                    when (roleType) {
                        1 -> {
                            BigClassUIApi.openBigClassLivingRoom(
                                lesson_id = options.lessonId,
                                app_id = options.appId,
                                roomId = options.roomId,
                                title = liveId,
                                role = roleType
                            )
                            AnalyticsTracker.trackClick("C#app#bclass#classroompage")
                        }

                        0 -> {
                            TorvoTraUIApi.openTeacherLivingRoom(
                                liveCourseId = options.lessonId,
                                appId = options.appId,
                                roomId = options.roomId,
                                liveId = liveId,
                                roleType = roleType
                            )
                            AnalyticsTracker.trackClick("C#app#bclass#classroompage")
                        }

                        2 -> {
                            // Same call as the teacher branch; only the roleType value passed (2)
                            // differs.
                            TorvoTraUIApi.openTeacherLivingRoom(
                                liveCourseId = options.lessonId,
                                appId = options.appId,
                                roomId = options.roomId,
                                liveId = liveId,
                                roleType = roleType
                            )
                            AnalyticsTracker.trackClick("C#app#bclass#classroompage")
                        }

                        else -> {
                            // Returning from the lambda skips reportWatchRecord, so an unknown
                            // role records no watch.
                            showToast("未知角色")
                            return@bigClassRequestPermission
                        }
                    }
                    reportWatchRecord(options.appId, options.realUserId)
                }
            } else {
                msg?.let {
                    // When the check fails with a null msg, nothing is opened and no feedback is
                    // shown.
                    WebShopApi.openWebPage(false, "", msg, false)
                }
            }
        }
    }

    // 跳转回放
    private fun jumpByRole(options: BigClassOptions) {
        // Replay skips the device check and permission request and opens the review room directly.
        when (roleType) {
            0 -> {
                TorvoTraUIApi.openTeacherReviewRoom(
                    liveId = liveId,
                    playBackUrl = options.playUrl,
                    appId = options.appId,
                    accountId = options.realUserId,
                    lessonId = options.lessonId,
                    roleType = roleType
                )
            }

            2 -> {
                TorvoTraUIApi.openTeacherReviewRoom(
                    liveId = liveId,
                    playBackUrl = options.playUrl,
                    appId = options.appId,
                    accountId = options.realUserId,
                    lessonId = options.lessonId,
                    roleType = roleType
                )
            }

            1 -> {
                BigClassUIApi.openBigClassReviewRoom(
                    title = liveId,
                    url = options.playUrl,
                    appId = options.appId,
                    realUserId = options.realUserId,
                    lessonId = options.lessonId
                )
            }

            else -> {
                // An unknown role also skips both reportWatchRecord and recordCurrentInfo.
                return
            }
        }
        reportWatchRecord(options.appId, options.realUserId)
        recordCurrentInfo(options)
    }

    private fun recordCurrentInfo(options: BigClassOptions) {
        // Replaces the caller's roles list with the single role actually used, so the options
        // object saved below reflects that choice.
        options.roles = mutableListOf(roleType)

        FendeVikApi.saveCurrentInfo(
            currentInfo = CurrentInfo(
                appId = options.appId,
                cUserId = options.realUserId,
                resourceId = options.classId,
                resourceType = 35,
                resourceTitle = liveId,
                resourceImg = options.imageUrl
            ), bigClassOptions = options
        )
    }

    private fun reportWatchRecord(appId: String?, accountId: String?) {
        // Both null and whitespace-only account ids return early without reporting.
        if (accountId.isNullOrBlank()) {
            return
        }
        NetHelper.reportByUserId(accountId)
    }

    /**
     * Bottom sheet that asks a dual-identity user which role to enter as. It receives the actions
     * and the time check as lambdas from showRoleDialog.
     */
    inner class RoleIdentifyDialog(
        activity: Activity,
        private val onTeacherOrAssistantClick: () -> Unit,
        private val onStudentClick: () -> Unit,
        private val disAllowEnterWhenStudent: () -> Boolean,
    ) :
        BottomPopupView(activity) {

        override fun onCreate() {
            val ivClose = findViewById<View>(R.id.iv_close)
            // Closing this way runs neither callback, so nothing opens.
            ivClose.onClick { dismiss() }

            val teacherLayout = findViewById<View>(R.id.teacherLayout)
            teacherLayout.onClick {
                // dismissWith runs the callback only once the popup is dismissed, so the room
                // opens after the sheet has gone.
                dismissWith {
                    onTeacherOrAssistantClick()
                }
            }
            val studentLayout = findViewById<View>(R.id.studentLayout)
            // 课前30分钟内学员不可进入时界面半透明并拦截点击
            studentLayout.alpha = if (disAllowEnterWhenStudent()) 0.4F else 1.0F
            studentLayout.onClick {
                if (disAllowEnterWhenStudent()) {
                    showToast("学员在课前30分钟内才能进教室")
                } else {
                    dismissWith {
                        onStudentClick()
                    }
                }
            }
            // 是否显示课前30分钟之内的 tip 提示
            val tip = findViewById<View>(R.id.tip)
            // Like the alpha, the tip's visibility is fixed when the dialog is created.
            tip.setVisibleIf(disAllowEnterWhenStudent())
        }

        override fun getImplLayoutId(): Int {
            return R.layout.dialog_role_identify
        }
    }
}
