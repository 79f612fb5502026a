/*
 * Gives the video module's code named handles on its R resources, grouped by kind: colors,
 * drawables, layouts, raw animations, one string, a styleable and view ids. Each entry is a plain
 * val copied from the same-named R field, so removing or renaming a resource makes this object
 * fail to compile.
 */
package com.valvoza.student.ui.video

/** The video module's resources, over R, under the names its code uses. */
object AppResources {
    /**
     * Colors for the download button and the resolution list; the list has a background, fill and
     * text color for the selected row and a background and fill for the unselected one, plus
     * general text colors.
     */
    object ColorIds {
        val download_button_background = R.color.download_button_background
        val download_button_fill = R.color.download_button_fill
        val download_button_fill_downloaded = R.color.download_button_fill_downloaded
        val download_button_text = R.color.download_button_text
        val normalText = R.color.normalText
        val resolution_selected_background = R.color.resolution_selected_background
        val resolution_selected_fill = R.color.resolution_selected_fill
        val resolution_selected_text = R.color.resolution_selected_text
        val resolution_unselected_background = R.color.resolution_unselected_background
        val resolution_unselected_fill = R.color.resolution_unselected_fill
        val secondary_text = R.color.secondary_text
        val selectedText = R.color.selectedText
        val subtitleSelected = R.color.subtitleSelected
        val text_secondary = R.color.text_secondary
    }
    /**
     * Collapsed and expanded arrow pairs for a list and for the resolution picker, the style-three
     * download icon in both states, and a title icon.
     */
    object DrawableIds {
        val arrow_collapsed = R.drawable.arrow_collapsed
        val arrow_expanded = R.drawable.arrow_expanded
        val ic_download_style_three_downloaded = R.drawable.ic_download_style_three_downloaded
        val ic_download_style_three_undownload = R.drawable.ic_download_style_three_undownload
        val ic_resolution_arrow_collapsed = R.drawable.ic_resolution_arrow_collapsed
        val ic_resolution_arrow_expanded = R.drawable.ic_resolution_arrow_expanded
        val titleIcon = R.drawable.titleIcon
    }
    /**
     * Also drawables: the default, style-one and style-two download icons, each as a downloaded
     * and an undownloaded pair; style three sits in DrawableIds.
     */
    object ImageIds {
        val ic_download_default_downloaded = R.drawable.ic_download_default_downloaded
        val ic_download_default_undownload = R.drawable.ic_download_default_undownload
        val ic_download_style_one_downloaded = R.drawable.ic_download_style_one_downloaded
        val ic_download_style_one_undownload = R.drawable.ic_download_style_one_undownload
        val ic_download_style_two_downloaded = R.drawable.ic_download_style_two_downloaded
        val ic_download_style_two_undownload = R.drawable.ic_download_style_two_undownload
    }
    /**
     * The download dialog has a normal and a full-screen portrait layout; the subtitle picker's
     * side dialog and its row layout are here too.
     */
    object LayoutIds {
        val dialog_video_download = R.layout.dialog_video_download
        val dialog_video_download_fullscreen_portrait = R.layout.dialog_video_download_fullscreen_portrait
        val dialog_video_more_options = R.layout.dialog_video_more_options
        val item_download_resolution = R.layout.item_download_resolution
        val subtitleListItem = R.layout.subtitleListItem
        val subtitleSelectSideDialog = R.layout.subtitleSelectSideDialog
        val view_download_popup = R.layout.view_download_popup
    }
    /**
     * Raw download animations for the default style and styles two and three; style one has only
     * its static icons here.
     */
    object RawIds {
        val anim_download_default = R.raw.anim_download_default
        val anim_download_style_three = R.raw.anim_download_style_three
        val anim_download_style_two = R.raw.anim_download_style_two
    }
    object Strings {
        val video_mobile_use_tip = R.string.video_mobile_use_tip
    }
    object StyleableIds {
        /**
         * DownloadPopupView is the attribute array for obtainStyledAttributes, and
         * DownloadPopupView_presetMode is presetMode's index into the array it returns.
         */
        val DownloadPopupView = R.styleable.DownloadPopupView
        val DownloadPopupView_presetMode = R.styleable.DownloadPopupView_presetMode
    }
    object VideoIds {
        val animationImageView = R.id.animationImageView
        val arrowRight = R.id.arrowRight
        val availableStorage = R.id.availableStorage
        val beginDownload = R.id.beginDownload
        val checkCache = R.id.checkCache
        val close = R.id.close
        val cloud_change_tips_view = R.id.cloud_change_tips_view
        val dialog_action_download = R.id.dialog_action_download
        val dialog_action_download_icon = R.id.dialog_action_download_icon
        val dialog_action_feedback = R.id.dialog_action_feedback
        val dialog_cancel = R.id.dialog_cancel
        val downloadResolutionList = R.id.downloadResolutionList
        val downloadResolutionSelect = R.id.downloadResolutionSelect
        val downloadResolutionSelectArrow = R.id.downloadResolutionSelectArrow
        val downloadVideoTitle = R.id.downloadVideoTitle
        val fontSizeText = R.id.fontSizeText
        val ivSelectTag = R.id.ivSelectTag
        val resolution_tips_close = R.id.resolution_tips_close
        val resolution_tips_text = R.id.resolution_tips_text
        val staticImageView = R.id.staticImageView
        val storageSize = R.id.storageSize
        val subtitleList = R.id.subtitleList
        val titleText = R.id.titleText
        val tmp = R.id.tmp
        val tvFontSize = R.id.tvFontSize
        val videoTitle = R.id.videoTitle
    }
}
