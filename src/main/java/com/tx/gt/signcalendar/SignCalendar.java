/*
 * Draws the current month as a seven-column grid under a weekday header row and reports taps on
 * day cells. The constructor fixes the year, month, today's day, the column of day 1 and the row
 * count once. onMeasure, onDraw and onTouchEvent all take the cell size from width / 7 and use the
 * same position arithmetic, so drawing and hit-testing line up. addMarks fills the map that onDraw
 * reads through dateOf, so mark keys must use that exact zero-padded format.
 */
package com.tx.gt.signcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 签到日历：显示当月，已签到的日期(yyyy-MM-dd)打上标记，点击日期回调行、列和日期
 */
public class SignCalendar extends View {
    /**
     * Index 0 is the Sunday column, matching firstCol.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Integer> marks = new HashMap<>();  //日期 -> 标记(0为默认圆点)
    /**
     * These are read once at construction, so the view keeps showing this month even if it stays
     * alive past the month's end.
     */
    private final int year, month, today;
    private final int firstCol, days, rows;  //1号在第几列，当月天数，行数
    private OnCalendarClickListener onCalendarClickListener;

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        today = c.get(Calendar.DAY_OF_MONTH);
        days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives columns 0 to 6, matching
        // WEEK.
        firstCol = c.get(Calendar.DAY_OF_WEEK) - 1;
        // This is the ceiling of (firstCol + days) / 7: a month whose day 1 is in column 3 and
        // that has 31 days needs (3 + 31 + 6) / 7 = 5 rows.
        rows = (firstCol + days + 6) / 7;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    /**
     * 给日期打标记
     * @param dates 日期 yyyy-MM-dd
     * @param id    标记图片的资源id，0为默认圆点
     */
    public void addMarks(List<String> dates, int id) {
        // A date that is already marked is overwritten with the new id; nothing in this class
        // removes entries.
        for (String date : dates) {
            marks.put(date, id);
        }
        invalidate();
    }

    private String dateOf(int day) {
        // Calendar.MONTH is 0-based, hence month + 1. Locale.US keeps the digits ASCII so they
        // match the keys passed to addMarks.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The extra row holds the weekday header and cells are square, so width 700 with 5 rows
        // gives 100 * 6 = 600. The height spec is ignored.
        setMeasuredDimension(width, width / 7 * (rows + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so text is vertically centred on a given y; ascent is negative, hence
        // the negation.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * (i + 0.5f), cell * 0.5f + textOffset, paint);
        }
        for (int day = 1; day <= days; day++) {
            // pos counts cells from the first cell of the grid, so pos % 7 is the column and pos /
            // 7 the row. The 1.5 in cy skips the header row and centres the circle in its cell.
            int pos = firstCol + day - 1;
            float cx = cell * (pos % 7 + 0.5f), cy = cell * (pos / 7 + 1.5f), r = cell * 0.4f;
            Integer mark = marks.get(dateOf(day));
            // A mark takes precedence over the today ring. A nonzero id is loaded as a drawable
            // sized to the circle's bounding square.
            if (mark != null && mark != 0) {
                Drawable d = getResources().getDrawable(mark);
                d.setBounds((int) (cx - r), (int) (cy - r), (int) (cx + r), (int) (cy + r));
                d.draw(canvas);
            } else if (mark != null) {
                paint.setColor(0xFFFF7A1A);
                canvas.drawCircle(cx, cy, r, paint);
            } else if (day == today) {
                paint.setColor(0xFFFF7A1A);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // Marked days get white text on their background, today gets orange, and other days
            // get dark gray.
            paint.setColor(mark != null ? 0xFFFFFFFF : day == today ? 0xFFFF7A1A : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = getWidth() / 7f;
            // Row 0 is the first day row, so a touch in the header gives -1 and is ignored. col <
            // 7 rejects the right edge, where x / cell reaches 7.
            int row = (int) (event.getY() / cell) - 1, col = (int) (event.getX() / cell);
            // This inverts the pos formula in onDraw: with firstCol 3, row 0 col 3 gives day 1.
            // Cells before day 1 or after the last day fall outside 1..days and are ignored.
            int day = row * 7 + col - firstCol + 1;
            if (row >= 0 && col < 7 && day >= 1 && day <= days) {
                performClick();
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.onCalendarClick(row, col, dateOf(day));
                }
            }
        }
        // Always consumed, because the view only receives the later ACTION_UP if it also consumed
        // ACTION_DOWN.
        return true;
    }

    public interface OnCalendarClickListener {
        /**
         * row is the day row (0 for the first one), col 0 is Sunday, and dateFormat is the string
         * built by dateOf.
         */
        void onCalendarClick(int row, int col, String dateFormat);
    }
}
