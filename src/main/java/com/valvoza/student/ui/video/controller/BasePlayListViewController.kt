/*
 * Toggles a play list panel from a title view: once initView runs, each title click shows the
 * panel when it is gone and hides it otherwise, through show and hide methods that subclasses may
 * override.
 */
package com.valvoza.student.ui.video.controller

import android.view.View
import app.ext2.gone
import app.ext2.isGone
import app.ext2.onClick
import app.ext2.visible

/**
 * FileName: BasePlayListViewController
 * Description: 播放列表控制器基类
 */
open class BasePlayListViewController(
    private val titleView: View,
    private val playListView: View,
) {

    open fun initView(){
        titleView.onClick {
            if (playListView.isGone()) {
                showPlayList()
            } else {
                hidePlayList()
            }
        }
    }

    open fun showPlayList(){
        playListView.visible()
    }

    open fun hidePlayList(){
        playListView.gone()
    }
}
