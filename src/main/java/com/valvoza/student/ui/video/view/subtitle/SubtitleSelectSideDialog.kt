/*
 * A side drawer that shows a list of subtitle items in one of two modes, chosen by fontSizeMode.
 * onCreate looks up the title, list, font-size label and arrow views, then sets the title text,
 * title icon and view visibility by mode. It then hands the list view, items, selection and both
 * callbacks to SubtitleListImpl, which fills and drives the list. viewCache and findCachedView
 * keep view lookups until clearViews empties the cache.
 */
package com.valvoza.student.ui.video.view.subtitle

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.DrawerPopupView
import com.valvoza.base.theme.ThemeColors
import ui.getDrawable
import app.ext2.setDebounceClick
import app.ext2.setVisibilityState
import com.valvoza.student.ui.video.AppResources

/**
 * selectedIndex defaults to -1 and goes to SubtitleListImpl unchanged. onDismiss is not called by
 * this class; it is passed on as onFontSizeClick.
 */
class SubtitleSelectSideDialog(
    context: Context,
    private var fontSizeMode: Boolean = false,
    private val items: List<SubtitleItem>,
    private var selectedIndex: Int = -1,
    private var onDismiss: (() -> Unit)? = null,
    private val onItemSelected: ((SubtitleItem, Int) -> Unit)? = null
) : DrawerPopupView(context) {

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getImplLayoutId(): Int = AppResources.LayoutIds.subtitleSelectSideDialog

    override fun onCreate() {
        super.onCreate()
        val list: RecyclerView = findViewById(AppResources.VideoIds.subtitleList)
        val fontSizeText: TextView = findViewById(AppResources.VideoIds.fontSizeText)
        val title: TextView = findViewById(AppResources.VideoIds.titleText)
        val arrowRight: ImageView = findViewById(AppResources.VideoIds.arrowRight)
        // fontSizeMode picks one of two fixed title strings. In that mode the title also gets a
        // leading icon and becomes a debounced control that closes the drawer.
        title.text = if (fontSizeMode) "字体大小" else "字幕"
        if (fontSizeMode) {
            title.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(AppResources.DrawableIds.titleIcon), null, null, null
            )
            // compoundDrawablePadding is measured in pixels, so this is 4 px between the icon and
            // the text, not 4 dp.
            title.compoundDrawablePadding = 4
            title.setDebounceClick {
                dismiss()
            }
        }

        // The font-size label and the arrow show only in the subtitle mode (fontSizeMode false),
        // and are hidden in font-size mode.
        fontSizeText.setVisibilityState(!fontSizeMode)
        arrowRight.setVisibilityState(!fontSizeMode)
        // The instance is created only for its side effects on the list and is not kept.
        // selectedColor is read from ThemeColors at the moment onCreate runs.
        SubtitleListImpl(
            dialog = this,
            listView = list,
            layoutRes = AppResources.LayoutIds.subtitleListItem,
            fontSizeView = fontSizeText,
            compactMode = fontSizeMode,
            selectedColor = ThemeColors.getColor(AppResources.ColorIds.subtitleSelected),
            opItems = items,
            selectedIndex = selectedIndex,
            onFontSizeClick = onDismiss,
            itemSelectListener = onItemSelected
        )
    }

    /**
     * This override has an empty body, so whatever the base class does in applySize is skipped for
     * this drawer.
     */
    override fun applySize(value: Boolean) {}

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * On a cache miss this calls findViewById and stores only non-null results. An id that is not
     * found is therefore looked up again on every call instead of being remembered as missing.
     */
    fun findCachedView(viewId: Int): View? {
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = findViewById(viewId)
            if (cached != null) {
                viewCache[viewId] = cached
            }
        }
        return cached
    }
}
