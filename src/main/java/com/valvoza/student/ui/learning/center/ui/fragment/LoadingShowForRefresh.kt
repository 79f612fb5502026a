/*
 * Shows loading on the fragment's activity for a refresh, and does nothing when show is false.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.merchant.core.ui.loading.showLoading

/**
 * 显示加载中
 */
fun showLoadingForRefresh(show: Boolean, fragment: NewCourseFragment) {
    if (!show) return
    showLoading(fragment.requireActivity())
}
