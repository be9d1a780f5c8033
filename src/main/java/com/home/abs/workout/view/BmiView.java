/*
 * Draws a horizontal BMI scale across the view's full width. It shows seven colored bar segments
 * whose lengths match the BMI ranges between the boundary labels 0 to 40, round end caps, a number
 * above each boundary, and an indicator bitmap below the bar at the current value. onLayout
 * records the size. onDraw moves a left-to-right x cursor through the segments, recoloring the
 * shared segment paint as it goes. setBmiNum clamps a new value and asks for a redraw.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class BmiView extends View {

    /**
     * Set in onLayout. Every coordinate in onDraw is derived from these two, so a draw before the
     * first layout sees zeros.
     */
    private int viewWidth;
    private int viewHeight;

    private int baseY;

    /**
     * Draws every segment and both caps. onDraw recolors it before each segment and restores the
     * first palette color at the end.
     */
    private Paint segmentPaint; // 线的画笔
    private Paint textPaint; // 文字的画笔
    private Paint indicatorPaint;// 指示器的画笔
    private Bitmap indicatorBitmap;// 指示器的bitmap

    // 调色板
    private String[] segmentColors = {"#99b4fc","#7CC9F9","#7CD7DC","#A6DC70","#E1EB48","#FBB640","#FA5057"};
    // 每一节在view中的权重
    private float[] segmentWeights = {0.375f,0.025f,0.0625f,0.1625f,0.125f,0.125f,0.125f};
    // 每一节标识的数值
    private String[] bmiLabels = {"0","15","16","18.5","25","30","35","40"};
    // 指示器表示的值
    private float bmiValue = 0f;

    /**
     * Running x cursor for onDraw. It is reset at the start of every draw, so values left from the
     * previous frame do not matter.
     */
    int segmentStartX = 0;
    int segmentEndX = 0;

    /**
     * 10dp converted to pixels once, when the view is created.
     */
    private int textSize = DensityUtils.dp2px(10f);

    public BmiView(Context context) {
        super(context);
        initPaints(context);
    }

    public BmiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BmiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Called by each constructor. The indicator bitmap is decoded once here and reused on every
     * draw.
     */
    private void initPaints(Context context) {
        setBackgroundColor(Color.WHITE);
        segmentPaint = new Paint();
        segmentPaint.setColor(Color.parseColor(segmentColors[0]));
        segmentPaint.setAntiAlias(true);
        segmentPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(3f);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_black_three);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The size is re-read only when the layout bounds change; otherwise the stored values are
        // still current.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // 设置view的背景颜色
            setBackgroundColor(Color.WHITE);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The bar is a stroke viewHeight/5 thick, centered on the middle line. The caps use radius
        // viewHeight/10, half that thickness, so each circle exactly rounds off a bar end.
        segmentPaint.setStrokeWidth(viewHeight / 5);

        segmentStartX = DensityUtils.dp2px(5);

        segmentEndX = segmentStartX + viewHeight / 10;

        // 标注文字
        canvas.drawText(bmiLabels[0], 0,(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);
        // 圆弧
        canvas.drawCircle(segmentStartX,baseY + viewHeight / 2,viewHeight / 10,segmentPaint);
        // Moves the start back onto the left cap's center, so the first segment begins under the
        // circle and no gap shows.
        segmentStartX = segmentEndX - viewHeight / 10;
        // Each weight is its range's share of 0 to 40; for example (15 - 0) / 40 = 0.375. On a
        // 1000px wide view the first segment grows 375px, and its end is where label 15 is drawn.
        // The seven weights add up to 1.
        segmentEndX = segmentEndX + ((int)(viewWidth * segmentWeights[0]));

        // 线 0
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,segmentEndX,baseY + viewHeight / 2,segmentPaint);

        // The color must change before the next drawLine, because the same paint draws every
        // segment.
        segmentPaint.setColor(Color.parseColor(segmentColors[1]));

        segmentStartX = segmentEndX;
        segmentEndX = segmentEndX + ((int)(viewWidth * segmentWeights[1]));

        // Each label is centered on the boundary where the previous segment ended, with small
        // fixed pixel nudges for some labels. All labels share one baseline, one "11" text height
        // above the middle line.
        canvas.drawText(bmiLabels[1],segmentStartX - (getTextWidth(textPaint,bmiLabels[1]) / 2) - 10,(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 线 1
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,segmentEndX,baseY + viewHeight / 2,segmentPaint);

        segmentPaint.setColor(Color.parseColor(segmentColors[2]));

        segmentStartX = segmentEndX;
        segmentEndX = segmentEndX + ((int)(viewWidth * segmentWeights[2]));

        canvas.drawText(bmiLabels[2],segmentStartX - (getTextWidth(textPaint,bmiLabels[2]) / 2) + 5,(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 线 2
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,segmentEndX,baseY + viewHeight / 2,segmentPaint);

        segmentPaint.setColor(Color.parseColor(segmentColors[3]));

        segmentStartX =  segmentEndX;
        segmentEndX = segmentEndX + ((int)(viewWidth * segmentWeights[3]));

        canvas.drawText(bmiLabels[3],segmentStartX - (getTextWidth(textPaint,bmiLabels[3]) / 2) + 5,(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 线 3
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,segmentEndX,baseY + viewHeight / 2,segmentPaint);

        segmentPaint.setColor(Color.parseColor(segmentColors[4]));

        segmentStartX =  segmentEndX;
        segmentEndX = segmentEndX + ((int)(viewWidth * segmentWeights[4]));

        canvas.drawText(bmiLabels[4],segmentStartX - (getTextWidth(textPaint,bmiLabels[4]) / 2),(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 线 4
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,segmentEndX,baseY + viewHeight / 2,segmentPaint);

        segmentPaint.setColor(Color.parseColor(segmentColors[5]));

        segmentStartX =  segmentEndX;
        segmentEndX = segmentEndX + ((int)(viewWidth * segmentWeights[5]));

        canvas.drawText(bmiLabels[5],segmentStartX - (getTextWidth(textPaint,bmiLabels[5]) / 2),(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 线 5
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,segmentEndX,baseY + viewHeight / 2,segmentPaint);

        segmentPaint.setColor(Color.parseColor(segmentColors[6]));

        segmentStartX =  segmentEndX;
        // The last segment ends at a fixed point, viewWidth minus the cap radius, instead of using
        // its weight. This way truncation in the earlier int casts does not shift the right cap.
        segmentEndX = viewWidth - viewHeight / 10;

        canvas.drawText(bmiLabels[6],segmentStartX - (getTextWidth(textPaint,bmiLabels[6]) / 2),(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 线 6
        canvas.drawLine(segmentStartX,baseY + viewHeight / 2,viewWidth - viewHeight / 10,baseY + viewHeight / 2,segmentPaint);

        // Right end cap, drawn in the last palette color.
        canvas.drawCircle(segmentEndX,baseY + viewHeight / 2,viewHeight / 10,segmentPaint);

        // 标注文字
        canvas.drawText(bmiLabels[7],viewWidth - getTextWidth(textPaint,"40"),(viewHeight / 2) - getTextHeight(textPaint,"11"), textPaint);

        // 指示箭头

        if (bmiValue < 10){
            // The indicator's left edge sits at value/40 of the width. It is shifted 3 units right
            // below 10 and 3 units left above 38. On a 1000px view, 25 gives 625px, 5 gives 200px
            // and 40 gives 925px. Its top edge is on the middle line.
            canvas.drawBitmap(indicatorBitmap,viewWidth * ((bmiValue + 3 )/ 40f),viewHeight / 2,indicatorPaint);
        }else if (bmiValue > 38){
            canvas.drawBitmap(indicatorBitmap,viewWidth * ((bmiValue - 3) / 40f),viewHeight / 2,indicatorPaint);
        }else {
            canvas.drawBitmap(indicatorBitmap,viewWidth * (bmiValue / 40f),viewHeight / 2,indicatorPaint);
        }

        // Restores the first color, so the left cap and first segment draw correctly on the next
        // pass.
        segmentPaint.setColor(Color.parseColor(segmentColors[0]));
    }

    /**
     * 获得文字高度
     */
    private int getTextHeight(Paint paint,String text) {
        // Height of the text's tight bounds at the paint's current size. It is used to lift the
        // labels above the bar.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * 获得文字的宽度
     */
    private int getTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /**
     * 设置BMI 值
     */
    public void setBmiNum(float bmi){
        // Clamps the value to the scale's 0 to 40 range; for example 45 becomes 40 and -2 becomes
        // 0. This keeps the indicator within the drawn scale.
        if (bmi > 40f){
            bmiValue = 40f;
        }else if (bmi < 0f){
            bmiValue = 0f;
        }else {
            bmiValue = bmi;
        }
        // Requests a redraw so the indicator moves.
        invalidate();
    }
}
