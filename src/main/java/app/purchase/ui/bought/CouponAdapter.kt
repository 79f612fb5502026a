/*
 * Binds coupon cards in a multitype RecyclerView list, one LayoutConfig per card. The first bind
 * of an item measures its title against the given width. It then records on the item whether the
 * title needs collapsing, its shortened text and whether it is expanded. Later binds, and the
 * CouponClickListener attached to the bottom layout, read and toggle that same stored state, so it
 * survives view recycling. The columns value picks the status badge and text colors, and a tap on
 * the shape text passes the item to the optional listener.
 */
package app.purchase.ui.bought

import android.annotation.SuppressLint
import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.model.LayoutConfig
import app.ext2.setFakeBoldStroke
import app.ext2.viewColor
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.purchase.R
import me.drakeet.multitype.ItemViewBinder

/**
 * The line count, and so the collapse decision, comes from the width passed in here, not from the
 * content TextView's own measured width.
 */
class CouponAdapter(
    //文本测量宽度
    val width: Int,
    //可变监听
    var listener: ((data: LayoutConfig) -> Unit)? = null
) :
    ItemViewBinder<LayoutConfig, CouponAdapter.CouponViewHolder>() {
    //展开状态
    var expandState = 0

    //最大显示行数
    val maxLines = 1

    /**
     * ViewHolder绑定数据
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CouponViewHolder, item: LayoutConfig) {
        // The StaticLayout uses the content view's paint, so its line breaks follow that view's
        // font and text size, wrapped at width.
        val tvContent = holder.content
        //获取提示内容符合TextView宽度的一段
        val tvLayout = StaticLayout(
            item.title, tvContent.paint,
            width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
        )
        //当前整段文本行数
        val textLines = tvLayout.lineCount

        // offsetY works as a per-item measured flag: 0 means the title has not been measured, so
        // the layout result is stored now; any other value reuses the stored mode, hint and
        // offsetX. mode 1 marks a title longer than maxLines; offsetX 0 means collapsed and 1
        // expanded.
        if (item.offsetY == 0) {
            if (textLines > maxLines) {
                item.mode = 1
                holder.icon.visibility = View.VISIBLE
                // getLineStart(maxLines) is the first character of the second line, so lineEnd is
                // the last index of the first line; e.g. a first line covering indices 0–19 gives
                // lineEnd 19, keeps characters 0–14 and appends "..." so the hint stays on one
                // line.
                val lineEnd = tvLayout.getLineStart(maxLines) - 1
                // A first line shorter than five characters leaves only "..." as the hint.
                item.hint = item.title.substring(0, maxOf(lineEnd - 4, 0)) + "..."
                tvContent.text = item.hint
                // A fresh measurement always starts collapsed, whatever offsetX held before.
                item.offsetX = 0
                holder.icon.setImageResource(R.mipmap.pch_item_coupon_pull_down)
            } else {
                item.mode = 0
                item.offsetX = 0
                tvContent.text = item.title
                // hint is set to the full title so either toggle state would show the same text.
                item.hint = item.title
                holder.icon.visibility = View.INVISIBLE
            }
            // Marking the item as measured stops later binds from laying out the title again.
            item.offsetY = 1
        } else {
            // Stored state is reapplied in full, since the recycled holder may still show another
            // item's text, arrow or arrow visibility.
            if (1 == item.mode) {
                holder.icon.visibility = View.VISIBLE
                if (item.offsetX == 0) {
                    tvContent.text = item.hint
                    holder.icon.setImageResource(R.mipmap.pch_item_coupon_pull_down)
                } else {
                    tvContent.text = item.title
                    holder.icon.setImageResource(R.mipmap.pch_item_coupon_pull_up)
                }
            } else {
                tvContent.text = item.title
                holder.icon.visibility = View.INVISIBLE
            }
        }
        holder.couponTitle.text = item.label
        holder.startTime.text = item.footer
        holder.endTime.text = item.icon
        holder.money.text = item.color
        holder.couponTitle.setFakeBoldStroke(0.5f)
        // Columns 1 and 3 share the same text colors and differ only in badges: 1 shows the used
        // icon, 3 shows the tappable shape text. Columns 2 shows the expired icon with every text
        // in one color. Any other value changes neither visibility nor colors, so the holder keeps
        // what its previous binding set.
        when (item.columns) {
            1, 3 -> {
                if (item.columns == 1) {
                    holder.shapeText.visibility = View.GONE
                    holder.usedStatusIcon.visibility = View.VISIBLE
                    holder.expiredStatusIcon.visibility = View.GONE
                } else {
                    holder.shapeText.visibility = View.VISIBLE
                    holder.usedStatusIcon.visibility = View.GONE
                    holder.expiredStatusIcon.visibility = View.GONE
                }
                holder.couponTitle.setTextColor(holder.couponTitle.viewColor(R.color.pch_gray_33))
                holder.couponTitle1.setTextColor(holder.couponTitle1.viewColor(R.color.pch_gray_88))
                holder.startTime.setTextColor(holder.startTime.viewColor(R.color.pch_gray_88))
                holder.endTime.setTextColor(holder.endTime.viewColor(R.color.pch_gray_88))
                holder.symbol.setTextColor(holder.symbol.viewColor(R.color.pch_yellow_ff))
                holder.money.setTextColor(holder.money.viewColor(R.color.pch_yellow_ff))
            }
            2 -> {
                holder.shapeText.visibility = View.GONE
                holder.usedStatusIcon.visibility = View.GONE
                holder.expiredStatusIcon.visibility = View.VISIBLE
                holder.couponTitle.setTextColor(holder.couponTitle.viewColor(R.color.pch_gray_c8))
                holder.couponTitle1.setTextColor(holder.couponTitle1.viewColor(R.color.pch_gray_c8))
                holder.startTime.setTextColor(holder.startTime.viewColor(R.color.pch_gray_c8))
                holder.endTime.setTextColor(holder.endTime.viewColor(R.color.pch_gray_c8))
                holder.symbol.setTextColor(holder.symbol.viewColor(R.color.pch_gray_c8))
                holder.money.setTextColor(holder.money.viewColor(R.color.pch_gray_c8))
            }
        }
        // A new listener is created on each bind and captures this holder and item, so a tap
        // toggles the stored state of the item currently shown.
        holder.bottomLayout.setOnClickListener(CouponClickListener(holder, item))

        // shapeText is made visible only in the columns 3 branch; a tap does nothing while
        // listener is null.
        holder.shapeText.setOnClickListener {
            listener?.invoke(item)
        }

    }

    /**
     * Non-empty payloads only replace the content text with the first payload's toString(),
     * leaving the arrow, colors and stored item state untouched; an empty list runs the full bind.
     */
    override fun onBindViewHolder(holder: CouponViewHolder, item: LayoutConfig, payloads: List<Any>) {
        if (payloads.isEmpty())
            onBindViewHolder(holder, item)
        else {
            holder.content.text = payloads[0].toString()
        }
    }

    /**
     * 加载视图
     * @param inflater
     * @param parent
     */
    override fun onCreateViewHolder(        inflater: LayoutInflater, parent: ViewGroup
    ) = CouponViewHolder(
        inflater.inflate(
            R.layout.pch_item_coupon_card,
            parent, false
        )
    )

    /**
     * ViewHolder绑定控件
     *
     * @param itemView
     */
    inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Views are looked up once when the holder is created; each cast fails if the id is
        // missing from the layout or holds another view type.
        var bottomLayout: ShapeRelativeLayout =
            itemView.findViewById(R.id.srl_bottom) as ShapeRelativeLayout
        var content: TextView = itemView.findViewById(R.id.tv_conetnt) as TextView
        var icon: ImageView = itemView.findViewById(R.id.iv_icon) as ImageView
        var usedStatusIcon: ImageView = itemView.findViewById(R.id.iv_status_used) as ImageView
        var expiredStatusIcon: ImageView = itemView.findViewById(R.id.iv_status_expired) as ImageView
        var itemLayout: QMUIRelativeLayout =
            itemView.findViewById(R.id.srl_item) as QMUIRelativeLayout
        var shapeText: ShapeTextView = itemView.findViewById(R.id.shapeTv) as ShapeTextView
        var couponTitle: TextView = itemView.findViewById(R.id.tv_coupon_title) as TextView
        var couponTitle1: TextView = itemView.findViewById(R.id.tv_coupon_title1) as TextView
        var startTime: TextView = itemView.findViewById(R.id.tv_start_time) as TextView
        var endTime: TextView = itemView.findViewById(R.id.tv_end_time) as TextView
        var symbol: TextView = itemView.findViewById(R.id.tv_symbol) as TextView
        var money: TextView = itemView.findViewById(R.id.tv_money) as TextView
    }

}
