/*
 * A FrameLayout for another student's video window. It reads its height in dp from XML, with a
 * default of 53, and turns it into pixels. A call posted from the constructor then derives a 16:9
 * width plus a 2 dp border and writes both sizes into its layout params, unless
 * setShouldSetSize(false) came first. standardWidth stays 0 until that call runs, and the view
 * also carries a user id.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cytato.commonutils.Utils;
import com.cytato.liveui.R;

/**
 * 分组教室的对方窗口
 */

public class GroupStudentVideoWindow extends FrameLayout {

    public int standardWidth;
    public int standardHeight;

    public boolean shouldSetSize = true;
    public String userId = "";


    public GroupStudentVideoWindow(@NonNull Context context) {
        this(context, null);
    }

    public GroupStudentVideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.liveui_GroupStudentVideoWindow);
        if (typedArray != null) {
            standardHeight = typedArray.getInt(R.styleable.liveui_GroupStudentVideoWindow_liveui_student_window_height, 53);
            typedArray.recycle();
        } else {
            standardHeight = 53;
        }
        // Only the height is read from XML; the width always comes from the height in setSize.
        standardHeight = Utils.dp2px(getContext(), standardHeight);
        post(()->{
            setSize();
        });
    }

    private void setSize() {
        // 宽度包含2dp边框
        standardWidth = standardHeight / 9 * 16 + Utils.dp2px(getContext(), 2);
        if (shouldSetSize) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = standardWidth;
                layoutParams.height = standardHeight;
                setLayoutParams(layoutParams);
            }
        }
    }

    public int getStandardWidth() {
        return standardWidth;
    }

    public int getStatndardHeight() {
        return standardHeight;
    }

    public String getUserId() {
        return userId;
    }

    public void setShouldSetSize(boolean shouldSetSize) {
        this.shouldSetSize = shouldSetSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
