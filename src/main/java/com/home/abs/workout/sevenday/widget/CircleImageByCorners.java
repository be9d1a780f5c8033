/*
 * Image view that clips its drawing to a rectangle with four separately rounded corners, then runs
 * the normal image drawing. When the view is inflated from XML, the radii come from styled
 * attributes and fall back to a default radius. The corner outline is rebuilt on every draw from
 * the current width and height.
 */
package com.home.abs.workout.sevenday.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.home.abs.workout.AppResources;

public class CircleImageByCorners extends AppCompatImageView {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;



    /**
     * Converted during field initialisation, after the View constructor has run, so resources are
     * available; at density 2.0 this gives 8px.
     */
    private int defaultRadius = dpToPx(4); // 默认圆角弹性半径


    /**
     * Skips attribute reading, so all four corner radii stay 0 and the corners are drawn square.
     */
    public CircleImageByCorners(Context context) {
        super(context);
    }

    public CircleImageByCorners(Context context, AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        initAttributes(context, attrs, defaultStyleAttr);

    }

    public CircleImageByCorners(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Styleable index 1 feeds both defaultRadius and topRightRadius, and each other corner falls
     * back to that default. For example, setting only index 1 to 10px gives 10px on all four
     * corners.
     */
    private void initAttributes (Context context, AttributeSet attrs, int defaultStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.RoundImageViewByCorners,
                defaultStyle, 0);
        defaultRadius = typedArray.hasValue(1) ? typedArray.getDimensionPixelSize(1, defaultRadius) : defaultRadius;
        topLeftRadius = typedArray.hasValue(0) ? typedArray.getDimensionPixelSize(0, defaultRadius) : defaultRadius;
        topRightRadius = typedArray.hasValue(1) ? typedArray.getDimensionPixelSize(1, defaultRadius) : defaultRadius;
        bottomLeftRadius = typedArray.hasValue(2) ? typedArray.getDimensionPixelSize(2, defaultRadius) : defaultRadius;
        bottomRightRadius = typedArray.hasValue(3) ? typedArray.getDimensionPixelSize(3, defaultRadius) : defaultRadius;
        // The TypedArray is recycled only after every value has been read from it.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At each corner a straight edge stops one radius short, and quadTo uses the corner point
        // itself as control to draw the curve. For a 100x60 view with radius 8, the top edge runs
        // from (8,0) to (92,0), then curves to (100,8).
        Path path = new Path();

        path.moveTo(topLeftRadius, 0); // 从左上角开始
        path.lineTo(getWidth() - topRightRadius, 0); // 到右上角
        path.quadTo(getWidth(), 0, getWidth(),topRightRadius);

        path.lineTo(getWidth(), getHeight() - bottomRightRadius); // 到右下角
        path.quadTo(getWidth(), getHeight(), getWidth() - bottomRightRadius,getHeight());

        path.lineTo(bottomLeftRadius, getHeight()); // 到左下角
        path.quadTo( 0,getHeight(), 0, getHeight() - bottomLeftRadius);

        path.lineTo(0, topLeftRadius); // 回到起点
        path.quadTo(0, 0, topLeftRadius, 0);

        // Clipping happens before super.onDraw, so the image is painted only inside the rounded
        // outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
