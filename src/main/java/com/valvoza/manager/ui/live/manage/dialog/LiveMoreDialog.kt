/*
 * Shows a popup attached next to an anchor view that lists plain strings in a vertical
 * RecyclerView and reports which entry was tapped. The companion show builds an XPopup anchored to
 * the target view, with the dimmed shadow background turned off, and hands it a new dialog. XPopup
 * then inflates the layout and calls onCreate, which binds the list and optionally adds a thin
 * divider. A tap first dismisses the popup and only then runs the caller's callback with the item
 * text and its index.
 */
package com.valvoza.manager.ui.live.manage.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.base.theme.ThemeHelper
import ui.dpToPx
import androidx.core.content.ContextCompat
import com.valvoza.base.tools.ext.bindData
import com.valvoza.base.tools.ext.linear
import com.valvoza.base.tools.ext.onItemClick
import com.valvoza.manager.ui.live.R
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The popup's context comes from the top activity, not from a constructor argument, so an instance
 * has to be built while an activity is in front.
 */
@SuppressLint("ViewConstructor")
class LiveMoreDialog(
    var items: List<String>,
    var itemClick: (String, Int) -> Unit,
    val divider: Boolean = false
) :
    AttachPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_live_more
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.linear()
        // The divider orientation is read from whatever layout manager is attached at this point,
        // which is why this block has to stay after linear().
        if (divider) {
            val itemDecoration = DividerItemDecoration(
                recyclerView.context,
                when (recyclerView.layoutManager) {
                    is LinearLayoutManager ->
                        (recyclerView.layoutManager as LinearLayoutManager).orientation
                    is GridLayoutManager ->
                        (recyclerView.layoutManager as GridLayoutManager).orientation
                    is StaggeredGridLayoutManager ->
                        (recyclerView.layoutManager as StaggeredGridLayoutManager).orientation
                    else -> -1
                }
            )
            itemDecoration.setDrawable(GradientDrawable().apply {
                setColor(Color.parseColor(""))
                shape = GradientDrawable.RECTANGLE
                // DividerItemDecoration takes its line thickness from the drawable's intrinsic
                // height (vertical lists) or width (horizontal lists), so this half-dp size sets
                // the divider thickness.
                setSize(recyclerView.dpToPx(0.5f), recyclerView.dpToPx(0.5f))
            })
            recyclerView.addItemDecoration(itemDecoration)
        }
        // The click handler reads the tapped text as data[position]. dismissWith holds the
        // callback until the dismiss finishes, so the caller's handler runs after the popup is
        // gone.
        recyclerView.bindData(
            items,
            R.layout.item_live_more
        ) { holder, item, _ ->
            holder.setText(R.id.tvItem, item)
        }.onItemClick { data, _, position ->
            dismissWith { itemClick.invoke(data[position], position) }
        }
    }

    /**
     * This is the default background. setPopBackground can later put a different drawable on the
     * attach container and clear the list's and content view's own backgrounds.
     */
    override fun getBackground(): Drawable {
        return ContextCompat.getDrawable(context, R.drawable.bg_live_more)!!
    }

    /**
     * Passing -1 leaves everything unchanged. Otherwise a fresh copy of the drawable is made from
     * its constant state and set on the container, and the inner backgrounds are cleared so only
     * the container's background shows. It uses findViewById and popupContentView, so it must be
     * called after the popup has been created.
     */
    fun setPopBackground(@DrawableRes drawableRes: Int) {
        if (drawableRes != -1) {
            attachPopupContainer.background = ContextCompat.getDrawable(context, drawableRes)?.mutate()?.constantState?.newDrawable()
            findViewById<RecyclerView>(R.id.recyclerView).background = null
            popupContentView.background = null
        }
    }

    companion object {
        fun show(
            context: Context,
            targetView: View,
            @AttrRes backgroundAttr: Int = 0,
            @AttrRes borderAttr: Int = 0,
            divider: Boolean = false,
            items: List<String>,
            itemClick: (String, Int) -> Unit
        ) {
            // Both watchView and atView use the target view as the anchor. hasShadowBg(false)
            // leaves the screen behind the popup undimmed.
            XPopup.Builder(context)
                .watchView(targetView)
                .atView(targetView)
                .offsetX(if (backgroundAttr == 0) 0 else ThemeHelper.getColor(backgroundAttr))
                .offsetY(if (borderAttr == 0) 0 else ThemeHelper.getColor(borderAttr))
                .hasShadowBg(false)
                .asCustom(LiveMoreDialog(items, itemClick, divider))
                .show()
        }
    }
}
