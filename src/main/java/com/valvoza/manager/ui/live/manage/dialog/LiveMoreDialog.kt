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
import com.valvoza.base.tools.ext.resolveDrawable
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.base.tools.ext.setupItemClick
import com.valvoza.base.tools.ext.setupLinear
import com.valvoza.manager.ui.live.R
import com.valvoza.merchant.core.ui.search.SearchListDivider

@SuppressLint("ViewConstructor")
class LiveMoreDialog(
    var items: List<String>,
    var itemClick: (String, Int) -> Unit,
    val divider: Boolean = false
) :
    AttachPopupView(com.blankj.utilcode.util.a.P()) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_live_more
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setupLinear()
        if (divider) {
            val itemDecoration = SearchListDivider(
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
            itemDecoration.drawable = GradientDrawable().apply {
                setColor(Color.parseColor(""))
                shape = GradientDrawable.RECTANGLE
                setSize(recyclerView.dpToPx(0.5f), recyclerView.dpToPx(0.5f))
            }
            recyclerView.addItemDecoration(itemDecoration)
        }
        recyclerView.setupAdapter(
            items,
            R.layout.item_live_more
        ) { holder, item, _ ->
            holder.setText(R.id.tvItem, item)
        }
        recyclerView.setupItemClick { data, _, position ->
            dismissWith { itemClick.invoke(data[position], position) }
        }
    }

    override fun getBackground(): Drawable {
        return resolveDrawable(R.drawable.bg_live_more)!!
    }

    fun setPopBackground(@DrawableRes drawableRes: Int) {
        if (drawableRes != -1) {
            v_2.background = resolveDrawable(drawableRes)?.mutate()?.constantState?.newDrawable()
            findViewById<RecyclerView>(R.id.recyclerView).background = null
            popupImplView.background = null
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
            XPopup.Builder(context)
                .watchView(targetView)
                .atView(targetView)
                .offsetX(ThemeHelper.getColor(backgroundAttr))
                .offsetY(ThemeHelper.getColor(borderAttr))
                .hasShadowBg(false)
                .asCustom(LiveMoreDialog(items, itemClick, divider))
                .show()
        }
    }
}
