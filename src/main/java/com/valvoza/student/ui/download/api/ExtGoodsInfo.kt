package com.valvoza.student.ui.download.api

import java.io.Serializable

/**
 * Goods details a batch-cache call passes through to its screen as one extra; no caller reads a
 * member yet.
 */
class ExtGoodsInfo : Serializable
