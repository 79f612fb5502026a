/*
 * Groups several download icon controllers so that each call is forwarded to every one of them in
 * the order they were passed in. With no controllers, every call does nothing.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import app.course.model.CourseInfo

/**
 * 下载图标控制器组合
 * 管理多个下载图标控制器
 */
class DownloadIconControllers(vararg controllers: DownloadIconController) {

    /**
     * The varargs array is copied, so later changes to the caller's array do not affect the group.
     */
    private val controllers = controllers.toList()

    private fun downloads(action: DownloadIconController.() -> Unit) {
        controllers.forEach(action)
    }

    fun setInterceptDownload(interceptor: () -> Boolean) {
        downloads {
            setInterceptDownload(interceptor)
        }
    }

    fun setOnPurchaseCallback(callback: (() -> Unit)?) {
        downloads {
            setOnPurchaseCallback(callback)
        }
    }

    fun updateCourseInfo(courseInfo: CourseInfo?) {
        downloads {
            updateCourseInfo(courseInfo)
        }
    }

    fun updateDownloadIcon(show: Boolean) {
        downloads {
            updateDownloadIcon(show)
        }
    }
}
