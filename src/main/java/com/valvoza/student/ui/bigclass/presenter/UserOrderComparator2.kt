/*
 * Same ascending order comparison as UserOrderComparator, also casting each element to UserInfo.
 */
package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.student.ui.bigclass.model.UserInfo

class UserOrderComparator2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as UserInfo).order, (o2 as UserInfo).order)
}
