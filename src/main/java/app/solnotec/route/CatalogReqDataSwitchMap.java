/*
 * Builds two lookup tables from catalog request type to case number when the class loads. The
 * first numbers four types from 1 to 4, while the second numbers only two, in a different order,
 * so the same type can give different numbers depending on which table is read.
 */
package app.solnotec.route;

import com.valvoza.student.ui.solnotec.presenter.SolnoTecCatalogPresenter;

/***
 * 大专栏  课程信息请求 状态标志
 * */

public final class CatalogReqDataSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType = new int[SolnoTecCatalogPresenter.ReqDataType.values().length];
    /**
     * Final and assigned once, at the point in the static block where it is created.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType$;

    static {
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType[SolnoTecCatalogPresenter.ReqDataType.LOAD_LAST.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType[SolnoTecCatalogPresenter.ReqDataType.LOAD_NEXT.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType[SolnoTecCatalogPresenter.ReqDataType.LOAD_REFRESH.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType[SolnoTecCatalogPresenter.ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW.ordinal()] = 4;
        // Every type left out of this table reads 0; for example, LOAD_NEXT gives 2 in the first
        // table but 0 here, and LOAD_REFRESH gives 3 there and 2 here.
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType$ = new int[SolnoTecCatalogPresenter.ReqDataType.values().length];
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType$[SolnoTecCatalogPresenter.ReqDataType.LOAD_DATA_ABOUT_LAST_LEARN_BY_VIEW.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$solnotec$presenter$SolnoTecCatalogPresenter$ReqDataType$[SolnoTecCatalogPresenter.ReqDataType.LOAD_REFRESH.ordinal()] = 2;
    }
}
