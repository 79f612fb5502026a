/*
 * Hides the loading indicator on the given activity through the shared hideLoading extension;
 * counterpart of showInitLoading.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import androidx.activity.ComponentActivity

import com.valvoza.merchant.core.ui.loading.hideLoading

private fun hideInitLoading(activity: ComponentActivity) {
    activity.hideLoading()
}
