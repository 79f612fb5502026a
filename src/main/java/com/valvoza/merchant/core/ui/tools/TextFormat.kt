package com.valvoza.merchant.core.ui.tools

import androidx.core.text.HtmlCompat

/** A title as the server sends it (HTML-escaped, e.g. `&amp;`) in plain text for a view. */
fun String?.formatText(): String = HtmlCompat.fromHtml(orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
