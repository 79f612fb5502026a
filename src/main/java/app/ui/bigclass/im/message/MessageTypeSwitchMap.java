/*
 * Builds four separate ordinal-to-case tables over LiveMessageParser.MessageType, one for each
 * switch that branches on a message type. Each table has one slot per constant and is filled in
 * the static block; unlisted slots stay 0. The same constant can carry different numbers in
 * different tables, so a switch must read only its own table. For example, Authorized_microphone
 * is 1 in the first table and 2 in the second.
 */
package app.ui.bigclass.im.message;

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser;

/**
 * Ordinal lookup tables for the switches over {@link LiveMessageParser.MessageType}.
 */
public final class MessageTypeSwitchMap {

    /**
     * The first table holds a single entry: Authorized_microphone maps to 1, and every other type
     * maps to 0.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType = new int[LiveMessageParser.MessageType.values().length];
    /**
     * The three later tables are blank finals. The static block must assign each of them exactly
     * once, before it writes any slot of that table.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$;
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$;
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$;

    static {
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.Authorized_microphone.ordinal()] = 1;
        // The second table numbers eight types from 1 to 8 in the order written. Up_and_down is 3
        // here but 1 in the third table.
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$ = new int[LiveMessageParser.MessageType.values().length];
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.Authorized_camera.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.Authorized_microphone.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.Up_and_down.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.Student_information.ordinal()] = 4;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.Podium.ordinal()] = 5;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.MemberLeave.ordinal()] = 6;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.Shrink.ordinal()] = 7;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$[LiveMessageParser.MessageType.toggleVideoRegion.ordinal()] = 8;
        // The third table also numbers eight types from 1 to 8. It shares Up_and_down,
        // Student_information and MemberLeave with the second table under different numbers;
        // MemberLeave, for example, is 6 there and 3 here.
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$ = new int[LiveMessageParser.MessageType.values().length];
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.Up_and_down.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.Student_information.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.MemberLeave.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.Discussion_group_mute.ordinal()] = 4;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.AllMuteText.ordinal()] = 5;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.FollowReply.ordinal()] = 6;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.Chat_text_message.ordinal()] = 7;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$[LiveMessageParser.MessageType.Undo_text_message.ordinal()] = 8;
        // The fourth table numbers five types from 1 to 5 and shares none with the other three. So
        // ClassOver, for example, reads 0 in the first three tables and 2 only here.
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$ = new int[LiveMessageParser.MessageType.values().length];
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$[LiveMessageParser.MessageType.Get_out_of_class_status.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$[LiveMessageParser.MessageType.ClassOver.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$[LiveMessageParser.MessageType.PPT_is_Mp4.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$[LiveMessageParser.MessageType.LessonStatusChange.ordinal()] = 4;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType$$$[LiveMessageParser.MessageType.AssistantStatusChange.ordinal()] = 5;
    }
}
