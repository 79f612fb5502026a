package slive.password

import androidx.fragment.app.FragmentActivity
import com.valvoza.student.ui.slive.details.password.SLivePasswordDialog
import i.a0.b.b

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
        // Each call builds a new SLivePasswordDialog from these ids; onSuccess may be null and is
        // passed on unchanged.
        b.a(activity)
            .F(false)
            .E(true)
            .o(SLivePasswordDialog(activity, appId, resourceId, contentAppId, onSuccess))
            .H()
    }
}
