/*
 * Toggles one coupon card between its collapsed hint and its full title on tap, storing the choice
 * in item.offsetX so that CouponAdapter's rebind shows the same state.
 */
package app.purchase.ui.bought

import android.view.View
import app.checkout.model.LayoutConfig
import com.valvoza.merchant.ui.purchase.R

class CouponClickListener(
    private val holder: CouponAdapter.CouponViewHolder,
    private val item: LayoutConfig
) : View.OnClickListener {

    override fun onClick(v: View) {
        val tvContent = holder.content
        // Only items measured as too long (mode 1) toggle; for others the tap just keeps the arrow
        // hidden.
        if (1 == item.mode) {
            if (item.offsetX == 0) {
                tvContent.text = item.title
                holder.icon.setImageResource(R.mipmap.pch_item_coupon_pull_up)
                item.offsetX = 1
            } else {
                tvContent.text = item.hint
                holder.icon.setImageResource(R.mipmap.pch_item_coupon_pull_down)
                item.offsetX = 0
            }
        } else {
            holder.icon.visibility = View.INVISIBLE
        }
    }

}
