package com.valvoza.app.sdk.ui.utils

import android.view.View
import com.google.android.material.appbar.AppBarLayout

/** Shows [title] in the bar only once [header] has scrolled out of sight under the collapsing app bar. */
fun AppBarLayout.bindCollapsingTitle(title: View, header: View) {
    title.visibility = View.INVISIBLE
    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
        title.visibility = if (-offset >= header.height) View.VISIBLE else View.INVISIBLE
    })
}
