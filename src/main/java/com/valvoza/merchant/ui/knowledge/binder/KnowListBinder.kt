/*
 * Binds KnowListItem rows for a multitype RecyclerView list. onCreateViewHolder inflates the row
 * layout, and onBindViewHolder picks one of three operation layouts from item.uiType, fills the
 * text, image and colors, and wires each button to a constructor callback. The binder keeps no
 * state of its own. Every user action goes back to the caller through the seven lambdas, and
 * several of them also receive the holder's adapter position, read when the click happens.
 */
package com.valvoza.merchant.ui.knowledge.binder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.ui.knowledge.R
import com.valvoza.merchant.ui.knowledge.model.KnowListItem

import app.ext2.contextColor
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisibility
import app.ext2.visible

import kotlinx.android.synthetic.main.kld_item_know_list_type.view.*

import org.jetbrains.anko.textColor

import me.drakeet.multitype.ItemViewBinder

/**
 * The callbacks that take an Int receive holder.adapterPosition. The menu callback also gets the
 * clicked View, and the share, disable-tips and whole-row callbacks get only the item.
 */
class KnowListBinder(val menuCall: (View, KnowListItem, Int) -> Unit,
                     val shareCall: (KnowListItem) -> Unit,
                     val shelvesCall: (KnowListItem, Int) -> Unit,
                     val takeOffCall: (KnowListItem, Int) -> Unit,
                     val timerShelvesCall: (KnowListItem, Int) -> Unit,
                     val disableTipsCall: (KnowListItem) -> Unit,
                     val itemCall: (KnowListItem) -> Unit
) : ItemViewBinder<KnowListItem, KnowListBinder.Holder>() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, item: KnowListItem) {



            // Each branch sets the visibility of all five areas explicitly, because a recycled row
            // may still show another state's layout. For example, HasAdd shows only
            // hasAddOperateLayout, and Withdrawn shows the tips view together with
            // unAddOperateLayout.
            when(item.uiType){

                KnowListItem.ItemUIType.HasAdd ->{
                    holder.itemView.hasAddOperateLayout.visible()
                    holder.itemView.findViewById<ShapeTextView>(R.id.WithdrawnTips).gone()
                    holder.itemView.stopSellTip.gone()
                    holder.itemView.unAddOperateLayout.gone()
                    holder.itemView.disbaleOperateLayout.gone()
                }
                KnowListItem.ItemUIType.Withdrawn ->{
                    holder.itemView.hasAddOperateLayout.gone()
                    holder.itemView.findViewById<ShapeTextView>(R.id.WithdrawnTips).visible()
                    holder.itemView.stopSellTip.gone()
                    holder.itemView.unAddOperateLayout.visible()
                    holder.itemView.disbaleOperateLayout.gone()
                }
                KnowListItem.ItemUIType.Violated ->{
                    holder.itemView.hasAddOperateLayout.gone()
                    holder.itemView.WithdrawnTips.visible()
                    holder.itemView.stopSellTip.gone()
                    holder.itemView.unAddOperateLayout.gone()
                    holder.itemView.disbaleOperateLayout.visible()
                }
            }

            // The violation text is set for every row, whatever its uiType. Its final word is one
            // of two choices, picked by isForcedOff.
            holder.itemView.disable_tips.text="该课程涉嫌违规，已被强制${if(item.isForcedOff) "下架" else "封禁"}"

            // This runs after the when block, so stopSale decides the final visibility of
            // stopSellTip even though every branch hides it first.
            holder.itemView.stopSellTip.setVisibility(item.stopSale)

        // When item.hidden is true, the title, count and price all turn gray_c8. Otherwise the
        // title and price use gray_33 and the count uses gray_88.
        holder.itemView.title.textColor =  if(item.hidden)  holder.itemView.context.contextColor(R.color.appc_gray_c8) else  holder.itemView.context.contextColor(R.color.appc_gray_33)
        holder.itemView.subcribCount.textColor =   if(item.hidden)  holder.itemView.context.contextColor(R.color.appc_gray_c8) else  holder.itemView.context.contextColor(R.color.appc_gray_88)
        holder.itemView.price.textColor =   if(item.hidden)  holder.itemView.context.contextColor(R.color.appc_gray_c8) else  holder.itemView.context.contextColor(R.color.appc_gray_33)

            holder.itemView.avator.loadImage(item.imgUrl, R.mipmap.appui_def_image_rect, centerCrop = true)
            holder.itemView.title.text=item.title
            holder.itemView.typeName.text=item.typeName
            holder.itemView.typeName.setVisibility(!item.typeName.isBlank())
            holder.itemView.subcribCount.text=item.countText
            // The count needs non-blank text and hideCount false. For example, countText "12" with
            // hideCount true leaves it gone.
            holder.itemView.subcribCount.setVisibility(!item.countText.isBlank() && !item.hideCount)

            holder.itemView.price.text=item.priceText
            holder.itemView.price.setVisibility(!item.priceText.isBlank())

            // The three menu buttons, one per operation layout, share the same menuCall. The
            // position is read inside the lambda, so it reflects where the holder sits when the
            // click happens, not where it sat at bind time.
            holder.itemView.menu.onClick {
                menuCall.invoke(it,item,holder.adapterPosition)
            }
            holder.itemView.menu_unAdd.onClick {
                menuCall.invoke(it,item,holder.adapterPosition)
            }

            holder.itemView.menu_disable.onClick {
                menuCall.invoke(it,item,holder.adapterPosition)

            }


            holder.itemView.share_hasAdd.onClick {
                shareCall.invoke(item)
            }

            holder.itemView.share_unAdd.onClick {
                shareCall.invoke(item)
            }

            holder.itemView.takeOff_hasAdd.onClick {
                takeOffCall.invoke(item,holder.adapterPosition)
            }

            holder.itemView.shelves_add.onClick {
                shelvesCall.invoke(item,holder.adapterPosition)
            }

            // This button is hidden when isTimingShelf is true, and its click goes to
            // timerShelvesCall rather than takeOffCall.
            holder.itemView.takeOff_unAdd.setVisibility(!item.isTimingShelf)
            holder.itemView.takeOff_unAdd.onClick {
                timerShelvesCall.invoke(item,holder.adapterPosition)
            }
            holder.itemView.disable_tips.onClick {
                disableTipsCall.invoke(item)
            }


        // A click anywhere on the row outside the buttons above goes to itemCall with just the
        // item.
        holder.itemView.onClick {
            itemCall.invoke(item)
        }
    }

    /**
     * The attachToRoot argument is false so that RecyclerView, not the inflater, adds the row to
     * the parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(inflater.inflate(R.layout.kld_item_know_list_type, parent, false))

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
