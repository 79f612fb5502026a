package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.KnowListState

/** 会员 tab：state 已由 [fillMemberShortList] 就地填充。 */
internal fun memberShortListResult(state: KnowListState): KnowListState = state
