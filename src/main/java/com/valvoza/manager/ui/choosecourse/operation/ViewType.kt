/*
 * Names the four views of the batch bar that getViewByType can return.
 */
package com.valvoza.manager.ui.choosecourse.operation

enum class ViewType(val text: String) {
    VIEW_CHOOSE_LAYOUT("LinearLayout"),
    VIEW_CHOOSE_TEXT("TextView"),
    VIEW_EXPEND("expendView"),
    VIEW_OPERATION("TextView");
}
