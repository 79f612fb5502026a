/*
 * Drives the pen-settings panel of a live-class whiteboard. It wires the tool buttons, colour,
 * size and text-size pickers, line-arrow switches, undo/redo and image upload. Each choice is
 * written back into the shared PenSettings pen config, and the host hears about it through
 * LiveData events: an OperateType, or the drawable id of the chosen tool. observe() must run
 * first, because it stores the panel view, owner, board and picture controller and registers this
 * as a lifecycle observer. The owner's onCreate then runs initView, which attaches every handler
 * once.
 */
package com.valvoza.student.ui.bigclass.board

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.dialog.ImageUploadDialog
import com.valvoza.student.ui.bigclass.manager.PictureManagerController
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import app.bigclass.room.RoomInfo
import app.board.pen.PenSettings
import app.ext2.hide
import app.ext2.isVisible
import app.ext2.onClick
import app.ext2.show
import app.ext2.setVisible
import app.ext2.toastText
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ClickUtils
import org.jetbrains.anko.textColor
import ui.dpFloatToPx
import ui.getColor
import app.ext2.string
import ui.dpFloatToPx

/**
 * 直播课画笔、橡皮等通用逻辑抽出
 *
 */
class LiveBoardPenMgr : DefaultLifecycleObserver {

    /**
     * Gets CANCEL from the undo button, REDO from the redo button, and PEN after every pen-config
     * write. postValue lets any thread post, but several posts before the main thread dispatches
     * reach observers as only the last value.
     */
    val mPenSettingLiveData by lazy { MutableLiveData<OperateType>() }
    /**
     * Gets the tempIconIds entry of the tool just chosen, so the host can swap its main tool icon.
     */
    val mMainIconChangeLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Any value posted here from outside switches the panel to the select tool (index 5); the
     * observer is attached in initView.
     */
    val mPicUploadSelectLiveData by lazy { MutableLiveData<Unit>() }
    /**
     * Assigned only in observe; togglePenMode or isHasUploadPower called earlier throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPenSetFL: View
    /**
     * Taken by casting the lifecycle owner, so the owner must be a Context, and an Activity for
     * the picture picker cast at upload.
     */
    private lateinit var mContext: Context
    private var mLiveBoard: LiveBoard? = null
    private lateinit var mPictureManagerController: PictureManagerController
    private var mUploadImageDialog: BasePopupView? = null
    /**
     * Request code handed to selectPictures when the upload button opens the picker.
     */
    private val SUPLOAD_REQUEST_CODE = 23
    /**
     * Indexed by tool index 0..6, in the same order as the children of the pen-type radio group:
     * paint, line, rect, circle, text, select, erase.
     */
    val tempIconIds = arrayListOf(
            R.mipmap.bigclass_right_paint,
            R.mipmap.bigclass_right_line,
            R.mipmap.bigclass_right_rect,
            R.mipmap.bigclass_right_circle,
            R.mipmap.bigclass_right_text,
            R.mipmap.bigclass_right_select,
            R.mipmap.bigclass_right_erase
    )

    /**
     * 上传photo 是否可用
     */
    private var mUploadImageIconEnable = mutableMapOf<UploadDisable, Boolean>(UploadDisable.MP4PPT to false, UploadDisable.SubStream to false)

    /**
     * Reasons that can block image upload; each one flagged true disables the upload button.
     */
    enum class UploadDisable {
        SubStream, MP4PPT
    }

    /**
     * True only while no reason is flagged; e.g. SubStream true and MP4PPT false gives false, so
     * upload clicks are ignored.
     */
    private val isUploadImageIconEnable get() = !mUploadImageIconEnable.containsValue(true)


    /**
     * Sets the indicator's end margin so it points at the chosen tool, assuming every tool button
     * is as wide as the pen button. In px with 2x density, a 400 wide layout and 60 wide buttons:
     * index 0 gives 200 − 10 + 5 × (60 + 16) = 570; index 5 gives 190.
     */
    private fun setIndicatorPos(index: Int) {
        val penTypeLayout = mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_type_layout)
        val penTypeGroup = mPenSetFL.findViewById<RadioButton>(R.id.bigclass_radio_pen)

        var end = penTypeLayout.width / 2 - 5f.dpFloatToPx
        end += (5 - index) * (penTypeGroup.width + 8f.dpFloatToPx)
        val indicatorImg = mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img)
        val lp = indicatorImg.layoutParams as LinearLayout.LayoutParams
        lp.marginEnd = end
        // Reassigning layoutParams requests a new layout; changing the margin on the existing
        // object alone would not move the view.
        mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).layoutParams = lp


    }

    /**
     * Like setPenColor, setPenSize and setPenType, this reads the shared config, changes one
     * field, pushes it back with setPenConfig, then posts PEN.
     */
    private fun setLineArrawenable(isLineArraw: Boolean) {
        val cf = PenSettings.boardInfo.penConfig
        cf.isArrawLine = isLineArraw
        PenSettings.setPenConfig(cf)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    private fun setPenColor(penType: Int, penColor: Int) {
        val cf = PenSettings.boardInfo.penConfig
        // Stores the palette index (the position in PenSettings.penColors), not a colour value, in
        // the slot of the given tool.
        cf.penColorList[penType] = penColor
        PenSettings.setPenConfig(cf)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    /**
     * Fills each swatch with its own palette colour. The selected one gets a white stroke; the
     * others get a stroke matching their fill, so they show no border. Every child must be a
     * ShapeTextView with a matching penColors entry.
     */
    private fun setPenColorUI(selectIndex: Int) {
        val penColorLayout = mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_color_layout)

        penColorLayout.children.forEachIndexed { index, view ->
            if (selectIndex == index) {
                (view as ShapeTextView).solidColor = PenSettings.penColors[index].penColorValue
                view.setStrokeColor(getColor(R.color.white))
            } else {
                (view as ShapeTextView).solidColor = PenSettings.penColors[index].penColorValue
                view.setStrokeColor(PenSettings.penColors[index].penColorValue)
            }
        }
    }

    /**
     * Compares with the stored penType, so it must run before setPenType. Picking a different tool
     * always opens the settings panel; tapping the current tool again toggles it closed or open.
     */
    private fun setPenSettingLayoutVisiable(penType: Int) {
        mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_erase_tip_layout).hide()

        if (penType != PenSettings.boardInfo.penConfig.penType) {
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).show()
            mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).show()
            setIndicatorPos(penType)
            return
        }

        if (mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).isVisible()) {
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).hide()
            mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).hide()
        } else {
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).show()
            mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).show()
            setIndicatorPos(penType)
        }
    }

    /**
     * Stores the size option index per tool; the text tool (4) keeps its text-size choice in this
     * same list.
     */
    private fun setPenSize(penType: Int, penSize: Int) {
        val cf = PenSettings.boardInfo.penConfig
        cf.penSizeList[penType] = penSize
        PenSettings.setPenConfig(cf)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    /**
     * Highlights the chosen size dot in red and resets the rest to white.
     */
    private fun setPenSizeUI(selectIndex: Int) {
        val penSizeLayout = mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_size_layout)
        penSizeLayout.children.forEachIndexed { index, view ->
            if (selectIndex == index) {
                (view as ShapeTextView).solidColor = getColor(R.color.bigclass_red3)
            } else {
                (view as ShapeTextView).solidColor = getColor(R.color.white)
            }
        }

    }

    private fun setPenType(penType: Int) {
        val cf = PenSettings.boardInfo.penConfig
        cf.penType = penType
        PenSettings.setPenConfig(cf)
        mPenSettingLiveData.postValue(OperateType.PEN)
    }

    /**
     * Marks the chosen text-size option with blue text, the others white.
     */
    private fun setTextSizeUI(selectIndex: Int) {
        val penSizeLayout = mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_text_size_layout)
        penSizeLayout.children.forEachIndexed { index, view ->
            if (selectIndex == index) {
                (view as ShapeTextView).textColor = getColor(R.color.bigclass_blue)
            } else {
                (view as ShapeTextView).textColor = getColor(R.color.white)
            }
        }

    }

    /**
     * Runs once from onCreate and needs mPenSetFL and mLifecycleOwner already set by observe.
     */
    private fun initView() {

        // Widens each small size, text-size and colour option's touch target by 12dp.
        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_size_layout).children.forEach {
            ClickUtils.expandClickArea(it, 12f.dpFloatToPx)
        }
        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_text_size_layout).children.forEach {
            ClickUtils.expandClickArea(it, 12f.dpFloatToPx)
        }
        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_color_layout).children.forEach {
            ClickUtils.expandClickArea(it, 12f.dpFloatToPx)
        }

        // Undo and redo only emit events; the host performs them on the board.
        mPenSetFL.findViewById<ImageView>(R.id.bigclass_draw_cancel_img).onClick {
            mPenSettingLiveData.postValue(OperateType.CANCEL)
        }

        mPenSetFL.findViewById<ImageView>(R.id.bigclass_draw_redo_img).onClick {
            mPenSettingLiveData.postValue(OperateType.REDO)
        }

        // Records the tip as closed, so later erase selections read isEraseClosed2 and keep it
        // hidden.
        mPenSetFL.findViewById<ImageView>(R.id.bigclass_erase_tip_close).onClick {
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_erase_tip_layout).hide()
            PenSettings.setEraseClosed(true)
        }

        //上传图片按钮
        mPenSetFL.findViewById<ImageView>(R.id.bigclass_draw_upload_img).onClick {
            // Disabled uploads do nothing here; the greyed icon set by isHasUploadPower is the
            // only feedback.
            if (isUploadImageIconEnable) {
                // Lesson status and drawing permission are checked when the picker returns, not at
                // click time, before anything is uploaded.
                mPictureManagerController.selectPictures(mContext as Activity, SUPLOAD_REQUEST_CODE, { list ->
                    if (LivePresenter.roomInfo.lessonStatus == RoomInfo.STATUS_ENDED) {
                        toastText(string(R.string.bigclass_lesson_off))
                    } else {
                        if (PenSettings.boardInfo.isDrawEnable) {
                            uploadPhoto(list)
                        } else {
                            toastText(string(R.string.bigclass_no_power))
                        }
                    }
                })
            }
        }

        //设置笔的类型
        mPenSetFL.findViewById<RadioGroup>(R.id.bigclass_pen_type_group).children.forEachIndexed { index, view ->
            if (index == PenSettings.boardInfo.penConfig.penType) {
                (view as RadioButton).isChecked = true
            }

            // The child index doubles as the tool type; the stored penType was used just above to
            // pre-check the matching button.
            view.onClick {

                // Shows only the option rows that fit the tool, then loads that tool's own stored
                // colour and size; e.g. switching from paint to rect shows rect's saved values.
                when (index) {
                    // paint, rect, circle
                    0, 2, 3 -> {
                        setPenSettingLayoutVisiable(index)
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_text_size_layout).hide()
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_size_layout).show()
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_line_type_layout).hide()
                        setPenColorUI(PenSettings.boardInfo.penConfig.penColorList[index])
                        setPenSizeUI(PenSettings.boardInfo.penConfig.penSizeList[index])
                    }
                    // line
                    1 -> {
                        setPenSettingLayoutVisiable(index)
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_text_size_layout).hide()
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_size_layout).show()
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_line_type_layout).show()

                        // The two line-style buttons mirror the stored arrow flag, so exactly one
                        // is selected.
                        mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_arrow).isSelected = PenSettings.boardInfo.penConfig.isArrawLine
                        mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_normal).isSelected = !PenSettings.boardInfo.penConfig.isArrawLine
                        setPenColorUI(PenSettings.boardInfo.penConfig.penColorList[index])
                        setPenSizeUI(PenSettings.boardInfo.penConfig.penSizeList[index])
                    }
                    // text
                    4 -> {
                        setPenSettingLayoutVisiable(index)
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_size_layout).hide()
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_text_size_layout).show()
                        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_line_type_layout).hide()
                        setPenColorUI(PenSettings.boardInfo.penConfig.penColorList[index])
                        // The text tool's penSizeList entry is shown as a text-size choice.
                        setTextSizeUI(PenSettings.boardInfo.penConfig.penSizeList[index])

                    }
                    // select
                    5 -> {
                        // The select tool has no options, so every panel and the indicator are
                        // hidden.
                        mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_erase_tip_layout).hide()
                        mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).hide()
                        mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).hide()
                    }
                    // erase
                    6 -> {
                        // The erase tip stays hidden once the user has closed it.
                        if (PenSettings.isEraseClosed2()) mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_erase_tip_layout).hide()
                        else mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_erase_tip_layout).show()
                        mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).hide()
                        mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).hide()
                    }

                }
                // Runs for every tool after its branch; e.g. index 3 stores type 3 and posts
                // bigclass_right_circle.
                setPenType(index)
                mMainIconChangeLiveData.postValue(tempIconIds[index])
            }
        }


        // switch to the select tool
        mPicUploadSelectLiveData.observe(mLifecycleOwner) { pair ->
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_erase_tip_layout).hide()
            // Setting isChecked from code fires no click, so this repeats the select-tool branch
            // plus setPenType and the icon post. Delivery is tied to the owner's lifecycle.
            mPenSetFL.findViewById<QMUILinearLayout>(R.id.bigclass_pen_setting_layout).hide()
            mPenSetFL.findViewById<ImageView>(R.id.biglcass_indicator_img).hide()

            (mPenSetFL.findViewById<RadioGroup>(R.id.bigclass_pen_type_group).getChildAt(5) as RadioButton).isChecked = true
            setPenType(5)
            mMainIconChangeLiveData.postValue(tempIconIds[5])
        }


        // Text-size options write into penSizeList for whichever tool is current, by option index.
        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_text_size_layout).children.forEachIndexed { index, view ->
            view.onClick {
                val penType = PenSettings.boardInfo.penConfig.penType

                setPenSize(penType, index)
                setTextSizeUI(index)
            }
        }

        // Applies the size to the current tool, then redraws the dots.
        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_size_layout).children.forEachIndexed { index, view ->
            view.onClick {
                val penType = PenSettings.boardInfo.penConfig.penType

                setPenSize(penType, index)
                setPenSizeUI(index)
            }

        }

        // Stores the palette index for the current tool and moves the white-stroke highlight.
        mPenSetFL.findViewById<LinearLayout>(R.id.bigclass_pen_color_layout).children.forEachIndexed { index, view ->
            view.onClick {
                val penType = PenSettings.boardInfo.penConfig.penType

                setPenColor(penType, index)
                setPenColorUI(index)
            }

        }

        //线箭头设置
        mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_arrow).onClick {
            // Selects arrow style in the UI, then writes isArrawLine true and posts PEN.
            mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_arrow).isSelected = true
            mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_normal).isSelected = false
            setLineArrawenable(true)
        }

        // Selects the plain line style and writes isArrawLine false.
        mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_normal).onClick {
            mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_arrow).isSelected = false
            mPenSetFL.findViewById<ImageView>(R.id.bigclass_line_normal).isSelected = true
            setLineArrawenable(false)
        }

    }


    /**
     * If the owner is already created, addObserver replays onCreate at once, so mPenSetFL and
     * mLifecycleOwner are set before it. The board and controller are assigned after, which is
     * enough because initView only uses them inside click handlers.
     */
    fun observe(lifecycleOwner: LifecycleOwner,
                penSetFL: View,
                mLiveBoard: LiveBoard,
                mPictureManagerController: PictureManagerController
    ) {
        mPenSetFL = penSetFL
        mLifecycleOwner = lifecycleOwner
        mContext = lifecycleOwner as Context
        mLifecycleOwner.lifecycle.addObserver(this)
        this.mLiveBoard = mLiveBoard
        this.mPictureManagerController = mPictureManagerController
    }

    /** The tools panel's pen button folds or unfolds the pen tools. */
    fun togglePenMode() = mPenSetFL.setVisible(mPenSetFL.visibility != View.VISIBLE)

    /**
     * Handles exactly one path; empty or multi-item lists do nothing. The modal progress dialog
     * cannot be dismissed by touch or back, and closes in the upload callback whatever the result.
     */
    fun uploadPhoto(list: List<String>) {
        if (list.size == 1) {
            mUploadImageDialog = XPopup.Builder(mContext).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(ImageUploadDialog(mContext))
                    .show()
            mLiveBoard?.uploadImage(list[0]) {
                if (it) {
                    toastText("图片上传成功")
                } else {
                    toastText("图片上传失败，请稍后重试！")
                }
                mUploadImageDialog?.dismiss()
            }
        }
    }


    /**
     * Set in observe and used to observe mPicUploadSelectLiveData and to unregister on destroy.
     */
    private lateinit var mLifecycleOwner: LifecycleOwner

    /**
     * Handlers are attached only once, when the owner reaches CREATED.
     */
    override fun onCreate(owner: LifecycleOwner) {
        initView()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }


    /**
     * Unregisters from the owner's lifecycle, so no more callbacks arrive.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mLifecycleOwner.lifecycle.removeObserver(this)
    }

    /**
     * Events posted on mPenSettingLiveData: undo, redo, or a changed pen config.
     */
    enum class OperateType {
        CANCEL, REDO, PEN
    }


    /**
     * A true flag blocks upload for that reason. E.g. (MP4PPT, true) shows the disabled icon; a
     * later (MP4PPT, false), with SubStream false, restores the enabled icon.
     */
    fun isHasUploadPower(type: UploadDisable, isChecked: Boolean) {
        mUploadImageIconEnable[type] = isChecked
        mPenSetFL.findViewById<ImageView>(R.id.bigclass_draw_upload_img).setImageResource(
                if (isUploadImageIconEnable) R.mipmap.bigclass_upload_img_icon else R.mipmap.bigclass_not_upload_img_icon
        )
    }

}
