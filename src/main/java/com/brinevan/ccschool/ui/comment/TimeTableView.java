/*
 * Draws a weekly timetable on a canvas. It has a header of day numbers and weekday names, a left
 * column of time labels, and one column per day where each course is a colored block sized by its
 * minutes. setCtspanInfos turns the supplied week data into dateInfos and invalidates the view.
 * onDraw then paints the grid and rebuilds clickRects from the blocks it drew. onTouchEvent tests
 * a finger lift against those rects and passes the match to the listener given to
 * setTimeTableOnClickListener, while all sizes are fixed once in init and reported by onMeasure.
 */
package com.brinevan.ccschool.ui.comment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.fresco.helper.utils.DensityUtil;
import com.brinevan.ccschool.R;
import com.brinevan.ccschool.util.AppUtils;
import com.brinevan.ccschool.logic.model.comment.timetable.CourseTspanInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.CurweekCtspanInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.RectClickInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.TimeTableDateInfo;
import com.brinevan.ccschool.logic.model.comment.timetable.TimeTableTimeInfo;
import com.brinevan.ccschool.ui.view.menu.RectClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeTableView extends View {
    private Paint linePaint;// 轮廓画笔
    private Paint fillPaint;// 背景填充画笔
    private Paint textPaint;// 文本画笔
    private Paint hintPaint;// 文本画笔

    /**
     * 视图宽度
     */
    private int viewWidth;
    /**
     * 视图高度
     */
    private int viewHeight;

    /**
     * 每天上课次数
     */
    private int periodCount = 16;

    /**
     * 周数+间隔的柱子
     */
    private int dayCount = 8;

    // 每天行高
    private int rowHeight = 35;
    // 每天宽度
    private int columnWidth;
    // 日期视图高度
    private int headerHeight = 60;

    // 周数字符
    private String[] weekNames;

    // 课程时间字符
    private String[] timeNames;

    // 日期和某天的课程信息列表
    private List<TimeTableDateInfo> dateInfos = new ArrayList<>();

    // 可点击的区域列表
    private List<RectClickInfo> clickRects = new ArrayList<>();

    // 命中
    private boolean touchHit = false;

    // 回调
    private RectClickListener clickListener;

    public TimeTableView(Context context) {
        super(context);
        init();
    }

    /**
     * Passes defStyleAttr 0 and takes every size from init, so XML attributes have no effect on
     * the grid dimensions.
     */
    public TimeTableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        init();
    }

    // 按屏幕宽度和 dp 计算各尺寸，并读取周数和时间字符
    public void init() {
        // Converts rowHeight and headerHeight from their dp defaults to pixels in place, so init
        // expects to run only once per instance; in onDraw one row stands for 60 minutes.
        rowHeight = DensityUtil.dip2px(getContext(), rowHeight);
        headerHeight = DensityUtil.dip2px(getContext(), headerHeight);
        viewWidth = DensityUtil.getDisplayWidth(getContext());
        // Height is the header plus periodCount - 1 hour rows: if rowHeight becomes 70 px and
        // headerHeight 120 px, this gives 16 * 70 + 50 = 1170 px, the same as 120 + 15 * 70.
        viewHeight = periodCount * rowHeight + (headerHeight - rowHeight);
        // Integer division: a 1080 px wide display gives 135 px columns, with column 0 for time
        // labels and columns 1 to 7 for days; any remainder pixels stay blank on the right.
        columnWidth = viewWidth / dayCount;
        Resources resources = getResources();
        weekNames = resources.getStringArray(R.array.week_str);
        timeNames = resources.getStringArray(R.array.time_str);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // clickRects is rebuilt on every draw, so touches are tested only against the blocks
        // currently on screen.
        clickRects.clear();
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);// 画笔颜色
        linePaint.setStyle(Paint.Style.FILL);// 画笔填充样式
        linePaint.setStrokeWidth(0.1f);// 画笔线宽度
        linePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);// 画笔填充样式
        fillPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);// 画笔颜色
        textPaint.setStrokeWidth(0.1f);// 画笔线宽度
        textPaint.setTextSize(35);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        Paint.FontMetricsInt fmInt = textPaint.getFontMetricsInt();
        // descent - ascent is the full text height because ascent is negative; dateY puts the day
        // number's baseline above the header's middle, and weekY puts the weekday name below it.
        int dateY = headerHeight / 2 - ((fmInt.descent - fmInt.ascent) / 2);

        int weekY = headerHeight / 2 + ((fmInt.descent - fmInt.ascent));

        // Baseline for the first time label, about a third of the text height below the row's
        // vertical middle.
        int timeY = rowHeight / 2 + ((fmInt.descent - fmInt.ascent)/3);

        //计算文字baseline 计算小的文字显示位置

        hintPaint = new TextPaint();
        hintPaint.setColor(getContext().getResources().getColor(R.color.hint_txt));// 画笔颜色
        hintPaint.setStrokeWidth(0.1f);// 画笔线宽度
        hintPaint.setTextSize(30);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setAntiAlias(true);

        Paint.FontMetricsInt hintFmInt = hintPaint.getFontMetricsInt();

        // Used as both the x offset and the vertical offset of the small AM and PM hints.
        int hintWidth = hintFmInt.descent - hintFmInt.ascent;

        // Nothing is drawn until setCtspanInfos supplies at least one day; the column loop then
        // reads dateInfos at indexes 0 to dayCount - 2, so it needs at least dayCount - 1 entries.
        if (dateInfos.size() > 0) {
            // 绘制行边框
            for (int y = 0; y <= periodCount; y++) {
                // Horizontal lines: y 0 is the top edge, y 1 the bottom of the header, and each
                // later y lies at headerHeight + (y - 1) * rowHeight, so y == periodCount closes
                // the grid exactly at viewHeight.
                if (y == 0) {
                    canvas.drawLine(0, 0, viewWidth, 0, linePaint);
                } else if (y == 1) {

                    canvas.drawLine(0, y * headerHeight, viewWidth, headerHeight, linePaint);


                    // Time labels are centred at three quarters of the first column's width, which
                    // leaves its left part free for the AM and PM hints.
                    canvas.drawText(timeNames[y - 1], (columnWidth / 4) * 3, timeY+headerHeight, textPaint);
                    canvas.drawText("AM", hintWidth, headerHeight+hintWidth, hintPaint);
                } else {
                    canvas.drawLine(0, (y - 1) * rowHeight + headerHeight, viewWidth, headerHeight + (y - 1) * rowHeight, linePaint);

                    // The last line only closes the grid and has no row below it, so timeNames is
                    // read only at indexes 0 to periodCount - 2.
                    if (y != periodCount) {
                        canvas.drawText(timeNames[y - 1], (columnWidth / 4) * 3, y * rowHeight + headerHeight - (rowHeight / 2 - (fmInt.descent - fmInt.ascent) / 3), textPaint);
                    }

                    // Row index 4 begins four hours after the 08:00 origin used in setCtspanInfos,
                    // so PM is drawn inside the row that starts at 12:00.
                    if (y == 4) {
                        canvas.drawText("PM", hintWidth, y * rowHeight + headerHeight + hintWidth, hintPaint);
                    }
                }
            }

            // 绘制周分列
            for (int x = 0; x <= dayCount; x++) {
                // Vertical lines run the full height, header included; x 0 and x dayCount are the
                // outer edges and carry no day content.
                canvas.drawLine(x * columnWidth, 0, x * columnWidth, viewHeight, linePaint);
                if (x == 0 || x == dayCount) {// 确保是周数部分
                    continue;
                }

                // 制作该天的日期

                textPaint.setTextSize(35);

                // The highlight for today covers only the header cell of that column, not the
                // course area below.
                if (dateInfos.get(x - 1).getIsToday() == 1) {
                    fillPaint.setColor(getContext().getResources().getColor(R.color.layout_bg));
                    RectF dateBgRect = new RectF(x * columnWidth, 0, (x + 1) * columnWidth, headerHeight);
                    canvas.drawRect(dateBgRect, fillPaint);// 绘制矩形
                }

                // The paint is centre-aligned, so x acts as the text's centre; the day number goes
                // on dateY, and the weekday name from weekNames goes below it on weekY.
                canvas.drawText(dateInfos.get(x - 1).getDate(), x * columnWidth + (columnWidth / 2 - dateInfos.get(x - 1).getDate().length() / 2), dateY, textPaint);

                // 绘制上课矩形
                // 制作该天的上课时间
                canvas.drawText(weekNames[x - 1], x * columnWidth + (columnWidth / 2 - weekNames[x - 1].length() / 2), weekY, textPaint);

                if (dateInfos.get(x - 1).getTimeInfos() != null && dateInfos.get(x - 1).getTimeInfos().size() > 0) {
                    for (TimeTableTimeInfo timeInfo : dateInfos.get(x - 1).getTimeInfos()) {

                        // Course type 1 is filled yellow and type 2 red.
                        if (timeInfo.getCourseType() == 1) {
                            fillPaint.setColor(getContext().getResources().getColor(R.color.table_view_yellow_bg));
                        } else if (timeInfo.getCourseType() == 2) {
                            fillPaint.setColor(getContext().getResources().getColor(R.color.table_view_red_bg));
                        }

                        int tspanMinute = timeInfo.getMinute();
                        // Minutes map to pixels at rowHeight per 60. A course from 09:30 to 10:15
                        // has beginMinute 90 and minute 45, so with rowHeight 70 and header 120 it
                        // spans y 225 to 277, because the int cast truncates 277.5.
                        float tspanStart = rowHeight / 60f * timeInfo.getBeginMinute();

                        int startX = columnWidth * x;
                        int startY = (int) (headerHeight + tspanStart);

                        // Every block fills its whole day column, so blocks on the same day that
                        // overlap in time are painted over one another in list order.
                        int endX = (x + 1) * columnWidth;
                        int endY = (int) (startY + (tspanMinute * (rowHeight / 60f)));

                        RectF rectF = new RectF(startX, startY, endX, endY);
                        canvas.drawRect(rectF, fillPaint);// 绘制矩形

                        // Course names use a smaller size; the column loop sets 35 again before
                        // the next date is drawn.
                        textPaint.setTextSize(30);

                        // The name's baseline sits a third of the text height below the block's
                        // vertical middle.
                        canvas.drawText(timeInfo.getCourseTypeName(), startX + columnWidth / 2, (int) (startY + (tspanMinute * (rowHeight / 60f)) / 2 + (fmInt.descent - fmInt.ascent) / 3), textPaint);

                        // Each drawn block is stored with its course id so that a tap can be
                        // mapped back to the course.
                        RectClickInfo clickInfo = new RectClickInfo();
                        clickInfo.setRectF(rectF);
                        clickInfo.setCourseId(timeInfo.getCourseId());
                        clickRects.add(clickInfo);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the width and height computed in
        // init.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        // Only the finger lift is tested, and the first stored rect containing the point wins,
        // which is the earliest block drawn.
        if (action == MotionEvent.ACTION_UP) {
            for (RectClickInfo rectClickInfo : clickRects) {
                touchHit = rectClickInfo.getRectF().contains(x, y);
                if (touchHit) {
                    // 打开课程详细

                    clickListener.onRectClick(rectClickInfo);

                    break;
                }
            }
        }
        // Returning true for every event keeps the whole gesture, including ACTION_UP, coming to
        // this view.
        return true;
    }

    // 将本周课程数据转换为绘制用的日期和上课时间信息
    public void setCtspanInfos(List<CurweekCtspanInfo> weekInfoList) {
        // Replaces the previous week entirely; each entry in the list becomes one day column, in
        // list order.
        dateInfos.clear();
        for (CurweekCtspanInfo weekInfo : weekInfoList) {
            try {
                // 日期数字部分
                TimeTableDateInfo dateInfo = new TimeTableDateInfo();
                Date date = AppUtils.parseDate(weekInfo.getCourseDate(), "yyyy-MM-dd");
                Calendar cl = Calendar.getInstance();
                cl.setTime(date);
                // Only the day of the month is kept for the header, as a plain number string.
                dateInfo.setDate(cl.get(Calendar.DATE) + "");
                dateInfo.setIsToday(weekInfo.getIsToday());

                List<CourseTspanInfo> tspanInfoList = weekInfo.getCourseTspanList();

                if (tspanInfoList != null && tspanInfoList.size() > 0) {
                    for (CourseTspanInfo tspanInfo : tspanInfoList) {
                        // All times are parsed onto the same base day, so subtracting them gives
                        // whole milliseconds: "09:30" minus "08:00" is 5,400,000 ms, which is 90
                        // minutes from the grid's origin.
                        Date startUnit = AppUtils.parseDate("08:00", "HH:mm");
                        Date startDate = AppUtils.parseDate(tspanInfo.getTspanStart(), "HH:mm");
                        Date endDate = AppUtils.parseDate(tspanInfo.getTspanEnd(), "HH:mm");

                        Calendar cll = Calendar.getInstance();
                        cll.setTime(startDate);

                        long minuteLong = endDate.getTime() - startDate.getTime();
                        long minuteBegin = startDate.getTime() - startUnit.getTime();

                        int minute = (int) (minuteLong / (1000 * 60));
                        int minuteStart = (int) (minuteBegin / (1000 * 60));

                        TimeTableTimeInfo timeInfo = new TimeTableTimeInfo();
                        // Calendar.HOUR is the 12-hour field, so a 13:00 start is stored as 1.
                        timeInfo.setHour(cll.get(Calendar.HOUR));
                        timeInfo.setMinute(minute);
                        timeInfo.setBeginMinute(minuteStart);
                        timeInfo.setCourseType(tspanInfo.getCourseType());
                        timeInfo.setCourseId(tspanInfo.getCourseId());
                        timeInfo.setCourseTypeName(tspanInfo.getCourseTypeName());
                        dateInfo.getTimeInfos().add(timeInfo);
                    }
                }

                dateInfos.add(dateInfo);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Schedules onDraw with the new data; the measured size does not depend on the data, so no
        // relayout is requested.
        invalidate();

    }

    // 上课详情时间的点击
    public void setTimeTableOnClickListener(RectClickListener listener) {
        // onTouchEvent calls this listener for every tapped block, so it has to be set before
        // blocks can be tapped.
        this.clickListener = listener;
    }

}
