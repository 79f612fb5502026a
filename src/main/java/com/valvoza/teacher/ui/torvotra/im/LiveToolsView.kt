/*
 * Connects the live class tool bar to the whiteboard. Tapping courseware opens a two-tab panel of
 * authorized courseware and the file tray, and tapping the pen item toggles pen mode. A file
 * picked in either tab is loaded onto the board according to its type. observe must run first,
 * because it fills the lateinit views and board references that every other method reads.
 * exitCallback is handed to the board's completion callbacks; for MP3 it is called directly after
 * the element is added.
 */
package com.valvoza.teacher.ui.torvotra.im

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.tencent.teduboard.TEduBoardController
import com.valvoza.base.theme.ThemeHelper
import app.ext2.hide
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.board.LiveBoard
import com.valvoza.teacher.ui.torvotra.board.LiveBoardPenMgr
import app.ext2.onClick
import com.valvoza.teacher.ui.torvotra.im.ui.AuthorizeCoursewareFragment
import com.valvoza.teacher.ui.torvotra.im.ui.TrayFragment
import app.ext2.showToast
import com.valvoza.teacher.ui.torvotra.model.FileInfoBean
import com.valvoza.teacher.ui.torvotra.model.FileType

/**
 * 直播业务 工具视图，包含 授权课件，工具面板，画笔工具
 * 对内来说是基于 Board 的控制
 */
class LiveToolsView: DefaultLifecycleObserver {

    private lateinit var context: Context
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var toolsLayout: ViewGroup
    private lateinit var coursewareLayout: ViewGroup
    private lateinit var liveBoard: LiveBoard
    private lateinit var penMgr: LiveBoardPenMgr
    var coursewareFragment: AuthorizeCoursewareFragment? = null
    /**
     * Becomes true when the panel opens and false when its back button is used. updateVisibility
     * reads this flag but never changes it, so hiding the bar keeps the remembered state.
     */
    private var coursewareOpen = false
    private val fragments: ArrayList<Fragment> = ArrayList()

    var exitCallback: (() -> Unit)? = null
    private var onToolsListener: (() -> Unit)? = null

    fun observe(lifecycleOwner: LifecycleOwner, toolsLayout: ViewGroup, coursewareLayout: ViewGroup, mLiveBoardPenMgr: LiveBoardPenMgr, mLiveBoard: LiveBoard) {
        // The owner must be a Context, and initCoursewareView also casts it to FragmentActivity
        // for the tab pager.
        this.context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner
        this.toolsLayout = toolsLayout
        this.coursewareLayout = coursewareLayout
        this.penMgr = mLiveBoardPenMgr
        this.liveBoard = mLiveBoard
        // Call once per instance: each observe appends two more fragments and another page listener.
        initClickListeners()
        initCoursewareView()
    }

    /**
     * 各个事件点击
     * 如：授权课件、画笔工具条
     */
    private fun initClickListeners() {
        toolsLayout.findViewById<TextView>(R.id.tv_courseware).onClick {
            coursewareLayout.show()
            // The authorized courseware list is reloaded every time the panel opens.
            coursewareFragment?.updateData()
            coursewareOpen = true
        }
        toolsLayout.findViewById<TextView>(R.id.tv_img).onClick {
            penMgr.togglePenMode()
        }
        coursewareLayout.findViewById<ImageView>(R.id.iv_back).onClick {
            coursewareLayout.hide()
            coursewareOpen = false
            // back from the courseware: the tools menu is the current one again
            onToolsListener?.invoke()
        }
    }

    fun setOnToolsListener(listener: () -> Unit) {
        onToolsListener = listener
    }

    /**
     * 授权课件、文件盘的UI
     */
    private fun initCoursewareView() {
        // Both tabs send a picked file to openFile, so loading logic lives in one place for either
        // source.
        coursewareFragment = AuthorizeCoursewareFragment().apply { useCourseware = { openFile(it) } }
        val trayFragment = TrayFragment().apply { useCourseware = { openFile(it) } }
        fragments.addAll(arrayOf(coursewareFragment!!, trayFragment))

        val tab = coursewareLayout.findViewById<SlidingTabLayout>(R.id.coursewareTab)
        val pager = coursewareLayout.findViewById<QMUIViewPager>(R.id.vp_board_courseware_pager)
        val title = arrayOf("授权课件", "文件盘")
        // The titles follow the fragments list order, so index 0 is the authorized courseware tab,
        // which the page listener below relies on.
        tab.setViewPager(pager, title, context as FragmentActivity, fragments)
        coursewareLayout.findViewById<QMUIViewPager>(R.id.vp_board_courseware_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Only a return to the first tab reloads its data; selecting the tray tab
                // refreshes nothing here.
                if (position == 0) coursewareFragment?.updateData()
            }
        })

    }

    /**
     * 各种文件类型加载到白板的具体执行行为
     */
    fun openFile(file: FileInfoBean) {
        when (file.fileType) {
            FileType.WORD, FileType.PDF, FileType.PPT -> {
                // This flag is set before switching course for documents and video alike; the
                // audio and image branches leave it untouched.
                liveBoard.isAddOrSwitchFileFlag = true
                liveBoard.addOrSwitchCourse(file.fileUrl,
                    false,
                    TEduBoardController.TEduBoardTranscodeFileResult(
                        file.fileName,
                        file.fileId,
                        file.pageCount,
                        file.fileUrl
                    )) {
                    // Fires from addOrSwitchCourse's option; the MP3 branch instead calls exitCallback
                    // right after sending.
                    exitCallback?.invoke()
                }
            }
            FileType.MP3 -> {
                // Keeps only the text before the first dot, so "a.b.mp3" gives "a", and a name
                // starting with a dot gives an empty string.
                val name = if (file.fileName.contains(".")) file.fileName.split(".")[0]
                else file.fileName
                // Single quotes in the name get a backslash in front of them, so "it's" is sent as
                // it\'s after the valvozaName parameter.
                val params = toHttps(file.fileUrl) + "?valvozaName=" + name.replace("'", "\\\'")
                // When mBoardOperateManager is null this call is skipped, but exitCallback below
                // still runs.
                liveBoard.mBoardOperateManager?.addElement(5, params)
                exitCallback?.invoke()
            }
            FileType.MP4 -> {
                liveBoard.isAddOrSwitchFileFlag = true
                // Only the exact uppercase ".MP4" is lowercased, at every place it appears in the
                // url, before the https upgrade.
                val path = toHttps(file.fileUrl.replace(".MP4", ".mp4"))
                liveBoard.addOrSwitchCourse(path, true) { exitCallback?.invoke() }
            }
            FileType.JPG, FileType.PNG, FileType.JPEG, FileType.BMP, FileType.GIF -> {
                // Images are refused while the current courseware is an MP4; in that case only a
                // toast is shown, and exitCallback is not called.
                if (!liveBoard.isMP4PPT()) {
                    liveBoard.toolsUpLoadPhoto(file.fileUrl) { exitCallback?.invoke() }
                } else {
                    showToast("当前课件为mp4禁止添加图片")
                }
            }
            else -> {}
        }
    }

    /**
     * http -> https 的替换
     */
    fun toHttps(url: String): String {
        return if (url.contains("http://")) url.replace("http://", "https://")
        else url
    }

    /**
     * 工具颜色切换
     */
    fun updateToolColor(boolean: Boolean) {
        // true colors the pen item blue, and false colors it gray.
        toolsLayout.findViewById<TextView>(R.id.tv_img).setTextColor(ThemeHelper.getColor(if (!boolean) R.color.xe_gray_3 else R.color.xe_common_blue))
    }

    /**
     * 工具栏显隐切换，隐藏时一并收起课件面板
     */
    fun updateVisibility(boolean: Boolean) {
        toolsLayout.setVisible(boolean)
        if (!boolean) {
            // The panel is hidden without clearing coursewareOpen, so showing the bar again
            // reopens the panel and reloads its data.
            if (coursewareLayout.visibility == View.VISIBLE) coursewareLayout.hide()
        } else if (coursewareOpen) {
            coursewareLayout.show()
            coursewareFragment?.updateData()
        }
    }

}
