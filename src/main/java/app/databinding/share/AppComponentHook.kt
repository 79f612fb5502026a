/*
 * Handles calls for the ComponentLauncher tag. The startMainActivity action jumps to MainActivity
 * and any other action is ignored. onCall always returns false.
 */
package app.databinding.share

import app.component.ComponentLauncher
import component.bridge.jump
import com.valvoza.merchant.app.MainActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

/**
 * 处理 App 组件跳转
 */
class AppComponentHook : IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "startMainActivity" -> jump(cc, MainActivity::class)
        }
        return false
    }

    override fun getName(): String = ComponentLauncher.TAG_COMPONENT
}
