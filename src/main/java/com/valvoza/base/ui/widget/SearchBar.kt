/*
 * Builds a search bar view from an XML layout: an optional spinner for picking a search category,
 * a text field with a leading icon and hint, and a tappable trailing label. The constructor first
 * reads styled attributes into private fields, using the current field values passed through dp or
 * sp as fallbacks. It then inflates the layout, applies those fields to the child views and wires
 * listeners, so child views are only touched after inflation. User actions leave through four
 * single-slot listener interfaces: category selection, Enter on the keyboard, text changes and
 * trailing-label taps. The spinner's items come from addOnSpItemClickListener, which keeps a
 * private string list and the adapter in step, and onMeasure sets a default height and places the
 * dropdown below the bar.
 */
package com.valvoza.base.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ext2.hide
import app.ext2.show
import ui.dp
import ui.sp
import com.valvoza.base.ui.R
import kotlinx.android.synthetic.main.xbu_search.view.*

class SearchBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    // Each slot holds at most one callback; the add methods overwrite rather than accumulate, and
    // while a slot is null that event is simply not reported.
    private var onSpItemClickListener: OnSpItemClickListener? = null
    private var onConfirmClickListener: OnConfirmClickListener? = null
    private var onContentTextChangedListener: OnContentTextChangedListener? = null
    private var onEndClickListener: OnEndClickListener? = null

    // Backing list for the spinner labels; onItemSelected reads its entry by position, so it must
    // stay in the same order as the adapter's contents, which addOnSpItemClickListener ensures by
    // refilling both together.
    private val spDataList by lazy { arrayListOf<String>() }
    // Created lazily with the closed-spinner item layout; the dropdown row layout is set
    // separately in initSpinner.
    private val spAdapter by lazy { ArrayAdapter<String>(context, R.layout.xbu_search_sp_selected_layout) }

    /**
     * SpItem文字颜色
     */
    private var spItemTextColor: Int = ContextCompat.getColor(context, R.color.black)

    /**
     * SpItem文字大小
     */
    private var spItemTextSize = 14

    /**
     * SpItem是否需要分割线
     */
    private var spItemNeedSplit = true

    /**
     * SP分割线
     */
    private var spItemSplitDrawable: Drawable? = null

    /**
     * SpinnerList距离Top
     */
    private var spListMarginTop = 4

    /**
     * SpinnerList距离左侧
     */
    private var spListMarginStart = 10

    /**
     * 输入框默认内容
     */
    private var searchContent = ""

    /**
     * 输入框文字大小
     */
    private var searchContentSize = 14

    /**
     * 输入框文字颜色
     */
    private var searchContentColor = Color.BLACK

    /**
     * 输入框默认隐藏文字
     */
    private var searchHint: String = ""

    /**
     * 输入框默认隐藏文字颜色
     */
    private var searchHintColor: Int = Color.GRAY

    /**
     * 内容是否靠左
     */
    private var searchContentAlignStart = true

    /**
     * 内容前的图标
     */
    private var searchContentStartDrawable: Drawable? = null

    /**
     * 内容背景图片
     */
    private var searchContentBackground: Drawable? = null

    /**
     * 内容图片的间距
     */
    private var searchStartDrawablePadding = 8

    /**
     * 输入框前部间隙
     */
    private var searchContentPaddingStart = 16

    /**
     * 输入框上部间隙
     */
    private var searchContentPaddingTop = 8
    /**
     * 输入框的距离后端间隙
     */
    private var searchContentPaddingEnd = 16

    /**
     * 输入框下部间隙
     */
    private var searchContentPaddingBottom = 8

    /**
     * 是否需要前缀图标
     */
    private var needContentDrawable = true

    /**
     * end文案
     */
    private var endContent: String = ""

    /**
     * end文字大小
     */
    private var endContentSize = 14

    /**
     * end文字颜色
     */
    private var endContentColor = ContextCompat.getColor(context, R.color.black)

    /**
     * END背景图
     */
    private var endContentBackground: Drawable? = null

    /**
     * 输入框后缀内容的左侧间隙
     */
    private var endContentPaddingStart = 16

    /**
     * 输入框后缀内容的上部间隙
     */
    private var endContentPaddingTop: Int = 0

    /**
     * 输入框后缀内容的右侧间隙
     */
    private var endContentPaddingEnd: Int = 0

    /**
     * 输入框后缀内容的底部间隙
     */
    private var endContentPaddingBottom: Int = 0

    /**
     * 整体背景
     */
    private var searchWrapBg: Drawable? = null

    /**
     * 是否需要sp
     */
    private var needSp = false

    /**
     * sp点击背景色
     */
    private var spEndBackgroundSelected: Drawable? = null

    /**
     * sp未点击背景色
     */
    private var spEndBackgroundUnSelected: Drawable? = null

    /**
     * sp弹窗的背景色
     */
    private var spPopupBackground: Drawable? = null

    // All attributes are read before inflation, and each dimension falls back to the field's
    // initial number passed through dp or sp, so after this block those fields hold the pixel
    // values getDimensionPixelSize returns.
    init {
        // The TypedArray is recycled right after this block, so nothing may read from it once the
        // block ends.
        context.obtainStyledAttributes(attributeSet, R.styleable.SearchBar).apply {
            // The bar and popup backgrounds fall back to the same default drawable when the
            // attribute is absent, while the two spinner arrow drawables have no fallback and may
            // stay null.
            searchWrapBg = getDrawable(R.styleable.SearchBar_searchWrapBg)
                ?: ContextCompat.getDrawable(context, R.drawable.xbu_sb_default_bg)
            needSp = getBoolean(R.styleable.SearchBar_needSp, needSp)
            spEndBackgroundSelected = getDrawable(R.styleable.SearchBar_spEndBackgroundSelected)
            spEndBackgroundUnSelected = getDrawable(R.styleable.SearchBar_spEndBackgroundUnSelected)
            spPopupBackground = getDrawable(R.styleable.SearchBar_spPopupBackground)
                ?: ContextCompat.getDrawable(context, R.drawable.xbu_sb_default_bg)
            spItemTextColor = getColor(R.styleable.SearchBar_spItemTextColor, spItemTextColor)
            spItemTextSize =
                getDimensionPixelSize(R.styleable.SearchBar_spItemTextSize, sp(spItemTextSize))
            spItemNeedSplit = getBoolean(R.styleable.SearchBar_spItemNeedSplit, spItemNeedSplit)
            spItemSplitDrawable = getDrawable(R.styleable.SearchBar_spItemSplitDrawable)
            spListMarginTop =
                getDimensionPixelSize(R.styleable.SearchBar_spListMarginTop, dp(spListMarginTop))
            spListMarginStart =
                getDimensionPixelSize(R.styleable.SearchBar_spListMarginStart, dp(spListMarginStart))
            // Empty strings here decide later behaviour: an empty searchContent shows the hint
            // instead of text, and an empty endContent hides the trailing label.
            searchContent = getString(R.styleable.SearchBar_searchContent) ?: ""
            searchContentSize = getDimensionPixelSize(
                R.styleable.SearchBar_searchContentSize,
                dp(searchContentSize)
            )
            searchContentColor =
                getColor(R.styleable.SearchBar_searchContentColor, searchContentColor)
            searchHint = getString(R.styleable.SearchBar_searchHint) ?: "搜索文案"
            searchHintColor = getColor(R.styleable.SearchBar_searchHintColor, searchHintColor)
            searchContentAlignStart = getBoolean(
                R.styleable.SearchBar_searchContentAlignStart, searchContentAlignStart
            )
            // The leading icon always gets a fallback, but it is only drawn when
            // needContentDrawable is true.
            searchContentStartDrawable = getDrawable(R.styleable.SearchBar_searchContentStartDrawable)
                ?: ContextCompat.getDrawable(context, R.mipmap.default_search_icon)
            searchContentBackground = getDrawable(R.styleable.SearchBar_searchContentBackground)
            searchStartDrawablePadding = getDimensionPixelSize(
                R.styleable.SearchBar_searchStartDrawablePadding, dp(searchStartDrawablePadding)
            )
            searchContentPaddingStart = getDimensionPixelSize(
                R.styleable.SearchBar_searchContentPaddingStart, dp(searchContentPaddingStart)
            )
            searchContentPaddingTop = getDimensionPixelSize(
                R.styleable.SearchBar_searchContentPaddingTop, dp(searchContentPaddingTop)
            )
            searchContentPaddingEnd = getDimensionPixelSize(
                R.styleable.SearchBar_searchContentPaddingEnd, dp(searchContentPaddingEnd)
            )
            searchContentPaddingBottom = getDimensionPixelSize(
                R.styleable.SearchBar_searchContentPaddingBottom, dp(searchContentPaddingBottom)
            )
            needContentDrawable =
                getBoolean(R.styleable.SearchBar_needContentDrawable, needContentDrawable)
            endContent = getString(R.styleable.SearchBar_endContent) ?: ""
            endContentSize = getDimensionPixelSize(
                R.styleable.SearchBar_endContentSize, dp(endContentSize)
            )
            endContentColor = getColor(R.styleable.SearchBar_endContentColor, endContentColor)
            endContentBackground = getDrawable(R.styleable.SearchBar_endContentBackground)
            endContentPaddingStart = getDimensionPixelSize(
                R.styleable.SearchBar_endContentPaddingStart, dp(endContentPaddingStart)
            )
            endContentPaddingTop = getDimensionPixelSize(
                R.styleable.SearchBar_endContentPaddingTop, dp(endContentPaddingTop)
            )
            endContentPaddingEnd = getDimensionPixelSize(
                R.styleable.SearchBar_endContentPaddingEnd, dp(endContentPaddingEnd)
            )
            endContentPaddingBottom = getDimensionPixelSize(
                R.styleable.SearchBar_endContentPaddingBottom, dp(endContentPaddingBottom)
            )
        }.recycle()

        // Inflation must precede the init calls, because they reach child views such as
        // etContentEdit through synthetic properties that resolve only once the layout is attached
        // to this view.
        inflate(context, R.layout.xbu_search, this)
        initSystemAttr()
        initSelfAttr()
        initListener()
    }

    // Shows the trailing label only when endContent is non-empty; the text size is applied in
    // pixels because endContentSize already holds getDimensionPixelSize output.
    private fun initEndText() {
        if (endContent.isEmpty()) {
            tvEndText.hide()
            return
        }

        tvEndText.show()
        tvEndText.text = endContent
        tvEndText.setTextColor(endContentColor)
        tvEndText.setTextSize(TypedValue.COMPLEX_UNIT_PX, endContentSize.toFloat())
        tvEndText.setPadding(
            endContentPaddingStart,
            endContentPaddingTop,
            endContentPaddingEnd,
            endContentPaddingBottom
        )
        // The layout's own background for the label stays in place unless an endContentBackground
        // attribute was given.
        if (endContentBackground != null) {
            tvEndText.background = endContentBackground
        }
    }

    // Runs last in init, after the adapter, text and hint are set, and connects the child views to
    // the listener slots.
    private fun initListener() {
        //设置SP关闭的icon
        spStartSpinner.setOnTouchListener(object : View.OnTouchListener {
            // Runs on each touch before the popup opens and puts the unselected arrow on the
            // spinner's current item view, child 0; setCompoundDrawables draws nothing without
            // bounds, hence the setBounds to a dp(8f) square first.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A failed cast is caught and ignored, so the touch still reaches the spinner
                // either way.
                try {
                    val spinner = v as AppCompatSpinner
                    if (spinner.childCount > 0) {
                        val textView = spinner.getChildAt(0) as AppCompatTextView
                        //初始化未点击背景色
                        spEndBackgroundUnSelected?.setBounds(
                            0, 0, dp(8f), dp(8f)
                        )
                        textView.setCompoundDrawables(
                            null,
                            null,
                            spEndBackgroundUnSelected,
                            null
                        )
                        // Padding is filled in only when the item layout defines none, so a value
                        // set in XML wins.
                        if (textView.compoundDrawablePadding == 0) {
                            textView.compoundDrawablePadding = dp(6f)
                        }
                    }
                } catch (e: Exception) {
                }
                // Returning false leaves the touch to the spinner's own touch handling.
                return false
            }
        })

        spStartSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinner also calls this for the initial selection once the adapter has items, not
            // only for user picks; it swaps in the selected arrow, rewrites the label and reports
            // the chosen string.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val textView = view as TextView

                //初始化点击背景色
                spEndBackgroundSelected?.setBounds(
                    0, 0, dp(8f), dp(8f)
                )
                textView.setCompoundDrawables(
                    null,
                    null,
                    spEndBackgroundSelected,
                    null
                )
                if (textView.compoundDrawablePadding == 0) {
                    textView.compoundDrawablePadding = dp(6f)
                }

                // The label is taken from spDataList rather than the adapter, so with the default
                // list, position 1 shows and reports the second default string resource.
                textView.text = spDataList[position]

                textView.setTextColor(spItemTextColor)

                onSpItemClickListener?.onSpItemClick(parent, view, spDataList[position], id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        //确认按钮监听
        etContentEdit.setOnKeyListener { v, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.action == KeyEvent.ACTION_DOWN)) {

                // Only the key-down half of Enter gets here, so one press reports once; the
                // keyboard is hidden before the callback receives the current text.
                toggleSoftKeyboard(v)
                onConfirmClickListener?.onConfirmClick(etContentEdit.text.toString())
            }
            // Returning false lets the EditText still run its own handling of the key.
            false
        }

        //内容变化监听
        etContentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Only onTextChanged is forwarded, with its arguments passed through unchanged; the
            // other two callbacks do nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onContentTextChangedListener?.onTextChanged(s, start, before, count)
            }
        })

        // 尾部Click事件监听
        tvEndText.setOnClickListener {
            // With text present the trailing label acts as a clear button; the end listener is
            // notified whether or not anything was cleared.
            if (etContentEdit.text.toString().isNotEmpty()) {
                etContentEdit.setText("")
                // Reapplies the hint, which initSearchContent sets only when no initial
                // searchContent was given.
                etContentEdit.hint = searchHint
            }
            onEndClickListener?.onEndTvClick()
        }
    }

    // Sets either the initial text or the hint, then colours, pixel text size, horizontal padding
    // and the optional leading icon; vertical padding is always set to zero here.
    private fun initSearchContent() {
        if (searchContent.isEmpty()) {
            etContentEdit.hint = searchHint
        } else {
            etContentEdit.setText(searchContent)
        }
        etContentEdit.setTextColor(searchContentColor)
        etContentEdit.setHintTextColor(searchHintColor)
        etContentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchContentSize.toFloat())

        etContentEdit.setPadding(
            searchContentPaddingStart,
            0,
            searchContentPaddingEnd,
            0
        )
        if (needContentDrawable) {
            // Intrinsic bounds let the icon keep its own size, unlike the spinner arrow, which is
            // forced to an explicit square.
            etContentEdit.setCompoundDrawablesWithIntrinsicBounds(
                searchContentStartDrawable,
                null,
                null,
                null
            )
            etContentEdit.compoundDrawablePadding = searchStartDrawablePadding
        }
        // Assigned even when null, in which case the field ends up with no background at all.
        etContentEdit.background = searchContentBackground
        // Start alignment keeps the text vertically centred; otherwise text and hint are centred
        // both ways.
        if (searchContentAlignStart) {
            etContentEdit.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            etContentEdit.gravity = Gravity.CENTER
        }
    }

    private fun initSearchWrap() {
        clSearchWrap.background = searchWrapBg
    }

    private fun initSelfAttr() {
        initSearchWrap()
        initSpinner()
        initSearchContent()
        initEndText()
    }

    // With needSp false the spinner and divider are hidden and no adapter is attached, so items
    // later passed to addOnSpItemClickListener fill the adapter but are never shown.
    private fun initSpinner() {
        if (!needSp) {
            spStartSpinner.hide()
            viewSplit.hide()
        } else {
            spStartSpinner.show()
            viewSplit.show()

            spStartSpinner.popupBackgroundDrawable = spPopupBackground
            spAdapter.setDropDownViewResource(R.layout.xbu_search_sp_dropdown_item)
            spStartSpinner.adapter = spAdapter
        }

    }

    // Gives the bar a white background only when none came from XML or a style.
    private fun initSystemAttr() {
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
    }

    // Only hides the keyboard, never shows it, and only when the input method manager reports
    // itself active; a null view passes a null window token.
    private fun toggleSoftKeyboard(v: View?) {
        val imm: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(v?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun addOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener
    }

    fun addOnEndClickListener(onEndClickListener: OnEndClickListener) {
        this.onEndClickListener = onEndClickListener
    }

    // An empty or omitted dataList loads four default labels from string resources; otherwise the
    // given list replaces the current one. Either way the adapter is cleared and refilled from
    // spDataList, so after passing ["A", "B"] there are two items and selecting position 1 reports
    // "B".
    fun addOnSpItemClickListener(
        onSpItemClickListener: OnSpItemClickListener,
        dataList: ArrayList<String> = arrayListOf()
    ) {
        this.onSpItemClickListener = onSpItemClickListener

        // 默认4条类型
        if (dataList.size == 0) {
            spDataList.clear()
            spDataList.add(context.getString(R.string.xbu_sp_tran_num))
            spDataList.add(context.getString(R.string.xbu_sp_order_num))
            spDataList.add(context.getString(R.string.xbu_sp_mer_num))
            spDataList.add(context.getString(R.string.xbu_sp_com_name))
        } else {
            // 清除自身
            if (spDataList.size > 0) {
                spDataList.clear()
            }
            spDataList.addAll(dataList)
        }

        spAdapter.clear()
        spAdapter.addAll(spDataList)
        spAdapter.notifyDataSetChanged()
    }

    fun addOnTextChangeListener(onContentTextChangedListener: OnContentTextChangedListener) {
        this.onContentTextChangedListener = onContentTextChangedListener
    }

    interface OnEndClickListener {
        fun onEndTvClick()
    }

    interface OnContentTextChangedListener {
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    }

    // item is the spDataList entry at the selected position, not text read back from the view.
    interface OnSpItemClickListener {
        fun onSpItemClick(parent: AdapterView<*>?, view: View?, item: String, id: Long)
    }

    // content is the whole field text at the moment Enter goes down.
    interface OnConfirmClickListener {
        fun onConfirmClick(content: String)
    }

    // Hides the keyboard using the text field's window token.
    fun setHindtoggleSoftKeyboard() {
        toggleSoftKeyboard(etContentEdit)
    }

    /**
     * 不让回车事件，设置editText不可编辑
     */
    fun setEditTextEnable() {
        // A disabled EditText no longer takes focus or key input, so the Enter listener can no
        // longer fire either.
        etContentEdit.isEnabled = false
    }

    fun setEditTextConnent(text: String){
        etContentEdit.setText(text)
    }

    fun setEditTextSelection(num: Int) {
        // num must lie within the current text length, because EditText.setSelection throws for an
        // index outside it.
        etContentEdit.setSelection(num)
    }

    // An AT_MOST height, as with wrap_content, is replaced by an EXACTLY height of paddingTop +
    // dp(36f) + paddingBottom; any other height mode is passed on unchanged.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //高度默认36dp
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.getSize(paddingTop + dp(36f) + paddingBottom),
                    View.MeasureSpec.getMode(View.MeasureSpec.EXACTLY)
                )
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // The dropdown offsets are recomputed on every measure from the final measuredHeight; for
        // example, measuredHeight 80, spListMarginTop 8 and paddings of 4 and 4 give a vertical
        // offset of 80 px.
        spStartSpinner.dropDownVerticalOffset = (measuredHeight + this@SearchBar.spListMarginTop - paddingTop - paddingBottom)
        spStartSpinner.dropDownHorizontalOffset = (spListMarginStart)
    }

}
