/*
 * Builds two lookup tables that turn a DownloadInfo.State ordinal into a case number: DOWNLOADING
 * 1, ERROR 2, PAUSE 3, NOT_START 4, PREPARE 5. Both tables hold the same numbers and are filled
 * once, in the static block, when the class loads. If the enum has a state not listed here, its
 * entry stays 0, the int default.
 */
package sdk.download.retrymap;

import com.valvoza.sdk.download.model.DownloadInfo;

public final class DownloadStateRetrySwitchMap {
    public static final int[] $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State = new int[DownloadInfo.State.values().length];
    /**
     * Declared without an initializer, so the static block assigns it; it is sized from values(),
     * so every State ordinal indexes in bounds.
     */
    public static final int[] $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$;

    static {
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.DOWNLOADING.ordinal()] = 1;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.ERROR.ordinal()] = 2;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.PAUSE.ordinal()] = 3;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.NOT_START.ordinal()] = 4;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State[DownloadInfo.State.PREPARE.ordinal()] = 5;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$ = new int[DownloadInfo.State.values().length];
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.DOWNLOADING.ordinal()] = 1;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.ERROR.ordinal()] = 2;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.PAUSE.ordinal()] = 3;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.NOT_START.ordinal()] = 4;
        $SwitchMap$com$valvoza$sdk$download$model$DownloadInfo$State$[DownloadInfo.State.PREPARE.ordinal()] = 5;
    }
}
