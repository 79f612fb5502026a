/*
 * Holds two ordinal-indexed tables that give each DownloadInfo.State a case number, filled once in
 * the static block at class load. The first numbers six states, PREPARE 1 through ERROR 6, with
 * COMPLETE as 3. The second leaves COMPLETE out, so the numbers after DOWNLOADING differ between
 * tables: NOT_START is 5 in the first but 3 in the second, and ERROR is 6 versus 5.
 */
package sdk.download.statemap;

import com.valvoza.sdk.download.model.DownloadInfo;

public final class DownloadStateSwitchMap {
    public static final int[] $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State = new int[DownloadInfo.State.values().length];
    public static final int[] $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$;

    static {
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.PREPARE.ordinal()] = 1;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.DOWNLOADING.ordinal()] = 2;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.COMPLETE.ordinal()] = 3;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.PAUSE.ordinal()] = 4;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.NOT_START.ordinal()] = 5;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.ERROR.ordinal()] = 6;
        // In this table COMPLETE.ordinal() reads 0, which matches none of the numbered cases.
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$ = new int[DownloadInfo.State.values().length];
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.PREPARE.ordinal()] = 1;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.DOWNLOADING.ordinal()] = 2;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.NOT_START.ordinal()] = 3;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.PAUSE.ordinal()] = 4;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.ERROR.ordinal()] = 5;
    }
}
