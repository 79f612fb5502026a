/*
 * Drives the whiteboard pen panel of a live class: tool radio buttons, size, colour and line-type
 * pickers, undo/redo, board clearing and picture upload. observe() must run first. It stores the
 * panel root and the collaborators, then registers this object with the lifecycle, whose onCreate
 * builds every click handler in initView. Each pen choice copies the shared penConfig from
 * BoardSettings.instance, changes one slot, writes it back and posts OperateType.PEN. It also
 * posts the chosen tool's icon id, so observers elsewhere redraw from that config. The per-tool
 * lists in penConfig are indexed by the tool's child position in the radio group.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.valvoza.base.tools.view.setTouchAlpha
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.im.LiveToolsView
import com.valvoza.student.ui.bigclass.im.dialog.ImageUploadDialog
import com.valvoza.student.ui.bigclass.manager.PictureManagerController
import com.valvoza.teacher.ui.torvotra.ui.LiveClassActivity
import ui.dpFloatToPx
import ui.getColor
import app.ext2.string
import app.ext2.hide
import app.ext2.isVisible
import app.ext2.onClick
import app.ext2.show
import app.ext2.setVisible
import app.ext2.toastText
import app.torvotra.switchmap.auth.BoardSettings
import app.bigclass.room2.RoomInfo
import org.jetbrains.anko.textColor

/**
 * <p>板书Pen 的处理。
 * <p>
 */
class LiveBoardPenMgr : DefaultLifecycleObserver {
    private lateinit var mContext: Context
    /**
     * Root of the whole pen panel; every findViewById in this class searches under it, so it must
     * be set by observe() before initView or any toggle runs.
     */
    private lateinit var mPenSetFL: View
    private lateinit var mLifecycleOwner: LifecycleOwner
    /**
     * Nullable so the clear-board and upload callbacks do nothing until observe() supplies a
     * board.
     */
    private var mLiveBoard: LiveBoard? = null
    private var mUploadImageDialog: BasePopupView? = null
    private lateinit var mPictureManagerController: PictureManagerController
    private var mLiveToolsView: LiveToolsView? = null
    /**
     * Invoked only after a successful single-picture upload started from optionUploadImg.
     */
    var fewerTools: (() -> Unit)? = null

    /**
     * Indexed by child position in torvotra_pen_type_group, 0 to 6. The order must match the
     * radio buttons, and index 1 is also used after a picture upload.
     */
    val tempIconIds = arrayListOf(
        R.mipmap.torvotra_right_select,
        R.mipmap.torvotra_box_select,
        R.mipmap.torvotra_laser_pen_icon,

        R.mipmap.torvotra_right_paint,
        R.mipmap.torvotra_right_line,
        R.mipmap.torvotra_right_text,
        R.mipmap.torvotra_right_erase
    )

    /**
     * Carries CANCEL, REDO or PEN to whoever draws the board. It uses postValue, so several posts
     * made before the main thread runs are collapsed and only the last one is delivered.
     */
    val mPenSettingLiveData: MutableLiveData<OperateType> by lazy {
        MutableLiveData<OperateType>()
    }

    /**
     * Receives a tempIconIds entry each time the tool changes, either by a radio click or by the
     * picture-upload switch to index 1.
     */
    val mMainIconChangeLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Posting anything here makes initView's observer check the box-select tool (index 1) and hide
     * the settings popup.
     */
    val mPicUploadSelectLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Passed to selectPictures as the request code for the picture picker.
     */
    private val SUPLOAD_REQUEST_CODE = 23

    // 图片上传，权限组织可能会主要是由如下两种
    enum class UploadDisable {
        SubStream, // 子流
        MP4PPT   // MP4 和 PPT
    }

    /**
     * Each reason maps to true while it blocks uploading; both start unblocked.
     */
    private val mUploadImageIconEnable =
        mutableMapOf<UploadDisable, Boolean>(
            UploadDisable.MP4PPT to false,
            UploadDisable.SubStream to false
        )

    /**
     * True only while no reason is set: for example, SubStream true and MP4PPT false gives false.
     */
    private val isUploadImageIconEnable: Boolean
        get() = !mUploadImageIconEnable.containsValue(true)

    fun getIsUploadImageIconEnable(): Boolean {
        return isUploadImageIconEnable
    }

    /**
     * Records one blocking reason and re-tints the tools bar at once. The tint is skipped until
     * observe() has supplied the tools view.
     */
    fun isHasUploadPower(type: UploadDisable, isChecked: Boolean) {
        mUploadImageIconEnable[type] = isChecked

        mLiveToolsView?.updateToolColor(isUploadImageIconEnable)
    }

    enum class OperateType {
        CANCEL, REDO, PEN
    }

    private fun setIndicatorPos(pos: Int) {
        // Half the tool row's width minus 5dp. With a 400px row and 5dp at 10px, that is 190px.
        val containerWidth =
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_type_layout).width / 2 - dpFloatToPx(
                5f
            )
        // Shifts left by one button plus 8dp gap per step below index 5. With 40px buttons and 8dp
        // at 16px, pos 3 gives 190 + 2*56 = 302px.
        val marginPos = containerWidth + (5 - pos) * (mPenSetFL.findViewById<RadioButton>(
            R.id.torvotra_radio_pen
        ).width + dpFloatToPx(8f))

        val layoutParams =
            mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).layoutParams as LinearLayout.LayoutParams
        // Continuing the example, marginEnd is 302 - 16 = 286px for the pen, and 190 - 16 = 174px
        // for the text tool at pos 5. This only works once the views have been measured, since
        // their widths are read here.
        layoutParams.marginEnd = marginPos - dpFloatToPx(8f)
        mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).layoutParams =
            layoutParams
    }

    /**
     * Unused by the handlers shown; it follows the same copy, modify, write-back and post-PEN
     * pattern as the other setters.
     */
    private fun setLineArrawenable(isArraw: Boolean) {
        val penConfig = BoardSettings.instance.getBoardInfo().penConfig
        penConfig.isArrawLine = isArraw
        BoardSettings.instance.setPenConfig(penConfig)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    private fun setLineType(curPenType: Int, lineType: Int) {
        val penConfig = BoardSettings.instance.getBoardInfo().penConfig
        // lineList is indexed by tool position, so the straight-line tool (4) stores its style in
        // slot 4.
        penConfig.lineList[curPenType] = lineType
        BoardSettings.instance.setPenConfig(penConfig)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    private fun setLineTypeUI(lineType: Int) {
        // Marks exactly the child whose position equals lineType as selected; an out-of-range
        // value selects none.
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_line_type_layout).children
            .forEachIndexed { index, view ->
                (view as ImageView).isSelected = lineType == index
            }
    }

    /**
     * Stores a colour index, not a colour value; the real colour is looked up in
     * BoardSettings.instance.penColors.
     */
    private fun setPenColor(curPenType: Int, colorNum: Int) {
        val penConfig = BoardSettings.instance.getBoardInfo().penConfig
        penConfig.penColorList[curPenType] = colorNum
        BoardSettings.instance.setPenConfig(penConfig)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    /**
     * Child 0 of each cell is the swatch, tinted from penColors at the same position, so penColors
     * needs at least as many entries as there are cells. Child 1 is the check mark.
     */
    private fun setPenColorUI(colorNum: Int) {
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_color_layout).children
            .forEachIndexed { index, view ->
                ((view as RelativeLayout).getChildAt(0) as ShapeTextView).setSolidColor(
                    BoardSettings.instance.penColors[index].penColorValue
                )
                if (colorNum == index) {
                    (view.getChildAt(1) as ImageView)
                        .show()
                } else {
                    (view.getChildAt(1) as ImageView)
                        .hide()
                }
            }
    }

    /**
     * 设置画笔设置界面显示所需要的。
     */
    private fun setPenSettingLayoutVisiable(position: Int) {
        // This compares against the tool stored before the click, because setPenType runs after
        // this in the click handler. Swapping that order would make every click look like a repeat
        // and only toggle the popup.
        if (position != BoardSettings.instance.getBoardInfo().penConfig.penType) {
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout).show()
            mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).show()
            setIndicatorPos(position)
        } else {
            // A repeat click on the current tool toggles the popup. A click on a different tool
            // always opens it and moves the indicator.
            if (mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout).isVisible()) {
                mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout).hide()
                mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).hide()
            } else {
                mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout).show()
                mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).show()
                setIndicatorPos(position)
            }
        }
    }

    private fun setPenSize(curPenType: Int, size: Int) {
        val penConfig = BoardSettings.instance.getBoardInfo().penConfig
        penConfig.penSizeList[curPenType] = size
        BoardSettings.instance.setPenConfig(penConfig)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    /**
     * Highlights the chosen size dot in blue and paints the rest white.
     */
    private fun setPenSizeUI(sizeType: Int) {
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_size_layout)
            .children.forEachIndexed { index, view ->
                if (sizeType == index) {
                    (view as ShapeTextView).setSolidColor(getColor(R.color.torvotra_blue))
                } else {
                    (view as ShapeTextView).setSolidColor(getColor(R.color.white))
                }
            }
    }

    /**
     * Called on every tool click, including the tools that hide the popup.
     */
    private fun setPenType(penType: Int) {
        val penConfig = BoardSettings.instance.getBoardInfo().penConfig
        penConfig.penType = penType
        BoardSettings.instance.setPenConfig(penConfig)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    /**
     * Text sizes share penSizeList with pen sizes but are shown by text colour instead of fill.
     */
    private fun setTextSizeUI(sizeType: Int) {
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_text_size_layout)
            .children.forEachIndexed { index, view ->
                if (sizeType == index) {
                    (view as ShapeTextView).textColor = getColor(R.color.torvotra_blue)
                } else {
                    (view as ShapeTextView).textColor = getColor(R.color.white)
                }
            }
    }

    /**
     * 板书界面的一些其他 View 的视图数据监听。
     */
    fun observe(
        lifecycleOwner: LifecycleOwner,
        penSetFL: View,
        mLiveBoard: LiveBoard,
        mPictureManagerController: PictureManagerController,
        mLiveToolsView: LiveToolsView
    ) {
        // Assigned before addObserver, because registering can run onCreate and therefore initView
        // straight away.
        mPenSetFL = penSetFL

        mLifecycleOwner = lifecycleOwner

        // The owner must itself be a Context. optionUploadImg further casts it to Activity and
        // LiveClassActivity.
        mContext = lifecycleOwner as Context

        // If the owner is already past CREATED, the lifecycle replays onCreate to this new
        // observer during this call.
        mLifecycleOwner.lifecycle.addObserver(this)

        // Assigned after registration; the click closures read these fields only when they fire,
        // so they see the stored values.
        this.mLiveBoard = mLiveBoard

        this.mPictureManagerController = mPictureManagerController
        this.mLiveToolsView = mLiveToolsView
    }

    /** The tools bar's pen tool folds or unfolds the pen tools. */
    fun togglePenMode() = mPenSetFL.setVisible(mPenSetFL.visibility != View.VISIBLE)

    /**
     *  获取当前的权限状态下的图片值。上传的回调逻辑处理。
     */
    fun optionUploadImg() {
        // A blocked upload returns silently without opening the picker.
        if (isUploadImageIconEnable) {
            mPictureManagerController.selectPictures(
                mContext as Activity, SUPLOAD_REQUEST_CODE
            ) {
                // The lesson state is checked when the pictures come back, not when the picker
                // opens. An ended lesson only shows a toast and leaves this callback.
                if ((mContext as LiveClassActivity).lessonState == RoomInfo.STATE_ENDED) {
                    toastText(string(R.string.torvotra_lesson_off))
                    return@selectPictures
                }
                // Drawing permission comes from the shared board settings; without it nothing is
                // uploaded.
                if (BoardSettings.instance.getBoardInfo().isDrawEnable) {
                    uploadPhoto(it) {
                        fewerTools?.invoke()
                    }
                } else {
                    toastText(string(R.string.torvotra_no_power))
                }
            }
        }
    }

    fun uploadPhoto(list: List<String>, closeTools: () -> Unit) {
        // Only a list of exactly one path is uploaded; empty or multi-picture lists do nothing.
        when (list.size) {
            1 -> {
                // The progress dialog cannot be dismissed by touch or back, so it stays until the
                // upload callback closes it.
                mUploadImageDialog = XPopup.Builder(mContext).dismissOnTouchOutside(false).dismissOnBackPressed(
                    false
                )
                    .asCustom(ImageUploadDialog(mContext)).show()
                // If no board was set, the call is skipped and the dialog just shown is never
                // dismissed.
                mLiveBoard?.upLoadPhoto(list[0]) {
                    if (it) {
                        toastText("图片上传成功")
                        closeTools()
                    } else {
                        toastText("图片上传失败，请稍后重试！")
                    }
                    // Dismissed on both success and failure; the tools are closed only on success.
                    mUploadImageDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Runs once per registration and builds all handlers, so a second observe() on the same owner
     * would rely on the lifecycle not replaying it.
     */
    override fun onCreate(owner: LifecycleOwner) {
        initView()
    }

    /**
     * LiveData observers added with mLifecycleOwner are removed automatically at destroy; this
     * only detaches the manager itself.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    /**
     * Every child of the size, text-size and colour rows gets 12dp of extra touch area around it.
     */
    private fun initView() {
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_size_layout)
            .children.forEachIndexed { _, view ->
                ClickUtils.expandClickArea(view, dpFloatToPx(12f))
            }
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_text_size_layout)
            .children.forEachIndexed { _, view ->
                ClickUtils.expandClickArea(view, dpFloatToPx(12f))
            }
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_color_layout)
            .children.forEachIndexed { _, view ->
                ClickUtils.expandClickArea(view, dpFloatToPx(12f))
            }

        mPenSetFL.findViewById<ImageView>(R.id.torvotra_draw_cancel_img)
            .setTouchAlpha()
        /**
         * 撤销和重做的监听。
         */
        mPenSetFL.findViewById<ImageView>(R.id.torvotra_draw_cancel_img)
            .onClick {
                mPenSettingLiveData.postValue(OperateType.CANCEL)
            }
        mPenSetFL.findViewById<ImageView>(R.id.torvotra_draw_redo_img)
            .setTouchAlpha()

        mPenSetFL.findViewById<ImageView>(R.id.torvotra_draw_redo_img)
            .onClick {
                mPenSettingLiveData.postValue(OperateType.REDO)
            }

        // Child position is the tool id used throughout: 0 to 2 are select, box and laser, 3 pen,
        // 4 line, 5 text and 6 erase. This matches tempIconIds.
        mPenSetFL.findViewById<RadioGroup>(R.id.torvotra_pen_type_group)
            .children.forEachIndexed { index, view ->
                if (index == BoardSettings.instance.getBoardInfo().penConfig.penType) {
                    (view as RadioButton).isChecked = true
                }
                // The stored tool is checked once when the view is built. Later changes from
                // outside, apart from the upload observer, do not re-check a button.
                view.onClick {
                    when (index) {
                        // Select-style tools have no settings, so the popup, indicator and divider
                        // are all hidden.
                        2, 1, 0 -> {
                            mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout)
                                .hide()
                            mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).hide()
                            mPenSetFL.findViewById<View>(R.id.view_line).hide()
                        }
                        3 -> {    //画笔
                            // 设置popup的位置信息 。
                            setPenSettingLayoutVisiable(index)
                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_text_size_layout)
                                .hide()

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_size_layout)
                                .show()

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_line_type_layout)
                                .hide()

                            mPenSetFL.findViewById<View>(R.id.view_line)
                                .hide()

                            // Per-tool slots use the clicked index, so penColorList and
                            // penSizeList need at least seven entries.
                            setPenColorUI(BoardSettings.instance.getBoardInfo().penConfig.penColorList[index])
                            setPenSizeUI(BoardSettings.instance.getBoardInfo().penConfig.penSizeList[index])

                        }
                        4 -> {    //直线
                            setPenSettingLayoutVisiable(index)

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_text_size_layout)
                                .hide()

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_size_layout)
                                .show()

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_line_type_layout)
                                .show()

                            mPenSetFL.findViewById<View>(R.id.view_line)
                                .show()

                            // Only the line tool shows the line-type row and the divider above it.
                            setLineTypeUI(BoardSettings.instance.getBoardInfo().penConfig.lineList[index])
                            setPenColorUI(BoardSettings.instance.getBoardInfo().penConfig.penColorList[index])
                            setPenSizeUI(BoardSettings.instance.getBoardInfo().penConfig.penSizeList[index])
                        }
                        5 -> {    //文字
                            setPenSettingLayoutVisiable(index)
                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_size_layout)
                                .hide()

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_text_size_layout)
                                .show()

                            mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_line_type_layout)
                                .hide()

                            mPenSetFL.findViewById<View>(R.id.view_line)
                                .hide()

                            setPenColorUI(BoardSettings.instance.getBoardInfo().penConfig.penColorList[index])
                            // The text tool reads its size from penSizeList at slot 5 but shows it
                            // with setTextSizeUI.
                            setTextSizeUI(BoardSettings.instance.getBoardInfo().penConfig.penSizeList[index])
                        }

                        // The eraser hides the popup like the select tools but still becomes the
                        // current tool below.
                        6 -> {
                            mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout)
                                .hide()
                            mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).hide()
                            mPenSetFL.findViewById<View>(R.id.view_line).hide()
                        }
                    }
                    // Runs for every index after the popup logic above; tempIconIds[index] then
                    // announces the new tool's icon.
                    setPenType(index)
                    mMainIconChangeLiveData.postValue(tempIconIds[index])
                }
            }

        // Bound to mLifecycleOwner, so it stops at destroy. It sets tool 1 directly instead of
        // clicking the button, so setPenSettingLayoutVisiable is skipped.
        mPicUploadSelectLiveData.observe(mLifecycleOwner, Observer {
            // 选择了文件，切换到画笔顺序选择器。
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.torvotra_pen_setting_layout)
                .hide()
            mPenSetFL.findViewById<ImageView>(R.id.tbiglcass_indicator_img).hide()
            (mPenSetFL.findViewById<RadioGroup>(R.id.torvotra_pen_type_group)
                .getChildAt(1) as RadioButton).isChecked = true
            // Writes tool 1 and posts PEN, just as a click on the box-select button would.
            setPenType(1)
            mMainIconChangeLiveData.postValue(tempIconIds[1])
        })

        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_text_size_layout)
            .children.forEachIndexed { index, view ->
                view.onClick {
                    // Size, colour and line options always write into the slot of the tool
                    // currently stored in penConfig, not the one whose panel was last opened.
                    val penType = BoardSettings.instance.getBoardInfo().penConfig.penType
                    setPenSize(penType, index)
                    setTextSizeUI(index)
                }
            }
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_size_layout)
            .children.forEachIndexed { index, view ->
                view.onClick {
                    val penType = BoardSettings.instance.getBoardInfo().penConfig.penType
                    setPenSize(penType, index)
                    setPenSizeUI(index)
                }
            }

        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_pen_color_layout)
            .children.forEachIndexed { index, view ->
                view.onClick {
                    val penType = BoardSettings.instance.getBoardInfo().penConfig.penType
                    setPenColor(penType, index)
                    setPenColorUI(index)
                }
            }
        mPenSetFL.findViewById<LinearLayout>(R.id.torvotra_line_type_layout)
            .children.forEachIndexed { index, view ->
                view.onClick {
                    val penType = BoardSettings.instance.getBoardInfo().penConfig.penType
                    setLineType(penType, index)
                    setLineTypeUI(index)
                }
            }

        // 清除画板
        mPenSetFL.findViewById<ImageView>(R.id.torvotra_cancel_borad_img)
            .onClick {
                // The dialog is built on whatever activity is on top. The board is cleared only
                // after confirmation, and nothing happens if no board was set.
                ActivityUtils.getTopActivity().showDialog(
                    content = "当前画板所有内容将被清除",
                    confirmString = "清除画板", confirm = {
                        mLiveBoard?.mBoardOperateManager?.clearBoard()
                    })
            }

    }

}
