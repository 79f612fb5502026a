/*
 * Wraps a PrizeCardInfo as the data type of an ApiResponse.
 */
package app.prize.model

import app.shop.net.ApiResponse

class PrizeCardInfoResponse : ApiResponse<PrizeCardInfo>()
