/*
 * Builds the same kind of ordinal-to-case tables as LiveEnumSwitchMaps: each array is sized to its
 * enum's values().length, filled once at class initialization, and reads 0 for any constant not
 * listed. It differs from that class in three ways. The course-type table is keyed by
 * PliveGoodDialog.CouseType rather than the orientation package's CouseType. Camera and Prize swap
 * numbers (8 and 9) in the eleven-entry MenuType table. The second MsgType table stops at 13. A
 * caller must use the class whose case numbering it follows, because the two classes disagree on
 * those entries.
 */
package app.live;

import com.valvoza.app.dialog.PliveGoodDialog;
import com.valvoza.app.observer.LiveMessageParser;
import com.valvoza.app.observer.LivePlayer;
import com.valvoza.teacher.ui.galmenix.configs.MenuType;

/**
 * Maps live enum ordinals to switch case indices.
 */
public final class PliveEnumSwitchMaps {
    /**
     * Created by its own initializer before the static block runs. Redpack_Empty is its only
     * entry, reading 1.
     */
    public static final int[] $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType = new int[LiveMessageParser.RecvMessage.MsgType.values().length];
    /**
     * These are blank finals, each assigned once in the static block before any entry is stored
     * into it.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType;
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$;
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$;
    public static final int[] $SwitchMap$com$valvoza$app$dialog$PliveGoodDialog$CouseType;
    public static final int[] $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType;
    public static final int[] $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType;
    public static final int[] $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$;

    static {
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType[LiveMessageParser.RecvMessage.MsgType.Redpack_Empty.ordinal()] = 1;
        // Two single-entry MenuType tables: Beauty alone reads 1 in this one and Defin alone in
        // the next, so each only tells that constant apart from all others.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType = new int[MenuType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType[MenuType.Beauty.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$ = new int[MenuType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$[MenuType.Defin.ordinal()] = 1;
        // Eleven entries numbered 1 to 11. Camera reads 8 and Prize reads 9 here, the reverse of
        // LiveEnumSwitchMaps, so a lookup with Prize gives 9.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$ = new int[MenuType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Rotate.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Beauty.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Comment.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Mic.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Defin.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Mirror.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Screen.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Camera.ordinal()] = 8;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Prize.ordinal()] = 9;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.StudentList.ordinal()] = 10;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Redpack.ordinal()] = 11;
        // Indexed by PliveGoodDialog.CouseType ordinals, so only constants of that nested enum are
        // valid keys. RECOMMEND, COUPON and CARD take 1 to 3.
        $SwitchMap$com$valvoza$app$dialog$PliveGoodDialog$CouseType = new int[PliveGoodDialog.CouseType.values().length];
        $SwitchMap$com$valvoza$app$dialog$PliveGoodDialog$CouseType[PliveGoodDialog.CouseType.RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$dialog$PliveGoodDialog$CouseType[PliveGoodDialog.CouseType.COUPON.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$dialog$PliveGoodDialog$CouseType[PliveGoodDialog.CouseType.CARD.ordinal()] = 3;
        // The SpeedType and TipDialogType tables match LiveEnumSwitchMaps value for value, and any
        // unlisted constant reads 0.
        $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType = new int[LivePlayer.SpeedType.values().length];
        $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType[LivePlayer.SpeedType.Excellent.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType[LivePlayer.SpeedType.General.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType = new int[LivePlayer.TipDialogType.values().length];
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType[LivePlayer.TipDialogType.Show.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType[LivePlayer.TipDialogType.Click.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType[LivePlayer.TipDialogType.Dismiss.ordinal()] = 3;
        // A second MsgType table with its own numbering. Redpack_Empty reads 9 here against 1 in
        // the first table, Revoke reads 1, and DisableForbidTalk reads 13.
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$ = new int[LiveMessageParser.RecvMessage.MsgType.values().length];
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Revoke.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Reward.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Purchase.ordinal()] = 3;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Goods.ordinal()] = 4;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Coupon.ordinal()] = 5;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Card.ordinal()] = 6;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Redpack.ordinal()] = 7;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Redpack_Rev.ordinal()] = 8;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Redpack_Empty.ordinal()] = 9;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Redpack_Muti_Rev.ordinal()] = 10;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.Redpack_RealTime_Stop.ordinal()] = 11;
        // The list ends at DisableForbidTalk, so the voice-talk and on-wall constants, numbered 14
        // to 17 in LiveEnumSwitchMaps, read 0 in this table.
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.EnableForbidTalk.ordinal()] = 12;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.DisableForbidTalk.ordinal()] = 13;
    }
}
