package app.databinding.share

import app.component.ComponentLauncher
import component.bridge.jump
import com.valvoza.merchant.app.MainActivity
import i.f.b.a.a.c
import i.f.b.a.a.l_2

/**
 * 处理 App 组件跳转
 */
class AppComponentHook : l_2 {

    /**
     * Returns false for every action, including after a jump to the main screen.
     */
    override fun a(cc: c): Boolean {
        when (cc.w()) {
            "startMainActivity" -> jump(cc, MainActivity::class)
        }
        return false
    }

    override fun getName(): String = ComponentLauncher.TAG_COMPONENT
}
