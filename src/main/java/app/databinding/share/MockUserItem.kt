/*
 * Item whose a(context) opens the mock account screen only when CharacterManager.isShowDot() is
 * true and the environment allows mocking; otherwise it shows a toast saying why. Its name
 * resource depends on MockAccountManager.isAvailableWithToken().
 */
package app.databinding.share

import android.content.Context
import app.ext2.toastText
import com.valvoza.client.R
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.mock.MockAccountManager

class MockUserItem : i.m.a.e.a() {

    override fun a(context: Context?) {
        when {
            CharacterManager.isShowDot() -> {
                when {
                    AppEnvironment.instance.isMockAllowed() -> MockAccountManager.show()
                    else -> toastText("请先切换到现网环境")
                }
            }
            else -> toastText("当前App没有用户态，请先登录")
        }
    }

    /**
     * When a token-backed mock is available the label is mock_user_start; otherwise it is
     * mock_user_close.
     */
    override fun getName(): Int = if (MockAccountManager.isAvailableWithToken()) R.string.mock_user_start else R.string.mock_user_close

    override fun getIcon(): Int = R.mipmap.icon_wode_sel

    override fun b(context: Context?) {}

    override fun c(): Int = 0
}
