/*
 * Builds and shows a drawer popup that slides in from the right and holds a two-group menu screen.
 * onCreate builds a live-settings group from the eight settings in the push context's configs,
 * then a student-interaction group of three switch items. The screen is attached to the context's
 * lifecycle owner right after it is built and detached in onDismiss. show() is the entry point
 * that wraps a new instance in an XPopup builder.
 */
package com.valvoza.teacher.ui.galmenix.menu

import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext

/**
 * The only constructor takes a GalmeNixPushContext rather than a Context, so this view can be created
 * only in code.
 */
@SuppressLint("ViewConstructor")
class GalmeNixMainMenu(private val context: GalmeNixPushContext) : DrawerPopupView(context.context) {

    /**
     * Stays null until onCreate builds the screen, so the lifecycle calls below use safe calls.
     */
    private var menuScreen: GalmeNixMenuScreen? = null

    override fun getImplLayoutId(): Int = R.layout.plive_menu_main

    override fun applySize(isShowNavBar: Boolean) {
        // ignore
    }

    override fun onCreate() {
        super.onCreate()
        val menuContainer = findViewById<FrameLayout>(R.id.menuContainer)
        menuScreen = menuContainer.buildMenuScreen {
            buildMenuGroup {
                setTitle("直播设置")
                setColumnCount(5)
                setDividerVisible(true)
                // Each setting comes from the shared push configs, so this menu shows their
                // current items rather than copies of its own.
                addItem(context.pushConfigs.firstSetting().menuItem())
                addItem(context.pushConfigs.secondSetting().menuItem())
                addItem(context.pushConfigs.thirdSetting().menuItem())
                addItem(context.pushConfigs.fourthSetting().menuItem())
                addItem(context.pushConfigs.fifthSetting().menuItem())
                addItem(context.pushConfigs.sixthSetting().menuItem())
                addItem(context.pushConfigs.seventhSetting().menuItem())
                addItem(context.pushConfigs.eighthSetting().menuItem())
            }

            buildMenuGroup {
                setTitle("学员互动")
                setColumnCount(5)

                buildSwitchMenuItem {
                    setTitle("学员禁言")
                    setOffIconRes(R.mipmap.plive_student_answer_close_icon)
                    setOnIconRes(R.mipmap.plive_student_answer_icon)
                }

                buildSwitchMenuItem {
                    setTitle("语音发言")
                    // Here and for the next item, the icon named "close" is used for the on state,
                    // unlike the muting switch above.
                    setOffIconRes(R.mipmap.plive_vioce_answer_icon)
                    setOnIconRes(R.mipmap.plive_vioce_answer_close_icon)
                }

                buildSwitchMenuItem {
                    setTitle("上墙")
                    setOffIconRes(R.mipmap.plive_on_wall_icon)
                    setOnIconRes(R.mipmap.plive_close_wall_icon)
                }
            }
        }
        // Attaching must follow the build, since the screen does not exist earlier.
        menuScreen?.onAttach(context.lifecycleOwner)
    }

    override fun onDismiss() {
        super.onDismiss()
        // This pairs with the attach in onCreate on the same lifecycle owner.
        menuScreen?.onDetach(context.lifecycleOwner)
    }

    companion object {
        fun show(context: GalmeNixPushContext) {
            // The builder gets the plain Android context held inside the push context.
            XPopup.Builder(context.context)
                .popupPosition(PopupPosition.Right)
                .asCustom(GalmeNixMainMenu(context))
                .show()
        }
    }
}
