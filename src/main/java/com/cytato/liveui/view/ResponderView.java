package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.cytato.livecore.model.WcrClassJoinInfo;

/**
 * The responder (buzzer) button. "start" opens it for a click; the teacher's "result" names who
 * answered first (the student himself shows as "you"); any other command closes it.
 */
public class ResponderView extends AppCompatTextView {
    private WcrClassJoinInfo joinInfo;

    public ResponderView(Context context) {
        this(context, null);
    }

    public ResponderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Answer");
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
    }

    public void processResponderCmd(String cmd, String userId, String userName) {
        if ("start".equals(cmd)) {
            setEnabled(true);
            setText("Answer");
        } else if ("result".equals(cmd)) {
            setEnabled(false);
            boolean me = joinInfo != null && joinInfo.getUser() != null && joinInfo.getUser().getUserId().equals(userId);
            setText(me ? "You answered first" : (userName == null ? "" : userName) + " answered first");
        } else {
            setEnabled(false);
        }
    }

    public void onDestroy() {
        joinInfo = null;
    }
}
