/*
 * Item that supplies name and icon resources and calls AppEnvironment.switchEnvironment in
 * a(context). The context is unused, b is empty and c returns 0.
 */
package app.databinding.share

import android.content.Context
import com.valvoza.client.R
import com.valvoza.merchant.core.AppEnvironment

class ChangeEnvItem: i.m.a.e.a() {

    override fun a(context: Context?) {
        AppEnvironment.instance.switchEnvironment()
    }

    override fun getName(): Int = R.string.change_envir

    override fun getIcon(): Int = R.mipmap.xe_app_logo

    override fun b(context: Context?) {}

    override fun c(): Int = 0
}
