/*
 * Fills its bounds with an anti-aliased rounded rectangle in one color, read from XML or set later
 * through setBackgroundColor. initAttributes builds the Paint once during construction. onDraw
 * builds the RectF from the measured size, draws the shape, then lets View draw on top.
 * onWindowVisibilityChanged refreshes the cached size and requests a redraw.
 */
package com.home.abs.workout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.home.abs.workout.AppResources;
import com.home.abs.workout.utils.display.DensityUtils;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class RoundBackgroundView extends View {
    /**
     * //颜色
     */
    private int color;

    /**
     * //画笔
     */
    private Paint paint;
    /**
     * //画的矩阵
     */
    private RectF rect;
    /**
     * //圆角半径
     */
    private float radius;

    private int viewWidth = 0; // This is the width of the view
    private int viewHeight = 0; // This is the height of the view

    public RoundBackgroundView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initAttributes(context, attributes);
    }

    public RoundBackgroundView(Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attributes) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attributes, AppResources.Styleables.RoundBackgroundView);

        // Index 0 of the styleable holds the color. A resource reference is resolved by its id
        // through Resources; a literal or missing value goes through getColor, with the
        // main_purple color resource as the fallback.
        int resourceId = typedArray.getResourceId(0, -1);
        //属性为颜色资源引用时按资源ID取色
        if (resourceId == -1) {
            color = typedArray.getColor(0, context.getResources().getColor(R.color.main_purple));
        } else {
            color = getResources().getColor(resourceId);
        }

        // Index 1 is the corner radius, default 4. It is kept as a plain float and passed through
        // DensityUtils.dp2px on every draw.
        radius = typedArray.getFloat(1, 4f);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(color);

        typedArray.recycle();

        invalidate();
    }

    /**
     * Does not call super, so only the paint color changes and the View's own background is left
     * alone. The null check covers a call made before initAttributes has created the paint.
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
        // The rectangle spans the whole view and is rebuilt on each draw while either cached
        // dimension is still zero.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }
        if (rect == null) {
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }

        canvas.drawRoundRect(rect, DensityUtils.dp2px(radius), DensityUtils.dp2px(radius), paint);//圆角矩形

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
