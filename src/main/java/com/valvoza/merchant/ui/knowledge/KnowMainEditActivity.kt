/*
 * Edits one knowledge resource on a single screen. initData reads the resource type, id and
 * channel from the intent, shows or hides sections by type, requests the detail and observes the
 * presenter's LiveData results. When the detail arrives, setKnowData fills the form and works out
 * the switch states and which price, password and sale-mode controls show; initEvent wires the
 * clicks, pickers and price input filters. The save button validates the form, turns price text
 * into whole hundredths, picks a purchase mode and calls the presenter save for that type. On
 * success, saveSuccess writes the edited fields into the LiveItemRegistry entry for resourceId and
 * finishes; title and summary edits arrive as events handled by onEvent.
 */
package com.valvoza.merchant.ui.knowledge

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup
import app.ext2.Event
import app.ext2.StatusBarUtils
import ui.dp2px
import app.text.strings.isNotNullOrBlank
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setVisibleIf
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.knowledge.dialog.KldSelectorPayDilaog
import com.valvoza.merchant.ui.knowledge.dialog.KnowBindDialog
import com.valvoza.merchant.ui.knowledge.model.KnowListItem
import com.valvoza.merchant.ui.knowledge.model.KnowSingleItem
import com.valvoza.merchant.ui.knowledge.model.LiveGoodItem
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import app.knowledge.ui.registry.LiveItemRegistry

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.kld_activity_edit.*

import org.jetbrains.anko.startActivity

/**
 * Any click handler that needs the detail returns early while knowDetail is null, so the screen
 * does nothing until the first singleItemData value arrives.
 */
class KnowMainEditActivity : BaseActivity() {
    companion object {
        /**
         * The three sale-mode labels also act as state: setKnowData, the pay selector, the switch
         * listener and the save button compare kld_pay_selector_tv's text against these same
         * literal strings, so changing a label means changing every literal copy too.
         */
        const val LIVE_COURSE_CRIP = "课程加密"
        const val LIVE_FREE_SELL = "免费售卖"
        const val LIVE_PREICE_SELL = "付费售卖"
        /**
         * An Event with this code and a String payload replaces the title text in onEvent.
         */
        val TITLE_EVENT_CODE = 367062011
        /**
         * An Event with this code and a String payload replaces summaryContent in onEvent.
         */
        val SUMMARY_EVENT_CODE = 1173581109
        val titleType get() = TITLE_EVENT_CODE
        val summaryType get() = SUMMARY_EVENT_CODE
    }

    /**
     * ViewModelProviders.of(this) scopes the presenter to this activity, so it survives
     * configuration changes; it is created on first use in initData.
     */
    private val presenter by lazy {
        ViewModelProviders.of(this)[KnowListPresenter::class.java]
    }

    /**
     * Stays -1 when the intent has no resource_type extra; every visibility rule and the save
     * dispatch branch on this value, and with -1 no save call matches.
     */
    private var resourceType = -1
    private var resourceId = ""
    /**
     * Only forwarded to getKnowDetail.
     */
    private var channelId = -1
    /**
     * Seeded from the detail's subtitle in setKnowData and overwritten by summary events; the
     * saves for types 4, 6, 8 and 5 send it, and the description editor opens with it.
     */
    private var summaryContent = ""

    /**
     * Null until the first singleItemData value arrives.
     */
    private var knowDetail: KnowSingleItem? = null

    override fun isStateViewDefaultLoading() = false

    override fun getLayoutId(): Int = R.layout.kld_activity_edit

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        StatusBarUtils.setPaddingTop(this, topLayout)

        // The extras are read before any visibility rule, since every rule tests resourceType.
        resourceType = intent.getIntExtra("resource_type", -1)
        resourceId = intent.getStringExtra("resource_id")
        channelId = intent.getIntExtra("upload_channel_type", -1)

        // Visibility by type. For example, type 4 shows the live time, description, source file,
        // related-sale and single-sale rows but not the author row; type 1 shows trial reading but
        // hides description and source file; type 20 swaps the detail-info row for the author row.
        kld_live_time_layout.setVisibleIf(resourceType == 4)
        kld_try_read_layout.setVisibleIf(resourceType == 1)

        kld_product_describe_layout.setVisibleIf(resourceType != 1 && resourceType != 2 && resourceType != 3)
        kld_source_file_layout.setVisibleIf(resourceType != 1 && resourceType != 6 && resourceType != 8)
        kld_conntact_sale_layout.setVisibleIf(resourceType != 8 && resourceType != 5)

        kld_single_sale_layout.setVisibleIf(resourceType != 8 && resourceType != 5)

        kld_book_author_layout.setVisibleIf(resourceType == 20)
        kld_desc_info_layout.setVisibleIf(resourceType != 20)

        // This is the starting type label; for type 4, setKnowData later replaces it with a voice
        // or video live label.
        kld_edit_type_name.text = presenter.getResourceNameByType(resourceType)

        // The loading state lasts until the detail, an error or a later result replaces it.
        stateViewLoading()
        // The request goes out before the observers below are attached; LiveData still delivers
        // its latest value once an observer becomes active.
        presenter.getKnowDetail(resourceType, channelId, resourceId)

        presenter.singleItemData.observe(this, Observer {
            stateViewContent()
            knowDetail = it.data
            setKnowData()
            // Live goods are fetched only when goodsState is 1; otherwise goodsList stays empty
            // and the type 4 save sends it that way.
            if (it.data.goodsState == 1) {
                presenter.getLiveGoodsData(it.data.liveId, 1)
            }
        })

        presenter.knowListError.observe(this, Observer {
            stateViewError(it.code, it.msg)
        })

        presenter.liveGoodsList.observe(this, Observer {
            stateViewContent()
            // Replaces goodsList wholesale; the cast requires the presenter's list to be an
            // ArrayList.
            goodsList = it.data as ArrayList<LiveGoodItem>
        })
        presenter.liveGoodsError.observe(this, Observer {
            stateViewError(it.code, it.msg)
        })

        presenter.saveResult.observe(this, Observer {
            saveSuccess()
        })
        // A failed save only clears loading and shows a toast, leaving the form as edited so it
        // can be saved again.
        presenter.saveError.observe(this, Observer {
            stateViewContent()
            toastText(it.msg)
        })

        // Any value on this channel is reported as a failure toast.
        presenter.saveSolnoTecResult.observe(this, Observer {
            stateViewContent()
            toastText("保存失败！")
        })
        // A big-column save reports success through the error channel: a ValvozaException with code
        // 1 counts as saved, and any other error or exception type only shows its message.
        presenter.saveSolnoTecError.observe(this, Observer {
            stateViewContent()
            (it.throwable as? ValvozaException)?.run {
                if (code == 1) {
                    saveSuccess()
                } else {
                    toastText(it.msg)
                }
            } ?: toastText(it.msg)
        })

        // Listeners are wired after the observers; each handler that needs data checks knowDetail
        // itself.
        initEvent()
    }

    /**
     * Patches the cached list item for resourceId from the current form, so the list shows the
     * edit without refetching, then closes the screen. If the registry holds no item for the id,
     * refresh receives null.
     */
    private fun saveSuccess() {
        toastText("保存成功！")

        LiveItemRegistry.let { instance ->
            //保存成功后把数据设置到列表item中
            val item = instance.getItem(resourceId) as KnowListItem?
            instance.refresh(resourceId, item?.apply {
                hidden = kld_hide_sale_swt.isChecked
                stopSale = kld_stop_sale_swt.isChecked

                // Price label rules. Type 4 follows the sale-mode label: paid with "12.5" becomes
                // "￥12.50", and paid with "0" becomes "免费". Other types treat a blank price as 0,
                // so "" and "0" both give "免费". Any other type 4 label, such as "其他", gives an
                // empty text.
                val salePriceStr = if (resourceType == 4) {
                    when (kld_pay_selector_tv.text.toString()) {
                        "付费售卖" -> {
                            val tmpPrice =
                                BigDecimal(kld_price_edit_text.text.toString()).setScale(2, RoundingMode.HALF_UP)
                            // compareTo is used rather than equals, because BigDecimal.equals also
                            // compares scale and 0.00 would not equal 0.
                            if (tmpPrice.compareTo(BigDecimal("0")) == 0) {
                                "免费"
                            } else {
                                "￥$tmpPrice"
                            }
                        }
                        "课程加密" -> "加密"
                        LIVE_FREE_SELL -> "免费"
                        else -> ""
                    }
                } else {
                    val tmpPrice =
                        BigDecimal(kld_price_edit_text.text.toString().ifBlank { "0" }).setScale(2, RoundingMode.HALF_UP)
                    if(tmpPrice.compareTo(BigDecimal("0"))==0){
                        "免费"
                    }else{
                        "￥$tmpPrice"
                    }
                }

                priceText = salePriceStr
                title = kld_know_edit_title.text.toString()
            })
        }

        finish()
    }

    /**
     * Live goods for the resource, replaced by the liveGoodsList observer and passed unchanged to
     * saveLive.
     */
    private var goodsList = arrayListOf<LiveGoodItem>()

    /**
     * Copies the detail into the form. Later blocks override earlier ones, so their order decides
     * which rule wins.
     */
    @SuppressLint("SetTextI18n")
    private fun setKnowData() {
        knowDetail ?: return
        summaryContent = knowDetail?.subtitle!!
        // The description row only shows whether a summary exists, not its text.
        kld_product_desc_tip.text = if (summaryContent.isBlank()) "未填写" else "已填写"
        kld_know_edit_title.text = knowDetail?.name

        knowledge_main_logo.loadImage(
            knowDetail?.url,
            R.mipmap.appui_def_image_rect,
            radius = dp2px(4F)
        )

        kld_source_type_tv.text = knowDetail?.description

        when (resourceType) {
            // Type 5 treats index as seconds and shows whole days, e.g. 2592000 / 86400 gives 30.
            5 -> kld_source_name_tv.text = "${knowDetail?.index!! / 86400}天"
            else -> if (knowDetail?.summary.isNotNullOrBlank()) {
                kld_source_name_tv.text = knowDetail?.summary
            } else {
                // For other types with no summary, the source file row is hidden even when
                // initData showed it.
                kld_source_file_layout.visibility = View.GONE
            }
        }

        // 直播：按售卖方式切换价格与密码输入
        if (resourceType == 4) {
            // For type 4, width and level pick the sale mode: width 1 with level 0 is free, width
            // 1 with level 1 is password-protected, width 2 with level 0 is paid, and width 3
            // hides all three controls. These four checks exclude each other, and any other pair
            // leaves the controls as the layout set them.
            if (knowDetail?.width == 1 && knowDetail?.level == 0) {
                kld_pay_slector_layout.visibility = View.VISIBLE
                kld_edit_price_layout.visibility = View.GONE
                kld_pword_edit_layout.visibility = View.GONE
                kld_pay_selector_tv.text = "免费售卖"
            }
        }

        if (resourceType == 4) {
            if (knowDetail?.width == 1 && knowDetail?.level == 1) {
                kld_pay_slector_layout.visibility = View.VISIBLE
                kld_edit_price_layout.visibility = View.GONE
                kld_pword_edit_layout.visibility = View.VISIBLE
                kld_pay_selector_tv.text = "课程加密"
            }
        }

        if (resourceType == 4) {
            if (knowDetail?.width == 2 && knowDetail?.level == 0) {
                kld_pay_slector_layout.visibility = View.VISIBLE
                kld_edit_price_layout.visibility = View.VISIBLE
                kld_pword_edit_layout.visibility = View.GONE
                kld_pay_selector_tv.text = "付费售卖"
            }
        }

        // 其他类型的隐藏
        if (resourceType == 4) {
            if (knowDetail?.width == 3) {
                kld_pay_slector_layout.visibility = View.GONE
                kld_edit_price_layout.visibility = View.GONE
                kld_pword_edit_layout.visibility = View.GONE
                // The "其他" label sends the save into its else branch, which gives purchases 3.
                kld_pay_selector_tv.text = "其他"
            }
        }

        // 当为直播资源时，type语音直播展示切换为: 语音直播 跟视频直播
        if (resourceType == 4) {
            // An extraTypeId of 0, 1 or 3 shows the voice live label; any other value, including
            // null, shows video live.
            kld_edit_type_name.text = when (knowDetail?.extraTypeId()) {
                0, 1, 3 -> "语音直播"
                else -> "视频直播"
            }
        }

        // startTime and endTime hold the sale and crossed-out prices in hundredths, e.g. 1500
        // shows as "15.0", and the save multiplies by 100 again to send 1500. A zero crossed-out
        // price shows blank rather than 0.
        kld_price_edit_text.setText(if (knowDetail?.startTime == 0L) "0" else (knowDetail?.startTime!! * 0.01).toString())
        kld_underprice_edit_text.setText(if (knowDetail?.endTime == 0L) "" else (knowDetail?.endTime!! * 0.01).toString())

        kld_book_author_tv.text = knowDetail?.signature

        // language holds the live start time text and category the live password, both sent back
        // by the type 4 save.
        kld_start_time_tv.text = knowDetail?.language
        kld_live_secret_edit.setText(knowDetail?.category)

        // A reverse lookup from state to a label. It walks the map in insertion order and the last
        // match wins.
        liveTimeMap.forEach {
            val value = it.value
            if (knowDetail != null && value == knowDetail?.state) {
                kld_live_select_tv.text = it.key
            }
        }

        // The width block and then the height block both set the single-sale switch. When height
        // is not -1, the height block runs last and wins: width 2 with height -1 leaves the switch
        // on, while width 2 with height 0 turns it off and hides the price row. The height block
        // does not exempt type 4.
        if (knowDetail == null || knowDetail?.width != -1) {
            kld_single_sale_swt.setCheckedImmediatelyNoEvent((knowDetail?.width == 2) || (knowDetail?.width == 1))

            if (resourceType != 4) {
                kld_edit_price_layout.setVisibleIf(knowDetail?.width == 2 || knowDetail?.width == 1)
            }
        }

        if (knowDetail == null || knowDetail?.height != -1) {
            kld_single_sale_swt.setCheckedImmediatelyNoEvent(knowDetail != null && knowDetail?.height == 1)
            kld_edit_price_layout.setVisibleIf(knowDetail != null && knowDetail?.height == 1)
        }

        // With no linked items, the single-sale switch is disabled and its row gets an empty click
        // handler.
        if (knowDetail?.items?.isEmpty()!!) {
            kld_single_sale_swt.isEnabled = false
            kld_single_sale_layout.setOnClick { }
        }

        // Visible 1, or enabled false below, disables the hide and stop switches and gives their
        // rows empty click handlers.
        if (knowDetail != null && knowDetail?.visible == 1) {
            kld_hide_sale_swt.isEnabled = false
            kld_stop_sale_swt.isEnabled = false
            kld_stop_main_layout.setOnClick { }

            kld_hide_main_layout.setOnClick { }
        }

        if (!knowDetail?.enabled!!) {
            kld_hide_sale_swt.isEnabled = false
            kld_stop_sale_swt.isEnabled = false
            kld_stop_main_layout.setOnClick { }
            kld_hide_main_layout.setOnClick { }
        }

        // When the price is not editable, a null keyListener plus no focus blocks typing in both
        // price fields, which also turn grey; the switch, sale-mode selector and password row are
        // disabled as well.
        if (!knowDetail?.priceEditable!!) {
            kld_price_edit_text.run {
                isFocusableInTouchMode = false
                keyListener = null
                isFocusable = false
                setTextColor(Color.parseColor("#B2B2B2"))
            }

            kld_underprice_edit_text.run {
                isFocusableInTouchMode = false
                keyListener = null
                isFocusable = false
                setTextColor(Color.parseColor("#B2B2B2"))
            }

            kld_single_sale_swt.run {
                isClickable = false
                isEnabled = false
            }

            kld_pay_slector_layout.run {
                isClickable = false
                isEnabled = false
            }

            kld_pword_edit_layout.run {
                isClickable = false
                isEnabled = false
            }

        }

        // offset and count set the hide and stop switches; the save reads them back as
        // visiableStatus and conntactStatus.
        kld_hide_sale_swt.setCheckedImmediatelyNoEvent(knowDetail != null && knowDetail?.offset == 1)
        kld_stop_sale_swt.setCheckedImmediatelyNoEvent(knowDetail?.count == 1)

        // The related-sale row hides when there are no linked items; otherwise its label reads
        // "已关联".
        if (knowDetail?.items?.isEmpty()!!) {
            kld_conntact_sale_layout.visibility = View.GONE
        } else {
            kld_bind_show_tv.text = "已关联"
        }
    }

    /**
     * Removes this resource from LiveItemRegistry; saveSuccess refreshes the entry before calling
     * finish, so that update happens before this runs.
     */
    override fun onDestroy() {
        super.onDestroy()
        LiveItemRegistry.unregister(resourceId)
    }

    /**
     * Registers every listener once, from initData, before any detail arrives; the handlers read
     * the form when clicked, not when registered.
     */
    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        kld_info_main_layout.setOnClick {
            knowDetail ?: return@setOnClick
            // The edited title is applied when an Event with TITLE_EVENT_CODE reaches onEvent.
            startActivity<KnowInfoEditActivity>(
                Pair("know_title", kld_know_edit_title.text),
                Pair("know_image", knowDetail?.url)
            )
        }

        kld_product_describe_layout.setOnClick {
            knowDetail ?: return@setOnClick
            when (resourceType) {
                // Type 20 opens a read-only view of the subtitle and shows a toast when it is
                // blank; other types open the editor.
                20 -> if (knowDetail?.subtitle.isNotNullOrBlank()) {
                    startActivity<KnowDetailActivity>(
                        Pair("desc_content", knowDetail?.subtitle)
                    )
                } else toastText("该电子书未填写简介！")
                else -> {
                    // Opens the editor with summaryContent, which may already hold an edit
                    // received as an event, and may be blank.
                    startActivity<KnowDescEditActivity>(
                            Pair("org_summary", summaryContent)
                    )
                }
            }
        }

        kld_desc_info_layout.setOnClick {
            knowDetail ?: return@setOnClick
            // A blank detailContent only shows a toast.
            if (knowDetail?.detailContent.isNotNullOrBlank()) {
                startActivity<KnowDetailActivity>(
                    Pair("desc_content", knowDetail?.detailContent)
                )
            } else toastText("没有商品详情！")
        }

        // For type 4, turning the switch on restores the sale mode that width and level imply,
        // with width 3 starting as paid. Turning it off hides the mode, price and password
        // controls and sets "其他", which the save turns into purchases 3. Other types just tie the
        // price row to the switch.
        kld_single_sale_swt.setOnCheckedChangeListener { _, isChecked ->
            if (knowDetail != null) {
                when (resourceType) {
                    4 -> when {
                        isChecked -> when {
                            knowDetail?.width == 3 -> {
                                kld_pay_slector_layout.visibility = View.VISIBLE
                                kld_edit_price_layout.visibility = View.VISIBLE
                                kld_pword_edit_layout.visibility = View.GONE
                                kld_pay_selector_tv.text = "付费售卖"
                            }
                            knowDetail?.width == 1 && knowDetail?.level == 0 -> {
                                kld_pay_slector_layout.visibility = View.VISIBLE
                                kld_edit_price_layout.visibility = View.GONE
                                kld_pword_edit_layout.visibility = View.GONE
                                kld_pay_selector_tv.text = "免费售卖"
                            }
                            knowDetail?.width == 1 && knowDetail?.level == 1 -> {
                                kld_pay_slector_layout.visibility = View.VISIBLE
                                kld_edit_price_layout.visibility = View.GONE
                                kld_pword_edit_layout.visibility = View.VISIBLE
                                kld_pay_selector_tv.text = "课程加密"
                            }
                            knowDetail?.width == 2 && knowDetail?.level == 0 -> {
                                kld_pay_slector_layout.visibility = View.VISIBLE
                                kld_edit_price_layout.visibility = View.VISIBLE
                                kld_pword_edit_layout.visibility = View.GONE
                                kld_pay_selector_tv.text = "付费售卖"
                            }
                        }
                        else -> {
                            // 当开关关闭时，隐藏售卖方式及价格输入
                            kld_pay_slector_layout.visibility = View.GONE
                            kld_edit_price_layout.visibility = View.GONE
                            kld_pword_edit_layout.visibility = View.GONE
                            kld_pay_selector_tv.text = "其他"
                        }

                    }
                    else -> kld_edit_price_layout.visibility = if (!isChecked) View.GONE else View.VISIBLE
                }
            }
        }

        // Trial content comes from extra and is shown read-only.
        kld_try_read_layout.setOnClick {
            knowDetail ?: return@setOnClick
            if (knowDetail?.extra.isNotNullOrBlank()) {
                startActivity<KnowDetailActivity>(
                    Pair("desc_content", knowDetail?.extra)
                )
            } else toastText("没有试看内容！")
        }

        kld_source_name_tv.setOnClick {
            knowDetail ?: return@setOnClick
            // Shows the path as a toast.
            toastText(knowDetail?.path!!)
        }

        // 关联销售
        kld_bind_show_tv.setOnClick {
            knowDetail ?: return@setOnClick
            val itemList = knowDetail?.items!!
            // The dialog's callback ignores its arguments, so the dialog only displays the linked
            // items.
            XPopup.Builder(this).asCustom(KnowBindDialog(itemList) { _, _, _ -> }).show()
        }

        //set pay-type
        kld_pay_selector_tv.setOnClick {
            knowDetail ?: return@setOnClick
            // The three callbacks set paid, free and password mode; each also sets which of the
            // price and password rows show.
            XPopup.Builder(this).asCustom(KldSelectorPayDilaog({
                kld_edit_price_layout.visibility = View.VISIBLE
                kld_pword_edit_layout.visibility = View.GONE
                kld_pay_selector_tv.text = "付费售卖"
            }, {
                kld_edit_price_layout.visibility = View.GONE
                kld_pword_edit_layout.visibility = View.GONE
                kld_pay_selector_tv.text = "免费售卖"
            }, {
                kld_edit_price_layout.visibility = View.GONE
                kld_pword_edit_layout.visibility = View.VISIBLE
                kld_pay_selector_tv.text = "课程加密"
            })).show()
        }

        // 划线价格
        kld_under_price_tip.setOnClick { showDialog("划线价格", "商品没有其他优惠（如拼团）的情况下，划线价格在商品详情会以划线形式显示。" +
                " 商品为0元时，划线价格不显示。", false, confirmString = "知道了") }

        // 关联销售
        kld_bind_tip_tv.setOnClick { showDialog("关联售卖", "该商品放入专栏/会员/训练营中售卖。移动端暂不支持该操作，请前往示例商城PC端管理台进行相关操作。", false, confirmString = "知道了") }
        kld_hide_tip_tv.setOnClick { showDialog("商品隐藏", "隐藏：上架的商品设置隐藏后，在店铺内不显示，但可以通过链接的方式访问", false, confirmString = "知道了") }

        kld_live_secret_img.setOnClick {
            // Compares constant states against freshly loaded drawables: the closed eye switches
            // the field to plain text, and the open eye switches it back to masked. Any other
            // drawable leaves both unchanged.
            when (kld_live_secret_img.drawable.constantState) {
                getDrawable(R.mipmap.kld_secret_eyes_close)?.constantState -> {
                    kld_live_secret_img.setImageDrawable(getDrawable(R.mipmap.kld_secret_eyes_open))
                    kld_live_secret_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                getDrawable(R.mipmap.kld_secret_eyes_open)?.constantState -> {
                    kld_live_secret_img.setImageDrawable(getDrawable(R.mipmap.kld_secret_eyes_close))
                    kld_live_secret_edit.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        }

        kld_live_time_layout.setOnClick {
            // The picked date is written as yyyy-MM-dd HH:mm:ss text, which the type 4 save sends
            // as it stands.
            TimePickerBuilder(this,
                OnTimeSelectListener { date, _ ->
                    kld_start_time_tv.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
                })
                .apply {
                    // In pickerview's order of year, month, day, hour, minute and second, only the
                    // month, day, hour and minute wheels show.
                    setType(booleanArrayOf(false, true, true, true, true, false))
                    // -1 is the color int 0xFFFFFFFF, opaque white.
                    setBgColor(-1)
                    setTitleText("直播开始时间")
                    setTitleSize(16)
                    setCancelColor(Color.parseColor("#888888"))
                    setSubmitColor(Color.parseColor("#105CFB"))
                    setContentTextSize(17)
                    setLineSpacingMultiplier(2.3F)
                    setOutSideCancelable(true)
                }.build().show()
        }

        kld_live_duration_layout.setOnClick {
            // Only the first-level index is used; it indexes the keys in insertion order, e.g.
            // index 2 gives the 150-minute label.
            OptionsPickerBuilder(this,
                OnOptionsSelectListener { options, option2, options3, _ ->
                    // 返回的分别是三个级别的选中位置
                    kld_live_select_tv.text = liveTimeMap.keys.toList()[options]
                })
                .apply {
                    setBgColor(-1)
                    setTitleText("直播时长")
                    setTitleSize(16)
                    setCancelColor(Color.parseColor("#888888"))
                    setSubmitColor(Color.parseColor("#105CFB"))
                    setContentTextSize(18)
                    setLineSpacingMultiplier(2.3F)
                }
                .build<Any>()
                .apply {
                    setPicker(liveTimeMap.keys.toList())
                    val list = liveTimeMap.keys.toList()
                    // Preselects the current label; indexOf gives -1 when the text matches no key.
                    setSelectOptions(list.indexOf(kld_live_select_tv.text))
                    show()
                }
        }

        // Keeps at most two decimals, turns a leading "." into "0." and collapses a leading zero
        // followed by a digit. For "3.456" the dot is at 1 and the length is 5, and 5 - 1 - 1 = 3
        // > 2, so it becomes "3.45"; "05" becomes "0". Each setText calls onTextChanged again with
        // the new text, which then passes these checks.
        kld_price_edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //小数点后最多保留两位
                if (s.toString().contains(".")) {
                    val len = s?.length!!
                    if (len - 1 - s.toString().indexOf(".") > 2) {
                        val newStr = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3)
                        kld_price_edit_text.setText(newStr)
                        kld_price_edit_text.setSelection(newStr.length)
                    }
                }
                // substring(0) is the whole trimmed text, so this matches a lone "."; the cursor
                // goes after the new "0.".
                if (s.toString().trim().substring(0) == ".") {
                    val str = "0$s"
                    kld_price_edit_text.setText(str)
                    kld_price_edit_text.setSelection(2)
                }

                //不允许输入多个0
                if (s.toString().startsWith("0")
                    && s.toString().trim().length > 1) {
                    // A "." as the second character is allowed, so "0.5" stays, while "00" or "07"
                    // falls back to "0".
                    if (s.toString().substring(1, 2) != ".") {
                        kld_price_edit_text.setText(s?.subSequence(0, 1))
                        kld_price_edit_text.setSelection(1)
                        return
                    }
                }
            }
        })

        // Applies the same three rules as the sale price to the crossed-out price field.
        kld_underprice_edit_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //小数点后最多保留两位
                if (s.toString().contains(".")) {
                    val len = s?.length!!
                    if (len - 1 - s.toString().indexOf(".") > 2) {
                        val newStr = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3)
                        kld_underprice_edit_text.setText(newStr)
                        kld_underprice_edit_text.setSelection(newStr.length)
                    }
                }
                if (s.toString().trim().substring(0) == ".") {
                    val str = "0$s"
                    kld_underprice_edit_text.setText(str)
                    kld_underprice_edit_text.setSelection(2)
                }
                //不允许输入多个0
                if (s.toString().startsWith("0")
                    && s.toString().trim().length > 1) {
                    if (s.toString().substring(1, 2) != ".") {
                        kld_underprice_edit_text.setText(s?.subSequence(0, 1))
                        kld_underprice_edit_text.setSelection(1)
                        return
                    }
                }
            }
        })

        // Validates the form, works out purchases and pmode, then calls the save for resourceType;
        // any failed check shows a toast and returns before loading starts.
        kld_edit_save_btn.setOnClick {
            knowDetail ?: return@setOnClick
            val priceStr = kld_price_edit_text.text.toString()
            // Price text becomes a rounded whole number of hundredths, with blank as 0; rounding
            // matters because 19.99 * 100 is 1998.9999999999998 as a double, and roundToInt gives
            // 1999.
            val priceInt = if (priceStr.isBlank()) 0 else (priceStr.toDouble() * 100).roundToInt()
            val priceLine = kld_underprice_edit_text
            // A crossed-out price of 0 means none, so the comparisons below skip it.
            val priceLineInt = if (priceLine.text.toString().isBlank()) 0 else (priceLine.text.toString().toDouble() * 100).roundToInt()
            val conntactStatus = if (kld_stop_sale_swt.isChecked) 1 else 0
            val visiableStatus = if (kld_hide_sale_swt.isChecked) 1 else 0
            // These are defaults: type 4 sets pmode to 0, or 1 in password mode, and other types
            // keep 3.
            var purchases = 1
            var pmode = 3

            when (resourceType) {
                4 -> {
                    pmode = 0
                    // Paid mode needs a non-zero price no higher than a non-zero crossed-out price
                    // and gives purchases 2, so 50.00 against 30.00 is rejected. Free mode gives
                    // 1. Password mode needs a password and keeps purchases 1 with pmode 1. Any
                    // other label gives 3.
                    when (kld_pay_selector_tv.text) {
                        "付费售卖" -> when {
                            kld_price_edit_text.text.toString().isBlank() || priceInt == 0 -> {
                                toastText("请输入售卖价格而且价格不能为0")
                                return@setOnClick
                            }
                            priceLineInt != 0 && priceInt > priceLineInt -> {
                                toastText("付费价格不能大于划线价格！")
                                return@setOnClick
                            }
                            else -> {
                                purchases = 2
                            }
                        }
                        "免费售卖"-> purchases = 1
                        "课程加密" -> {
                            if (kld_live_secret_edit.text.toString().isBlank()) {
                                toastText("请输入课程密码！")
                                return@setOnClick
                            }
                            pmode = 1
                        }
                        else -> purchases = 3
                    }
                }
                else -> {
                    // When the switch is checked, some price text is required, and the crossed-out
                    // check applies only then; type 5 rejects a zero price whatever the switch.
                    if (kld_price_edit_text.text.toString().isBlank() && kld_single_sale_swt.isChecked) {
                        toastText("请输入价格，免费输入0！")
                        return@setOnClick
                    }

                    if (priceLineInt != 0 && priceInt > priceLineInt) {
                        if (kld_single_sale_swt.isChecked) {
                            toastText("付费价格不能大于划线价格！")
                            return@setOnClick
                        }
                    }

                    if (resourceType == 5 && priceInt == 0) {
                        toastText("请输入价格并且价格不能为0！")
                        return@setOnClick
                    }

                    // Width -1 maps the switch directly, on to 1 and off to 2. Otherwise, on gives
                    // 1 for a zero price and 2 for a non-zero one, and off gives 3; e.g. switch on
                    // with "9.9" gives 2.
                    if (knowDetail?.width == -1) {
                        // 没有类型的情况
                        purchases = if (kld_single_sale_swt.isChecked) 1 else 2
                    }else{
                        purchases = if (kld_single_sale_swt.isChecked) {
                            if (priceInt == 0) 1 else 2
                        } else {
                            3
                        }
                    }
                }
            }


            // Loading lasts until a save observer clears it or saveSuccess finishes the screen.
            stateViewLoading()
            when (resourceType) {
                // Types 1, 2, 3 and 20 send purchases, and 6 also sends summaryContent; 8 and 5
                // send height in its place, so purchases is worked out but not sent for them.
                1 -> presenter.saveImageText(kld_know_edit_title.text.toString(), priceInt, priceLineInt, purchases, conntactStatus, visiableStatus, knowDetail)
                2 -> presenter.saveAudio(kld_know_edit_title.text.toString(), priceInt, priceLineInt, purchases, conntactStatus, visiableStatus, knowDetail)
                3 -> presenter.saveVideo(kld_know_edit_title.text.toString(), priceInt, priceLineInt, purchases, conntactStatus, visiableStatus, knowDetail)
                // Type 4 also sends pmode, the password, summaryContent, the detail's speed, the
                // start time text, the chosen duration in minutes from liveTimeMap, and goodsList.
                4 -> presenter.saveLive(
                        kld_know_edit_title.text.toString(), priceInt, priceLineInt, purchases,
                        pmode, kld_live_secret_edit.text.toString(), summaryContent,
                        conntactStatus, visiableStatus, knowDetail?.speed!!,
                        kld_start_time_tv.text.toString(), liveTimeMap[kld_live_select_tv.text]!!,
                        knowDetail, goodsList)

                6 -> presenter.saveColumn(kld_know_edit_title.text.toString(), priceInt, priceLineInt, summaryContent, "", purchases, conntactStatus, visiableStatus, knowDetail)
                8 -> presenter.saveSolnoTec(kld_know_edit_title.text.toString(), priceInt, priceLineInt, summaryContent, "", knowDetail?.height!!, conntactStatus, visiableStatus, knowDetail)
                20 -> presenter.saveEbook(kld_know_edit_title.text.toString(), priceInt, priceLineInt, purchases, conntactStatus, visiableStatus, knowDetail)
                5 -> presenter.saveMember(kld_know_edit_title.text.toString(), priceInt, priceLineInt, summaryContent, "", knowDetail?.height!!, conntactStatus, visiableStatus, knowDetail)
            }
        }
    }


    /**
     * Maps each duration label to minutes. mapOf keeps insertion order, which the pickers rely on
     * when they turn a list index back into a key.
     */
    private val liveTimeMap: Map<String, Int> by lazy {
        mapOf(
                "45分钟(上限300¥)" to 45,
                "1.5小时(上限500¥)" to 90,
                "2.5小时(上限800¥)" to 150,
                "4小时(上限1500¥)" to 240,
                "6小时(上限2000¥)" to 360,
                "8小时(上限3000¥)" to 480,
                "11.5小时(上限4000¥)" to 690,
                "16小时(上限6000¥)" to 960,
                "22小时(上限10000¥)" to 1320,
                "30小时(上限15000¥)" to 1800,
                "50小时(上限30000¥)" to 3000)
    }

    /**
     * Opts in so that onEvent receives events.
     */
    override fun isRegisterEventBus() = true

    /**
     * The title event updates the title field at once, while the summary event only updates
     * summaryContent, which is read when saving and when the description editor opens; both
     * payloads must be Strings.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event?.code) {
            TITLE_EVENT_CODE -> kld_know_edit_title.text = event?.data as String
            (SUMMARY_EVENT_CODE) -> summaryContent = event?.data as String
        }
    }
}
