package com.valvoza.merchant.ui.knowledge.presenter

/** The answer of the course edit endpoints (goods_edit_*). */
class RespondBean
