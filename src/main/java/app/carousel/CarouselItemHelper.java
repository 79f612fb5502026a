/*
 * Sets the size and margins of carousel item views: a fixed 188dp width, and horizontal margins of
 * marginDp on both sides with no vertical margins. The dp values sit in static fields, so the
 * instance setters change them for every helper.
 */
package app.carousel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.UiResourcesKt;

/**
 * 子Item的配置
 */
public class CarouselItemHelper {


    /**
     * 间距
     */
    public static int marginDp = 15;

    /**
     * 开口大小
     */
    public static int paddingDp = 15;

    /**
     * Writes the margins only when one of them differs, since setLayoutParams asks for a new
     * layout pass; repeat calls with equal values do nothing.
     */
    private void setMarginsIfChanged(View target, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        if (lp.leftMargin != left || lp.topMargin != top ||
                lp.rightMargin != right || lp.bottomMargin != bottom) {
            lp.setMargins(left, top, right, bottom);
            target.setLayoutParams(lp);
        }
    }

    /**
     * 布局回调
     */
    public void layoutItem(View itemView, int adapterPosistion, int totalCount) {

        int viewMarginSize = UiResourcesKt.dpToPx(itemView.getContext(),marginDp);

        // The horizontal margins are marginDp and the vertical margins are zero.
        setMarginsIfChanged(itemView, viewMarginSize, 0
                , viewMarginSize, 0);
    }


    /**
     * 配置宽度
     */
    public void setItemWidth(ViewGroup parent,View itemView){
        // The item must already carry RecyclerView.LayoutParams or the cast fails; 188dp matches
        // the item width CarouselController assumes.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        lp.width = UiResourcesKt.dpToPx(itemView.getContext(), 188);
        itemView.setLayoutParams(lp);
    }

    /**
     * 配置间距
     */
    public void setMarginDp(int marginDp) {
        this.marginDp = marginDp;
    }

    /**
     * 配置开口大小
     */
    public void setPaddingDp(int paddingDp) {
        this.paddingDp = paddingDp;
    }
}
