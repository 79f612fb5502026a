/*
 * Maps three course kinds to fixed integer codes held in value.
 */
package com.valvoza.manager.ui.choosecourse.model

enum class CourseType(val value: Int) {
    MEMBER(5),
    COLUMN(6),
    TRAINING_CAMP(25);
}
