/*
 * Shows the "me" page as an embedded web fragment, with two header icons above it. Tapping the
 * download icon opens the download centre; the student character never sees that icon. Tapping the
 * settings icon opens the settings screen. Both taps log analytics before they navigate. initData
 * runs initViews and then initListener, and initViews ends by building and attaching the web child
 * in initWeb. Key events go to that child when it implements KeyListener.
 */
package com.valvoza.merchant.ui.user.center

import android.view.KeyEvent
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.ext2.StatusBarUtils
import app.ext2.setVisible
import app.ext2.onClick
import app.player.KeyListener
import app.download.config2.DownloadNavigator
import app.webshop.api.WebShopApi as WebshopApiUi
import app.analytics.trackClickButton
import app.analytics.trackViewPage
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.getShopInfo
import com.blankj.utilcode.util.ClickUtils
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.startActivity

class UserCenterFragmentH5 : BaseFragment(), KeyListener {

    /**
     * Holds the web child from the latest successful initWeb. It stays null if creation fails, and
     * onKey then returns false.
     */
    private var childFragment : Fragment? = null

    companion object {
        @JvmStatic
        fun newInstance(): UserCenterFragmentH5 {
            return UserCenterFragmentH5()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.uci_fragment_me_h5
    }

    override fun initData() {
        initViews()
        initListener()
    }

    private fun initListener() {
        // Widens each icon's touch area by 10 on every side without changing its drawn size.
        ClickUtils.expandClickArea(requireView().findViewById<ImageView>(R.id.iv_download), 10)
        ClickUtils.expandClickArea(requireView().findViewById<ImageView>(R.id.iv_setting), 10)

        requireView().findViewById<ImageView>(R.id.iv_download).onClick {
            // One tap on the download icon logs two events: a page view of the cached page and a
            // button click on the "me" page.
            trackViewPage(
                "page_id" to "C#app#cache#cached",
                "page_name" to "已缓存",
                "page_path" to "C端#APP#缓存#已缓存",
                "cmm2" to "我的"
            )

            trackClickButton(
                "page_button" to "缓存",
                "page_id" to "C#app#my#my_page",
                "page_name" to "我的页面",
                "page_path" to "C端#APP#我的#我的页面"
            )


            DownloadNavigator.openCenter()
        }
        requireView().findViewById<ImageView>(R.id.iv_setting).onClick {

            trackClickButton(
                "page_button" to "设置",
                "page_id" to "C#app#my#my_page",
                "page_name" to "我的页面",
                "page_path" to "C端#APP#我的#我的页面"
            )

            requireActivity().startActivity<UserSettingActivity2>()
        }
    }

    private fun initViews() {
        StatusBarUtils.fitStatusBar(this, requireView().findViewById(R.id.cl_top))

        // The download entry is hidden for the student character.
        requireView().findViewById<ImageView>(R.id.iv_download).setVisible(
            !CharacterManager.isCharacterStudent()
        )

        initWeb()
    }

    private fun initWeb() {
        // An exception from the lookup, getShopInfo, creation or either transaction is swallowed.
        // Then no new child is added and childFragment keeps its old value.
        runCatching {
            // Only runs when a lookup by the "me" tag finds something;
            // on the first call this step is skipped.
            childFragmentManager.findFragmentByTag("me")?.let {
                childFragmentManager.beginTransaction().remove(it).commit()
            }

            // The pair's first value becomes the second argument of createFragment. The pair's
            // second value is a base address that gets "/homepage/30" appended.
            val pair = getShopInfo()

            childFragment = WebshopApiUi.createFragment(
                false,
                pair.first,
                pair.second + "/homepage/30"
            )

            childFragment?.let {
                // The "me" tag must match the lookup above, so that a later initWeb replaces this
                // child instead of stacking a second one.
                childFragmentManager.beginTransaction()
                    .add(R.id.fl_webview, it, "me").commit()
            }
        }
    }

    override fun onKey(code: Int, event: KeyEvent?): Boolean {
        // Returns false when there is no child or when the child does not implement KeyListener.
        return (childFragment as? KeyListener)?.onKey(code, event) ?: false
    }
}
