/*
 * Embeds a web shop page as a child fragment in fl_webview and passes key presses on to it.
 * loadMessageFragment builds the page from the current shop info, replaces any earlier child, then
 * switches the state view to content; a failure switches it to error, and retry runs the same load
 * again.
 */
package com.valvoza.student.ui.learning.center.ui.frag.message

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import app.ext2.StatusBarUtils
import app.learning.binding.HomepagePaths
import app.player.KeyListener
import app.webshop.api.WebShopApi
import app.util.exception.friendlyMessage
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.student.ui.learning.center.R
import kotlinx.android.synthetic.main.learning_center_message_fragment.*

class MessageFragment : BaseFragment(), KeyListener {
    private var fragment: Fragment? = null

    override fun getLayoutId(): Int = R.layout.learning_center_message_fragment
    override fun initData() {
        StatusBarUtils.fitStatusBar(
            this,
            cl_top
        )
        loadMessageFragment()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * 如果之前创建过WebView（不管是否已展示），需要先移除
     */
    private fun loadMessageFragment(){
        // Any exception here, including one from getShopInfo, shows the error state instead of
        // crashing initData; a tap on it loads the page again.
        runCatching {
            // The stored child is removed only while a fragment tagged message is still in the
            // child manager; commitAllowingStateLoss does not throw after state is saved, but the
            // change can be lost on restore.
            if(fragment!=null){
                val old= childFragmentManager.findFragmentByTag("message")
                if(old!=null){
                    childFragmentManager.beginTransaction().remove(fragment!!).commitAllowingStateLoss()
                }
            }
            val shop= getShopInfo()
            // The address is the shop pair's second value with the homepage path appended.
            fragment= WebShopApi.createFragment(
                false,
                shop.first,
                shop.second+ HomepagePaths.homepage20Path
            )
            if(fragment!=null){
                childFragmentManager.beginTransaction().add(R.id.fl_webview,fragment!!,"message").commitAllowingStateLoss()
            }
            stateViewContent()
        }.onFailure { stateViewError(it, it.friendlyMessage()) }
    }

    override fun onStateViewRetryListener() = loadMessageFragment()

    override fun onKey(code: Int, event: KeyEvent?): Boolean {
        // Returns false, so the key counts as unhandled, when there is no child or it does not
        // take key events.
        return (fragment as? KeyListener)?.onKey(code,event)?:false
    }

    companion object {
        @JvmStatic
        fun newInstance(): MessageFragment = MessageFragment()
    }
}
