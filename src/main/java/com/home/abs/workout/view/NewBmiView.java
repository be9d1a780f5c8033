/*
 * Draws a horizontal BMI scale with seven coloured segments, rounded end caps, boundary labels
 * from 0 to 40 above the bar, and a two-circle indicator placed linearly for values 0 to 40.
 * Segment widths come from ratios times the view width and are laid left to right with cursorX and
 * nextX. setBmiNum clamps the value to 0 to 40 and triggers a redraw. Sizes come from onLayout,
 * and onDraw changes segmentPaint's colour per segment, then resets it to the first colour so the
 * next draw starts right.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class NewBmiView extends View {
    private int viewWidth;
    private int viewHeight;
    private int centerY;
    private Paint segmentPaint;
    private Paint textPaint;
    private Paint indicatorPaint;
    /**
     * Scratch x coordinates for the segment being drawn, recomputed from scratch on every draw.
     */
    int cursorX = 0;
    int nextX = 0;
    private String[] colors = {"#99b4fc", "#7CC9F9", "#7CD7DC", "#A6DC70", "#E1EB48", "#FBB640", "#FA5057"};
    /**
     * Each ratio is a label interval over 40, e.g. 16 to 18.5 is 2.5 / 40 = 0.0625; together they
     * sum to 1.
     */
    private float[] ratios = {0.375f, 0.025f, 0.0625f, 0.1625f, 0.125f, 0.125f, 0.125f};
    private String[] labels = {"0", "15", "16", "18.5", "25", "30", "35", "40"};
    private int textSize = DensityUtils.dp2px(10);
    private float bmiValue = 0f;

    public NewBmiView(Context context) {
        super(context);
        initPaints(context);
    }

    public NewBmiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public NewBmiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.setBackgroundColor(getResources().getColor(R.color.background_complete_card_color));
        segmentPaint = new Paint();
        segmentPaint.setColor(Color.parseColor(colors[0]));
        segmentPaint.setAntiAlias(true);
        segmentPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(3);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are cached only when the layout actually changes.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            this.setBackgroundColor(getResources().getColor(R.color.background_complete_card_color));
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bar thickness is height/5 and the end circles have radius height/10. Their diameter
        // matches the thickness, so they round off the bar ends.
        segmentPaint.setStrokeWidth(viewHeight / 5);
        // The indicator's outer radius is a quarter of the height. For a height of 80: radius 20,
        // bar thickness 16, cap radius 8.
        int indlincatorRadius = viewHeight / 4;
        cursorX = indlincatorRadius;
        nextX = cursorX + viewHeight / 10;
        // Labels sit one text height ("11") above the vertical middle; the bar is drawn at centerY
        // + height/2.
        canvas.drawText(labels[0], cursorX - viewHeight / 20, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawCircle(cursorX, centerY + viewHeight / 2, viewHeight / 10, segmentPaint);
        // 画第一段
        cursorX = nextX - viewHeight / 10;
        // Widths are truncated to int and added up, so small rounding losses build up along the
        // bar.
        nextX += (int) (viewWidth * ratios[0]);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, nextX, centerY + viewHeight / 2, segmentPaint);

        // 画第二段
        segmentPaint.setColor(Color.parseColor(colors[1]));
        cursorX = nextX;
        nextX += (int) (viewWidth * ratios[1]);
        // Segment two is narrow, only 20 px at a width of 800. The -10 here and the +5 on the next
        // two labels spread the crowded 15, 16 and 18.5 labels apart.
        canvas.drawText(labels[1], cursorX - measureTextWidth(textPaint, labels[1]) / 2 - 10, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, nextX, centerY + viewHeight / 2, segmentPaint);

        // 画第三段
        segmentPaint.setColor(Color.parseColor(colors[2]));
        cursorX = nextX;
        nextX += (int) (viewWidth * ratios[2]);
        canvas.drawText(labels[2], cursorX - measureTextWidth(textPaint, labels[2]) / 2 + 5, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, nextX, centerY + viewHeight / 2, segmentPaint);

        // 画第四段
        segmentPaint.setColor(Color.parseColor(colors[3]));
        cursorX = nextX;
        nextX += (int) (viewWidth * ratios[3]);
        canvas.drawText(labels[3], cursorX - measureTextWidth(textPaint, labels[3]) / 2 + 5, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, nextX, centerY + viewHeight / 2, segmentPaint);

        // 画第五段
        segmentPaint.setColor(Color.parseColor(colors[4]));
        cursorX = nextX;
        nextX += (int) (viewWidth * ratios[4]);
        canvas.drawText(labels[4], cursorX - measureTextWidth(textPaint, labels[4]) / 2, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, nextX, centerY + viewHeight / 2, segmentPaint);

        // 画第六段
        segmentPaint.setColor(Color.parseColor(colors[5]));
        cursorX = nextX;
        nextX += (int) (viewWidth * ratios[5]);
        canvas.drawText(labels[5], cursorX - measureTextWidth(textPaint, labels[5]) / 2, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, nextX, centerY + viewHeight / 2, segmentPaint);

        // 画第七段
        segmentPaint.setColor(Color.parseColor(colors[6]));
        cursorX = nextX;
        // The last segment runs to the fixed right cap instead of its ratio, so it absorbs the
        // rounding left over from earlier segments.
        nextX = viewWidth - indlincatorRadius;
        canvas.drawText(labels[6], cursorX - measureTextWidth(textPaint, labels[6]) / 2, viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);
        canvas.drawLine(cursorX, centerY + viewHeight / 2, viewWidth - viewHeight / 10 - indlincatorRadius / 2, centerY + viewHeight / 2, segmentPaint);

        // The right cap reuses the last segment's colour, matching the left cap, which uses the
        // first.
        canvas.drawCircle(nextX, centerY + viewHeight / 2, viewHeight / 10, segmentPaint);
        canvas.drawText(labels[7], viewWidth - indlincatorRadius - measureTextHeight(textPaint, "11"), viewHeight / 2 - measureTextHeight(textPaint, "11"), textPaint);

        // The outer halo is white at 0x40 alpha, about 25% opacity; the inner dot is solid white
        // at 0.6 times the radius.
        indicatorPaint.setColor(Color.parseColor("#40FFFFFF"));
        // x = width * value / 40 + 5dp + height/10. At width 800 and BMI 20 that is 400 + 5dp +
        // height/10. Values below 10 use the same formula as the middle range.
        if (bmiValue < 10) {
            canvas.drawCircle(viewWidth * (bmiValue / 40) + DensityUtils.dp2px(5) + viewHeight / 10, viewHeight / 2, indlincatorRadius, indicatorPaint);
            indicatorPaint.clearShadowLayer();
            indicatorPaint.setColor(Color.WHITE);
            canvas.drawCircle(viewWidth * (bmiValue / 40) + DensityUtils.dp2px(5) + viewHeight / 10, viewHeight / 2, (float) (0.6 * indlincatorRadius), indicatorPaint);
        } else if (bmiValue > 38) {
            canvas.drawCircle(viewWidth - indlincatorRadius, viewHeight / 2, indlincatorRadius, indicatorPaint);
            indicatorPaint.clearShadowLayer();
            indicatorPaint.setColor(Color.WHITE);
            canvas.drawCircle(viewWidth - indlincatorRadius, viewHeight / 2, (float) (0.6 * indlincatorRadius), indicatorPaint);
        } else {
            canvas.drawCircle(viewWidth * (bmiValue / 40) + DensityUtils.dp2px(5) + viewHeight / 10, viewHeight / 2, indlincatorRadius, indicatorPaint);
            indicatorPaint.clearShadowLayer();
            indicatorPaint.setColor(Color.WHITE);
            canvas.drawCircle(viewWidth * (bmiValue / 40) + DensityUtils.dp2px(5) + viewHeight / 10, viewHeight / 2, (float) (0.6 * indlincatorRadius), indicatorPaint);
        }

        // Puts the first colour back so the next draw's start cap and first segment begin with it.
        segmentPaint.setColor(Color.parseColor(colors[0]));
    }


    /**
     * Uses the tight bounding box of the given glyphs, so "11" gives the digit height without
     * extra line spacing.
     */
    private int measureTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    private int measureTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /**
     * Clamps to the scale's range, e.g. 45 becomes 40 and -3 becomes 0. NaN fails both tests and
     * is stored unchanged.
     */
    public void setBmiNum(float num) {
        if (num > 40) {
            bmiValue = 40;
        } else if (num < 0) {
            bmiValue = 0;
        } else {
            bmiValue = num;
        }
        invalidate();
    }

}
