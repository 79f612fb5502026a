/*
 * Maps ChatForumMessage.ResendType ordinals to switch case numbers: Image gives 1, PureText gives
 * 2 and AtMessage gives 3. Any other resend type keeps 0.
 */
package app.ui.bigclass.im;

import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage;

/**
 * Ordinal lookup table for switches over {@link ChatForumMessage.ResendType}.
 */
public final class ResendTypeSwitchMap {

    /**
     * Indexing by ordinal() rather than fixed positions means the lookup follows the enum's order
     * when the class loads, with one slot per constant.
     */
    public static final int[] $SwitchMap$com$valvoza$student$ui$bigclass$im$bean$ChatForumMessage$ResendType = new int[ChatForumMessage.ResendType.values().length];

    static {
        $SwitchMap$com$valvoza$student$ui$bigclass$im$bean$ChatForumMessage$ResendType[ChatForumMessage.ResendType.Image.ordinal()] = 1;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$bean$ChatForumMessage$ResendType[ChatForumMessage.ResendType.PureText.ordinal()] = 2;
        $SwitchMap$com$valvoza$student$ui$bigclass$im$bean$ChatForumMessage$ResendType[ChatForumMessage.ResendType.AtMessage.ordinal()] = 3;
    }
}
