/*
 * Shows a password dialog over an activity, passing the IDs and an optional success callback into
 * it.
 */
package slive.password

import androidx.fragment.app.FragmentActivity
import com.valvoza.student.ui.slive.details.password.SLivePasswordDialog
import com.lxj.xpopup.XPopup

/**
 * 密码弹窗启动器
 * 负责管理密码弹窗的显示和配置
 */
object PasswordDialogLauncher {

    fun showPasswordDialog(
        activity: FragmentActivity,
        appId: String,
        resourceId: String,
        contentAppId: String,
        onSuccess: (() -> Unit)? = null
    ) {
        // A tap outside does not close the popup, but the back button does; onSuccess, possibly
        // null, goes to the dialog unchanged.
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .asCustom(SLivePasswordDialog(activity, appId, resourceId, contentAppId, onSuccess))
            .show()
    }
}
