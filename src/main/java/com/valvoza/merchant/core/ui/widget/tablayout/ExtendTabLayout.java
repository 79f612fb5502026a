/*
 * Extends the Material tab strip so that each tab shows an inflated custom view with a title text
 * and a flag view, sized and padded from XML attributes, and restyles the title when the selection
 * changes. The constructor reads every attribute once into final fields and registers the layout
 * as its own selection listener. addTab builds the custom view before handing the tab to the
 * superclass, and createCustomTabView applies the normal text size, the padding, the flag size and
 * a selected-state background. onTabSelected and onTabUnselected then switch the title between the
 * selected size in bold and the normal or captured default size in regular weight.
 */
package com.valvoza.merchant.core.ui.widget.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.valvoza.merchant.core.ui.AppResources;

/**
 * TabLayout类扩展，主要针对Selected Text Size进行定义。
 */
public class ExtendTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener {


    /**
     * Flag view height in pixels. It is 0 when unset, and ConstraintLayout treats 0 as
     * match-constraint.
     */
    private final int itemHeight;

    /**
     * When non-zero, this drawable is used as the selected background instead of
     * selectedBackgroundColor.
     */
    @DrawableRes
    private final int selectedBackgroundRes;

    @ColorInt
    @ColorRes
    private final int selectedBackgroundColor;

    private final int itemMarginLeft;

    private final int itemMarginRight;

    /**
     * Flag view width in pixels. As with itemHeight, 0 means match-constraint.
     */
    private final int itemWidth;

    public ExtendTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with the Material tabStyle attribute so that the theme's tab style supplies
        // the defaults.
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    /**
     * 应用文字样式
     */
    private void applyTabTextStyle(Tab tab, float textSize, int textStyle) {
        // Returns without change when the tab has no custom view or that view has no title id.
        View customView = tab.getCustomView();
        if (customView == null) return;
        TextView titleViewTv = customView.findViewById(AppResources.Id.tv_tab_title);
        if (titleViewTv != null) {
            // Sizes are passed as raw pixels because every size field comes from
            // getDimensionPixelSize.
            titleViewTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Only BOLD gives a bold title; any other style value falls back to NORMAL.
            if (textStyle == Typeface.BOLD) {
                titleViewTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                titleViewTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    private final float normalTextSize;

    private final float selectedTextSize;

    /**
     * Text size that the title layout declares. createCustomTabView captures it only when no
     * normal size is configured, and onTabUnselected restores it.
     */
    private float defaultTextSize;

    @SuppressLint("ResourceAsColor")
    public ExtendTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each missing attribute falls back to 0, or to transparent for the color. The recycle
        // call below releases the array, so it must not be read after that.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.ExtendTabLayout);
        itemHeight = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_item_height, 0);
        selectedBackgroundColor = a.getColor(AppResources.Styleable.ExtendTabLayout_tl_selected_bg_color, android.graphics.Color.TRANSPARENT);
        itemMarginLeft = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_item_margin_left, 0);
        itemMarginRight = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_item_margin_right, 0);
        normalTextSize = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_normal_text_size, 0);
        selectedBackgroundRes = a.getResourceId(AppResources.Styleable.ExtendTabLayout_tl_selected_bg_res, 0);
        itemWidth = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_item_width, 0);
        itemPaddingStart = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_item_padding_start, 0);
        itemPaddingEnd = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_item_padding_end, 0);
        // A value of 0 turns off the selected-size change in onTabSelected().
        selectedTextSize = a.getDimensionPixelSize(AppResources.Styleable.ExtendTabLayout_tl_selected_text_size, 0);
        a.recycle();

        //设置Tab选项的选择发生变化的监听
        addOnTabSelectedListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private StateListDrawable createTabBackground() {
        StateListDrawable stateBG = new StateListDrawable();
        // A configured drawable resource wins over the color. For example, resource 0 with no
        // color set gives a transparent ColorDrawable.
        Drawable selectedBg = selectedBackgroundRes == 0 ? new ColorDrawable(selectedBackgroundColor) : getResources().getDrawable(selectedBackgroundRes);
        stateBG.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        // The empty state set matches every state, so it must be added after the selected entry,
        // because a StateListDrawable uses the first matching entry.
        stateBG.addState(new int[]{}, new ColorDrawable());
        return stateBG;
    }


    private View createCustomTabView(CharSequence text, View v) {
        //  获取自定义布局文件
        View rlItemLayout = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.layout_extend_tab_item,(LinearLayout) v, false);

        //  获取TEXT文字
        TextView titleTextTv = rlItemLayout.findViewById(AppResources.Id.tv_tab_title);
        titleTextTv.setText(text);
        // The layout's tab text color state list is applied to the title so that the title follows
        // the same per-state colors.
        titleTextTv.setTextColor(getTabTextColors());
        if (normalTextSize != 0) {
            titleTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        } else {
            // With no normal size configured, the inflated size is remembered so that unselecting
            // can return to it. Every tab inflates the same layout, so each call stores the same
            // value.
            defaultTextSize = titleTextTv.getTextSize();
        }

        titleTextTv.setPadding(itemPaddingStart, 0, itemPaddingEnd, 0);

        View flagView = rlItemLayout.findViewById(AppResources.Id.v_tab_flag);
        ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) flagView.getLayoutParams();
        // A zero height or width means match-constraint in ConstraintLayout, so unset attributes
        // let the layout's own constraints size the flag.
        clp.height = itemHeight;
        clp.leftMargin = itemMarginLeft;
        clp.rightMargin = itemMarginRight;
        clp.width = itemWidth;
        flagView.setLayoutParams(clp);
        // Each tab gets its own StateListDrawable, which shows the selected background only while
        // the flag view is in the selected state.
        flagView.setBackground(createTabBackground());

        return rlItemLayout;
    }


    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onTabSelected(Tab tab) {
        // Returning here also skips the bold style. With a selected size of 54 px, the title
        // becomes 54 px bold.
        if ((int) selectedTextSize == 0) return;
        applyTabTextStyle(tab, selectedTextSize, Typeface.BOLD);
    }

    @Override
    public void onTabUnselected(Tab tab) {
        // Always resets the title to regular weight. It falls back to defaultTextSize when no
        // normal size was set: normal 0 with a layout size of 42 px gives 42 px.
        applyTabTextStyle(tab, (int) normalTextSize == 0 ? defaultTextSize : normalTextSize, Typeface.NORMAL);

    }


    private final int itemPaddingStart;

    private final int itemPaddingEnd;

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean selected) {
        // The custom view is set before super.addTab, so when the tab is added as selected,
        // onTabSelected already finds the title view.
        tab.setCustomView(createCustomTabView(tab.getText(), tab.view));
        super.addTab(tab, position, selected);
    }
}
