/*
 * Hands back the wrapped fragment each time this ownerProducer function is invoked.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import androidx.fragment.app.Fragment

// viewModels() 的默认 ownerProducer:返回 fragment 自身。
class FragmentOwnerProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
