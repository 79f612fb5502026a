/*
 * Shows the current grant state of four system permissions (storage write, camera, microphone,
 * phone state) and sends the user to the system settings page to change them. initData wires each
 * of the four rows to the same app details settings screen, so no permission is requested from
 * inside this screen. onResume re-checks every permission with hasPermissions and rewrites the
 * color and text of the matching state label. That makes the labels catch up after the user comes
 * back from settings.
 */
package com.valvoza.merchant.ui.user.center.compliance

import android.Manifest
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.valvoza.base.theme.ThemeHelper
import app.ext2.addStatusBarPadding
import app.ext2.onClick
import app.ext2.setTransparentStatusBar
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.core.ext.hasPermissions
import com.valvoza.merchant.ui.user.center.UserCenterResources
import org.jetbrains.anko.textColor

class UserSystemPermissionActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return UserCenterResources.layout.activity_user_system_permission
    }

    override fun initData() {
        super.initData()
        setTransparentStatusBar()
        // The status bar is made transparent first, then the title bar gets padding for it, so the
        // title is not drawn under the status bar.
        addStatusBarPadding(findViewById<TitleBar>(UserCenterResources.id.titleBar))
        // All four rows call AppUtils.launchAppDetailsSettings, which opens this app's details
        // page in system settings; the row only records what the user was looking at, not which
        // permission will change.
        findViewById<ShapeLinearLayout>(UserCenterResources.id.ll_permission_memory).onClick {
            AppUtils.launchAppDetailsSettings()
        }
        findViewById<ShapeLinearLayout>(UserCenterResources.id.ll_permission_camera).onClick {
            AppUtils.launchAppDetailsSettings()
        }
        findViewById<ShapeLinearLayout>(UserCenterResources.id.ll_permission_mic).onClick {
            AppUtils.launchAppDetailsSettings()
        }
        findViewById<ShapeLinearLayout>(UserCenterResources.id.ll_permission_phone).onClick {
            AppUtils.launchAppDetailsSettings()
        }
    }

    /**
     * Runs on every return to the foreground, not only at creation, so a grant or revoke made on
     * the settings page shows up as soon as the user comes back.
     */
    override fun onResume() {
        super.onResume()
        // Each check passes a one-element array, so every row reflects one permission only;
        // storage is judged by WRITE_EXTERNAL_STORAGE alone.
        if (hasPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                this
            )
        ) {
            // Both branches set color and text together, so a row that flips from denied to
            // allowed on a later resume loses both old values.
            findViewById<TextView>(UserCenterResources.id.tv_state_memory).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_allowed)
            findViewById<TextView>(UserCenterResources.id.tv_state_memory).text =
                "已允许"
        } else {
            findViewById<TextView>(UserCenterResources.id.tv_state_memory).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_denied)
            findViewById<TextView>(UserCenterResources.id.tv_state_memory).text =
                "去设置"
        }
        if (hasPermissions(arrayOf(Manifest.permission.CAMERA), this)) {
            findViewById<TextView>(UserCenterResources.id.tv_state_camera).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_allowed)
            findViewById<TextView>(UserCenterResources.id.tv_state_camera).text =
                "已允许"
        } else {
            findViewById<TextView>(UserCenterResources.id.tv_state_camera).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_denied)
            findViewById<TextView>(UserCenterResources.id.tv_state_camera).text =
                "去设置"
        }
        if (hasPermissions(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                this
            )
        ) {
            findViewById<TextView>(UserCenterResources.id.tv_state_mic).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_allowed)
            findViewById<TextView>(UserCenterResources.id.tv_state_mic).text =
                "已允许"
        } else {
            findViewById<TextView>(UserCenterResources.id.tv_state_mic).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_denied)
            findViewById<TextView>(UserCenterResources.id.tv_state_mic).text =
                "去设置"
        }
        if (hasPermissions(
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                this
            )
        ) {
            findViewById<TextView>(UserCenterResources.id.tv_state_phone).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_allowed)
            findViewById<TextView>(UserCenterResources.id.tv_state_phone).text =
                "已允许"
        } else {
            findViewById<TextView>(UserCenterResources.id.tv_state_phone).textColor = ThemeHelper.getThemeColor(UserCenterResources.color.permission_state_denied)
            findViewById<TextView>(UserCenterResources.id.tv_state_phone).text =
                "去设置"
        }
    }
}
