/*
 * Holds one page of prize winners together with the total winner count.
 */
package prize.wrapper

import app.prize.model.PrizeWinner
import com.valvoza.base.ui.base.BaseViewModel

data class PrizeWinnerListPage(
    val totalWinnerCount: Int,
    val dataPage: BaseViewModel.DataPage<PrizeWinner>
)
