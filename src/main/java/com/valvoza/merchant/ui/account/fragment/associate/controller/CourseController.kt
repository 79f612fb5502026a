/*
 * Keeps, in a process-wide singleton, the list of courses linked to the account and one callback
 * for Pair<Int, Int> updates. associateCourseList suspends on the network, then clears and refills
 * courseItems. The selection queries and showApplyDialog all read that same list, so they only
 * give meaningful results after it has run. showApplyDialog opens CourseDialog and drops the
 * callback when the dialog is dismissed, and notifyListener forwards pairs to whichever callback
 * setListener stored last.
 */
package com.valvoza.merchant.ui.account.fragment.associate.controller

import androidx.fragment.app.FragmentActivity
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.xpopup.addDismissListener
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.fragment.associate.dialog.CourseDialog
import com.valvoza.merchant.ui.account.fragment.associate.model.AssociateItem

object CourseController {

    /**
     * Holds at most one callback. setListener overwrites it, and removeListener, clearListener or
     * dismissing the dialog set it back to null.
     */
    private var pairListener: ((data: Pair<Int, Int>) -> Unit)? = null

    private fun clearListener() {
        pairListener = null
    }

    fun setListener(listener: (data: Pair<Int, Int>) -> Unit) {
        this.pairListener = listener
    }


    /**
     * Shared by every caller and filled only by associateCourseList.
     */
    private val courseItems = ArrayList<AssociateItem>()


    suspend fun associateCourseList() {
        runCatching {
            // Cleared before the request, so a failed fetch leaves the list empty rather than
            // holding the previous results.
            courseItems.clear()
            val map = AccountApi.fetchAssociateCourseList()
            if (map != null) {

                // Students and teachers are parsed in separate runCatching blocks. A missing or
                // malformed field stops only that list at the bad entry, keeps the entries already
                // added, and neither skips the other list nor reaches the toast below.
                runCatching {
                    val studentList = map.asJsonObject["studentList"].asJsonArray
                    studentList.forEach { item ->
                        val asJsonObject = item.asJsonObject
                        val logo = asJsonObject["shop_logo"].asString
                        val name = asJsonObject["shop_name"].asString
                        // For example, a course_count of 5 gives the label "5节课程".
                        val count = asJsonObject["course_count"].asInt.toString() + "节课程"
                        val appId = asJsonObject["app_id"].asString
                        // Flags the entry whose app_id equals the shop currently in use.
                        val isFinish = appId == UserShopManager.currentAppIdOrEmpty
                        courseItems.add(AssociateItem(logo, name, count, true, isFinish))
                    }
                }

                runCatching {
                    val teacherList = map.asJsonObject["teacherList"].asJsonArray
                    teacherList.forEach { item ->
                        val asJsonObject = item.asJsonObject
                        // Teacher entries with state 3 are left out, and every other state is
                        // listed with the fixed label 待开播.
                        if (asJsonObject["state"].asInt != 3) {
                            val logo = asJsonObject["img_url"].asString
                            val name = asJsonObject["title"].asString
                            courseItems.add(AssociateItem(logo, name, "待开播", false, false))
                        }
                    }
                }
            }

        }.onFailure {
            val apiFailure = it as? BaseViewModel.Failure

            // Takes the ValvozaException from a wrapped Failure first, then from the throwable
            // itself. If neither applies, ex is null.
            val ex = apiFailure?.exception as? ValvozaException ?: it as? ValvozaException

            // errors without a specific code are shown to the user
            if ((ex?.code ?: -1) == -1) {
                // Example: a plain IOException gives a null ex, so the code counts as -1 and its
                // own message is shown. A ValvozaException with code 401 shows nothing and is only
                // printed.
                val message = ex?.errorMessage() ?: apiFailure?.content ?: it.message ?: ""
                showToast(message)
            }
            it.printStackTrace()
        }

    }

    fun removeListener() {
        this.pairListener = null
    }

    fun notifyListener(pair: Pair<Int, Int>) {
        pairListener?.invoke(pair)
    }

    fun getSelectedItems(): List<AssociateItem> = courseItems.filter { it.isSelected() }

    fun getUnselectedItems(): List<AssociateItem> = courseItems.filter { !it.isSelected() }

    fun hasSelectedItem(): Boolean = courseItems.any { it.isSelected() }

    /**
     * True when at least one item is not selected, rather than only when none are.
     */
    fun hasNoSelectedItem(): Boolean = courseItems.any { !it.isSelected() }

    fun isCourseListEmpty(): Boolean = courseItems.isEmpty()

    fun showApplyDialog(activity: FragmentActivity) {
        // With nothing to choose from, a toast appears instead of the dialog, which is also what
        // happens if associateCourseList has not filled the list.
        if (isCourseListEmpty()) {
            showToast("暂无关联的课程")
            return
        }
        activity.showWithBuilder {
            // Dismissing the dialog clears the callback, so whoever set it stops receiving
            // notifyListener pairs.
            this.addDismissListener {
                clearListener()
            }
            asCustom(CourseDialog(activity))
                .show()
        }
    }

}
