/*
 * Shows a bottom sheet that lists either subtitle entries or font size options, chosen by
 * isFontSizeMode, with a compact layout variant chosen by isCompactLayout. onCreate sets the
 * header views for the mode and hands the list, selection and callbacks to SubtitleListImpl, which
 * builds the rows and handles clicks.
 */
package com.valvoza.student.ui.video.view.subtitle

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.theme.ThemeColors
import ui.getDrawable
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.student.ui.video.R

class SubtitleSelectDialog(
    context: Context,
    private val items: List<SubtitleItem>,
    private var isCompactLayout: Boolean = false,
    private var isFontSizeMode: Boolean = false,
    private var selectedPosition: Int,
    private var onBackCallback: (() -> Unit)? = null,
    private val onItemSelected: ((SubtitleItem, Int) -> Unit)? = null,
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(R.id.subtitle_list)

        val fontSizeText = findViewById<TextView>(R.id.font_size_text)
        val title = findViewById<TextView>(R.id.title)
        val fontSizeTitle = findViewById<TextView>(R.id.font_size_title)
        val arrowRight = findViewById<ImageView>(R.id.arrow_right)
        val arrowLeft = findViewById<ImageView>(R.id.arrow_left)
        // Font size mode shows the left arrow and size title; subtitle mode shows the title and
        // the font size entry instead.
        fontSizeTitle.setVisible(isFontSizeMode)
        arrowLeft.setVisible(isFontSizeMode)
        title.setVisible(!isFontSizeMode)
        fontSizeText.setVisible(!isFontSizeMode)
        arrowRight.setImageDrawable(getDrawable(if (isFontSizeMode) R.mipmap.ic_font_size_close else R.mipmap.ic_subtitle_close))

        arrowRight.setOnClick {
            dismiss()
        }
        // In font size mode the left arrow closes the sheet; otherwise it runs onBackCallback, the
        // same callback SubtitleListImpl gets as onFontSizeClick.
        arrowLeft.setOnClick {
            if (isFontSizeMode) {
                dismiss()
            } else {
                onBackCallback?.invoke()
            }
        }
        // 使用公共实现类
        SubtitleListImpl(
            dialog = this,
            listView = list,
            layoutRes = if (isCompactLayout) R.layout.item_subtitle_select_full else R.layout.item_subtitle_select,
            fontSizeView = fontSizeText,
            compactMode = isFontSizeMode,
            selectedColor = ThemeColors.getColor(if (isCompactLayout) R.color.subtitle_selected_full else R.color.subtitle_selected),
            opItems = items,
            selectedIndex = selectedPosition,
            onFontSizeClick = onBackCallback,
            itemSelectListener = onItemSelected
        )
    }

    /**
     * Follows isCompactLayout like the row layout and selected color in onCreate, so the sheet and
     * its rows use matching variants.
     */
    override fun getImplLayoutId(): Int {
        return if (isCompactLayout) R.layout.dialog_subtitle_select_full else R.layout.dialog_subtitle_select
    }

}
