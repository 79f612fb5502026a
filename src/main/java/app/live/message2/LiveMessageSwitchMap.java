/*
 * Holds a lookup table that turns a live message type into a small case number, filled once when
 * the class loads. Code that switches over a type reads the entry at that type's ordinal and
 * branches on the number.
 */
package app.live.message2;

import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser;

// Case indices used when switching over live message types.
public final class LiveMessageSwitchMap {
    /**
     * Sized to the number of message types, so every ordinal indexes inside the array; a type not
     * assigned below keeps the default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType = new int[LiveMessageParser.MessageType.values().length];

    static {
        // Numbers run from 1 to 7 in the order below; for example, Timer's ordinal reads 3.
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.Question.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.Question_submit.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.Timer.ordinal()] = 3;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.Reward.ordinal()] = 4;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.RewardRanking.ordinal()] = 5;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.Responder.ordinal()] = 6;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$message$LiveMessageParser$MessageType[LiveMessageParser.MessageType.RandomPicker.ordinal()] = 7;
    }
}
