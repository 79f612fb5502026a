/*
 * The teacher's main screen. It builds a three-tab layout (live, class, mine) and then routes any
 * wake-up Intent passed as the "param" argument to the class tab, a course detail page or a live
 * room. Before a course detail page or live room opens, an asynchronous course-permission check
 * must pass. The live room also needs camera and microphone permissions. Leaving by back takes a
 * second press within the exit helper's window, and it ends the duration session first.
 */
package com.valvoza.teacher.ui.tmain

import android.Manifest
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.session.duration.DurationTracker
import app.stats.track.trackRolePageView
import com.valvoza.base.tools.ExitHelper
import app.ext2.StatusBarUtils
import app.ext2.argument as activityArgument
import app.ext2.toastContext
import app.ext2.toastText
import app.ext2.viewString
import com.valvoza.base.ui.base.BaseActivity
import app.popup.filter.FilterProvider
import com.valvoza.merchant.core.AppWakeTool
import com.valvoza.merchant.core.ext.bigClassRequestPermission
import com.valvoza.merchant.core.ui.appbox.AppboxLayout
import com.valvoza.merchant.core.ui.appbox.section
import com.valvoza.merchant.core.ui.appbox.sections
import com.valvoza.merchant.core.ui.appbox.tabTextColorRes
import com.valvoza.merchant.ui.push.PushUIApi
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import app.analytics.trackGlobalEvent as trackEvent
import unnamed.TeacherLiveRouter
import kotlinx.coroutines.launch

class TeacherMainActivity : BaseActivity(), FilterProvider {
    private val exitHelper: ExitHelper by lazy {
        ExitHelper(2000)
    }
    private val presenter: TeacherMainPresenter by lazy { getPresenter(TeacherMainPresenter::class.java) }

    /**
     * Does nothing when no "param" Intent was passed. The open-class-tab check runs first, so an
     * Intent matching both branches only switches tabs. Index 1 is the class section, the second
     * one added in initData.
     */
    private fun responseBigClassWakeUp() {
        val bigClassIntent = activityArgument<Intent>("param")
        bigClassIntent ?: return
        when {
            AppWakeTool.isOpenClassTab(bigClassIntent) -> {
                val appbox = findViewById<AppboxLayout>(R.id.appbox)
                appbox.selectTab(1)
            }
            AppWakeTool.isBigClassWakeUp(bigClassIntent) -> {
                val appbox = findViewById<AppboxLayout>(R.id.appbox)
                appbox.selectTab(1)
                // The first callback receives course identifiers and opens the course detail page;
                // it checks permission with an empty lessonId. The second callback receives room
                // identifiers and opens the live room.
                AppWakeTool.handleBigClassWakeUp(
                    bigClassIntent,
                    { appId, classId, classType, role ->
                        checkProfit(appId, classId, "", role) {
                            TorvoTraUIApi.openCourseDetail(
                                appId,
                                classId,
                                classType
                            )
                        }
                    },
                    { appId, roomId, lessonId, classId, roomTitle, role ->
                        // 进入直播间前申请相机和录音权限
                        checkProfit(appId, classId, lessonId, role) {
                            // The array is spread into the vararg, so both permissions are
                            // requested together; the room opens only from the grant callback.
                            this@TeacherMainActivity.bigClassRequestPermission(
                                *arrayOf(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO
                                )
                            ) {
                                TorvoTraUIApi.openLivingRoom(
                                    lessonId,
                                    appId,
                                    roomId,
                                    roomTitle,
                                    role
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * 判断是否有课程权限
     */
    fun checkProfit(
        appId: String,
        classId: String,
        lessonId: String,
        role: Int,
        correct: Unit.() -> Unit
    ) {
        // Runs in lifecycleScope, so the suspending profitCheck is cancelled if the activity is
        // destroyed before it returns. correct runs with Unit as its receiver only when the check
        // passes; otherwise a toast asks the user to switch account.
        lifecycleScope.launch {
            val hasPermission =
                TorvoTraUIApi.profitCheck(this@TeacherMainActivity, appId, classId, lessonId, role)
            if (hasPermission) {
                correct(Unit)
            } else {
                toastText("你没有课程权限，请修改登录账号", true)
            }
        }
    }

    override fun onBackPressed() {
        // The first press only shows the toast. DurationTracker.terminate runs only on the press
        // that is allowed to exit, just before the activity finishes.
        if (exitHelper.allow()) {
            DurationTracker.terminate()
            super.onBackPressed()
        } else
            toastContext(R.string.tmain_click_again_to_exit)
    }

    override fun getLayoutId(): Int {
        return R.layout.tmain_activity_teacher_main
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lookup is nullable, so destruction proceeds even when the appbox view cannot be
        // found.
        findViewById<AppboxLayout?>(R.id.appbox)?.release()
    }

    override fun initData() {
        super.initData()
        StatusBarUtils.init(this)
        trackRolePageView("teacher");
        findViewById<AppboxLayout>(R.id.appbox).apply {

            tabTextColorRes(R.color.tmain_tab_text_color_selected, R.color.tmain_tab_text_color_unselected)
            // Sections are indexed in the order they are added: 0 is live, 1 is class and 2 is
            // mine. responseBigClassWakeUp depends on this order when it selects tab 1.
            sections(supportFragmentManager) {
                section(
                    this@TeacherMainActivity,
                    viewString(R.string.tmain_title_live),
                    R.mipmap.tmain_ic_live_selected,
                    R.mipmap.tmain_ic_live_unselected,
                    TeacherLiveRouter.createLiveFragment()
                )
                section(
                    this@TeacherMainActivity,
                    viewString(R.string.tmain_title_class),
                    R.mipmap.tmain_ic_smallclass_selected, R.mipmap.tmain_ic_smallclass_unselected,
                    TorvoTraUIApi.createClassFragment(),
                    false
                )
                section(
                    this@TeacherMainActivity,
                    viewString(R.string.tmain_title_mine),
                    R.mipmap.tmain_ic_mine_selected, R.mipmap.tmain_ic_mine_unselected,
                    UserCenterUIApi.userCenterFragment,
                    false
                )
            }
        }
        trackEvent("APP00002_c_enter")
        // Wake-up handling must come after the sections are built, so that tab 1 exists when it is
        // selected.
        responseBigClassWakeUp()
        DurationTracker.startSession(2)
        val registrationId = PushUIApi.getDeviceToken();
        // Binds the device's push token to the current account through the presenter.
        presenter.bindPush(registrationId);
    }
}
