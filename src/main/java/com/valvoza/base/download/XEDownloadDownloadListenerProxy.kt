/*
 * Passes each Aria task event on to the XEDownload given to setListener, which runs the matching
 * annotated handler. setListener must be called before any event arrives, because obj is lateinit
 * and reading it earlier throws. The exception passed to onTaskFail is dropped, and only the task
 * is forwarded.
 */
package com.valvoza.base.download

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask

// Aria looks this proxy up by the name "<listener class>$$DownloadListenerProxy"
class `XEDownload$$DownloadListenerProxy`:AptNormalTaskListener<DownloadTask>(){
    lateinit var obj:XEDownload

    override fun setListener(o: Any?) {
        // The cast throws ClassCastException if any object other than an XEDownload is passed.
        obj = o as XEDownload
    }

    override fun onPre(task: DownloadTask?) {
        obj.onPre(task)
    }

    override fun onTaskCancel(task: DownloadTask?) {
        obj.onTaskCancel(task)
    }

    override fun onTaskComplete(task: DownloadTask?) {
        obj.onTaskComplete(task)
    }

    override fun onTaskFail(task: DownloadTask?, e: Exception?) {
        obj.onTaskFail(task)
    }

    override fun onTaskPre(task: DownloadTask?) {
        obj.onTaskPre(task)
    }

    override fun onTaskResume(task: DownloadTask?) {
        obj.onTaskResume(task)
    }

    override fun onTaskRunning(task: DownloadTask?) {
        obj.onTaskRunning(task)
    }

    override fun onTaskStart(task: DownloadTask?) {
        obj.onTaskStart(task)
    }

    override fun onTaskStop(task: DownloadTask?) {
        obj.onTaskStop(task)
    }

    override fun onWait(task: DownloadTask?) {
        obj.onWait(task)
    }
}
