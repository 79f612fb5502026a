package com.valvoza.manager.ui.live.manage.dialog

import com.valvoza.manager.ui.live.model.LiveItem

/** One way to start a live (type 1 link, 2 mini program, 3 client, 4 web, 5 OBS) for its live. */
class LiveWayItem(val type: Int, val iconRes: Int, val title: String, val desc: String, val item: LiveItem)
