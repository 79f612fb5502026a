package com.valvoza.manager.ui.live.model

/** One poster template of the share sheet: its thumbnail, its layout, whether it is picked. */
class ShareTemplate(val iconUrl: Int, val layoutRes: Int, var selected: Boolean = false)
