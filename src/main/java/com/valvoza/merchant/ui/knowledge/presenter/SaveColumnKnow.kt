/*
 * Builds the column save request from the arguments and DownloadInfo2 fields and sends it with
 * info's type to KnowApi; state travels only inside the JSON, and a null info, type or reply
 * throws NullPointerException.
 */
package com.valvoza.merchant.ui.knowledge.presenter

import app.download.model.DownloadInfo2
import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import org.json.JSONObject

/** 保存知识商品-专栏 */
suspend fun saveColumnKnow(name: String, info: DownloadInfo2?, sellType: Int,
     price: Int, linePrice: Int, summary: String, descrb: String,
      isStopSell: Int, state: Int) =
          KnowApi.saveKnowColumnInfo(JSONObject().apply {
              put("name", name)
              put("img_url", info?.url)
              // Here the prices come from info for sell type 2, not for sell type 3 as with audio
              // and e-books.
              if (sellType == 2) {
                  put("price", info?.startTime)
                  put("line_price", info?.endTime)
              } else {
                  put("price", price)
                  put("line_price", linePrice)
              }
              put("sell_type", sellType)
              put("id", info?.path)
              put("recycle_bin_state", info?.duration)
              put("summary", summary)
              put("descrb", descrb)
              put("is_stop_sell", isStopSell)
              put("state", state)//专栏状态
          }, info?.type!!)!!
