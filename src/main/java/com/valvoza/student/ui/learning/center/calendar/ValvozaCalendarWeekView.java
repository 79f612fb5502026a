/*
 * A WeekView that draws each day as two lines: the week name without "周" and the day of month. All
 * of these are drawn with the selected text paints, whatever the selection or scheme flags are. A
 * green dot is drawn left of the date when CalendarLessonTextController returns non-empty text for
 * that day. The selected day gets a path-drawn background whose bottom corners flare outward
 * according to its position in the week. Scheme days get a colored dot with a label at the cell's
 * top right.
 */
package com.valvoza.student.ui.learning.center.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.valvoza.student.ui.learning.center.controller.CalendarLessonTextController;

import app.learning.binding.CalendarUtils;

public class ValvozaCalendarWeekView extends WeekView {

    /**
     * Left unconfigured here. It is used both to measure and to draw the scheme label.
     */
    public final Paint textPaint = new Paint();
    /**
     * Its color is replaced for each cell in onDrawScheme. At construction, its font metrics feed
     * schemeTextOffset.
     */
    public final Paint schemePaint = new Paint();

    /**
     * The scheme dot radius is 7dp, and the margin is 0dp, so the dot sits against the cell's top
     * edge.
     */
    public final float dotRadius;
    public final int dotMargin;

    /**
     * The baseline y of the scheme label, measured from dotMargin.
     */
    public final float schemeTextOffset;
    /**
     * A value of 0 means the color has not been captured yet; getDefaultTextColor fills it from
     * the base paints.
     */
    public int selectTextColor = 0;
    public int selectLunarTextColor = 0;
    public int selectedColor = 0;

    /**
     * Fill paint for the lesson marker dot.
     */
    public final Paint markPaint = new Paint();

    public ValvozaCalendarWeekView(Context context) {
        super(context);

        markPaint.setColor(Color.parseColor("#07C160"));
        markPaint.setAntiAlias(true);

        // Every date is drawn with this paint, so all dates appear bold.
        mSelectedLunarTextPaint.setFakeBoldText(true);

        dotRadius = dpToPx(getContext(), 7);
        dotMargin = dpToPx(getContext(), 0);

        Paint.FontMetrics metrics = schemePaint.getFontMetrics();

        // For example, at density 3 (dotRadius 21), with descent 3, bottom - top of 14 and 1dp =
        // 3, the offset is 21 - 3 + 7 + 3 = 28 px.
        schemeTextOffset = dotRadius - metrics.descent + (metrics.bottom - metrics.top) / 2f + dpToPx(getContext(), 1);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 7dp at density
     * 2.75 gives 19.25 + 0.5, which is 19.
     */
    public static int dpToPx(Context context, float dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * metrics.density) + 0.5f);
    }

    /**
     * 绘制周选择样式
     *
     * @param canvas        canvas
     * @param x             日历Card x起点坐标
     * @param dayIndex      一周中的第几天（0~6）
     */
    private void drawWeekSelection(Canvas canvas, int x, int dayIndex) {
        // The top corners are rounded with an 8dp radius. setLastPoint snaps each arc's end to the
        // exact tangent point before the next straight edge.
        int radius = dpToPx(getContext(), 8);
        final Path path = new Path();
        path.moveTo(x, radius);
        path.arcTo(x, 0, x + radius * 2, radius * 2, 180, 90, false);
        path.setLastPoint(x + radius,0);

        path.lineTo(x + mItemWidth - radius, 0);
        path.arcTo(x + mItemWidth - radius * 2, 0, x + mItemWidth, radius * 2, 270, 90, false);
        path.setLastPoint(x + mItemWidth, radius);

        path.lineTo(x + mItemWidth, mItemHeight - radius);
        // Day 0 keeps its left bottom corner square and flares only to the right by radius. Day 6
        // flares only to the left. Other days flare on both sides, into the neighboring cells.
        if (dayIndex == 0) {
            path.quadTo(x + mItemWidth, mItemHeight, x + mItemWidth + radius, mItemHeight);
            path.setLastPoint(x + mItemWidth + radius, mItemHeight);
            path.lineTo(x, mItemHeight);
            path.close();

        } else if (dayIndex == 6) {
            path.lineTo(x + mItemWidth, mItemHeight);
            path.lineTo(x - radius, mItemHeight);
            path.quadTo(x, mItemHeight, x, mItemHeight - radius);
            path.close();

        } else {
            path.quadTo(x + mItemWidth, mItemHeight, x + mItemWidth + radius, mItemHeight);
            path.setLastPoint(x + mItemWidth + radius, mItemHeight);
            path.lineTo(x - radius, mItemHeight);
            path.quadTo(x, mItemHeight, x, mItemHeight - radius);
            path.close();
        }

        // Filled with the base class's selected paint.
        canvas.drawPath(path, mSelectedPaint);
    }

    /**
     * 解析颜色
     */
    private int resolveColor(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    /**
     * 获取文字高度
     */
    public static float getTextHeight(Paint textPaint) {
        // A null paint gives 0. Otherwise the height is descent minus ascent: ascent -30 and
        // descent 8 give 38.
        if (textPaint == null) return 0;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Because 0 means unset, a captured color that really is 0 is read again on the next call.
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
        // Measures with textPaint, the same paint that draws the label, so the centering in
        // onDrawScheme matches.
        return textPaint.measureText(text);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        schemePaint.setColor(calendar.getSchemeColor());

        // The dot's center sits dotRadius / 2 in from the right edge and dotRadius below
        // dotMargin.
        canvas.drawCircle(x + mItemWidth - dotMargin - dotRadius / 2f, dotMargin + dotRadius, dotRadius, schemePaint);

        // The label is centered horizontally on the dot by subtracting half its measured width.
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
        // For example, with mItemHeight 120, the week name sits 20 px above mTextBaseLine and the
        // date sits 24 px below it.
        int cx = x + mItemWidth / 2;
        int top = -mItemHeight / 6;

        getDefaultTextColor();

        String weekName = CalendarUtils.getWeekName(calendar).replace("周", "");
        String dateStr = CalendarUtils.dayOfMonthString(calendar);

        //绘制周名称
        canvas.drawText(weekName, cx, mTextBaseLine + top, mSelectTextPaint);
        //绘制日期
        canvas.drawText(dateStr, cx, mTextBaseLine + mItemHeight / 5, mSelectedLunarTextPaint);

        //判断当天是否有课程，有则绘制圆点
        if (!TextUtils.isEmpty(CalendarLessonTextController.INSTANCE.text(calendar))) {
            // The marker is placed relative to the date text, so its width and metrics come from
            // the date's paint.
            float textWidth = mSelectedLunarTextPaint.measureText(dateStr);
            Paint.FontMetrics fm = mSelectedLunarTextPaint.getFontMetrics();
            // Half the line box. Subtracting fm.bottom below turns this into the distance from the
            // baseline to the box middle. For example, top -28 and bottom 8 give 18 - 8 = 10 px
            // above the baseline.
            float textAndCircleHeight = (fm.bottom - fm.top) / 2;
            //绘制课程标记
            int interval = 5;
            // The center x is half the date width plus 4dp left of the cell center. The radius is
            // 5 raw pixels, not dp.
            canvas.drawCircle(cx - textWidth / 2 - dpToPx(getContext(), 4),
                    mTextBaseLine + mItemHeight / 5 - (textAndCircleHeight - fm.bottom),
                    interval,
                    markPaint);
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
        // calendar.getWeek() serves as the dayIndex that selects the flare shape.
        drawWeekSelection(canvas, x, calendar.getWeek());
        return true;
    }
}
