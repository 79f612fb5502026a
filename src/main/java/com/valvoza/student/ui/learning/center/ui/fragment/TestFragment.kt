/*
 * Lazy fragment that only inflates the test layout and adds nothing beyond its base.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.student.ui.learning.center.R

class TestFragment : BaseLazyFragment() {
    override fun getLayoutId() = R.layout.fragment_test

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
