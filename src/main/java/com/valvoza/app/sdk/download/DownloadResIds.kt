/*
 * Maps the download popup's code-side names onto the resource ids that R defines. Each val on the
 * left is the name the popup code uses, and it reads the R constant of a differently named
 * resource.
 */
package com.valvoza.app.sdk.download

/** The download popup's resources, over R, under the names its code uses. */
object DownloadResIds {
    object LayoutIds {
        /**
         * view_download_popup2 points at view_download_popup.
         */
        val view_download_popup2 = R.layout.view_download_popup
    }
    object ViewIds {
        val staticImageView = R.id.staticImageView
        val animationImageView = R.id.animationImageView
        val tmp = R.id.tmp
    }
    object StyleableIds {
        val DownloadPopupView2 = R.styleable.DownloadPopupView
        /**
         * The popupStyle attribute index reads R's DownloadPopupView_presetMode entry.
         */
        val DownloadPopupView2_popupStyle = R.styleable.DownloadPopupView_presetMode
    }
    object DrawableIds {
        /**
         * style2 and style3 map to the style_two and style_three drawables, style4 maps to
         * style_one, and default keeps default.
         */
        val ic_download_default = R.drawable.ic_download_default_undownload
        val ic_downloaded_default = R.drawable.ic_download_default_downloaded
        val ic_download_style2 = R.drawable.ic_download_style_two_undownload
        val ic_downloaded_style2 = R.drawable.ic_download_style_two_downloaded
        val ic_download_style4 = R.drawable.ic_download_style_one_undownload
        val ic_downloaded_style4 = R.drawable.ic_download_style_one_downloaded
        val ic_download_style3 = R.drawable.ic_download_style_three_undownload
        val ic_downloaded_style3 = R.drawable.ic_download_style_three_downloaded
    }
    object RawIds {
        /**
         * anim_downloading_style4 plays the default animation, and this object holds no animation
         * for the plain default style.
         */
        val anim_downloading_style2 = R.raw.anim_download_style_two
        val anim_downloading_style3 = R.raw.anim_download_style_three
        val anim_downloading_style4 = R.raw.anim_download_default
    }
}
