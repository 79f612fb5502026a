package app.databinding.share

import android.content.Context
import com.valvoza.client.R
import com.valvoza.merchant.core.account.CharacterManager
import com.blankj.utilcode.util.AppUtils

class ClearDataItem : i.m.a.e.a() {

    /**
     * Logout runs before AppUtils.relaunchApp(true); the context is unused, so null is accepted.
     */
    override fun a(context: Context?) {
        CharacterManager.logout()
        AppUtils.relaunchApp(true)
    }

    override fun getName(): Int = R.string.clear_data

    override fun getIcon(): Int = R.mipmap.shu_ic_dialog_close

    override fun b(context: Context?) {}

    override fun c(): Int = 0
}
