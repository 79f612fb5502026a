/*
 * Keeps a mock account, made of a token and a union id, in an MMKV-backed property, and offers a
 * popup for editing it. show() builds a centered XPopup dialog on the top activity. Submitting a
 * non-blank token reboots CharacterManager, merges the fields through update(), dismisses the
 * dialog and relaunches the app. Reset stores a fresh MockUserInfo and also relaunches.
 */
package com.valvoza.merchant.core.account.mock

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView

import app.ext2.MmkvPropertyDelegate
import app.ext2.onClick
import app.ext2.visibleIf
import app.text.strings.nonBlankOrNull

import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.R
import com.valvoza.merchant.core.account.CharacterManager

import com.lxj.xpopup.XPopup
import lib.widget.text.helper.EditTextHelper
import com.blankj.utilcode.util.ActivityUtils as ActivityHolder
import app.util.android.common.AppBuildInfo

object MockAccountManager {
    /**
     * Stored under a fixed key with an empty MockUserInfo as default; the private setter means
     * only reset() and update() in this object replace it.
     */
    var accountInfo: MockUserInfo by MmkvPropertyDelegate(
        "valvoza_mock_account_info",
        MockUserInfo(),
        MockUserInfo::class.java
    )
        private set

    fun getToken(): String {
        return accountInfo.token
    }

    fun getUnionId(): String {
        return accountInfo.unionId
    }

    /**
     * Both conditions must hold, so a non-debuggable build never uses the mock, whatever is
     * stored.
     */
    fun isAvailableWithToken(): Boolean {
        return AppEnvironment.isDebuggable() && getToken().isNotBlank()
    }

    fun isAvailableWithUnionId(): Boolean {
        return AppEnvironment.isDebuggable() && getUnionId().isNotBlank()
    }

    fun reset() {
        val prev = MockUserInfo()
        accountInfo = prev
    }

    fun show() {
        // With no top activity there is nothing to host the popup, so nothing is shown.
        if (ActivityHolder.getTopActivity() == null) {
            return
        }
        val dialog = object : CenterPopupView(ActivityHolder.getTopActivity()) {
            override fun getImplLayoutId(): Int {
                return R.layout.appc_mock_account_dialog
            }

            @SuppressLint("SetTextI18n")
            override fun onCreate() {
                super.onCreate()
                val descTv = findViewById<TextView>(R.id.descTv)
                val tokenTv = findViewById<EditText>(R.id.tokenTv)
                val unionIdTv = findViewById<EditText>(R.id.unionIdTv)
                val submit = findViewById<TextView>(R.id.submit)
                val reset = findViewById<TextView>(R.id.reset)
                val tokenDesc = findViewById<TextView>(R.id.tokenDesc)
                val unionDesc = findViewById<TextView>(R.id.unionDesc)
                tokenTv.clearFocus()
                unionIdTv.clearFocus()
                descTv.text = "当前模拟用户已${if (isAvailableWithToken()) "生效" else "关闭"}"
                submit.onClick {
                    val prevToken = tokenTv.text.toString().nonBlankOrNull()
                    // A blank token saves nothing and skips the relaunch, leaving the dialog open.
                    if (prevToken != null) {
                        CharacterManager.reboot()
                        // The union id field may be blank; update() then keeps the stored union
                        // id.
                        update({
                            tokenTv.text.toString()
                        }, {
                            unionIdTv.text.toString()
                        })
                        dismiss()
                        AppBuildInfo.relaunch(true)
                    }
                    // Runs after the save branch too, but it only fires for a blank token and then
                    // marks the field yellow.
                    if (tokenTv.text.toString().nonBlankOrNull() == null) {
                        EditTextHelper.highlight(tokenTv, Color.YELLOW)
                    }
                }
                reset.onClick {
                    MockAccountManager.reset()
                    AppBuildInfo.relaunch(true)
                }
                // Each current-value line is visible only while that value is active.
                tokenDesc.visibleIf(isAvailableWithToken())
                unionDesc.visibleIf(isAvailableWithUnionId())
                tokenDesc.text = "当前Token：${getToken()}"
                unionDesc.text = "当前UnionId：${getUnionId()}"
            }
        }
        XPopup.Builder(ActivityHolder.getTopActivity())
            .asCustom(dialog)
            .show()
    }

    /**
     * Blank inputs keep old values: with a stored token "t1", union id "u1" and inputs "t2" and "
     * ", the result is token "t2", union id "u1".
     */
    fun update(token: () -> String, union_id: () -> String?) {
        val prev = accountInfo
        val newToken = token().nonBlankOrNull()
        val newUnionId = union_id().nonBlankOrNull()
        if (newToken != null) {
            prev.token = newToken
        }
        if (newUnionId != null) {
            prev.unionId = newUnionId
        }
        // The fields were changed on the object read from accountInfo, so assigning it back passes
        // the merged object to the property setter.
        accountInfo = prev
    }
}
