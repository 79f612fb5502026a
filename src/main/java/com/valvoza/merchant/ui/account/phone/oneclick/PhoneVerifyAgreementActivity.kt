/*
 * Shows a page of agreement entries, each opening a fixed web address through Anko's browse when
 * tapped. initView first makes the status bar immersive, then fits the layout's root view to the
 * status bar. After that it binds six entries: a service agreement and a privacy policy for each
 * of three carriers. The two entries under the second carrier share one address.
 */
package com.valvoza.merchant.ui.account.phone.oneclick

import android.view.View
import android.view.ViewGroup
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import com.valvoza.base.tools.ext.fitStatusBar
import com.valvoza.base.tools.ext.immersiveStatusBar
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.merchant.ui.account.R
import org.jetbrains.anko.browse

/**
 * 运营商一键登录协议浏览页
 */
@TaskConfig2
class PhoneVerifyAgreementActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.acu_activity_phone_verify_agreement

    private fun View.bindAgreementLink(url: String) {
        // The label is needed because inside this View extension plain this is the View, while
        // browse is called on the activity as its Context.
        onClick { this@PhoneVerifyAgreementActivity.browse(url) }
    }

    override fun initView() {
        super.initView()
        immersiveStatusBar()
        // android.R.id.content is the frame holding the inflated layout, so its first child is the
        // root of acu_activity_phone_verify_agreement; the safe cast leaves null if that frame is
        // not a ViewGroup.
        val rootView = findViewById<View>(android.R.id.content) as? ViewGroup
        val childAt: View? = rootView?.getChildAt(0)
        // Requires that root view to exist here; the non-null assertion throws
        // NullPointerException otherwise.
        fitStatusBar(childAt!!)

        // 移动 -> 服务协议
        findViewById<ShapeLinearLayout>(R.id.china_mobile_agreement).bindAgreementLink("https://wap.cmpassport.com/resources/html/contract1.html")
        // 移动 -> 隐私政策
        findViewById<ShapeLinearLayout>(R.id.china_mobile_privacy).bindAgreementLink("https://wap.cmpassport.com/resources/html/contract2.html")
        // 联通 -> 服务协议
        findViewById<ShapeLinearLayout>(R.id.china_unicom_agreement).bindAgreementLink("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")
        // 联通 -> 隐私政策
        findViewById<ShapeLinearLayout>(R.id.china_unicom_privacy).bindAgreementLink("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true")
        // 电信 -> 服务协议
        findViewById<ShapeLinearLayout>(R.id.china_telecom_agreement).bindAgreementLink("https://e.189.cn/sdk/agreement/show.do?order=1&type=main&appKey=E_189&hidetop=true&isShowPre=&returnUrl=https%3A%2F%2Fe.189.cn")
        // 电信 -> 隐私政策
        findViewById<ShapeLinearLayout>(R.id.china_telecom_privacy).bindAgreementLink("https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=E_189&hidetop=true&isShowPre=&returnUrl=https%3A%2F%2Fe.189.cn")
    }
}
