/*
 * Orders UserInfo items by ascending order; any element that is not a UserInfo throws
 * ClassCastException.
 */
package com.valvoza.student.ui.bigclass.presenter

import com.valvoza.student.ui.bigclass.model.UserInfo

/**
 * 按 order 升序比较
 */
class UserOrderComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as UserInfo).order, (o2 as UserInfo).order)
}
