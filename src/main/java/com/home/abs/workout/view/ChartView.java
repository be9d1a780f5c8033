/*
 * Draws a horizontally scrollable chart of body records with two series over shared dates: BMI on
 * a left axis and weight on a right axis, each with its own value range. setData inserts or
 * replaces a record, keeping timestamps newest first while the value and date-label lists run
 * oldest first. notifyView widens the ranges to fit the data and redraws. onDraw places the newest
 * point at scrollX and each older point one pointSpacing further left, then paints white masks
 * outside the plot before drawing the axis labels on top. A GestureDetector turns drags inside the
 * plot into bounded changes of scrollX.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ChartView extends View {

    private Paint axisPaint;
    private Paint bmiLinePaint;
    private Paint weightLinePaint;
    private Paint maskPaint;
    private Paint labelPaint;
    private int plotLeft;// 图表 X轴左边坐标
    private int plotBottom;// 图表 X轴底部坐标
    /**
     * X of the newest point. Every point, date label and line vertex is positioned relative to it,
     * and dragging changes only this value.
     */
    private int scrollX; // 滚动的距离
    /**
     * Computed in onLayout, then replaced in onScroll with the current x of the oldest point.
     */
    private int minScrollX; // 次序滚动的距离
    private int viewWidth;
    private int viewHeight;
    // 内边距（如第一个点和最后一个点）
    private int padding;

    // 控件左边距
    private int leftMargin = 60;
    /**
     * These dimensions are declared in dp (textSize in sp) and converted to pixels in place by
     * initDimensions.
     */
    private int rightMargin = 60;
    // 控件顶部边距
    private int topMargin = 60;
    private int bottomMargin = 30;
    // x轴侧边标记的高度
    private int tickLength = 5;
    // 标记与坐标的空间
    private int labelOffset = 5;
    // 标签的字体大小（sp）
    private int textSize = 12;
    // 左坐标图例的边长(dp)
    private int legendSize = 17;
    // 左标签个数
    private int gridLineCount = 6;
    /**
     * Both radii are drawn with the same stroke paint, so each point shows as a small ring inside
     * a larger ring.
     */
    private int pointRadiusOuter = 2;// 表示点最外层的圆的半径
    private int pointRadiusInner = 1;// 表示点最里层的圆的半径

    // 左侧坐标
    private float minBmi = 10.0f;
    /**
     * Axis ranges. notifyView only ever widens them, so max stays above min and the
     * pixels-per-unit division never divides by zero.
     */
    private float maxBmi = 30.0f;
    // 右侧坐标
    private float minWeight = 20;
    private float maxWeight = 80.0f;
    // 标签
    private String bmiLabel;
    private String weightLabel;

    /**
     * Date labels, oldest first, aligned by index with bmiValues and weightValues.
     */
    private List<String> dateLabels = new ArrayList<>();// 底部标签
    private List<Float> bmiValues = new LinkedList<>();
    private List<Float> weightValues = new LinkedList<>();
    /**
     * Record times, kept in descending order once a second record is added. The value-list index
     * is size - 1 minus the timestamp index.
     */
    private List<Long> timestamps = new ArrayList<>();

    private int anchorX;

    private GestureDetector gestureDetector;

    //两个点的距离
    private int pointSpacing = 65;
    //每一个坐标网格的高度
    private int gridStep = 23;

    // 背影颜色
    private int backgroundColor = Color.parseColor("#FFFFFF");

    private Context appContext;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so setup runs once per view.
     */
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;
        bmiLabel = context.getResources().getString(R.string.bmi);
        weightLabel = context.getResources().getString(R.string.weight);
        // Must run before initPaints, which reads the converted textSize.
        initDimensions();
        initPaints();
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    /**
     * Overwrites each field with its pixel value, so it must run only once; a second call would
     * scale the values again.
     */
    private void initDimensions() {
        textSize = DensityUtils.sp2px(textSize);
        topMargin = DensityUtils.dp2px(topMargin);
        leftMargin = DensityUtils.dp2px(leftMargin);
        rightMargin = DensityUtils.dp2px(rightMargin);
        bottomMargin = DensityUtils.dp2px(bottomMargin);
        tickLength = DensityUtils.dp2px(tickLength);
        labelOffset = DensityUtils.dp2px(labelOffset);
        pointSpacing = DensityUtils.dp2px(pointSpacing);
        gridStep = DensityUtils.dp2px(gridStep);
        legendSize = DensityUtils.dp2px(legendSize);
        pointRadiusOuter = DensityUtils.dp2px(pointRadiusOuter);
        pointRadiusInner = DensityUtils.dp2px(pointRadiusInner);
        // One third of the point spacing; at density 1, 65 / 3 = 21px. It lifts the lowest grid
        // line above the x axis and sets the length of the axis top ticks.
        padding = pointSpacing / 3;
    }

    private void initPaints() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStyle(Paint.Style.STROKE);
        bmiLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bmiLinePaint.setColor(Color.parseColor("#0198cd"));
        bmiLinePaint.setStrokeWidth(DensityUtils.dp2px(2));
        bmiLinePaint.setAntiAlias(true);
        bmiLinePaint.setStyle(Paint.Style.STROKE);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.parseColor("#FFFFFF"));
        maskPaint.setStyle(Paint.Style.FILL);
        weightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weightLinePaint.setColor(Color.RED);
        weightLinePaint.setStrokeWidth(DensityUtils.dp2px(2));
        weightLinePaint.setAntiAlias(true);
        weightLinePaint.setStyle(Paint.Style.STROKE);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#1F2630"));
        labelPaint.setTextSize(textSize);
        labelPaint.setStrokeWidth(DensityUtils.dp2px(1));
    }

    /**
     * Geometry and scroll position are reset only when the bounds change.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Left edge of the plot; at density 1, 60 - 21 * 3 / 2 = 60 - 31 = 29px. The right
            // axis mirrors it at viewWidth - plotLeft.
            plotLeft = leftMargin - padding * 3 / 2;
            plotBottom = viewHeight - bottomMargin;
            // Places the newest point at the right margin, its rest position.
            scrollX = viewWidth - rightMargin;
            minScrollX = viewWidth - plotLeft - (dateLabels.size() - 1) * pointSpacing - padding;
            anchorX = scrollX;
            // 设置view的背景颜色
            setBackgroundColor(backgroundColor);
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Order matters here. The lines come before the masks that hide off-plot points, and the axis
     * labels and legend come after, so the masks never cover them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // x轴
        drawXAxis(canvas);
        // bmi线
        drawBmiLine(canvas);
        // weight线
        drawWeightLine(canvas);
        // 左坐标线
        drawLeftAxis(canvas);
        // 右坐标线
        drawRightAxis(canvas);
        // 图例
        drawLegend(canvas);
    }

    /**
     * 使用path来形成连续的线
     */
    private void drawWeightLine(Canvas canvas) {
        // Adds anti-aliasing and bitmap filtering to every paint drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Pixels per weight unit: the range min..max spans gridLineCount - 1 grid steps. At
        // density 1, 5 * 23 = 115px over 20..80 gives about 1.92px per unit, so a weight of 50
        // sits (50 - 20) * 1.92 ≈ 57px above the lowest grid line.
        float yRange = (gridLineCount - 1) * gridStep / (maxWeight - minWeight);
        Path linePath = new Path();
        // i counts back from the newest value, which is the last list element, so vertex i lies i
        // spacings left of scrollX.
        for (int i = 0; i < weightValues.size(); i++) {
            if (i == 0) {
                linePath.moveTo(scrollX,
                        viewHeight - bottomMargin - padding - weightValues.get(weightValues.size() - i - 1) * yRange + minWeight * yRange);
            } else {
                linePath.lineTo(scrollX - pointSpacing * i,
                        viewHeight - bottomMargin - padding - weightValues.get(weightValues.size() - i - 1) * yRange + minWeight * yRange);
            }
        }
        canvas.drawPath(linePath, weightLinePaint);
        // 绘制点
        for (int i = 0; i < weightValues.size(); i++) {
            canvas.drawCircle(scrollX - pointSpacing * i,
                    viewHeight - bottomMargin - padding - weightValues.get(weightValues.size() - i - 1) * yRange + minWeight * yRange,
                    pointRadiusOuter, weightLinePaint);
            canvas.drawCircle(scrollX - pointSpacing * i,
                    viewHeight - bottomMargin - padding - weightValues.get(weightValues.size() - i - 1) * yRange + minWeight * yRange,
                    pointRadiusInner, weightLinePaint);
        }
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // A white strip from the view's left edge to plotLeft hides points and date labels
        // scrolled past the left axis.
        canvas.drawRect(new RectF(0, 0, plotLeft, viewHeight), maskPaint);

        canvas.save();
        canvas.restore();

    }

    /**
     * 绘制x轴
     */
    private void drawXAxis(Canvas canvas) {
        // The x axis runs from plotLeft to the right margin. If there are no dates, the path holds
        // only a moveTo and no line appears.
        Path linePath = new Path();
        linePath.moveTo(plotLeft, plotBottom);
        labelPaint.setColor(Color.parseColor("#1F2630"));
        // Label i (oldest first) is placed under point i, so the newest label sits at scrollX.
        // Centering uses the width of a fixed sample text rather than each label's own width.
        for (int i = dateLabels.size() - 1; i >= 0; i--) {
            linePath.lineTo(viewWidth - rightMargin, plotBottom);
            // 绘制侧边
            canvas.drawLine(scrollX + pointSpacing * i, plotBottom, scrollX + pointSpacing * i, plotBottom - tickLength, axisPaint);
            // 绘制底部文字
            canvas.drawText(dateLabels.get(i),
                    scrollX - ((dateLabels.size() - 1  - i) * pointSpacing)  - getTextWidth(labelPaint, "17.01") / 2,
                    plotBottom + labelOffset + getTextHeight(labelPaint, "17.01") - DensityUtils.dp2px(20),
                    labelPaint);
        }
        canvas.drawPath(linePath, axisPaint);

        // 绘制轴上的网格线
        Paint sePaint = new Paint();
        // Draws gridLineCount dashed horizontal lines, gridStep apart, with 8px dashes and 10px
        // gaps, spanning between the two axes.
        sePaint.setStyle(Paint.Style.STROKE);
        sePaint.setColor(Color.parseColor("#BCC1CB"));
        Path path = new Path();
        sePaint.setPathEffect(new DashPathEffect(new float[]{8, 10, 8, 10}, 0));
        for (int i = 0; i < gridLineCount; i++) {
            path.moveTo(plotLeft, viewHeight - bottomMargin - padding - gridStep * i);
            path.lineTo(viewWidth - plotLeft, viewHeight - bottomMargin - padding - gridStep * i);
        }
        canvas.drawPath(path, sePaint);
    }

    /**
     * 使用path来形成连续的线
     */
    private void drawBmiLine(Canvas canvas) {
        // Same geometry as drawWeightLine, using the BMI range and list.
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float yRange = (gridLineCount - 1) * gridStep / (maxBmi - minBmi);
        Path linePath = new Path();
        for (int i = 0; i < bmiValues.size(); i++) {
            if (i == 0) {
                linePath.moveTo(scrollX,
                        viewHeight - bottomMargin - padding - bmiValues.get(bmiValues.size() - i - 1) * yRange + minBmi*yRange);
            } else {
                linePath.lineTo(scrollX - pointSpacing * i,
                        viewHeight - bottomMargin - padding - bmiValues.get(bmiValues.size() - i - 1) * yRange + minBmi*yRange);
            }
        }
        canvas.drawPath(linePath, bmiLinePaint);
        // 逐个绘制点
        for (int i = 0; i < bmiValues.size(); i++) {
            canvas.drawCircle(scrollX - pointSpacing * i,
                    viewHeight - bottomMargin - padding - bmiValues.get(bmiValues.size() - i - 1) * yRange + minBmi*yRange,
                    pointRadiusOuter, bmiLinePaint);
            canvas.drawCircle(scrollX - pointSpacing * i,
                    viewHeight - bottomMargin - padding - bmiValues.get(bmiValues.size() - i - 1) * yRange + minBmi*yRange,
                    pointRadiusInner, bmiLinePaint);
        }
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Hides BMI points left of the axis. It is drawn before drawLeftAxis, so the left labels
        // stay visible.
        canvas.drawRect(new RectF(0, 0, plotLeft, viewHeight), maskPaint);
        canvas.restore();
    }

    /**
     * 绘制左侧坐标轴
     */
    private void drawLeftAxis(Canvas canvas) {
        canvas.save();
        Path linePath = new Path();
        linePath.moveTo(plotLeft, plotBottom);
        labelPaint.setColor(Color.parseColor("#0198cd"));
        // Builds the left axis from the x axis up to the top grid line. The extra segment at the
        // last line adds a tick one padding tall above it.
        for (int i = 0; i < gridLineCount; i++) {
            if (i == 0) {
                linePath.lineTo(plotLeft, viewHeight - bottomMargin - padding);
            } else {
                linePath.lineTo(plotLeft, viewHeight - bottomMargin - padding - gridStep * i);
            }
            int curLineY = viewHeight - bottomMargin - padding - gridStep * i;
            // 绘制侧边
            if (i == gridLineCount - 1) {
                canvas.drawLine(plotLeft, curLineY, plotLeft, curLineY - padding, axisPaint);
            }
        }
        canvas.drawPath(linePath, axisPaint);

        // 绘制左侧坐标数值(数据)
        float eachValue = (maxBmi - minBmi) / (gridLineCount - 1);
        // Labels are rounded to whole numbers with at least two digits; for example 5.0 prints as
        // 05.
        DecimalFormat df = new DecimalFormat("00");
        List<String> floatValue = new ArrayList<>();
        for (int i = 0; i < gridLineCount; i++) {
            // Evenly spaced values across the range. For 10..30 with six lines the step is 4,
            // giving 10, 14, 18, 22, 26, 30.
            floatValue.add(df.format(minBmi + i * eachValue));
        }
        for (int i = 0; i < floatValue.size(); i++) {
            // Each label sits left of the axis and is vertically centered on its grid line by
            // adding half the text height to the baseline.
            canvas.drawText(floatValue.get(i),
                    plotLeft - labelOffset - getTextWidth(labelPaint, "000"),
                    viewHeight - bottomMargin - padding - gridStep * i + getTextHeight(labelPaint, "000") / 2,
                    labelPaint);
        }
        // 右侧区域的遮盖
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Masks everything right of the right axis, covering points scrolled past it.
        // drawRightAxis then draws its labels over the mask.
        canvas.drawRect(new RectF(viewWidth - plotLeft, 0, viewWidth, viewHeight), maskPaint);
        canvas.restore();
    }

    /**
     * 绘制右侧坐标轴
     */
    private void drawRightAxis(Canvas canvas) {
        canvas.save();
        Path linePath = new Path();
        labelPaint.setColor(Color.RED);
        // Mirror of the left axis at viewWidth - plotLeft; its top tick is 1.5 paddings tall.
        linePath.moveTo(viewWidth - plotLeft, plotBottom);
        for (int i = 0; i < gridLineCount; i++) {
            if (i == 0) {
                linePath.lineTo(viewWidth - plotLeft, viewHeight - bottomMargin - padding);
            } else {
                linePath.lineTo(viewWidth - plotLeft, viewHeight - bottomMargin - padding - gridStep * i);
            }
            int curLineY = viewHeight - bottomMargin - padding - gridStep * i;
            // 绘制侧边
            if (i == gridLineCount - 1) {
                canvas.drawLine(viewWidth - plotLeft, curLineY,
                        viewWidth - plotLeft, curLineY - padding - padding / 2, axisPaint);
            }
        }
        canvas.drawPath(linePath, axisPaint);

        // 绘制右侧坐标数值
        float eachValue = (maxWeight - minWeight) / (gridLineCount - 1);
        DecimalFormat df = new DecimalFormat("00");
        List<String> floatValue = new ArrayList<>();
        for (int i = 0; i < gridLineCount; i++) {
            // For the default 20..80 weight range the labels read 20, 32, 44, 56, 68, 80.
            floatValue.add(df.format(minWeight + i * eachValue));
        }
        for (int i = 0; i < floatValue.size(); i++) {
            // Labels start just right of the axis, so they are left-aligned, unlike the BMI
            // labels, which end before the left axis.
            canvas.drawText(floatValue.get(i),
                    viewWidth - plotLeft + labelOffset,
                    viewHeight - bottomMargin - padding - gridStep * i + getTextHeight(labelPaint, "00") / 2,
                    labelPaint);
        }
        canvas.restore();
    }

    /**
     * 画图例
     */
    private void drawLegend(Canvas canvas) {
        // 左侧图例
        int lefLeX = DensityUtils.dp2px(15);
        // The legend row sits half of (bottomMargin - labelOffset - text height) above the view's
        // bottom edge.
        int lefLegY = viewHeight - (bottomMargin - labelOffset - getTextHeight(labelPaint, "06.00")) / 2;
        canvas.save();
        canvas.drawLine(lefLeX, lefLegY, lefLeX + legendSize * 2, lefLegY, bmiLinePaint);
        canvas.drawCircle(lefLeX + legendSize, lefLegY, pointRadiusOuter, bmiLinePaint);
        canvas.drawCircle(lefLeX + legendSize, lefLegY, pointRadiusInner, bmiLinePaint);
        labelPaint.setColor(Color.parseColor("#0198cd"));
        canvas.drawText(bmiLabel, lefLeX + legendSize * 2 + DensityUtils.dp2px(5),
                lefLegY + getTextHeight(labelPaint, bmiLabel) / 2 - 2, labelPaint);
        // 右侧图例
        canvas.drawLine(lefLeX + legendSize * 2 + getTextWidth(labelPaint, bmiLabel) + DensityUtils.dp2px(10),
                lefLegY, lefLeX + legendSize * 2 + getTextWidth(labelPaint, bmiLabel) + DensityUtils.dp2px(10) + legendSize * 2,
                lefLegY, weightLinePaint);
        // The weight entry starts 10dp after the BMI label's measured width, so a longer BMI label
        // pushes it right.
        canvas.drawCircle(lefLeX + legendSize * 2 + getTextWidth(labelPaint, bmiLabel) + DensityUtils.dp2px(10) + legendSize,
                lefLegY, pointRadiusOuter, weightLinePaint);
        canvas.drawCircle(lefLeX + legendSize * 2 + getTextWidth(labelPaint, bmiLabel) + DensityUtils.dp2px(10) + legendSize,
                lefLegY, pointRadiusInner, weightLinePaint);
        labelPaint.setColor(Color.RED);
        canvas.drawText(weightLabel, lefLeX + legendSize * 2 + getTextWidth(labelPaint, bmiLabel) + DensityUtils.dp2px(15) + legendSize * 2,
                getTextHeight(labelPaint, bmiLabel) / 2 + lefLegY - 2, labelPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Number of point spacings that fit between the margins. At density 1, a 400px wide view
        // gives (400 - 60 - 60) / 65 = 4 with integer division.
        int canVisibleNum = (int) Math.floor((double) ((viewWidth - leftMargin - rightMargin) / pointSpacing));
        // Scrolling is enabled only with at least canVisibleNum + 2 BMI points, 6 in that example.
        // Otherwise returning false leaves the touch unconsumed.
        if (bmiValues.size() < canVisibleNum + 2) {
            return false;
        } else {
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Keeps the parent from intercepting from touch down until the gesture ends, so a
        // scrolling parent does not take over horizontal drags.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取文本宽度
     */
    private int getTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /**
     * 获得文字高度
     *
     */
    private int getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public void setBmiPaintColor(String color){
        bmiLinePaint.setColor(Color.parseColor(color));
    }

    public void setWeightPaintColor(String color){
        weightLinePaint.setColor(Color.parseColor(color));
    }

    /**
     * Widens each axis range to include every stored value, then redraws. Ranges never shrink: for
     * weights 18 and 85 the right axis becomes 18..85, and it keeps that range even if later data
     * fits inside it.
     */
    public void notifyView(){
        for (int i = 0; i < weightValues.size(); i++){
            // The >= and <= comparisons differ from the multi-value branch only when the single
            // value equals a bound, and then they leave the bound unchanged.
            if (weightValues.size() == 1) {
                if (weightValues.get(0) >= maxWeight) {
                    maxWeight = weightValues.get(0);
                }
                if (weightValues.get(0) <= minWeight) {
                    minWeight = weightValues.get(0);
                }
            } else {
                if (weightValues.get(i) > maxWeight) {
                    maxWeight = weightValues.get(i);
                }
                if (weightValues.get(i) < minWeight) {
                    minWeight = weightValues.get(i);
                }
            }
        }
        for(int i = 0; i < bmiValues.size(); i++ ){
            if (bmiValues.size() == 1) {
                if (bmiValues.get(0) > maxBmi) {
                    maxBmi = bmiValues.get(i);
                }
                if (bmiValues.get(0) < minBmi) {
                    minBmi = bmiValues.get(i);
                }
            } else {
                if (bmiValues.get(i) > maxBmi) {
                    maxBmi = bmiValues.get(i);
                }
                if (bmiValues.get(i) < minBmi) {
                    minBmi = bmiValues.get(i);
                }
            }
        }

        // setData does not redraw, so callers call this after adding records.
        invalidate();
    }

    /**
     * Adds a record, or replaces the values of the record with the same day value, keeping all
     * lists index-aligned. It neither redraws nor refreshes the axis ranges; notifyView does both.
     */
    public void setData(BodyRecord bodyRecord){
        if (bodyRecord != null){

            // Labels use month/day in the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("MM/dd");

            long newTimeStamp = bodyRecord.getDay();
            float newWeight = bodyRecord.getWeight();
            float newHeight = bodyRecord.getHeight();

            // 第一次添加数据
            if (timestamps.size() == 0) {
                timestamps.add(newTimeStamp);
                weightValues.add(newWeight);
                // BMI is weight divided by height squared, in whatever units BodyRecord holds.
                // Under float rules a height of 0 gives Infinity or NaN rather than an exception.
                bmiValues.add(newWeight / (newHeight * newHeight));
                dateLabels.add(format.format(new Date(timestamps.get(0))));
            } else if (isHaveThisLong(newTimeStamp)) { // 已经有这个时间的数据
                // Descending timestamp index j maps to ascending value index size - 1 - j; for
                // example, with three records the newest (j = 0) is value 2.
                for (int j = timestamps.size() - 1; j >= 0; j--) {
                    if (timestamps.get(j) == newTimeStamp) {
                        bmiValues.set((timestamps.size() - 1) - j, newWeight / (newHeight * newHeight));// 重新设置
                        weightValues.set((timestamps.size() - 1) - j, newWeight);
                    }
                }
            } else { // 新的记录

                // Labels are rebuilt from scratch after the insert, because the new date can land
                // anywhere in the order.
                dateLabels.clear();
                timestamps.add(newTimeStamp);
                // Sorting and then reversing leaves timestamps newest first.
                Collections.sort(timestamps);
                Collections.reverse(timestamps);// 降序排序
                // Position of the new time in the descending list.
                int j = indexOfTimestamp(newTimeStamp);// 查找时间戳位置

                // With two records, j == 0 means the new record is newer, so it goes at the end of
                // the oldest-first value lists. j == 1 means it is older and goes at the front.
                if (timestamps.size() == 2) {
                    if (j == 0) {
                        bmiValues.add(newWeight / (newHeight * newHeight));
                        weightValues.add(newWeight);
                    } else if (j == 1) {
                        bmiValues.add(0, newWeight / (newHeight * newHeight));
                        weightValues.add(0, newWeight);
                    }
                } else {
                    // 将新的数据添加进bmiValues
                    if (j == bmiValues.size()) {
                        // j equal to the old list size means the new time is the oldest, so it
                        // goes to index 0, the same index the general formula gives.
                        bmiValues.add(0, newWeight / (newHeight * newHeight));
                    } else {
                        // Example: with times 30, 20, 10 stored, adding 25 makes the descending
                        // list 30, 25, 20, 10 with j = 1. The value is inserted at 4 - 1 - 1 = 2,
                        // between those for 20 and 30.
                        bmiValues.add((timestamps.size() - j) - 1, newWeight / (newHeight * newHeight));
                    }
                    // 将新的数据加入weightValus
                    if (j == weightValues.size()) {
                        weightValues.add(0, newWeight);
                    } else {
                        weightValues.add((timestamps.size() - j) - 1, newWeight);
                    }

                }
                // 重新加载底部标签
                for (int i = timestamps.size() - 1; i >= 0; i--) {
                    // Walking timestamps from the end gives oldest-first labels, matching the
                    // value lists.
                    dateLabels.add(format.format(new Date(timestamps.get(i))));
                }
            }
        }
    }

    /**
     * 查找时间戳位置
     */
    private int indexOfTimestamp(long timestamp) {
        // Returns the last index holding the timestamp, or 0 if none does.
        int location = 0;
        for (int i = 0; i < timestamps.size(); i++) {
            // The Long is unboxed here, so the values compare numerically rather than by object
            // identity.
            if (timestamps.get(i) == timestamp) {
                location = i;
            }
        }
        return location;
    }

    /**
     * 是否有这个时间的记录
     */
    public boolean isHaveThisLong(long timeStamp){
        // Linear scan over every stored time; returns true if any matches.
        boolean isHave = false;
        if (timestamps.size() != 0){
            for (int i = 0; i < timestamps.size(); i++){
                if (timeStamp == timestamps.get(i)){
                    isHave = true;
                }
            }
        }
        return isHave;
    }


    /**
     * Only onScroll acts; the other callbacks do nothing.
     */
    class ScrollGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // X of the oldest point for the current scrollX.
            minScrollX = scrollX - (dateLabels.size() - 1) * pointSpacing;
            // Span from the oldest to the newest point, which limits how far right scrollX may go
            // past leftMargin.
            int maxScrollX = (dateLabels.size() - 1) * pointSpacing;
            // A drag counts only if it began inside the plot area: between the left axis and the
            // right margin, and between the top margin and the x axis.
            if (e1.getX() > plotLeft && e1.getX() < viewWidth-rightMargin &&
                    e1.getY() > topMargin && e1.getY() < viewHeight - bottomMargin) {

                // GestureDetector reports distanceX as previous x minus current x. A negative
                // value is therefore a drag to the right, which moves points right to reveal older
                // ones.
                if (distanceX < 0) {

                    if (minScrollX - distanceX  < minScrollX ) {
                        scrollX = viewWidth - rightMargin;
                    } else if ((minScrollX - distanceX) > leftMargin) {
                        // If the oldest point would pass leftMargin, it is pinned there. With 8
                        // points at density 1, scrollX = 7 * 65 + 60 = 515.
                        scrollX = maxScrollX + leftMargin;
                    } else {
                        scrollX = (int) (scrollX - distanceX);
                    }
                } else {
                    // Dragging left stops when the newest point returns to its rest position at
                    // the right margin.
                    if (scrollX - distanceX < viewWidth - rightMargin) {
                        scrollX = viewWidth - rightMargin;
                    } else {
                        scrollX = (int) (scrollX - distanceX);
                    }
                }
                // Redraws only when the drag began inside the plot.
                invalidate();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

}
