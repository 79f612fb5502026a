/*
 * Maps RefreshState values to switch case numbers: None is 1, PullUpToLoad 2, Loading 3 and
 * ReleaseToLoad 4.
 */
package app.ui.refresh;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * RefreshState 到 switch 分支序号的映射
 */
public final class RefreshStateMap {
    /**
     * Indexed by ordinal and sized to every enum value, so any other state reads 0, which no case
     * number uses.
     */
    public static final int[] $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState = new int[RefreshState.values().length];

    static {
        $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState[RefreshState.None.ordinal()] = 1;
        $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState[RefreshState.PullUpToLoad.ordinal()] = 2;
        $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState[RefreshState.Loading.ordinal()] = 3;
        $SwitchMap$com$scwang$smartrefresh$layout$constant$RefreshState[RefreshState.ReleaseToLoad.ordinal()] = 4;
    }
}
