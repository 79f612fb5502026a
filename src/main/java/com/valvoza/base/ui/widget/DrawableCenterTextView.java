/*
 * Centres a left or right compound drawable together with its text by translating the canvas
 * before the normal TextView drawing runs. If both drawables are set, only the left one is
 * considered.
 */
package com.valvoza.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 居中显示drawable的TextView的drawable
 */

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0]; //left
        Drawable drawableRight = drawables[2]; //right

        if (drawableLeft != null) {
            int width = drawableLeft.getIntrinsicWidth();
            int drawablePadding = getCompoundDrawablePadding();
            int textWidth = (int) (getPaint().measureText(getText().toString().trim()));

            // The offset is half of the spare width. For a 200 px view with a 24 px drawable, 8 px
            // padding and 88 px of trimmed text, left is (200 - 120) / 2 = 40. The offset turns
            // negative when the content is wider than the view.
            int left = (getWidth() - (width + drawablePadding + textWidth)) / 2;
            canvas.save();//必须保存，否则无效
            canvas.translate(left, 0);//deltaX，deltaY分别是你要偏移的位置

        } else if (drawableRight != null) {
            int width = drawableRight.getIntrinsicWidth();
            int drawablePadding = getCompoundDrawablePadding();
            int textWidth = (int) (getPaint().measureText(getText().toString().trim()));

            int left = (getWidth() - (width + drawablePadding + textWidth)) / 2;
            canvas.save();
            // The offset is negated for a right drawable, so the content moves left by the
            // computed amount instead of right.
            canvas.translate(-left, 0);
        }

        super.onDraw(canvas);
    }
}
