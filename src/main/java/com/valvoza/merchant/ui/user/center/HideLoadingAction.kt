/*
 * Wraps the fragment's hideLoading call as a no-argument function, so it can be handed around as a
 * plain callback.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.merchant.core.ui.loading.hideLoading

/**
 * 文件描述：
 *   隐藏 Fragment 级 loading。
 */
class HideLoadingAction(private val fragment: UserCenterFragment2) : () -> Unit {

    override fun invoke() {
        fragment.hideLoading()
    }
}
