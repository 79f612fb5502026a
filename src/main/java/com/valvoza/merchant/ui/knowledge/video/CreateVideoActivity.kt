/*
 * Drives a form screen for creating or editing a video product: a video file, cover image, title,
 * sell-way switches, price or password fields, and linked courses. initPage reads the mode and
 * resource id from the launch arguments, attaches the video-upload and cover controllers, wires
 * every listener, then either presets switches for a new item or loads the existing item through
 * the presenter and fills the views. A picked video arrives in onActivityResult, passes size and
 * type checks in toDispose, and is uploaded by uploadFile, whose progress and result callbacks
 * redraw the upload markers. Every part of the screen shares one KnowGoodsInfo in goodsData, which
 * switches, uploads and the submit step read and write, and an isEditOption flag that makes
 * leaving ask for confirmation. Submitting copies the inputs into goodsData, validates them, and
 * only then starts SaveVideoAction.
 */
package com.valvoza.merchant.ui.knowledge.video

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.InputFilter
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.UriUtils
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding3.widget.textChanges
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.cos.xml.transfer.TransferState
import com.valvoza.base.tools.app.AppInfo
import androidx.core.content.ContextCompat.getColor
import app.ext2.setWidth
import app.ext2.hide
import app.ext2.show
import app.ext2.setOnClick
import app.text.strings.isNotNullOrEmpty
import com.valvoza.base.tools.ext.setStatusBarTransparent
import app.ext2.setBoldText
import app.player.formatPrice
import app.ext2.showToast
import app.ext2.loadImage
import app.ext2.getArgument
import ui.dpToPx
import com.valvoza.base.tools.ext.saveToAlbum
import com.valvoza.base.tools.ext.hideKeyboard
import org.json.JSONObject
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.SwitchButton
import com.valvoza.base.ui.widget.TitleBar
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.manager.ui.choosecourse.api.ChooseCourseUIApi
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.merchant.core.ext.showCommonDialog
import com.valvoza.merchant.core.ext.showConfirmDialog
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.sdk.core.service.know_goods.KnowGoodsInfo
import com.valvoza.merchant.ui.knowledge.dialog.AudioSellWayDialog
import com.valvoza.merchant.ui.knowledge.presenter.VideoController
import com.valvoza.merchant.ui.knowledge.utils.KnowledgeViewUtils
import com.valvoza.merchant.ui.knowledge.utils.FilePathResolver
import com.valvoza.merchant.ui.knowledge.utils.PriceInputFilter
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.merchant.core.ui.sensors.SensorsHelper2
import com.valvoza.base.mediator.cc.navigate
import com.lxj.xpopup.XPopup
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.launch
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar
import org.jetbrains.anko.sdk25.coroutines.onFocusChange
import unnamed.VideoMode

/**
 * The activity is the host handed to both controllers and to the helper callback objects built
 * with this, so its internal and public members form the surface those helpers use.
 */
class CreateVideoActivity : BaseActivity() {

    /**
     * Built on first use, which is the attach call in initPage; that call gives it this activity
     * twice and the presenter before any click can reach uploadVideo or uploadFile.
     */
    private val cloudOcsController by lazy { QCloudOCSController() }
    /**
     * Internal so module-level helpers such as the size callback can reach it; onActivityResult
     * also reads its imagePath as the camera output path when the result intent carries no uri.
     */
    internal val coverController by lazy { CoverController() }
    /**
     * Obtained as a view model; this screen uses it to fetch an existing item with getAudio and to
     * decide in dispatchTouchEvent whether a touch fell outside the focused field.
     */
    val mPresenter: VideoController by lazy { obtainViewModel(VideoController::class.java) }

    /**
     * The one model behind the whole form; loadData replaces it outright in edit mode, switch and
     * upload callbacks write single fields, and fillGoodsFromForm and validateForm read it at
     * submit time.
     */
    internal var goodsData: KnowGoodsInfo = KnowGoodsInfo()
    /**
     * Read from the resourceId argument in initCreateType, empty when absent, and passed to
     * getAudio only in edit mode.
     */
    var mResourceId = ""
    /**
     * Compared with OPERATE_CREATION_VIDEO (0) and OPERATE_EDIT_VIDEO (1); it stays 0 until
     * initCreateType runs, so anything reading it must come after that call.
     */
    var mCreateType = 0
    /**
     * Set to true by focusing an input or touching a switch or picker; in this file only
     * onBackPressed reads it, to decide whether leaving needs a confirmation dialog.
     */
    var isEditOption = false

    override fun getLayoutId(): Int = R.layout.activity_create_video

    /**
     * The order here matters: the mode must be known before the loading check, the controllers
     * must be attached before listeners can call them, and loadData runs last so the views it
     * fills already have their listeners and filters.
     */
    override fun initPage() {
        super.initPage()
        setStatusBarTransparent(this)

        findViewById<TitleBar>(R.id.title_bar).findViewById<TextView>(R.id.tvText).apply {
            setBoldText()
            // Runs first because it fills mResourceId and mCreateType, which the loading check,
            // loadData and the analytics switch below all depend on.
            initCreateType(this)
        }

        // Any mode other than create shows the loading overlay; loadData's coroutine dismisses it
        // once getAudio returns either data or an error.
        if (mCreateType != 0) {
            showLoading()
        }
        cloudOcsController.attach(this, this, mPresenter)
        coverController.attach(this, this)

        initClickListeners()
        initInputs()
        applyTextStyles()
        loadData()

        // 埋点统计
        SensorsHelper2.trackPageView(0)
        // Reports a page view only for the two known modes; any other createType value sends
        // nothing here.
        when (mCreateType) {
            OPERATE_CREATION_VIDEO -> AnalyticsTracker.trackPageView("")
            OPERATE_EDIT_VIDEO -> AnalyticsTracker.trackPageView("")
        }
    }

    /**
     * Create mode turns both sale switches on without firing their listeners and draws the empty
     * linked-course hint; any other mode fetches the item. The fetch result is a pair read as data
     * first and error second, and if both are null the loading overlay stays up.
     */
    private fun loadData() {
        if (mCreateType == OPERATE_CREATION_VIDEO) {
            // The NoEvent setter keeps onSellWaySwitchChanged and onStockSwitchChanged from
            // running, so these defaults do not set isEditOption.
            findViewById<SwitchButton>(R.id.switch_single_sale)?.setCheckedImmediatelyNoEvent(true)
            findViewById<SwitchButton>(R.id.switch_show)?.setCheckedImmediatelyNoEvent(true)
            changeRelation(false)
        } else {
            // Load existing data
            lifecycleScope.launch {
                // getAudio suspends inside lifecycleScope, so the fetch is cancelled if the
                // activity is destroyed before it returns.
                val repoResult = mPresenter.getAudio(mResourceId)
                val _data = repoResult.first
                if (_data != null) {
                    // The loaded object becomes goodsData before setUIData runs, so setUIData's
                    // writes to goodsData land on the same object whose values it is drawing.
                    goodsData = _data
                    setUIData(_data)

                    hideLoading(this@CreateVideoActivity)
                }

                val _err = repoResult.second
                if (_err != null) {
                    hideLoading(this@CreateVideoActivity)
                }
            }
        }
    }

    /**
     * Each input gets the same pattern: gaining focus marks the form as edited, losing focus
     * recolors its label by whether the field is filled, input filters limit what can be typed,
     * and a text watcher clears any red underline left by validation.
     */
    private fun initInputs() {
        // On blur the title label turns title-colored only when the text is longer than one
        // character; a one-letter title keeps the label color even though validation accepts it.
        findViewById<EditText>(R.id.edit_video_name).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextView>(R.id.tv_video_name)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        if (findViewById<EditText>(R.id.edit_video_name).text.length > 1)
                            R.color.color_text_title else R.color.color_text_label
                    )
                )
            } else {
                isEditOption = true
            }
        }

        // Title input watcher
        findViewById<EditText>(R.id.edit_video_name).textChanges().subscribe { onTitleInput(it) }

        // Each switch forwards to its own handler; setUIData and loadData use the NoEvent setter
        // so programmatic changes skip these handlers.
        findViewById<SwitchButton>(R.id.switch_single_sale)?.setOnCheckedChangeListener { buttonView, isChecked ->
            onSellWaySwitchChanged(buttonView, isChecked)
        }

        findViewById<SwitchButton>(R.id.switch_relation_sell)?.setOnCheckedChangeListener { buttonView, isChecked ->
            onRelationSwitchChanged(buttonView, isChecked)
        }

        findViewById<SwitchButton>(R.id.switch_show)?.setOnCheckedChangeListener { buttonView, isChecked ->
            onStockSwitchChanged(
                buttonView,
                isChecked
            )
        }

        findViewById<SwitchButton>(R.id.switch_marquee)?.setOnCheckedChangeListener { buttonView, isChecked ->
            onOptionSwitchChanged(
                buttonView,
                isChecked
            )
        }

        // Title edit text filter
        findViewById<EditText>(R.id.edit_video_name)?.filters = arrayOf(
            TitleInputFilter(),
            InputFilter.LengthFilter(45)
        )

        // Course price filter
        findViewById<EditText>(R.id.edit_course_price)?.filters = arrayOf(
            PriceInputFilter(
                errorMessage = "",
                onShowToast = { message -> showToastMessage(message) },
                getPriceProvider = { defaultPrice() }
            )
        )

        // The price label turns title-colored on blur when the field holds any text at all, unlike
        // the title, which needs more than one character.
        findViewById<EditText>(R.id.edit_course_price).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextView>(R.id.tv_course_price)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        if (findViewById<EditText>(R.id.edit_course_price).text.isNotEmpty()) R.color.color_text_title else R.color.color_text_label
                    )
                )
            } else {
                isEditOption = true
            }
        }

        // Course price watcher
        findViewById<EditText>(R.id.edit_course_price).textChanges().subscribe { onCoursePriceInput(it) }

        // Dashline price filter
        findViewById<EditText>(R.id.edit_lineation_price)?.filters = arrayOf(
            PriceInputFilter(
                errorMessage = "",
                onShowToast = { message -> onLineationPriceInput(message) },
                getPriceProvider = { readPriceInput() }
            ).apply {
                // Caps the lineation field's filter at 10000000, a call the course price filter
                // does not get; this filter's price provider reads the current course price
                // through readPriceInput, while the course filter's provider is the fixed 0.00
                // from defaultPrice.
                setMaxValue(10000000)
            }
        )

        // Same blur recoloring as the course price: any text makes the lineation label
        // title-colored.
        findViewById<EditText>(R.id.edit_lineation_price).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextView>(R.id.tv_lineation_price)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        if (findViewById<EditText>(R.id.edit_lineation_price).text.isNotEmpty()) R.color.color_text_title else R.color.color_text_label
                    )
                )
            } else {
                isEditOption = true
            }
        }

        // Password input
        findViewById<EditText>(R.id.edit_password)?.filters = arrayOf(
            AlphanumericFilter(),
            InputFilter.LengthFilter(12)
        )

        // Fewer than 3 characters keeps the label color on blur, matching validateForm's minimum
        // password length of 3.
        findViewById<EditText>(R.id.edit_password).onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                findViewById<TextView>(R.id.tv_password)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        if (findViewById<EditText>(R.id.edit_password).text.length < 3) R.color.color_text_label else R.color.color_text_title
                    )
                )
            } else {
                isEditOption = true
            }
        }

        // Clears the red password underline once any text is present; the filter above allows only
        // alphanumerics up to 12 characters.
        findViewById<EditText>(R.id.edit_password).textChanges().subscribe { onPasswordInput(it) }
    }

    /**
     * Mirrors the switch into goodsData.isSellWayEnabled, which gates both the price copy in
     * fillGoodsFromForm and the price checks in validateForm. Turning it off hides the sell-way
     * rows and warns (choose at least one selling way) when the linked-course switch is also off.
     */
    @SensorsDataInstrumented
    private fun onSellWaySwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        isEditOption = true
        goodsData.isSellWayEnabled = isChecked
        // Both branches pass the sell-way label currently on screen, so turning the switch back on
        // redraws the rows for the option chosen before.
        if (isChecked) {
            // 展示售卖方式及其子布局
            updateSellWayLayout(findViewById<TextView>(R.id.tv_sell_way)?.text.toString(), true)
        } else {
            // 隐藏售卖方式及其子布局
            updateSellWayLayout(findViewById<TextView>(R.id.tv_sell_way)?.text.toString(), false)
            // 至少选择一种售卖方式
            if (!findViewById<SwitchButton>(R.id.switch_relation_sell).isChecked) {
                // Only a warning: the switch stays off, and validateForm later rejects the form
                // with type 7 if both switches are still off.
                ToastUtils.show("至少选择一种售卖方式")
            }
        }
        // Runs after either branch so the analytics click is recorded whichever way the switch
        // moved.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    /**
     * Writes nothing into goodsData; fillGoodsFromForm and validateForm read this switch's checked
     * state straight from the view at submit time.
     */
    @SensorsDataInstrumented
    private fun onRelationSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        isEditOption = true
        if (isChecked) {
            findViewById<ConstraintLayout>(R.id.ctl_relation_course)?.show()
        } else {
            findViewById<ConstraintLayout>(R.id.ctl_relation_course)?.hide()
            // 至少选择一种售卖方式
            if (!findViewById<SwitchButton>(R.id.switch_single_sale).isChecked) {
                ToastUtils.show("至少选择一种售卖方式")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    /**
     * Stored inverted: checked becomes stockFlag 0 and unchecked becomes 1.
     */
    @SensorsDataInstrumented
    private fun onStockSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        isEditOption = true
        goodsData.stockFlag = if (isChecked) 0 else 1
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    /**
     * Checked becomes optionFlag 1, the same value setUIData tests when it presets this switch.
     */
    @SensorsDataInstrumented
    private fun onOptionSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        isEditOption = true
        goodsData.optionFlag = if (isChecked) 1 else 0
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    /**
     * Every click target is wired here: the back button, the sell-way picker, the tip icons, the
     * detail and course pickers, submit, cover and video pickers, and the two retry icons; the
     * keyboard listener is registered last.
     */
    private fun initClickListeners() {
        findViewById<TitleBar>(R.id.title_bar).setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onBackClick() {
                // Routes the title-bar back button through onBackPressed so the unsaved-changes
                // check applies to it as well.
                onBackPressed()
            }
        })

        // 售卖方式点击
        findViewById<ConstraintLayout>(R.id.ctl_sell_way)?.setOnClick {
            isEditOption = true
            // Hides the keyboard before the popup opens so it does not cover the dialog.
            hideKeyboard()
            val curSellWay = findViewById<TextView>(R.id.tv_sell_way)?.text.toString()
            // The dialog gets the label now on screen as its current choice, together with a
            // DescriptionSelectedCallback wrapping this activity.
            XPopup.Builder(this)
                .asCustom(AudioSellWayDialog(curSellWay, DescriptionSelectedCallback(this)))
                .show()
        }

        // 上传视频的tip图标
        findViewById<ImageView>(R.id.iv_upload_audio_icon).expandClickArea()
        // Each tip icon first gets an enlarged touch area and then opens a fixed explanation
        // dialog; this one states the 2G file limit that toDispose enforces as 2097152 KB.
        findViewById<ImageView>(R.id.iv_upload_audio_icon).setOnClick {
            showCommonDialog("选择文件，大小不超过2G")
        }

        // 上传封面的tip图标
        findViewById<ImageView>(R.id.iv_upload_img_icon).expandClickArea()
        findViewById<ImageView>(R.id.iv_upload_img_icon).setOnClick {
            showCommonDialog("")
        }

        // 划线价格的tip图标
        findViewById<ImageView>(R.id.iv_lineation_price_icon).expandClickArea()
        findViewById<ImageView>(R.id.iv_lineation_price_icon).setOnClick {
            showCommonDialog("商品没有其他优惠(如拼团)的情况下，划线价格在商品详情会以划线形式显示")
        }

        // 设置售卖的tip图标
        findViewById<ImageView>(R.id.iv_single_sale_icon).expandClickArea()
        findViewById<ImageView>(R.id.iv_single_sale_icon).setOnClick {
            showCommonDialog("客户可以通过店铺或链接的方式单独购买该商品")
        }

        // 专栏/训练营出售tip图标
        findViewById<ImageView>(R.id.iv_relation_sell_icon).expandClickArea()
        findViewById<ImageView>(R.id.iv_relation_sell_icon).setOnClick {
            showCommonDialog("该商品放入专栏/会员/训练营中售卖")
        }

        // 禁止复制的tip图标
        findViewById<ImageView>(R.id.iv_txt_copy_icon).expandClickArea()
        findViewById<ImageView>(R.id.iv_txt_copy_icon).setOnClick {
            showCommonDialog("商品的文字内容禁止复制，图片点击放大和长按识别二维码功能允许使用")
        }

        // 水印
        findViewById<ImageView>(R.id.iv_marquee_icon).expandClickArea()
        findViewById<ImageView>(R.id.iv_marquee_icon).setOnClick {
            showCommonDialog("开启后，学员观看课程会出现个人ID信息，可以有效防录屏")
        }


        // 详情点击
        findViewById<ConstraintLayout>(R.id.ctl_jump_detail)?.setOnClick {
            isEditOption = true
            // Opens the detail editor for this item's liveId, passing an empty string when it is
            // null, with an ApplyDescriptionCallback wrapping this activity.
            LiveUIAPi.jumpLiveDetailEdit(
                "",
                goodsData.liveId ?: "",
                ApplyDescriptionCallback(this)
            )
        }

        // 已选关联课程点击
        findViewById<ConstraintLayout>(R.id.ctl_relation_course)?.setOnClick {
            isEditOption = true
            // Copies goodsData.courseList into chooser items so the chooser opens with the current
            // picks; string course types map to the numeric codes 6, 5 or 25, and any type that
            // matches none of them becomes -1.
            val selectedTemp = ArrayList<CourseItem>()
            goodsData.courseList.forEach { course ->
                selectedTemp.add(
                    CourseItem().apply {
                        this.courseId = course.courseId
                        this.courseType = when (course.courseType) {
                            "" -> 6
                            "" -> 5
                            "" -> 25
                            else -> -1
                        }
                        this.courseTitle = course.courseTitle
                        this.courseImgUrl = course.courseImg
                    }
                )
            }
            // Sends the rebuilt selection to the course chooser together with a
            // CoursesChosenCallback wrapping this activity.
            ChooseCourseUIApi.jumpChooseCourse(selectedTemp, CoursesChosenCallback(this))
        }

        // 提交审核
        findViewById<ShapeRelativeLayout>(R.id.srl_submit)?.setOnClick {
            // 埋点统计
            SensorsHelper2.trackClick(
                0,
                if (mCreateType == OPERATE_CREATION_VIDEO) 0 else 1
            )
            // Analytics fire before validation, so a submit click is counted even when the form is
            // rejected.
            AnalyticsTracker.trackClick(
                "",
                if (mCreateType == OPERATE_CREATION_VIDEO) "" else ""
            )

            // Must run before validateForm because validation reads the title, prices and password
            // from goodsData rather than from the views.
            fillGoodsFromForm(goodsData)
            if (validateForm()) {
                // The overlay is shown only after validation passes; nothing in this block hides
                // it again.
                showLoading()
                lifecycleScope.launch {
                    // Launched in lifecycleScope, so the save coroutine is cancelled if the
                    // activity is destroyed.
                    SaveVideoAction(this@CreateVideoActivity).run()
                }
            }
        }

        // 选择封面
        findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_img)?.setOnClick {
            isEditOption = true
            // On a device whose brand equals the compared constant, the cover picker is blocked
            // while uploadVideoStatus is 1 (uploading); on every other brand it opens at once.
            if ("" == android.os.Build.BRAND) {
                if (goodsData.uploadVideoStatus == 1) {
                    ToastUtils.show("有视频正在上传中,请稍后操作")
                } else {
                    coverController.showCoverPicker()

                }
            } else {
                coverController.showCoverPicker()
            }
        }

        // 选择视频
        findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_video)?.setOnClick {
            isEditOption = true
            // Passes a lambda rather than the current value so the controller reads
            // uploadVideoStatus at the moment it needs it.
            cloudOcsController.uploadVideo({ goodsData.uploadVideoStatus })
        }

        // 重新选择视频
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.setOnClick {
            isEditOption = true
            cloudOcsController.uploadVideo({ goodsData.uploadVideoStatus })
        }

        // 更换封面
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_cover)?.setOnClick {
            isEditOption = true
            // The same guard as the cover button above, except that this one tests the brand with
            // contains instead of equality.
            if (android.os.Build.BRAND.contains("")) {
                if (goodsData.uploadVideoStatus == 1) {
                    ToastUtils.show("有视频正在上传中,请稍后操作")
                }else{
                    coverController.showCoverPicker()
                }
            } else {
                coverController.showCoverPicker()
            }
        }

        // 刷新上传
        findViewById<ImageView>(R.id.iv_upload_video_state)?.setOnClick {
            // Retry works only in the failed state 3 (FILE_UPLOADING_ERR); it starts the spinner
            // and re-sends the file, size, name and duration that uploadFile stored, and does
            // nothing when no file was kept.
            if (goodsData.uploadVideoStatus == 3) {
                setRotateAnimation(findViewById<ImageView>(R.id.iv_upload_video_state))
                goodsData.videoFile?.let { file ->
                    uploadFile(
                        file,
                        goodsData.videoSize,
                        goodsData.fileName ?: "",
                        goodsData.duration ?: 0.0
                    )
                }
            }
        }

        // 封面重传
        findViewById<ImageView>(R.id.iv_upload_pic_state)?.setOnClick {
            // Retry works only when uploadPicStatus is 2 (IMG_UPLOAD_ERR); it recompresses the
            // stored cover path as a user image, and compressPic's callbacks take it from there.
            if (goodsData.uploadPicStatus == 2) {
                setRotateAnimation(findViewById<ImageView>(R.id.iv_upload_pic_state))
                goodsData.coverFilePath?.let {
                    showLoading()
                    compressPic(it, false)
                }
            }
        }

        // Keyboard visibility listener
        KeyboardUtils.registerSoftInputChangedListener(this) { visibility ->
            onKeyboardVisibilityChanged(visibility)
        }
    }

    /**
     * KeyboardUtils passes the keyboard height, so a positive value hides the bottom submit bar;
     * when the keyboard closes the bar comes back after 100 ms.
     */
    private fun onKeyboardVisibilityChanged(visibility: Int) {
        if (visibility > 0) {
            findViewById<LinearLayout>(R.id.ll_shipment)?.hide()
        } else {
            findViewById<LinearLayout>(R.id.ll_shipment)?.postDelayed({
                restoreShipmentLayout()
            }, 100)
        }
    }

    /**
     * Checks again after the delay so the bar stays hidden if the keyboard reopened in the
     * meantime, for example when focus moves straight to another field.
     */
    private fun restoreShipmentLayout() {
        if (!KeyboardUtils.isSoftInputVisible(this)) {
            findViewById<LinearLayout>(R.id.ll_shipment)?.show()
        }
    }

    /**
     * Applies the shared label style from KnowledgeViewUtils to fourteen labels once at start-up.
     */
    private fun applyTextStyles() {
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_upload_video))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_video_cover))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_video_name))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_detail_video))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_single_sale))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_sell_way_title))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_tmp))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_tmp1))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_tmp2))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_relation))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_password))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_course_price))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_lineation_price))
        KnowledgeViewUtils.applyTextStyle(findViewById<TextView>(R.id.tv_confirm))
    }

    /**
     * Copies the inputs into goodsData, and the parameter shadows the field of the same name.
     * Prices are scaled by 100 to integers, so "12.34" becomes 1234, while non-priced sell ways
     * zero both prices and keep the password only when havePassword is 1. The linked-course JSON
     * is rebuilt whether or not the linked-course switch is on.
     */
    private fun fillGoodsFromForm(goodsData: KnowGoodsInfo) {
        // Fill in the form data from UI
        goodsData.apply {
            // While the sell way is off, the prices and password keep whatever values goodsData
            // already held.
            if (isSellWayEnabled) {
                // paymentType 2 is the priced branch; any other type zeroes both prices.
                if (paymentType == 2) {
                    piecePrice = filterEmptyInt(
                        findViewById<EditText>(R.id.edit_course_price)?.text?.toString(),
                        BigDecimal("100")
                    ) ?: 0
                    linePrice = filterEmptyInt(
                        findViewById<EditText>(R.id.edit_lineation_price)?.text?.toString(),
                        BigDecimal("100")
                    ) ?: 0
                } else {
                    if (havePassword == 1) {
                        piecePrice = 0
                        linePrice = 0
                        resourcePassword = findViewById<EditText>(R.id.edit_password)?.text.toString()
                    } else {
                        piecePrice = 0
                        linePrice = 0
                        resourcePassword = ""
                    }
                }
            }
            // The title is copied whatever the sell-way state, so validateForm always checks it.
            title = findViewById<EditText>(R.id.edit_video_name)?.text.toString()

            //课程关联
            if (findViewById<SwitchButton>(R.id.switch_relation_sell).isChecked) {
                goodsData.apply {
                    // courseJson comes from buildCourseJson and extraJson starts as a new empty
                    // object in both branches of the switch test.
                    courseJson = buildCourseJson()
                    extraJson = JSONObject()
                    // Sorts each linked course by its type: the first two compared types add the
                    // course id to courseIds, the third maps id to title in courseTitles, and any
                    // other type adds nothing.
                    courseList.forEachIndexed { _, item ->
                        if (("" == item.courseType) || ("" == item.courseType)) {
                            courseIds.put(item.courseId)
                        } else if ("" == item.courseType) {
                            courseTitles.put(item.courseId, item.courseTitle)
                        }
                    }
                }
            } else {
                goodsData.courseJson = buildCourseJson()
                goodsData.extraJson = JSONObject()
            }
        }
    }

    /**
     * Checks video, cover, title, price, lineation, password, linked courses and sell way in that
     * fixed order. invalidType keeps the code of the first check that fails and invalidCount
     * counts failures. For example, a missing cover plus an empty title gives type 1 and count 2,
     * so the view scrolls to the top and the generic multi-error toast is shown. It returns true
     * only when no check set a type.
     */
    private fun validateForm(): Boolean {
        var invalidType = -1
        var invalidCount = 0

        // Validate video
        if (goodsData.videoUrl.isNullOrEmpty()) {
            // The video error marker is drawn only when no upload was ever started (-1); a missing
            // url during or after a failed upload still counts as an error but leaves the marker
            // as it is.
            if (goodsData.uploadVideoStatus == -1) {
                findViewById<ImageView>(R.id.iv_upload_video_state)?.show()
                findViewById<ImageView>(R.id.iv_upload_video_state)?.setImageResource(R.drawable.audio_material_upload)
                findViewById<TextView>(R.id.tv_upload_audio)?.show()
                findViewById<TextView>(R.id.tv_upload_audio)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_error
                    )
                )
                findViewById<TextView>(R.id.tv_upload_audio)?.text = ""
            }
            invalidType = 0
            invalidCount++
        } else {
            // A new upload in progress (status 1) also blocks submit, even when an older video url
            // is present.
            if (goodsData.uploadVideoStatus == 1) {
                invalidType = 0
                invalidCount++
            }
        }

        // Validate cover
        if (goodsData.coverPath!!.isEmpty()) {
            // Each later check sets invalidType only while it is still -1, so the earliest failure
            // decides where the view scrolls and which message is shown.
            if (invalidType == -1) {
                invalidType = 1
            }
            invalidCount++
            findViewById<ImageView>(R.id.iv_upload_pic_state)?.show()
            findViewById<ImageView>(R.id.iv_upload_pic_state)?.setImageResource(R.drawable.audio_material_upload)
            findViewById<TextView>(R.id.tv_upload_pic)?.show()
            findViewById<TextView>(R.id.tv_upload_pic)?.setTextColor(
                getColor(
                    this@CreateVideoActivity,
                    R.color.color_error
                )
            )
            findViewById<TextView>(R.id.tv_upload_pic)?.text = "请上传视频封面"
        }

        // Validate video title
        if (goodsData.title!!.isEmpty()) {
            if (invalidType == -1) {
                invalidType = 2
            }
            invalidCount++
            findViewById<View>(R.id.line_video_name)?.setBackgroundResource(R.color.color_error)
        }

        // Validate sale way
        if (goodsData.isSellWayEnabled) {
            if (goodsData.paymentType == 2) {
                // piecePrice 0 covers an empty field and any input under 0.01, since "0.009" × 100
                // truncates to 0.
                if (goodsData.piecePrice == 0) {
                    if (invalidType == -1) {
                        invalidType = 3
                    }
                    invalidCount++
                    findViewById<EditText>(R.id.edit_course_price)!!.hint = ""
                    findViewById<View>(R.id.line_course_price)?.setBackgroundResource(R.color.color_error)
                } else {
                    // The lineation price is compared only when its field holds text, and it must
                    // be strictly higher: a lineation of 1000 against a piece price of 1000 fails
                    // with type 6.
                    if (!findViewById<EditText>(R.id.edit_lineation_price)!!.text.isNullOrEmpty()) {
                        goodsData.linePrice?.let {
                            if (it <= goodsData.piecePrice!!) {
                                if (invalidType == -1) {
                                    invalidType = 6
                                }
                                invalidCount++
                            }
                        }
                    }
                }
            } else if (goodsData.havePassword == 1) {
                // Only the password sell way (havePassword 1) enforces the 3-character minimum,
                // reported as type 4.
                if (goodsData.resourcePassword!!.length < 3) {
                    if (invalidType == -1) {
                        invalidType = 4
                    }
                    invalidCount++
                    findViewById<View>(R.id.line_password)?.setBackgroundResource(R.color.color_error)
                }
            }
        }

        // Validate audio course
        if (findViewById<SwitchButton>(R.id.switch_relation_sell).isChecked) {
            // An empty course list with the linked-course switch on fails as type 5 and recolors
            // the selection hint and icon.
            if (goodsData.courseList.isEmpty()) {
                if (invalidType == -1) {
                    invalidType = 5
                }
                invalidCount++
                findViewById<TextView>(R.id.tv_select)?.setTextColor(
                    getColor(
                        this,
                        R.color.color_error
                    )
                )
                findViewById<ImageView>(R.id.iv_select_state)?.setImageResource(R.drawable.audio_material_not_bind)
            }
        }

        // Validate selling way
        if (!findViewById<SwitchButton>(R.id.switch_relation_sell).isChecked &&
            !findViewById<SwitchButton>(R.id.switch_single_sale).isChecked
        ) {
            // This check sets type 7 without raising invalidCount, so with no other failure the
            // count is 0 and showTipMessage still shows the specific warning.
            if (invalidType == -1) invalidType = 7
        }

        scrollToInvalidField(invalidType, invalidCount)
        return invalidType == -1
    }

    /**
     * Fields near the top (video, cover, title) scroll up and the rest scroll down, then the
     * message goes through showTipMessage; type 5 only scrolls, and -1 matches no branch, so
     * nothing happens.
     */
    private fun scrollToInvalidField(invalidType: Int, invalidCount: Int) {
        when (invalidType) {
            0 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_UP)
                // The uploading message appears only while status is 1; otherwise the message is
                // null and nothing is shown unless several checks failed.
                showTipMessage(if (goodsData.uploadVideoStatus == 1) "视频正在上传中" else null, invalidCount)
            }
            1 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_UP)
                showTipMessage(null, invalidCount)
            }
            2 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_UP)
                showTipMessage("", invalidCount)
            }
            3 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_DOWN)
                showTipMessage("", invalidCount)
            }
            4 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_DOWN)
                showTipMessage(if (goodsData.resourcePassword.isNullOrEmpty()) "" else "", invalidCount)
            }
            5 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_DOWN)
            }
            6 -> {
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_DOWN)
                showTipMessage("划线价格需大于商品价格", invalidCount)
            }
            7 -> {
                showTipMessage("至少选择一种售卖方式", invalidCount)
                findViewById<ScrollView>(R.id.scroll_view)?.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    /**
     * More than one failure shows the generic toast in place of the specific message; a null or
     * empty message with at most one failure shows nothing.
     */
    private fun showTipMessage(message: String?, invalidCount: Int) {
        if (invalidCount > 1) {
            ToastUtils.show("")
        } else {
            message?.takeIf { it.isNotNullOrEmpty() }?.let {
                ToastUtils.show(it)
            }
        }
    }

    /**
     * keep = false hides the sell-way row and all three sub-rows. keep = true shows the row and
     * chooses sub-rows by label: the first matched label shows both price rows and hides the
     * password, the second shows only the password, and any other label hides all three.
     */
    internal fun updateSellWayLayout(sellWay: String, keep: Boolean) {
        if (keep) {
            findViewById<ConstraintLayout>(R.id.ctl_sell_way)?.show()
            when (sellWay) {
                "" -> {
                    findViewById<ConstraintLayout>(R.id.ctl_lineation_price)?.show()
                    findViewById<ConstraintLayout>(R.id.ctl_course_price)?.show()
                    findViewById<ConstraintLayout>(R.id.ctl_password)?.hide()
                }

                else -> {
                    findViewById<ConstraintLayout>(R.id.ctl_lineation_price)?.hide()
                    findViewById<ConstraintLayout>(R.id.ctl_course_price)?.hide()
                    when (sellWay) {
                        "" -> {
                            findViewById<ConstraintLayout>(R.id.ctl_password)?.show()
                        }

                        else -> {
                            findViewById<ConstraintLayout>(R.id.ctl_password)?.hide()
                        }
                    }
                }
            }
        } else {
            findViewById<ConstraintLayout>(R.id.ctl_sell_way)?.hide()
            findViewById<ConstraintLayout>(R.id.ctl_lineation_price)?.hide()
            findViewById<ConstraintLayout>(R.id.ctl_course_price)?.hide()
            findViewById<ConstraintLayout>(R.id.ctl_password)?.hide()
        }
    }

    /**
     * Cancelling first makes each rejected keystroke replace the previous toast instead of
     * queueing behind it.
     */
    private fun showToastMessage(message: String) {
        ToastUtils.cancel()
        ToastUtils.show(message)
    }

    /**
     * An empty message only clears the current toast; any other message replaces it.
     */
    private fun onLineationPriceInput(errorMessage: String) {
        if ("" == errorMessage) {
            ToastUtils.cancel()
        } else {
            ToastUtils.cancel()
            ToastUtils.show(errorMessage)
        }
    }

    /**
     * A fixed 0.00 serves as the course price filter's price provider.
     */
    private fun defaultPrice() = 0.00

    /**
     * Returns the course price as a Double for the lineation filter, 0.0 when the field is empty;
     * "12.5" gives 12.5.
     */
    private fun readPriceInput(): Double {
        val inputView = findViewById<EditText>(R.id.edit_course_price)
        return if (findViewById<EditText>(R.id.edit_course_price)!!.text.isNotNullOrEmpty()) {
            inputView!!.text.toString().toDouble()
        } else {
            0.00
        }
    }

    /**
     * Any text restores the normal underline color; clearing the field does not turn it red again.
     */
    private fun onPasswordInput(text: CharSequence) {
        if (text.isNotEmpty()) {
            findViewById<View>(R.id.line_password)?.setBackgroundResource(R.color.color_line)
        }
    }

    /**
     * Undoes the red underline that validateForm puts on the title once text is present.
     */
    private fun onTitleInput(text: CharSequence) {
        if (text.isNotEmpty()) {
            findViewById<View>(R.id.line_video_name)?.setBackgroundResource(R.color.color_line)
        }
    }

    /**
     * Restores the underline and resets the hint that validateForm replaced when the price was 0.
     */
    private fun onCoursePriceInput(text: CharSequence) {
        if (text.isNotEmpty()) {
            findViewById<View>(R.id.line_course_price)?.setBackgroundResource(R.color.color_line)
            findViewById<EditText>(R.id.edit_course_price)!!.hint = ""
        }
    }

    /**
     * A missing createType argument falls back to 0, the create mode; the title bar and confirm
     * button text are chosen by mode.
     */
    private fun initCreateType(view: TextView) {
        mResourceId = getArgument<String>("resourceId") ?: ""
        mCreateType = getArgument<Int>("createType") ?: 0

        view.text = if (mCreateType == OPERATE_CREATION_VIDEO) "" else ""
        findViewById<TextView>(R.id.tv_confirm)?.text =
            if (mCreateType == OPERATE_CREATION_VIDEO) "" else ""
    }

    /**
     * Null or empty text gives 0; otherwise the decimal text is multiplied and truncated toward
     * zero, so "9.999" with a factor of 100 gives 999.9 and then 999.
     */
    private fun filterEmptyInt(
        content: String?,
        decimalZoom: BigDecimal?
    ): Int? {
        return if (content.isNullOrEmpty()) {
            0
        } else {
            BigDecimal(content)
                .multiply(decimalZoom)
                .toInt()
        }
    }

    /**
     * A linear interpolator keeps the spin at constant speed; nothing in this method stops the
     * animation.
     */
    fun setRotateAnimation(iv: ImageView) {
        val mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate)
        mRotateAnim.interpolator = LinearInterpolator()
        iv.startAnimation(mRotateAnim)
    }

    /**
     * Hides the add placeholder, widens the cover to 120 dp and loads the image center-cropped. A
     * clickable cover view is then disabled so a new pick goes through the separate switch-cover
     * button, which is shown at the end.
     */
    internal fun showCover(
        coverPath: String?,
    ) {
        findViewById<ImageView>(R.id.iv_tmp_add_img)?.hide()
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_cover)?.setWidth(dpToPx(120f))
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_cover)
            ?.loadImage(
                model = coverPath,
                placeholder = R.drawable.ic_cover_placeholder,
                error = R.drawable.ic_cover_error,
                centerCrop = true
            )

        if (findViewById<QMUIRadiusImageView2>(R.id.iv_upload_cover).isClickable) {
            findViewById<QMUIRadiusImageView2>(R.id.iv_upload_cover)!!.isEnabled = false
        }
        findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_img)?.show()
    }

    /**
     * Hides the progress overlay and resets the bar to 0 of 100 with the text "0%", ready for the
     * next upload.
     */
    fun hindShade() {
        findViewById<ShapeRelativeLayout>(R.id.srl_upload)?.hide()
        findViewById<ZzHorizontalProgressBar>(R.id.progress_upload)?.max = 100
        findViewById<ZzHorizontalProgressBar>(R.id.progress_upload)?.progress = 0
        findViewById<TextView>(R.id.tv_upload_progress)?.text = "0%"
    }

    /**
     * Stores the file and its metadata in goodsData and marks status 1 before the transfer starts,
     * so retry can re-send the file and validation and the cover guards see an upload in progress.
     * The size is passed as whole kilobytes.
     */
    private fun uploadFile(
        videoFile: File,
        videoSizeInKB: Double?,
        videoFileName: String,
        videoDuration: Double,
    ) {
        goodsData.apply {
            this.videoFileName = videoFileName
            this.videoSize = videoSizeInKB
            this.videoFile = videoFile
            this.videoSizeInMb = videoSizeInKB
            this.fileName = videoFileName
            this.duration = videoDuration
            // Set before the transfer starts rather than in a callback, so submit is blocked even
            // before the first progress tick.
            this.uploadVideoStatus = 1
        }
        cloudOcsController.uploadFile(
            file = videoFile,
            fileType = 3,
            fileSize = videoSizeInKB?.toInt() ?: 0,
            memberLimit = null,
            fileName = videoFileName,
            duration = videoDuration,
            progressListener = { complete, target ->
                when (complete) {
                    in 1L until target -> {
                        // The first tick strictly between 0 and target shows the overlay and
                        // switches to the uploading state; later ticks skip this because the
                        // overlay is already visible. After the branch, the bar and percent are
                        // always updated: 250 of 1000 shows "25%". A tick of 0 matches neither
                        // branch and only sets the bar.
                        if (findViewById<ShapeRelativeLayout>(R.id.srl_upload)?.visibility != View.VISIBLE) {
                            findViewById<ShapeRelativeLayout>(R.id.srl_upload)?.show()
                            setUploadVideoState(1)
                        }
                    }

                    // Completion hides and resets the overlay, but the unconditional updates that
                    // follow still run, so the hidden bar ends at target of target with "100%".
                    target -> {
                        findViewById<ShapeRelativeLayout>(R.id.srl_upload)?.hide()
                        findViewById<ZzHorizontalProgressBar>(R.id.progress_upload)?.max = 100
                        findViewById<ZzHorizontalProgressBar>(R.id.progress_upload)?.progress = 0
                        findViewById<TextView>(R.id.tv_upload_progress)?.text = "0%"
                    }
                }
                findViewById<ZzHorizontalProgressBar>(R.id.progress_upload)?.max = target.toInt()
                findViewById<ZzHorizontalProgressBar>(R.id.progress_upload)?.progress = complete.toInt()
                findViewById<TextView>(R.id.tv_upload_progress)?.text =
                    "${(complete.toFloat() / target.toFloat() * 100).toInt()}%"
            },
            listener = { fileId, videoUrl, state ->
                when (state) {
                    // Both FAILED and UNKNOWN go to state 3, which shows the retry marker that the
                    // refresh click checks for.
                    TransferState.FAILED, TransferState.UNKNOWN -> {
                        setUploadVideoState(3)
                    }

                    // Only a non-empty url records the url and file id and moves to state 2; a
                    // completed transfer without a url leaves status at 1, which keeps submit
                    // blocked.
                    TransferState.COMPLETED -> {
                        if (videoUrl.isNotNullOrEmpty()) {
                            goodsData.apply {
                                this.videoUrl = videoUrl
                                this.videoId = fileId
                            }
                            setUploadVideoState(2)
                        }
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Compresses through coverController, then reads the compressed file's size and hands it, the
     * original path and the flag to CompressSizeCallback; a failure only hides the loading
     * overlay. The flag is true when the image is the frame taken from the chosen video.
     */
    private fun compressPic(capturePath: String, isVideoFile: Boolean) {
        coverController.compressImage(
            filePath = capturePath,
            isFromUser = isVideoFile,
            onCompressed = { file, _ ->
                val compressPath = file.path
                coverController.readImageSize(compressPath, CompressSizeCallback(this, file, isVideoFile, capturePath))

            },
            onFailed = {
                hideLoading(this)
            }
        )
    }

    /**
     * -1 hides both cover markers and every other value shows them. 0 is the missing-cover error,
     * 1 success and 2 the network retry prompt, matching IMG_CHECK_FAILURE, IMG_UPLOAD_SUC and
     * IMG_UPLOAD_ERR; any other value leaves them as they were.
     */
    internal fun updatePicUploadState(state: Int) {
        if (state == -1) {
            findViewById<ImageView>(R.id.iv_upload_pic_state)?.hide()
            findViewById<TextView>(R.id.tv_upload_pic)?.hide()
        } else {
            findViewById<ImageView>(R.id.iv_upload_pic_state)?.show()
            findViewById<TextView>(R.id.tv_upload_pic)?.show()
        }

        when (state) {
            0 -> {
                findViewById<ImageView>(R.id.iv_upload_pic_state)?.setImageResource(R.drawable.audio_material_upload)
                findViewById<TextView>(R.id.tv_upload_pic)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_error
                    )
                )
                findViewById<TextView>(R.id.tv_upload_pic)?.text = "请上传视频封面"
                findViewById<TextView>(R.id.tv_video_cover)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_text_label
                    )
                )
            }

            1 -> {
                findViewById<ImageView>(R.id.iv_upload_pic_state)?.setImageResource(R.drawable.ic_audio_report)
                findViewById<TextView>(R.id.tv_upload_pic)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_success
                    )
                )
                findViewById<TextView>(R.id.tv_upload_pic)?.text = ""
                findViewById<TextView>(R.id.tv_video_cover)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_text_title
                    )
                )
            }

            2 -> {
                findViewById<ImageView>(R.id.iv_upload_pic_state)?.setImageResource(R.drawable.ic_audio_report_failure)
                findViewById<TextView>(R.id.tv_upload_pic)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_error
                    )
                )
                findViewById<TextView>(R.id.tv_upload_pic)?.text = "当前网络不佳，请点击重试"
                findViewById<TextView>(R.id.tv_video_cover)?.setTextColor(
                    getColor(
                        this@CreateVideoActivity,
                        R.color.color_text_title
                    )
                )
            }

            else -> {

            }
        }
    }

    /**
     * Fills the views from a loaded item without firing switch listeners. It shows the cover, then
     * the video thumbnail, using videoImageUrl when present and videoUrl otherwise, the title and
     * flags, and the sell way and linked courses, writing the switch-derived values into goodsData
     * because their listeners stay silent.
     */
    fun setUIData(data: KnowGoodsInfo) {
        showCover(data.coverPath)
        findViewById<TextView>(R.id.tv_upload_video)?.setTextColor(getColor(this, R.color.color_text_title))
        findViewById<TextView>(R.id.tv_video_cover)?.setTextColor(getColor(this, R.color.color_text_title))
        findViewById<TextView>(R.id.tv_video_name)?.setTextColor(getColor(this, R.color.color_text_title))

        findViewById<ImageView>(R.id.iv_tmp_add_video)?.hide()
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.setWidth(dpToPx(160f))
        // Disabled so a tap on the thumbnail does nothing and a new video is chosen through the
        // switch-video button shown below.
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.isEnabled = false

        if (data.videoImageUrl.isNotNullOrEmpty()) {
            findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.loadImage(
                data.videoImageUrl,
                R.drawable.ic_cover_placeholder,
                R.drawable.ic_cover_error,
                centerCrop = true
            )
        } else {
            findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.loadImage(
                data.videoUrl,
                R.drawable.ic_cover_placeholder,
                R.drawable.ic_cover_error,
                centerCrop = true
            )
        }
        findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_video)?.show()

        findViewById<EditText>(R.id.edit_video_name)?.setText(data.title)
        findViewById<SwitchButton>(R.id.switch_show)?.setCheckedImmediatelyNoEvent(0 == data.showFlag)
        findViewById<SwitchButton>(R.id.switch_marquee)?.setCheckedImmediatelyNoEvent(1 == data.optionFlag)

        // paymentType 3 means selling on its own is off and every other type means on; the value
        // is written to goodsData because the NoEvent setter skips the handler that normally does
        // this.
        val isSellWayEnabled = data.paymentType != 3
        goodsData.isSellWayEnabled = isSellWayEnabled
        findViewById<SwitchButton>(R.id.switch_single_sale)?.setCheckedImmediatelyNoEvent(isSellWayEnabled)

        if (isSellWayEnabled) {
            // The first matching case sets the label: saleMode 0 wins even over paymentType 2;
            // paymentType 2 fills the price fields; havePassword 1 fills the password; anything
            // else uses the default label.
            val sellWay = when {
                data.saleMode == 0 -> {
                    ""
                }

                data.paymentType == 2 -> {
                    findViewById<TextView>(R.id.tv_course_price)?.setTextColor(getColor(this, R.color.color_text_title))
                    findViewById<EditText>(R.id.edit_course_price)?.setText(data.piecePrice?.formatPrice().toString())
                    // A linePrice of 0 leaves the lineation field empty, so validateForm skips its
                    // greater-than-price check.
                    if (data.linePrice != 0) {
                        findViewById<TextView>(R.id.tv_lineation_price)?.setTextColor(getColor(this, R.color.color_text_title))
                        findViewById<EditText>(R.id.edit_lineation_price)?.setText(data.linePrice?.formatPrice().toString())
                    }
                    ""
                }

                data.havePassword == 1 -> {
                    if (!data.resourcePassword.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_password)?.setTextColor(getColor(this, R.color.color_text_title))
                    }
                    findViewById<EditText>(R.id.edit_password)?.setText(data.resourcePassword)
                    ""
                }

                else -> ""
            }

            findViewById<TextView>(R.id.tv_sell_way)?.text = sellWay
            findViewById<ConstraintLayout>(R.id.ctl_sell_way)?.show()
            updateSellWayLayout(sellWay, true)
        } else {
            // With selling on its own off, saleMode is forced to 1 and the whole sell-way row is
            // hidden.
            goodsData.saleMode = 1
            findViewById<ConstraintLayout>(R.id.ctl_sell_way)?.hide()
        }

        // The linked-course switch is on exactly when the loaded item has at least one course.
        val isAudioCourseEnabled = data.courseList.size > 0
        findViewById<SwitchButton>(R.id.switch_relation_sell)?.setCheckedImmediatelyNoEvent(isAudioCourseEnabled)
        if (isAudioCourseEnabled) {
            changeRelation(true)
            findViewById<ConstraintLayout>(R.id.ctl_relation_course)?.show()
        } else {
            changeRelation(false)
            findViewById<ConstraintLayout>(R.id.ctl_relation_course)?.hide()
        }
    }

    /**
     * -1 and 1 hide the marker icon and text, while 2 and 3 show them. The success and failure
     * branches write uploadVideoStatus themselves, while the uploading branch relies on uploadFile
     * having set 1. The -1 branch restyles the markers while they stay hidden.
     */
    fun setUploadVideoState(state: Int) {
        if (state != FILE_UPLOAD_UNKNOWN && state != FILE_UPLOADING) {
            findViewById<ImageView>(R.id.iv_upload_video_state)?.show()
            findViewById<TextView>(R.id.tv_upload_audio)?.show()
        } else {
            findViewById<ImageView>(R.id.iv_upload_video_state)?.hide()
            findViewById<TextView>(R.id.tv_upload_audio)?.hide()
        }

        when (state) {
            FILE_UPLOAD_UNKNOWN -> {
                findViewById<ImageView>(R.id.iv_upload_video_state)?.setImageResource(R.drawable.audio_material_upload)
                findViewById<TextView>(R.id.tv_upload_audio)?.setTextColor(getColor(this, R.color.color_error))
                findViewById<TextView>(R.id.tv_upload_audio)?.text = ""
                findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_video)?.hide()
                findViewById<TextView>(R.id.tv_upload_video)?.setTextColor(getColor(this, R.color.color_text_label))
            }

            FILE_UPLOADING -> {
                findViewById<TextView>(R.id.tv_upload_video)?.setTextColor(getColor(this, R.color.color_text_title))
                findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_video)?.show()
                if (findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video).isClickable) {
                    findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video).isEnabled = false
                }
            }

            FILE_UPLOADING_SUC -> {
                findViewById<ImageView>(R.id.iv_upload_video_state)?.setImageResource(R.drawable.ic_audio_report)
                findViewById<TextView>(R.id.tv_upload_audio)?.setTextColor(getColor(this, R.color.color_success))
                findViewById<TextView>(R.id.tv_upload_audio)?.text = ""
                findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_video)?.show()
                // Writes the success status here so validateForm accepts the video once the url is
                // stored.
                goodsData.uploadVideoStatus = 2
                findViewById<TextView>(R.id.tv_upload_video)?.setTextColor(getColor(this, R.color.color_text_title))
                if (findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video).isClickable) {
                    findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video).isEnabled = false
                }
            }

            FILE_UPLOADING_ERR -> {
                findViewById<ImageView>(R.id.iv_upload_video_state)?.setImageResource(R.drawable.ic_audio_report_failure)
                findViewById<TextView>(R.id.tv_upload_audio)?.setTextColor(getColor(this, R.color.color_error))
                findViewById<TextView>(R.id.tv_upload_audio)?.text = "当前网络不佳，请点击重试"
                goodsData.uploadVideoStatus = 3
                findViewById<TextView>(R.id.tv_upload_video)?.setTextColor(getColor(this, R.color.color_text_title))
                // On failure the progress overlay is reset as well, so a retry starts from 0%.
                hindShade()
                findViewById<ShapeRelativeLayout>(R.id.srl_switch_upload_video)?.show()
                if (findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video).isClickable) {
                    findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video).isEnabled = false
                }
            }
        }
    }

    /**
     * Reads goodsData.courseList for the count, so it must be called after the list has been
     * updated; with courses it shows the selected-course count, such as "已选关联课程(3)" for three.
     */
    fun changeRelation(haveAudio: Boolean) {
        findViewById<ImageView>(R.id.iv_select_state)?.setImageResource(R.drawable.audio_material_bind)
        if (haveAudio) {
            findViewById<TextView>(R.id.tv_select)?.setTextColor(getColor(this, R.color.color_text_label))
            findViewById<TextView>(R.id.tv_relation)?.setTextColor(getColor(this, R.color.color_text_hint))
            findViewById<TextView>(R.id.tv_select)?.text = "已选关联课程(${goodsData.courseList.size})"
        } else {
            findViewById<TextView>(R.id.tv_select)?.setTextColor(getColor(this, R.color.color_text_hint))
            findViewById<TextView>(R.id.tv_relation)?.setTextColor(getColor(this, R.color.color_text_label))
            findViewById<TextView>(R.id.tv_select)?.text = ""
        }
    }

    /**
     * Clears the three sale inputs; their text watchers act only on non-empty text, so underline
     * colors stay as they were.
     */
    fun cleanEditContent() {
        findViewById<EditText>(R.id.edit_lineation_price)?.setText("")
        findViewById<EditText>(R.id.edit_course_price)?.setText("")
        findViewById<EditText>(R.id.edit_password)?.setText("")
    }

    /**
     * On each touch-down outside the focused field, hides the keyboard and clears focus, which
     * triggers the blur recoloring in initInputs; the event is then passed on as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (mPresenter.isTouchOutsideEditText(v, ev)) {
                hideKeyboard()
                v?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Turns a picker result into an upload. A uri whose path cannot be resolved shows a dialog and
     * stops, and a result with no uri does nothing further. Only VIDEO_FLAG results with a file go
     * on to the extension and size checks.
     */
    private fun toDispose(requestCode: Int, data: Intent?) {
        var videoFile: File? = null

        val uri = data?.data
        if (uri != null) {
            val path = FilePathResolver.resolvePath(this, uri)
            if (path == null) {
                showCommonDialog(
                    message = "选择出现问题，可以尝试移动文件到其它目录后选择"
                )
                return
            }
            videoFile = File(path)
        }
        data?.resolveType(this)

        // The byte length divided by 1024 gives kilobytes, for example 5242880 bytes giving 5120.0
        // KB; it is null when there is no file.
        val sizeInKB = videoFile?.length()?.toDouble()?.div(1024)
        if (requestCode == VIDEO_FLAG && videoFile != null) {
            when {
                // Each test is a substring match on the file name, so the extension text can sit
                // anywhere in it.
                videoFile.name.contains("") ||
                        videoFile.name.contains(".avi") ||
                        videoFile.name.contains("") ||
                        videoFile.name.contains("") ||
                        videoFile.name.contains("") ||
                        videoFile.name.contains("") ||
                        videoFile.name.contains("") ||
                        videoFile.name.contains("") ||
                        videoFile.name.contains(".mkv") -> {

                    // Only sizes above 2097152 KB are rejected: a 3 GB file is 3145728 KB and
                    // rejected, while exactly 2097152 KB compares equal and is accepted.
                    when {
                        // 2097152 KB = 2G
                        sizeInKB?.toInt()?.compareTo(2097152) == 1 -> {
                            showToast("视频大于2G，请重新选择")
                        }

                        else -> {
                            Log.i("CreateVideoActivity", "=== before uploadFile ===")
                            // getVideoDuration runs while the arguments are built, so the
                            // thumbnail, album save and cover compression it triggers start before
                            // the upload does.
                            uploadFile(
                                videoFile = videoFile,
                                videoSizeInKB = sizeInKB,
                                videoFileName = videoFile.name,
                                videoDuration = getVideoDuration(data?.data!!)
                            )
                            Log.i("CreateVideoActivity", "=== after uploadFile ===")
                        }
                    }
                }

                else -> {
                    showToast("文件格式不符，请重新选择")
                }
            }

        }
    }

    /**
     * Besides returning the duration, takes the sync frame closest to 1 microsecond, shows it as
     * the video thumbnail and saves it to the album, which then starts cover compression. Duration
     * metadata in milliseconds becomes seconds, so "125500" gives 125.5; missing metadata gives
     * 0.0.
     */
    private fun getVideoDuration(videoPath: Uri): Double {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(this, videoPath)

        // 获取第一帧图片
        val frame = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        saveBitmapToAlbum(frame)
        // 压成图片，视频的第一帧
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.setImageBitmap(frame)
        findViewById<QMUIRadiusImageView2>(R.id.iv_upload_video)?.setWidth(dpToPx(160f))
        findViewById<ImageView>(R.id.iv_tmp_add_video)?.hide()

        val duration =
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toDouble()?.div(1000) ?: 0.0
        return duration
    }

    /**
     * A null frame does nothing; a saved frame is compressed as a video-derived cover, and a
     * failed save only shows a toast.
     */
    private fun saveBitmapToAlbum(bitmap: Bitmap?) {
        bitmap?.let {
            it.saveToAlbum(
                context = this,
                callback = { filePath, uri ->
                    if (filePath == null || uri == null) {
                        ToastUtils.show("")
                    } else {
                        compressPic(filePath, true)
                    }
                }
            )
        }
    }

    /**
     * Camera results are handled here in two ways, by the returned uri or by the path the cover
     * controller saved; every other result, including failed or cancelled ones, goes to toDispose.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A camera may answer with an intent that holds no uri; its photo is then at the saved image path.
        if (requestCode == ACTION_IMAGE_CAPTURE && resultCode == RESULT_OK && data?.data != null) {
            // The uri is rebuilt from the data string, and a uri that maps to no file stops with a
            // toast before the loading overlay appears.
            val uri = Uri.parse(data.dataString)
            val realPath = UriUtils.uri2File(uri)?.path ?: run {
                ToastUtils.show("图片读取失败，请重试")
                return
            }
            showLoading()
            // The original path goes into coverPath before compression, so the cover check in
            // validateForm passes without waiting for the compressed upload.
            goodsData.coverPath = realPath
            compressPic(realPath, false)
        } else if (requestCode == ACTION_IMAGE_CAPTURE && resultCode == RESULT_OK && coverController.imagePath.isNotBlank()) {
            showLoading()
            goodsData.coverPath = coverController.imagePath
            compressPic(coverController.imagePath, false)

        } else {
            toDispose(requestCode, data)
        }
    }

    /**
     * With edits made, leaving waits for confirmation and cancelling the dialog keeps the screen;
     * both exit paths send a videoMode entry whose isChanged is false and then finish through the
     * base back handling.
     */
    override fun onBackPressed() {
        if (isEditOption) {
            // Dismisses any toast still showing so it does not sit over the confirmation dialog.
            ToastUtils.cancel()
            showConfirmDialog(
                content = "已编辑的内容还未保存，确认离开吗？",
                onConfirmClick = {
                    navigate(
                        this@CreateVideoActivity, mapOf("videoMode" to VideoMode().apply { isChanged = false }),
                    )
                    super.onBackPressed()
                }
            )
        } else {
            navigate(
                this, mapOf("videoMode" to VideoMode().apply { isChanged = false }),
            )
            super.onBackPressed()
        }
    }

    /**
     * The upload codes are the values stored in goodsData.uploadVideoStatus: -1 not started, 1
     * uploading, 2 done and 3 failed; the image codes are the states of updatePicUploadState.
     */
    companion object {
        const val TAG = "CreateVideoActivity"
        /**
         * Holds the same value as ACTION_IMAGE_CAPTURE, so onActivityResult treats a result
         * carrying 1009 as a camera capture.
         */
        const val FILE_CHOOSER_RESULT_CODE = 1009
        const val ACTION_IMAGE_CAPTURE = 1009
        /**
         * The only request code that toDispose turns into a video upload.
         */
        const val VIDEO_FLAG  = 2
        /**
         * Also the default of mCreateType, so a launch without a createType argument opens in
         * create mode.
         */
        const val OPERATE_CREATION_VIDEO = 0

        /**
         * Edit existing video
         */
        const val OPERATE_EDIT_VIDEO = 1

        /**
         * Matches state 0 of updatePicUploadState, the missing-cover error prompt.
         */
        const val IMG_CHECK_FAILURE = 0

        /**
         * Image upload success
         */
        const val IMG_UPLOAD_SUC = 1

        /**
         * Image upload failed
         */
        const val IMG_UPLOAD_ERR = 2

        /**
         * Video file is uploading
         */
        const val FILE_UPLOADING = 1

        /**
         * Video file upload success
         */
        const val FILE_UPLOADING_SUC = 2

        /**
         * Video file upload failed
         */
        const val FILE_UPLOADING_ERR = 3

        /**
         * Video file upload status unknown
         */
        const val FILE_UPLOAD_UNKNOWN = -1

    }
}
