/*
 * Groups resource ids from this module's R into nested objects so callers reach them through one
 * name. Fields marked @JvmField are static fields for Java callers. The others are properties that
 * Java reads through getters on each object's INSTANCE.
 */
package com.valvoza.merchant.core.ui

/**
 * The core UI's resources, over R.
 */
object AppResources {
    /**
     * Layouts: the two loading-dialog variants, the extend-tab item and the directory row.
     */
    object Layout2 {
        val xe_loading_dialog_none = R.layout.xe_loading_dialog_none
        val xe_loading_dialog_opt = R.layout.xe_loading_dialog_opt
        @JvmField val layout_extend_tab_item = R.layout.layout_extend_tab_item
        val itemDirectory = R.layout.item_directory
    }

    object Id {
        @JvmField val tv_tab_title = R.id.tv_tab_title
        @JvmField val v_tab_flag = R.id.v_tab_flag
        val title = R.id.title
        val container = R.id.container
        val elective = R.id.elective
        val typeLabel = R.id.typeLabel
        val duration = R.id.duration
        val divider1 = R.id.divider1
        val divider2 = R.id.divider2
        val finishState = R.id.finishState
        val lock = R.id.lock
    }

    /**
     * Colour resource ids of the directory palette.
     */
    object Color2 {
        val accent = R.color.directory_accent
        val background = R.color.directory_background
        val textPrimary = R.color.directory_text_primary
        val textSecondary = R.color.directory_text_secondary
    }

    /**
     * ExtendTabLayout is the attribute array to pass to obtainStyledAttributes. Each
     * ExtendTabLayout_* value is an index into the TypedArray that call returns.
     */
    object Styleable {
        @JvmField val ExtendTabLayout = R.styleable.ExtendTabLayout
        @JvmField val ExtendTabLayout_tl_item_height = R.styleable.ExtendTabLayout_tl_item_height
        @JvmField val ExtendTabLayout_tl_item_width = R.styleable.ExtendTabLayout_tl_item_width
        @JvmField val ExtendTabLayout_tl_item_margin_left = R.styleable.ExtendTabLayout_tl_item_margin_left
        @JvmField val ExtendTabLayout_tl_item_margin_right = R.styleable.ExtendTabLayout_tl_item_margin_right
        @JvmField val ExtendTabLayout_tl_item_padding_start = R.styleable.ExtendTabLayout_tl_item_padding_start
        @JvmField val ExtendTabLayout_tl_item_padding_end = R.styleable.ExtendTabLayout_tl_item_padding_end
        @JvmField val ExtendTabLayout_tl_normal_text_size = R.styleable.ExtendTabLayout_tl_normal_text_size
        @JvmField val ExtendTabLayout_tl_selected_text_size = R.styleable.ExtendTabLayout_tl_selected_text_size
        @JvmField val ExtendTabLayout_tl_selected_bg_color = R.styleable.ExtendTabLayout_tl_selected_bg_color
        @JvmField val ExtendTabLayout_tl_selected_bg_res = R.styleable.ExtendTabLayout_tl_selected_bg_res
    }

    object Styleables {
        val ClearcallEditText = R.styleable.ClearcallEditText
        val ClearcallEditText_clear_icon = R.styleable.ClearcallEditText_clear_icon
    }
}
