/*
 * Pairs one page of winners with the overall winner count.
 */
package prize.list

import app.prize.model.PrizeWinner
import com.valvoza.base.ui.base.BaseViewModel

data class PrizeWinnerListPage(
    val totalWinnerCount: Int,
    val dataPage: BaseViewModel.DataPage<PrizeWinner>
)
