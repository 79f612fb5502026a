/*
 * Builds four separate lookups from LiveMessageParser.MessageType ordinals to case numbers, each
 * filled once during static initialization and each numbering its own subset of message types from
 * 1. A constant can appear in several arrays with different numbers, and any constant an array
 * does not list reads 0 there. The arrays share nothing but the enum, so changing one leaves the
 * others untouched.
 */
package app.torvotra.switchmap.message;

import com.valvoza.teacher.ui.torvotra.im.message.LiveMessageParser.MessageType;

public final class MessageTypeSwitchMap {

    /**
     * Covers only Authorized_microphone, which reads 1; every other message type reads 0.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType;

    /**
     * Numbers eight message types from Authorized_camera (1) to toggleVideoRegion (8);
     * Authorized_microphone reads 2 here although it reads 1 in the first array.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$;

    /**
     * Numbers eight types from Up_and_down (1) to Undo_text_message (8); Up_and_down reads 1 here
     * but 3 in the previous array.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$;

    /**
     * Numbers eight types from Get_out_of_class_status (1) to ResponseDelayEndClass (8); none of
     * them appears in the other three arrays.
     */
    public static final int[] $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$;

    static
    {
        // Each array takes its length from values().length, so an ordinal lookup never goes out of
        // bounds, and the numbers follow the enum's actual ordinals even if its constants are
        // reordered.
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType = new int[MessageType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType[MessageType.Authorized_microphone.ordinal()] = 1;


        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$ = new int[MessageType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.Authorized_camera.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.Authorized_microphone.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.Up_and_down.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.Student_information.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.Podium.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.MemberLeave.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.Shrink.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$[MessageType.toggleVideoRegion.ordinal()] = 8;


        // Student_information and MemberLeave also appear in the previous array, where they read 4
        // and 6, but here they read 2 and 3, so a number means something only together with the
        // array it came from.
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$ = new int[MessageType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.Up_and_down.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.Student_information.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.MemberLeave.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.Discussion_group_mute.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.AllMuteText.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.FollowReply.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.Chat_text_message.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$[MessageType.Undo_text_message.ordinal()] = 8;

        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$ = new int[MessageType.values().length];
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.Get_out_of_class_status.ordinal()] = 1;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.ClassOver.ordinal()] = 2;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.PPT_is_Mp4.ordinal()] = 3;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.LessonStatusChange.ordinal()] = 4;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.AssistantStatusChange.ordinal()] = 5;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.TeacherStatusChange.ordinal()] = 6;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.DelayEndClass.ordinal()] = 7;
        $SwitchMap$com$valvoza$teacher$ui$torvotra$im$message$LiveMessageParser$MessageType$$$[MessageType.ResponseDelayEndClass.ordinal()] = 8;
    }
}
