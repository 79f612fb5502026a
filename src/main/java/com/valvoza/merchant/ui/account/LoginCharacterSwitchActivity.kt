/*
 * Lets the user switch the app's current role among three roles, using CharacterManager to read
 * which role is active. It builds one ModuleInfo with texts, an image and two callbacks that fit
 * that role, then binds them to the title, image and two buttons. Each callback logs an analytics
 * click and calls a switch helper, which rechecks the current role, stores a new CharacterInfo and
 * restarts the app. Switching to the business role with no token first awaits AccountUIApi.home in
 * a coroutine. Switching between student and lecture may first show a one-time dialog, tracked by
 * two flags held by the Pref delegate.
 */
package com.valvoza.merchant.ui.account

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ext2.MmkvPropertyDelegate as Pref
import app.ext2.StatusBarUtils
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.analytics.trackEvent
import app.analytics.trackViewPage
import app.account.UserInfoStore
import app.module.api.ModuleInfo
import app.audio.ui.api.AudioLauncher
import com.valvoza.merchant.core.account.CharacterInfo
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.widget.CommonDialog2
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch

class LoginCharacterSwitchActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.acu_character_switch_activity

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.immersive(this)
        val layout = findViewById<RelativeLayout>(R.id.contentLayout)
        StatusBarUtils.fitStatusBar(this, layout)

        // Logs the page view each time initData runs, before any role is checked.
        this.trackViewPage("page_id" to "C#app#chose_identify", "page_name" to "切换身份页", "page_path" to "C端#APP#切换身份页")

        // Each role reuses ModuleInfo fields for the screen: name is the status title, priority is
        // the image resource, description labels s1 and title labels s2. start() runs on an s1 tap
        // and stop() on an s2 tap.
        val info = when {
            // The checks run in this order and the first true one picks the role, so only one
            // ModuleInfo is ever built per screen.
            CharacterManager.isCharacterBusiness() -> object : ModuleInfo {
                override val name = "当前状态：我是教学机构"
                override val title = "切换至我是学生"
                override val description = "切换至我是讲师/主播"
                override val priority = R.mipmap.acu_character_business
                override fun start() {
                    this.trackEvent("app_click", "page_submodule" to "我的", "page_name" to "切换角色", "page_button" to "切换为我是讲师")
                    // 2 is the same code that switchStudentToLecture stores, and 3 below is the
                    // one that switchLectureToStudent stores.
                    switchCharacter(2)
                }

                override fun stop() {
                    this.trackEvent("app_click", "page_submodule" to "我的", "page_name" to "切换角色", "page_button" to "切换为我是学生")
                    switchCharacter(3)
                }
            }
            CharacterManager.isCharacterStudent() -> object : ModuleInfo {
                override val name = "当前状态：我是学生"
                override val title = "切换至我是讲师/主播"
                override val description = "切换至我是教学机构"
                override val priority = R.mipmap.acu_character_stu
                override fun start() {
                    // Only the student branch pauses the audio player before switching; the ?.
                    // skips the pause when getAudioPlayer returns null.
                    AudioLauncher.getAudioPlayer()?.pause()

                    this.trackEvent("app_click", "page_submodule" to "我的", "page_name" to "切换角色", "page_button" to "切换为我是教学机构")
                    //切换学生到商家的时候，需要直接切换到机构角色
                    switchStudentToBusiness()
                }

                override fun stop() {
                    AudioLauncher.getAudioPlayer()?.pause()

                    this.trackEvent("app_click", "page_submodule" to "我的", "page_name" to "切换角色", "page_button" to "切换为我是讲师")
                    switchStudentToLecture()
                }
            }
            CharacterManager.isCharacterLecture() -> object : ModuleInfo {
                override val name = "当前状态：我是讲师/主播"
                override val title = "切换至我是学生"
                override val description = "切换至我是教学机构"
                override val priority = R.mipmap.acu_character_lecture
                override fun start() {
                    this.trackEvent("app_click", "page_submodule" to "我的", "page_name" to "切换角色", "page_button" to "切换为我是教学机构")
                    switchLectureToBusiness()
                }

                override fun stop() {
                    this.trackEvent("app_click", "page_submodule" to "我的", "page_name" to "切换角色", "page_button" to "切换为我是学生")
                    switchLectureToStudent()
                }
            }
            else -> null
        }

        // When no role matches, nothing is bound here: both buttons get no click handler and the
        // texts and image stay as the layout set them.
        if (info != null) {
            findViewById<TextView>(R.id.titleTv).text = (info.name)
            findViewById<ImageView>(R.id.descIv).setImageResource(info.priority)
            findViewById<ShapeTextView>(R.id.s1).text = info.description
            findViewById<ShapeTextView>(R.id.s2).text = info.title
            findViewById<ShapeTextView>(R.id.s1).clickWithTrigger {
                info.start()
            }
            findViewById<ShapeTextView>(R.id.s2).clickWithTrigger {
                info.stop()
            }
        }
    }

    /**
     * Both flags default to false; showSwitchDialog shows its dialog only while the matching flag
     * is false, and sets it to true inside the lambda it passes to CommonDialog2.
     */
    private var isFirstSwitchStudent by Pref(null, false, Boolean::class.javaObjectType)
    private var isFirstSwitchLecture by Pref(null, false, Boolean::class.javaObjectType)

    /**
     * 切换
     * @param character Int
     */
    private fun switchCharacter(character: Int) {
        // Acts only when the current role is business, so a tap that arrives after the role has
        // already changed does nothing; the new role is stored before restartApp is called.
        if (CharacterManager.isCharacterBusiness()) {
            CharacterManager.update(CharacterInfo(character))
            CharacterManager.restartApp()
        }
    }

    private fun switchStudentToBusiness() {
        if (CharacterManager.isCharacterStudent()) {
            // With a token, the role is written and the app restarted at once; without one, the
            // switch waits on jumpToBusiness.
            if (UserInfoStore.hasToken()) {
                CharacterManager.update(CharacterInfo(1))
                CharacterManager.restartApp()
            } else {
                jumpToBusiness()
            }
        }
    }

    private fun switchStudentToLecture() {
        if (CharacterManager.isCharacterStudent()) {
            // The new role is stored before any dialog, and confirm and cancel both restart the
            // app, so either path ends the switch with a restart.
            CharacterManager.update(CharacterInfo(2))
            showSwitchDialog(2, {
                CharacterManager.restartApp()
            }) {
                CharacterManager.restartApp()
            }
        }
    }

    private fun switchLectureToStudent() {
        if (CharacterManager.isCharacterLecture()) {
            CharacterManager.update(CharacterInfo(3))
            showSwitchDialog(3, {
                CharacterManager.restartApp()
            }) {
                CharacterManager.restartApp()
            }
        }
    }

    private fun switchLectureToBusiness() {
        if (CharacterManager.isCharacterLecture()) {
            if (UserInfoStore.hasToken()) {
                CharacterManager.update(CharacterInfo(1))
                CharacterManager.restartApp()
            } else {
                jumpToBusiness()
            }
        }
    }

    private fun jumpToBusiness() {
        // lifecycleScope ties the coroutine to this activity, so it is cancelled if the activity
        // is destroyed while home is suspended.
        lifecycleScope.launch {
            jumpBusiness()
        }
    }

    private suspend fun jumpBusiness() {
        // The role changes only when home(null) returns true; on false the user stays on this
        // screen in the current role.
        if (AccountUIApi.home(null)) {
            CharacterManager.update(CharacterInfo(1))
            CharacterManager.restartApp()
        }
    }

    // 仅在该身份第一次切换时弹出成功提示，否则直接执行 cancel
    private fun showSwitchDialog(character: Int, confirm: () -> Unit, cancel: () -> Unit) {
        var dialog: CommonDialog2? = null
        // Codes other than 2 or 3 leave dialog null and call neither callback. Example: a second
        // lecture-to-student switch finds isFirstSwitchStudent true, calls cancel(), which
        // restarts the app, and shows nothing.
        when (character){
            2 -> {
                dialog = if (!isFirstSwitchLecture) CommonDialog2("切换成功", "您已成功切换至讲师/主播身份\n现在可以开始直播了", 1, "去直播", {
                    isFirstSwitchLecture = true
                    confirm()
                }, false, true) else {
                    cancel()
                    null
                }
            }
            3 -> {
                dialog = if (!isFirstSwitchStudent) CommonDialog2("切换成功", "您已成功切换至学生身份\n开始尽情学习吧", 1, "去学习", {
                    isFirstSwitchStudent = true
                    confirm()
                }, false, true) else {
                    cancel()
                    null
                }
            }
        }

        // Inside apply, this is the dialog handed to asCustom, while the builder takes the
        // activity as context; neither an outside touch nor the back key dismisses it.
        dialog?.apply {
            XPopup.Builder(this@LoginCharacterSwitchActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(this)
                    .show()
        }
    }
}
