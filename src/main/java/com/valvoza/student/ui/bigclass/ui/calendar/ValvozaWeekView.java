/*
 * Draws each day cell of the calendar library's week row: a rounded selected background, the day
 * number with a second text line from CalendarLessonTextController, and a coloured scheme badge in
 * the top-right corner. Sizes are converted from dp in the constructor. The default colours of the
 * library's selection paints are captured on the first text draw, because later draws overwrite
 * mSelectTextPaint's colour.
 */
package com.valvoza.student.ui.bigclass.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.WeekView;

public class ValvozaWeekView extends WeekView {

    public float schemeRadius;
    public int schemeMargin;
    /**
     * White bold 8dp paint used for the badge text; the badge circle itself is drawn with
     * schemePaint.
     */
    public Paint textPaint = new Paint();
    public float schemeTextY;
    public Paint schemePaint = new Paint();

    /**
     * Zero means not yet captured, so a paint whose real colour is 0 is read again on every draw.
     */
    public int defaultSelectTextColor = 0x00000000;
    public int defaultSelectedLunarTextColor = 0x00000000;
    public int defaultSelectedColor = 0x00000000;

    public ValvozaWeekView(Context context) {
        super(context);
        {
            textPaint.setTextSize(dpToPx(context, 8));
            textPaint.setColor(0xffffffff);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
        }
        {
            schemePaint.setAntiAlias(true);
            schemePaint.setStyle(Paint.Style.FILL);
            schemePaint.setTextAlign(Paint.Align.CENTER);
            schemePaint.setColor(0xffed5353);
            schemePaint.setFakeBoldText(true);
            schemeRadius = dpToPx(getContext(), 7);
            schemeMargin = dpToPx(getContext(), 7);


            Paint.FontMetrics metrics = schemePaint.getFontMetrics();
            // scheme:text draw pos;
            schemeTextY = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
        }
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 2.75 is 19.25,
        // which gives 19.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制日期上的标记
     *
     * @param x 日历Card x起点坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        schemePaint.setColor(calendar.getSchemeColor());
        // With mItemWidth 100 and both margin and radius 14, the circle centre sits at x + 79, y
        // 28; the text is centred on the same x by subtracting half its measured width.
        canvas.drawCircle(x + mItemWidth - schemeMargin - schemeRadius / 2, schemeMargin + schemeRadius, schemeRadius, schemePaint);
        canvas.drawText(calendar.getScheme(), x + mItemWidth - schemeMargin - schemeRadius / 2 - getTextWidth(calendar.getScheme()) / 2, schemeMargin + schemeTextY, textPaint);
    }

    private float getTextWidth(String text) {
        float textWidth = textPaint.measureText(text);
        return textWidth;
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        drawSelectedBackground(canvas, x);
        // Returning true lets the library go on to draw the scheme badge over the selected
        // background.
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        // Integer offsets from the baseline: with mItemHeight 120, the day number rises 20 px and
        // the second line sits 12 px below.
        final int top = -mItemHeight / 6;
        boolean isInRange = isInRange(calendar);
        // Must run before any setColor below, since both the selected branch and the current-day
        // branch repaint the shared mSelectTextPaint.
        getDefaultTextColor();
        String lunarOrText = CalendarLessonTextController.INSTANCE.text(calendar);

        if (isSelected) {
            mSelectTextPaint.setColor(defaultSelectTextColor);
            // 选中状态下的文本，不管是否可以选中，颜色都不进行变化
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(lunarOrText, cx, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // Unselected scheme days use the scheme paint only when they fall in the current month
            // and within range; the second line always uses the current-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(lunarOrText, cx, mTextBaseLine + mItemHeight / 10,
                    mCurMonthLunarTextPaint);

        } else {
            Paint dayPaint;
            if (calendar.isCurrentDay()) {
                // Today, when not selected, uses the selection text paint tinted with the selected
                // background's default colour.
                mSelectTextPaint.setColor(defaultSelectedColor);
                dayPaint = mSelectTextPaint;
            } else {
                dayPaint = calendar.isCurrentMonth() ? mCurMonthTextPaint
                        : mOtherMonthTextPaint;
            }
            Paint lunarPaint = calendar.isCurrentDay() ? mCurMonthLunarTextPaint
                    : calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    dayPaint);
            canvas.drawText(lunarOrText, cx, mTextBaseLine + mItemHeight / 10,
                    lunarPaint);
        }
    }

    private void drawSelectedBackground(Canvas canvas, int x) {
        int TOP_PADDING = dpToPx(getContext(), 5);
        int BOTTOM_PADDING = dpToPx(getContext(), 0);
        int H_PADDING = dpToPx(getContext(), 4);
        int left = x + schemeMargin + H_PADDING;
        // At density 2 with a 14 px margin, top is 4 and the box is inset 22 px from each side and
        // 14 px from the bottom, with 10 px corners.
        int top = schemeMargin - TOP_PADDING;
        int right = x + mItemWidth - schemeMargin - H_PADDING;
        int bottom = mItemHeight - schemeMargin - BOTTOM_PADDING;

        canvas.drawRoundRect(left, top, right, bottom, 10, 10, mSelectedPaint);

    }

    private boolean isSameMonthAsSelected(Calendar calendar) {
        CalendarView parent = (CalendarView) getParent().getParent().getParent();
        return parent.getSelectedCalendar().getMonth() == calendar.getMonth();
    }

    private int getResColor(int res) {
        return getContext().getResources().getColor(res);
    }

    /**
     * 首次调用时记录各画笔的默认颜色
     */
    private void getDefaultTextColor() {
        if (defaultSelectTextColor == 0x00000000) {
            defaultSelectTextColor = this.mSelectTextPaint.getColor();
        }
        if (defaultSelectedLunarTextColor == 0x00000000) {
            defaultSelectedLunarTextColor = mSelectedLunarTextPaint.getColor();
        }
        if (defaultSelectedColor == 0x00000000) {
            defaultSelectedColor = mSelectedPaint.getColor();
        }
    }
}
