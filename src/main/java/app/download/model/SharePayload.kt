/*
 * Pairs an index with a ShareAction from KnowListShareDialogBinder, both mutable constructor
 * properties.
 */
package app.download.model

import com.valvoza.merchant.ui.knowledge.binder.KnowListShareDialogBinder

class SharePayload(var index: Int, var shareAction: KnowListShareDialogBinder.ShareAction)
