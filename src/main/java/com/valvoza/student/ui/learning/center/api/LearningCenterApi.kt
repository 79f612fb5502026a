/*
 * Contract for a learning-centre container that reloads its content when refresh is called.
 */
package com.valvoza.student.ui.learning.center.api

/**
 * 学习中心底部容器：我的学习页持有它，刷新时重载推荐位。
 */
interface LearningCenterApi {
    fun refresh()
}
