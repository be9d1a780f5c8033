/*
 * Draws a line chart on a filled background: a grid, arrowed axes, x and y labels, one polyline
 * per data set, and optional value badges. All data comes in through the constructor. Every onDraw
 * calls init first, so origin, step sizes and paints follow the current view size. A data value is
 * plotted value / 100 y-steps above the origin, and each line's colour is a colour resource id
 * looked up at draw time.
 */
package com.home.abs.workout.heartbeat.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

public class LineChartView extends View{
    private String[] xLabels;
    private String[] yLabels;
    /**
     * Each array needs at least xLabels.length entries. colors runs parallel to it and holds one
     * colour resource id per data set.
     */
    private List<int[]> dataSets;
    private List<Integer> colors;
    private boolean showFill;
    private int padding = 20;
    private int axisOffset = 30;

    /**
     * Origin is the bottom-left corner of the plot in pixels. stepX and stepY are the pixel gaps
     * between consecutive x and y labels.
     */
    private int originX,originY,stepX,stepY;

    private Paint axisPaint;
    private Paint labelPaint;
    private Paint gridPaint;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint valueTextPaint;

    public LineChartView(Context context, String[] xLabels, String[] yLabels, List<int[]> dataSets,
                         List<Integer> colors, boolean showFill) {
        super(context);
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        this.dataSets = dataSets;
        this.colors = colors;
        this.showFill = showFill;
    }

    /**
     * Depends on getWidth and getHeight, so it only makes sense after layout. Each label array
     * needs at least two entries, because with one the divisor length - 1 is zero and the integer
     * division throws. Example: a 500x300 view with 6 x and 6 y labels gives originX 50, originY
     * 280, stepX (500-40-30)/5 = 86 and stepY (300-40)/5 = 52.
     */
    public void init(){
        originX = padding + axisOffset;
        originY = getHeight()-padding;
        stepX = (getWidth() - padding*2 - axisOffset)/(xLabels.length - 1);
        stepY = (getHeight() - padding*2)/(yLabels.length - 1);


        // Initialize paints
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_293246));
        axisPaint.setStrokeWidth(4);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setDither(true);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_293246));
        labelPaint.setTextSize(15);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_000));
        gridPaint.setStrokeWidth(2);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        // CornerPathEffect(25) rounds the joints between polyline segments.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(25);
        linePaint.setPathEffect(cornerPathEffect);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(3);

        valueTextPaint = new Paint();
        valueTextPaint.setStyle(Paint.Style.STROKE);
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setDither(true);
        valueTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.coloe_DC520E));
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setTextSize(15);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(ContextCompat.getColor(getContext(),R.color.color_293246));
        // init runs on every draw rather than once, so a resize or first layout is picked up
        // without extra hooks.
        init();
        drawGrid(canvas,gridPaint);
        drawAxes(canvas,axisPaint);
        drawLabels(canvas,labelPaint);
        for(int i =0;i<dataSets.size();i++){
            drawDataSet(canvas,linePaint,dataSets.get(i),colors.get(i));
            // With showFill set, each line's badges are drawn straight after that line, so a later
            // line paints over an earlier set's badges.
            if(showFill)
                drawValues(canvas,fillPaint,dataSets.get(i),colors.get(i));
        }
    }

    private void drawGrid(Canvas canvas, Paint paint) {
        Path path=new Path();
        // Horizontal lines step up from originY by stepY while they stay at or below y = padding.
        // With originY 280 and stepY 52 they fall at 228, 176, 124, 72 and 20.
        for(int i=1;originY-stepY*i>=padding;i++){
            //draw h grid
            int startX = originX;
            int startY = originY - stepY*i;
            int stopX = originX + stepX * (xLabels.length - 1);
            int stopY = startY;
            path.moveTo(startX,startY);
            path.lineTo(stopX,stopY);
            canvas.drawPath(path,paint);
        }

        // The stop test compares stepX * i, not the line's x, against width - padding. With stepX
        // 86 and width 500, i runs 1 to 5 and puts lines at x 136 to 480, each reaching up to the
        // top y-label row.
        for(int i =1;stepX*i<=getWidth()-padding;i++){
            //draw v grid
            int startX = originX + stepX * i;
            int startY = originY;
            int stopX = startX;
            int stopY = originY - stepY * (yLabels.length -1);
            path.moveTo(startX,startY);
            path.lineTo(stopX,stopY);
            canvas.drawPath(path,paint);
        }
    }

    private void drawAxes(Canvas canvas, Paint paint){
        //draw x axis
        canvas.drawLine(originX,originY,getWidth()-padding/6,originY,paint);
        canvas.drawLine(getWidth()-padding/6,originY,getWidth()-padding/2,originY-padding/3,paint);
        canvas.drawLine(getWidth()-padding/6,originY,getWidth()-padding/2,originY+padding/3,paint);
        //draw y axis
        canvas.drawLine(originX,originY,originX,padding/6,paint);
        canvas.drawLine(originX,padding/6,originX-padding/3,padding/2,paint);
        canvas.drawLine(originX,padding/6,originX+padding/3,padding/2,paint);
    }

    private void drawLabels(Canvas canvas, Paint paint){
        //Draw X Labels
        for(int i=0;i<=xLabels.length-1;i++){
            paint.setTextAlign(Paint.Align.CENTER);
            int startX = originX + stepX * i;
            // X labels sit centred under each step, with their baseline padding/6 above the bottom
            // edge.
            int startY = getHeight()-padding/6;
            canvas.drawText(xLabels[i],startX,startY,paint);
        }

        // Draw Y Labels
        for(int i =0;i<=yLabels.length-1;i++){
            paint.setTextAlign(Paint.Align.LEFT);
            int startY = originY - stepY * i;

            int offsetX;
            // Offsets by character count roughly right-align short y labels against the axis:
            // shorter strings move further right, and five or more characters start at 0.
            // padding/4 is then added to every offset.
            switch (yLabels[i].length()){
                case 1: offsetX = 28;break;
                case 2: offsetX = 20;break;
                case 3: offsetX = 12;break;
                case 4: offsetX = 5;break;
                default: offsetX = 0;
            }

            int offsetY = 0;
            // Every label except the bottom one is lowered by padding/5 (4 px) so it lines up with
            // its grid line. The bottom label stays on the x axis.
            if(i != 0)
                offsetY = padding/5;

            canvas.drawText(yLabels[i], offsetX+padding/4, startY+offsetY, paint);
        }
    }

    private void drawDataSet(Canvas canvas,Paint paint,int[] dataSet,int color){
        paint.setColor(ContextCompat.getColor(getContext(),color));
        Path path = new Path();

        // Takes one point per x label, so dataSet[i] is read for i from 0 to xLabels.length - 1.
        for(int i = 0; i<= xLabels.length -1;i++){
            if(i == 0) {
                path.moveTo(originX, valueToY(dataSet[0]));
            }else{
               path.lineTo(originX + stepX*i, valueToY(dataSet[i]));
            }

            if(i == xLabels.length -1){
                path.lineTo(originX + stepX*i, valueToY(dataSet[i]));
            }
        }
        canvas.drawPath(path,paint);
    }

    /**
     * Badges start at index 1, so the first point never gets one. Each badge is a 40 px wide
     * rounded rect with "<value>w" drawn centred in valueTextPaint's fixed colour, while the rect
     * takes the data set's colour.
     */
    private void drawValues(Canvas canvas,Paint paint,int[] dataSet,int color){
        paint.setColor(ContextCompat.getColor(getContext(),color));

        for(int i= 1;i<= xLabels.length - 1;i++){
            // A smaller y for the previous point means the line fell onto this point, so the badge
            // spans y-15 to y+5 with its text baseline at y. When the line rose, the badge spans
            // y-5 to y+15 with the text at y+10. When it was flat, the badge is centred with the
            // text at y+5.
            if(valueToY(dataSet[i-1]) < valueToY(dataSet[i])){
                canvas.drawRoundRect(new RectF(originX + stepX*i-20,valueToY(dataSet[i])-15,
                        originX + stepX*i+20,valueToY(dataSet[i])+5),5,5,paint);
                canvas.drawText(dataSet[i]+"w",originX + stepX*i,valueToY(dataSet[i]),valueTextPaint);
            }else if(valueToY(dataSet[i-1]) > valueToY(dataSet[i])){
                canvas.drawRoundRect(new RectF(originX + stepX*i-20,valueToY(dataSet[i])-5,
                        originX + stepX*i+20,valueToY(dataSet[i])+15),5,5,paint);
                canvas.drawText(dataSet[i]+"w",originX + stepX*i,
                        valueToY(dataSet[i])+10,valueTextPaint);
            }else{
                canvas.drawRoundRect(new RectF(originX + stepX*i-20,valueToY(dataSet[i])-10,
                        originX + stepX*i+20,valueToY(dataSet[i])+10),5,5,paint);
                canvas.drawText(dataSet[i]+"w",originX + stepX*i,
                        valueToY(dataSet[i])+5,valueTextPaint);
            }


        }
    }

    /**
     * Maps a value to value / 100 y-steps above the origin. With originY 280 and stepY 52, a value
     * of 250 gives 280 - 2.5 * 52 = 150.
     */
    private float valueToY(int value){
        float temp = (float)value/100;
        float resY = 0f;
        try {
            resY = originY - temp * stepY;

        }catch (Exception e){
        }
        return resY;
    }
}
