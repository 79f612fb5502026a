/*
 * A LinearLayout for the group information panel. It reads its size in dp from XML attributes,
 * with defaults of 77 by 53, and turns both into pixels in the constructor. A call posted from the
 * constructor then writes them into the layout params, unless setShouldSetSize(false) was called
 * before that call runs. It also carries a user id string for callers.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cytato.commonutils.Utils;
import com.cytato.liveui.R;

/**
 * 分组教室顶部的小组信息窗口
 */

public class GroupInformationWindow extends LinearLayout {

    // 标准宽高
    public int standardWidth;
    public int standardHeight;

    public boolean shouldSetSize = true;
    public String userId = "";

    public GroupInformationWindow(@NonNull Context context) {
        this(context, null);
    }

    public GroupInformationWindow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.liveui_GroupInformationWindow);
        if (typedArray != null) {
            // getInt reads the attributes as plain integers that are treated as dp; a missing
            // attribute falls back to 53 for height and 77 for width.
            standardHeight = typedArray.getInt(R.styleable.liveui_GroupInformationWindow_liveui_group_window_height, 53);
            standardWidth = typedArray.getInt(R.styleable.liveui_GroupInformationWindow_liveui_group_window_width, 77);
            typedArray.recycle();
        } else {
            standardHeight = 53;
            standardWidth = 77;
        }
        standardHeight = Utils.dp2px(getContext(), standardHeight);
        standardWidth = Utils.dp2px(getContext(), standardWidth);
        // Deferred with post because layout params are normally attached only once the view has a
        // parent; setSize does nothing while they are still null.
        post(()->{
            setSize();
        });
    }

    private void setSize() {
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
