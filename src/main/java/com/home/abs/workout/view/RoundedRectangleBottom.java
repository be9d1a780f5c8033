/*
 * A TextView whose text sits on a filled, anti-aliased rounded rectangle with a corner radius of
 * half the view height. The fill color comes from styleable index 0 or from setBackgroundColor.
 * The shape is drawn before TextView's own drawing, so the text lands on top of it.
 */
package com.home.abs.workout.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.home.abs.workout.AppResources;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * 底部圆
 */

@SuppressLint("AppCompatCustomView")
public class RoundedRectangleBottom extends TextView {

    /** // 颜色 */
    private int color;

    /**  画笔 */
    private Paint paint;

    /**  画的矩阵 */
    private RectF rect;

    private int viewWidth = 0; // This is the width of the view
    private int viewHeight = 0; // This is the height of the view

    public RoundedRectangleBottom(Context context, AttributeSet attributes) {
        super(context, attributes);
        initAttributes(context, attributes);
    }

    public RoundedRectangleBottom(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attributes) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attributes, AppResources.Styleables.RoundedRectangleBottom);

        // A color resource reference is resolved by its id; a literal or missing value goes
        // through getColor, with main_purple as the fallback.
        int resourceId = typedArray.getResourceId(0, -1);
        //属性为颜色资源引用时按资源ID取色
        if (resourceId == -1) {
            color = typedArray.getColor(0, context.getResources().getColor(R.color.main_purple));
        } else {
            color = getResources().getColor(resourceId);
        }


        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(color);

        typedArray.recycle();

        invalidate();
    }

    /**
     * Changes only the paint, not the View background, because super is not called. The paint is
     * null-checked for calls made before initAttributes.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }
        if (rect == null) {
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }

        // The radius uses integer division: a 45 px tall view gets a 22 px radius, which rounds
        // each short end almost into a half-circle.
        canvas.drawRoundRect(rect, viewHeight/2, viewHeight/2, paint);//圆角矩形

        super.onDraw(canvas);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        invalidate();
    }

}
