/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, so code can
 * branch on a plain int instead of on the constant itself. Each table is an int array sized to its
 * enum's values().length and filled once when the class is initialized. A caller reads
 * table[constant.ordinal()], and any constant not listed reads 0, the array default. Some enums
 * get more than one table, each with its own subset and numbering, so one constant can map to
 * different numbers in different tables.
 */
package app.live;

import com.valvoza.app.observer.LiveMessageParser;
import com.valvoza.app.observer.LivePlayer;
import com.valvoza.app.orientation.CouseType;
import com.valvoza.teacher.ui.galmenix.configs.MenuType;

/**
 * Maps live enum ordinals to switch case indices.
 */
public final class LiveEnumSwitchMaps {
    /**
     * Created by its own initializer, which runs before the static block, so the store below has
     * an array to write into. Redpack_Empty is its only entry, reading 1, and every other MsgType
     * reads 0.
     */
    public static final int[] $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType = new int[LiveMessageParser.RecvMessage.MsgType.values().length];
    /**
     * The remaining tables are blank finals, so each must be created exactly once in the static
     * block before its entries are written.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType;
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$;
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$;
    public static final int[] $SwitchMap$com$valvoza$app$orientation$CouseType;
    public static final int[] $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType;
    public static final int[] $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType;
    public static final int[] $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$;

    static {
        // Keys come from ordinal() at run time rather than from fixed indices, so reordering an
        // enum's constants keeps every table correct. Removing or renaming a listed constant stops
        // this class from compiling.
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType[LiveMessageParser.RecvMessage.MsgType.Redpack_Empty.ordinal()] = 1;
        // Beauty alone reads 1 here, and Defin alone reads 1 in the next table, so a lookup in
        // either only tells that one constant (1) apart from all others (0).
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType = new int[MenuType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType[MenuType.Beauty.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$ = new int[MenuType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$[MenuType.Defin.ordinal()] = 1;
        // Numbers eleven MenuType constants 1 through 11 with no gaps or repeats. For example, a
        // lookup with Mirror reads 6, and any MenuType not listed reads 0.
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$ = new int[MenuType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Rotate.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Beauty.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Comment.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Mic.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Defin.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Mirror.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Screen.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Prize.ordinal()] = 8;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Camera.ordinal()] = 9;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.StudentList.ordinal()] = 10;
        $SwitchMap$com$valvoza$teacher$ui$galmenix$configs$MenuType$$[MenuType.Redpack.ordinal()] = 11;
        // Three CouseType cases numbered 1 to 3 in the listed order; any other CouseType constant
        // reads 0.
        $SwitchMap$com$valvoza$app$orientation$CouseType = new int[CouseType.values().length];
        $SwitchMap$com$valvoza$app$orientation$CouseType[CouseType.RECOMMEND.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$orientation$CouseType[CouseType.COUPON.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$orientation$CouseType[CouseType.CARD.ordinal()] = 3;
        // SpeedType lookups yield 1 for Excellent, 2 for General and 0 for any other constant.
        $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType = new int[LivePlayer.SpeedType.values().length];
        $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType[LivePlayer.SpeedType.Excellent.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$SpeedType[LivePlayer.SpeedType.General.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType = new int[LivePlayer.TipDialogType.values().length];
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType[LivePlayer.TipDialogType.Show.ordinal()] = 1;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType[LivePlayer.TipDialogType.Click.ordinal()] = 2;
        $SwitchMap$com$valvoza$app$observer$LivePlayer$TipDialogType[LivePlayer.TipDialogType.Dismiss.ordinal()] = 3;
        // A second MsgType table, separate from the first one. Redpack_Empty reads 9 here but 1
        // there, so each caller must read the table that matches its own numbering. Seventeen
        // constants are numbered 1 to 17 in the listed order.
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
        // Entries 12 to 17 are enable/disable pairs, and each pair takes consecutive numbers, for
        // example EnableVoiceTalk 14 and DisableVoiceTalk 15.
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.EnableForbidTalk.ordinal()] = 12;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.DisableForbidTalk.ordinal()] = 13;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.EnableVoiceTalk.ordinal()] = 14;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.DisableVoiceTalk.ordinal()] = 15;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.EnableOnWall.ordinal()] = 16;
        $SwitchMap$com$valvoza$app$observer$LiveMessageParser$RecvMessage$MsgType$[LiveMessageParser.RecvMessage.MsgType.DisableOnWall.ordinal()] = 17;
    }
}
