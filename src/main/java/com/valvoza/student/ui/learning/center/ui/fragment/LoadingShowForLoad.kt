/*
 * Shows the loading indicator on the fragment's activity only when show is true.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.merchant.core.ui.loading.showLoading

/**
 * 显示加载中
 */
fun showLoadingForLoad(show: Boolean, fragment: NewCourseFragment) {
    if (!show) return
    showLoading(fragment.requireActivity())
}
