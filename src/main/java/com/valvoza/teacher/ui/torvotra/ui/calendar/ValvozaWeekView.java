/*
 * Draws each day cell of the calendar library's week view: the day number, a line of text from
 * CalendarLessonTextController, a rounded background for the selected day, and a filled badge
 * circle with the scheme label near the cell's top right. The base WeekView calls the overridden
 * hooks with the cell's left x. onDrawText first records the original colors of the selected
 * paints, because it recolors mSelectTextPaint for today and must restore it for the selected
 * cell.
 */
package com.valvoza.teacher.ui.torvotra.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.WeekView;

public class ValvozaWeekView extends WeekView {

    /**
     * The badge radius and its inset from the cell edges, both 7dp converted to px.
     */
    public float schemeRadius;
    public int schemeOffset;
    /**
     * Vertical offset of the badge label's baseline from the inset, computed once from
     * schemePaint's font metrics.
     */
    public float schemeTextBaseline;

    /**
     * Paints the badge label: white, bold, 8dp.
     */
    public Paint titlePaint = new Paint();
    public Paint schemePaint = new Paint();

    public int defaultTextColor;
    public int defaultLunarTextColor;
    public int defaultSelectedColor;

    public ValvozaWeekView(Context context) {
        super(context);
        // A value of 0 means not captured yet; getDefaultTextColor fills them on the first text
        // draw.
        defaultTextColor = 0;
        defaultLunarTextColor = 0;
        defaultSelectedColor = 0;
        titlePaint.setTextSize((float) dpToPx(context, 8));
        titlePaint.setColor(0xffffffff);
        titlePaint.setAntiAlias(true);
        titlePaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xffed5353);
        schemePaint.setFakeBoldText(true);
        schemeRadius = dpToPx(getContext(), 7);
        schemeOffset = dpToPx(getContext(), 7);
        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        // The radius moves the baseline to the circle's middle; half the full font height minus
        // the descent centers the glyphs, and 1dp nudges them down.
        schemeTextBaseline = schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 7dp at density 3.0 gives
        // 21.5, which becomes 21.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        schemePaint.setColor(calendar.getSchemeColor());
        // The center sits half a radius left of the inset, e.g. itemWidth 150, x 0, offset 21,
        // radius 21 gives center (139.5, 42).
        canvas.drawCircle(mItemWidth + x - schemeOffset - (schemeRadius / 2), schemeOffset + schemeRadius, schemeRadius, schemePaint);
        // The label is centered on the same x by subtracting half its measured width in
        // titlePaint.
        canvas.drawText(calendar.getScheme(), x + mItemWidth - schemeOffset - (schemeRadius / 2) - getTextWidth(calendar.getScheme()) / 2, schemeOffset + schemeTextBaseline, titlePaint);
    }

    //画背景
    private void drawSelectedBackground(Canvas canvas, int x) {
        // Insets are 5dp above, 0 below and 4dp on each side, added to schemeOffset.
        int top5px = dpToPx(getContext(), 5);
        int bottom0px = dpToPx(getContext(), 0);
        int horizontal4px = dpToPx(getContext(), 4);
        // The corner radius is 10 raw px, not converted from dp.
        canvas.drawRoundRect(x + schemeOffset + horizontal4px, schemeOffset - top5px,
                x + mItemWidth - schemeOffset - horizontal4px, mItemHeight - schemeOffset - bottom0px, 10, 10, mSelectedPaint);
    }


    private int getColorCompat(int id) {
        return getContext().getResources().getColor(id);
    }


    private boolean isSameMonth(Calendar calendar) {
        // Assumes this view is exactly three levels below a CalendarView; it compares month
        // numbers only, not years.
        CalendarView calendarView = (CalendarView) (getParent().getParent().getParent());
        return calendarView.getSelectedCalendar().getMonth() == calendar.getMonth();
    }

    private void getDefaultTextColor() {
        // A color of exactly 0 cannot be told from not captured, so it is read again on every
        // draw.
        if (defaultTextColor == 0) {
            defaultTextColor = mSelectTextPaint.getColor();
        }
        if (defaultLunarTextColor == 0) {
            defaultLunarTextColor = mSelectedLunarTextPaint.getColor();
        }
        if (defaultSelectedColor == 0) {
            defaultSelectedColor = mSelectedPaint.getColor();
        }
    }

    private float getTextWidth(String text) {
        return titlePaint.measureText(text);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        drawSelectedBackground(canvas, x);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number is raised by a sixth of the cell height, and the lesson text is lowered
        // by a tenth.
        int top = -mItemHeight / 6;

        boolean isInRange = isInRange(calendar);

        // Must run before the branches below, which change mSelectTextPaint's color.
        getDefaultTextColor();

        String lessonText = CalendarLessonTextController.INSTANCE.text(calendar);

        if (isSelected) {
            // Restores the original color, since the today branch may have set this paint to the
            // selected background color.
            mSelectTextPaint.setColor(defaultTextColor);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(lessonText, cx, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);

        } else if (hasScheme) {
            // Scheme days outside the current month or outside the allowed range use the
            // other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(lessonText, cx, mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);

        } else {
            Paint curDayPaint = calendar.isCurrentDay() ? mSelectTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            Paint lunarPaint = (calendar.isCurrentDay()) ? mCurMonthLunarTextPaint : (calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
            // Today is drawn with the select paint tinted in the selected background color,
            // overriding the choice made above.
            if (calendar.isCurrentDay()) {
                mSelectTextPaint.setColor(defaultSelectedColor);
                curDayPaint = mSelectTextPaint;
            }
            String dayText = String.valueOf(calendar.getDay());
            canvas.drawText(dayText, cx, mTextBaseLine + top, curDayPaint);
            canvas.drawText(lessonText, cx, mTextBaseLine + mItemHeight / 10, lunarPaint);
        }
    }
}
