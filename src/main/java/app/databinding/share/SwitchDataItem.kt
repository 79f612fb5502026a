/*
 * Item whose a(context) opens the character switcher through AccountUIApi and ignores the context.
 * It uses the switch_data name and the icon_wode_sel icon, with an empty b and c returning 0.
 */
package app.databinding.share

import android.content.Context
import com.valvoza.client.R
import com.valvoza.merchant.ui.account.AccountUIApi

/**
 * 更换数据
 */
class SwitchDataItem : i.m.a.e.a() {
    override fun a(context: Context?) {
        AccountUIApi.showCharacterSwitcher()
    }


    override fun getName(): Int = R.string.switch_data

    override fun getIcon(): Int = R.mipmap.icon_wode_sel

    override fun b(context: Context?) {}

    override fun c(): Int = 0
}
