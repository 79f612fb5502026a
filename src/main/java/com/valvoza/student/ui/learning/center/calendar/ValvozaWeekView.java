/*
 * A WeekView that draws each day as its day number over the text CalendarLessonTextController
 * supplies for that day. Paints are chosen by selected, scheme, today and current-month state.
 * Selected days get a rounded rectangle inset from the cell, and scheme days get a colored dot
 * with a small white label at the top right. mSelectTextPaint is shared between the selected and
 * today cases, so its color is reset before each use.
 */
package com.valvoza.student.ui.learning.center.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.WeekView;
import com.valvoza.student.ui.learning.center.controller.CalendarLessonTextController;

public class ValvozaWeekView extends WeekView {

    /**
     * The scheme label paint: 8dp, white, bold.
     */
    public Paint textPaint = new Paint();
    /**
     * A centered fill paint. Its default red is replaced by each day's scheme color in
     * onDrawScheme.
     */
    public Paint schemePaint = new Paint();

    /**
     * Both are 7dp, so the scheme dot is inset from the top and the selection rectangle is inset
     * from the sides and bottom.
     */
    public float dotRadius;
    public int dotMargin;

    /**
     * The baseline of the scheme label relative to dotMargin. It uses the same formula as
     * ValvozaCalendarWeekView, though with a larger margin here.
     */
    public float schemeTextOffset;
    public int selectTextColor = 0;
    public int selectLunarTextColor = 0;
    public int selectedColor = 0;

    public ValvozaWeekView(Context context) {
        super(context);
        textPaint.setTextSize(dpToPx(context, 8));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xffed5353);
        schemePaint.setFakeBoldText(true);

        dotRadius = dpToPx(getContext(), 7);
        dotMargin = dpToPx(getContext(), 7);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        schemeTextOffset = dotRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1);
    }

    public static int dpToPx(Context context, float dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * metrics.density) + 0.5f);
    }

    /**
     * At density 2 (margin 14, 4dp = 8, 5dp = 10), the rectangle spans x+22 to x+w-22 and from 4
     * to h-14, with 10 px corners.
     */
    private void drawSelectedBackground(Canvas canvas, int x) {
        canvas.drawRoundRect(x + dotMargin + dpToPx(getContext(), 4),
                dotMargin - dpToPx(getContext(), 5),
                x + mItemWidth - dotMargin - dpToPx(getContext(), 4),
                mItemHeight - dotMargin - dpToPx(getContext(), 0),
                10, 10, mSelectedPaint);
    }

    private int resolveColor(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    /**
     * Colors are captured from the base paints on first use, and 0 means not yet captured.
     */
    private void getDefaultTextColor() {
        if (selectTextColor == 0) {
            this.selectTextColor = mSelectTextPaint.getColor();
        }

        if (selectLunarTextColor == 0) {
            this.selectLunarTextColor = mSelectedLunarTextPaint.getColor();
        }

        if (selectedColor == 0) {
            selectedColor = mSelectedPaint.getColor();
        }
    }

    /**
     * 获取指定文字的宽度
     *
     * @param text       文本
     * @return 返回指定文字的宽度
     */
    private float getTextWidth(String text) {
        return textPaint.measureText(text);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The dot color comes from each day's scheme.
        schemePaint.setColor(calendar.getSchemeColor());

        canvas.drawCircle(x + mItemWidth - dotMargin - dotRadius / 2f, dotMargin + dotRadius, dotRadius, schemePaint);

        // The label is centered on the dot using the width that textPaint measures.
        canvas.drawText(calendar.getScheme(), x + mItemWidth - dotMargin - dotRadius / 2f - getTextWidth(calendar.getScheme()) / 2f, dotMargin + schemeTextOffset, textPaint);
    }

    /**
     * 绘制文本
     *
     * @param canvas        canvas
     * @param calendar      日历单元
     * @param x             日历列表开始绘制的 x 坐标
     * @param hasScheme     是否有标记
     * @param isSelected    是否为选中单元
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The day number is raised by a sixth of the cell height. The lesson text sits a tenth of
        // the height below the baseline.
        int top = -mItemHeight / 6;

        // Used only in the scheme branch, to choose between the current-month and other-month
        // paints.
        boolean isInRange = isInRange(calendar);

        getDefaultTextColor();

        String text = CalendarLessonTextController.INSTANCE.text(calendar);
        // The stored selectTextColor is restored here because the today branch below recolors the
        // same paint with selectedColor.
        if (isSelected) {
            mSelectTextPaint.setColor(selectTextColor);

            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(text, cx,
                    mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);

        } else if (hasScheme) {
            // Out-of-month and out-of-range scheme days use the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);

            canvas.drawText(text, cx,
                    mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);

        } else {
            // Today is drawn in the selection background color, through the shared selected paint.
            Paint textPaint = mCurMonthTextPaint;
            if (calendar.isCurrentDay()) {
                mSelectTextPaint.setColor(selectedColor);
                textPaint = mSelectTextPaint;
            } else {
                textPaint = calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            }

            // Today and current-month days both get the current-month lunar paint. Only days
            // outside the month get the other-month lunar paint.
            Paint schemPaint = calendar.isCurrentDay() ? mCurMonthLunarTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint :
                            mOtherMonthLunarTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    textPaint);

            canvas.drawText(text, cx,
                    mTextBaseLine + mItemHeight / 10,
                    schemPaint);

        }
    }

    /**
     * 绘制选中的日子
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  hasScheme 非标记的日期
     * @return true 则绘制onDrawScheme，因为这里背景色是互斥的，所以返回true
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // The rectangle ignores hasScheme. Returning true lets the scheme still be drawn over it.
        drawSelectedBackground(canvas, x);
        return true;
    }

    /**
     * 判断当前选中日期与给定日期是否同月
     *
     * @param calendar 日历calendar
     * @return 是否同月
     */
    private boolean isInSelectedMonth(Calendar calendar) {
        // Assumes this view sits exactly three levels under a CalendarView. Otherwise the cast
        // fails.
        CalendarView parent = (CalendarView) getParent().getParent().getParent();
        Calendar selectedCalendar = parent.getSelectedCalendar();
        return selectedCalendar.getMonth() == calendar.getMonth();
    }
}
