/*
 * Shows the loading indicator on the given activity through the shared showLoading extension;
 * counterpart of hideInitLoading.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import androidx.activity.ComponentActivity

import com.valvoza.merchant.core.ui.loading.showLoading

private fun showInitLoading(activity: ComponentActivity) {
    activity.showLoading()
}
