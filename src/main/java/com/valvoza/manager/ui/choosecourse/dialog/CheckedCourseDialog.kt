/*
 * Shows the chosen courses in a ChooseCourseDialog that XPopup places at a given view, and wires
 * the dialog's title bar once the popup is shown. The title bar's left image runs leftButtonClick
 * and its right text runs rightClick. Removing a row calls removeClick with the item and an Int,
 * and dismissal runs windowDismiss.
 */
package com.valvoza.manager.ui.choosecourse.dialog

import android.app.Activity
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.manager.ui.choosecourse.CourseResources
import com.valvoza.manager.ui.choosecourse.api.CourseItem

/**
 * The chosen courses above the batch bar: the title's back confirms the choice, its right text closes the list.
 */
object CheckedCourseDialog {
    fun show(
        attachPopupContainer: Activity,
        operationView: View,
        viewTo: View,
        rightClick: () -> Unit,
        leftButtonClick: () -> Unit,
        courseList: List<CourseItem>,
        removeClick: (CourseItem, Int) -> Unit,
        windowDismiss: () -> Unit,
    ): BasePopupView {
        // lateinit lets the onShow lambda refer to the dialog it is passed into. The lambda runs
        // only after show, when dialog has been assigned.
        lateinit var dialog: ChooseCourseDialog
        dialog = ChooseCourseDialog(attachPopupContainer, operationView, onShow = {
            dialog.findViewById<TitleBar>(CourseResources.id.title).apply {
                isLeftImageDefaultClick = false
                setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickListener {
                    override fun onLeftImageClick() = leftButtonClick()
                })
                onTitleBarListener = object : TitleBar.OnTitleBarListener {
                    override fun onRightClick() = rightClick()
                }
            }
        }, onDismiss = windowDismiss, courseDataList = courseList, onRemoveClick = removeClick)
        // The popup is attached to the given activity and positioned at viewTo. The returned view
        // lets the caller dismiss it.
        return XPopup.Builder(attachPopupContainer).atView(viewTo).asCustom(dialog).show()
    }
}
