package com.valvoza.merchant.ui.knowledge.model

import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder

/** One entry of the share sheet: its icon and what it does. */
data class KnowDialogItem(val index: Int, val action: KnowListShareDialogBinder.ShareAction)
