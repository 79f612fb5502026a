/*
 * Shows course share posters in a carousel that scrolls without end: it reports Int.MAX_VALUE
 * items and reduces every position modulo 5. That single index picks the view type, the bean in
 * posters, that bean's layout and the slot passed to CarouselItemHelper, so posters needs at least
 * five entries. onCreateViewHolder inflates the slot's layout. onBindViewHolder fills the images,
 * texts and price fields, then posts a task that draws the QR code later.
 */
package app.qrcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvoza.merchant.core.ui.R

import app.carousel.CarouselItemHelper
import app.ext2.ViewUtils
import com.bumptech.glide.Glide
import ui.dpFloatToPx

internal class CoursePosterAdapter(
    var context: Context, var posters: List<CoursePosterBean>
) : RecyclerView.Adapter<CoursePosterAdapter.PosterViewHolder>() {

    private val layoutHelper = CarouselItemHelper()

    /**
     * Using the slot as the view type means a holder is only recycled into positions of the same
     * slot, whose layout it was inflated from.
     */
    override fun getItemViewType(position: Int): Int = position % 5

    override fun getItemCount(): Int = Int.MAX_VALUE

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        layoutHelper.layoutItem(holder.itemView, position % 5, itemCount)
        val poster = posters[position % 5]
        Glide.with(context).load(poster.photo).into(holder.photo)
        holder.userName.text = poster.userName
        holder.courseIcon?.let { Glide.with(context).load(poster.courseImg).into(it) }
        holder.courseTitle.text = poster.courseTitle
        holder.shopName.text = poster.shopName
        val task = PosterBitmapTask(poster, holder)
        // Posting defers the QR render, so it reads the view's width and height when it runs
        // rather than during binding.
        holder.qrCode.post(task)
        // A price of exactly zero shows the free label and hides the currency, fraction, sale and
        // struck-through price views.
        if (poster.price == 0.0f) {
            holder.moneyType?.visibility = View.GONE
            holder.moneyYuan?.text = "免费"
            holder.moneyYuan?.apply {
                // Slot 3 passes 8dp as the first margin value; every other slot passes 14dp.
                ViewUtils.setMargins(
                    this,
                    dpFloatToPx(
                        if (position % 5 == 3) {
                            8.0f
                        } else {
                            14.0f
                        }
                    ), 0, 0, 0
                )
            }
            holder.moneyJiaoFen?.visibility = View.GONE
            holder.sale?.visibility = View.GONE
            holder.priceDelete?.visibility = View.GONE
        } else {
            // The cents come from the rounded price: 12.5 gives 1250 % 100 = 50, shown as ".50";
            // 3.07 gives 7, shown as ".07".
            val jiaoFen = Math.round(poster.price * 100) % 100
            holder.moneyJiaoFen?.text = when {
                jiaoFen == 0 -> ".00"
                jiaoFen < 10 -> ".0$jiaoFen"
                else -> ".$jiaoFen"
            }


            holder.moneyType?.visibility = View.VISIBLE
            // toInt truncates, so 12.5 shows "12" before the ".50" fraction.
            holder.moneyYuan?.text = poster.price.toInt().toString()
            holder.moneyJiaoFen?.visibility = View.VISIBLE
            if (poster.originalPrice != 0.0f) {
                holder.sale?.visibility = View.VISIBLE
                holder.priceDelete?.visibility = View.VISIBLE
                holder.priceDelete?.text = poster.originalPrice.toString()
                // OR-ing keeps the paint's other flags while adding strike-through.
                holder.priceDelete?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }


            } else {
                // The views are hidden again here because a recycled holder may still show the
                // sale views from an earlier poster.
                holder.sale?.visibility = View.GONE
                holder.priceDelete?.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterViewHolder {
        // viewType is the slot from getItemViewType, so it selects which bean's layout is
        // inflated.
        val view = LayoutInflater.from(context).inflate(posters[viewType].layoutId, parent, false)
        layoutHelper.setItemWidth(parent, view)
        return PosterViewHolder(view)
    }


    private class PosterBitmapTask(
        private val bean: CoursePosterBean,
        private val holder: PosterViewHolder,
    ) : Runnable {
        /**
         * Sizes the QR bitmap to the ImageView's current width and height and replaces the view's
         * image with it.
         */
        override fun run() {
            holder.qrCode.setImageBitmap(
                QrCodeUtil.createQrCode(
                    bean.courseUrl, holder.qrCode.width,
                    holder.qrCode.height, null
                )
            )
        }
    }

    /**
     * The nullable views may be missing from some poster layouts. findViewById then yields null,
     * and binding skips those views through safe calls.
     */
    class PosterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var photo: ImageView = itemView.findViewById(R.id.photo)

        var userName: TextView = itemView.findViewById(R.id.name)

        var courseIcon: ImageView? = itemView.findViewById(R.id.courseIcon)

        var courseTitle: TextView = itemView.findViewById(R.id.title)

        var shopName: TextView = itemView.findViewById(R.id.shopName)

        var qrCode: ImageView = itemView.findViewById(R.id.qrCode)

        val moneyType: TextView? = itemView.findViewById(R.id.moneyType)

        val moneyYuan: TextView? = itemView.findViewById(R.id.moneyYuan)

        val moneyJiaoFen: TextView? = itemView.findViewById(R.id.moneyJiaoFen)

        val sale: TextView? = itemView.findViewById(R.id.sale)

        val priceDelete: TextView? = itemView.findViewById(R.id.priceDelete)
    }
}
