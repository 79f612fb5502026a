/*
 * Wraps the fragment's showLoading call as a no-argument function, so it can be handed around as a
 * plain callback.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.merchant.core.ui.loading.showLoading

/**
 * 文件描述：
 *   显示 Fragment 级 loading。
 */
class ShowLoadingAction(private val fragment: UserCenterFragment2) : () -> Unit {

    override fun invoke() {
        fragment.showLoading()
    }
}
