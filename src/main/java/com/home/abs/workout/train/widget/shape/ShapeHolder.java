/*
 * Wraps a ShapeDrawable with an x, y position starting at 0, 0; width, height and resizing all go
 * straight to the drawable's inner Shape, so changes made here show up wherever that same drawable
 * is drawn.
 */
package com.home.abs.workout.train.widget.shape;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

public class ShapeHolder {

    private float x, y;
    private ShapeDrawable shape;//drawable形状，可以设置shape的各种属性
    private float scale;
    private Paint paint;

    public ShapeHolder(ShapeDrawable shape) {
        x = 0;
        y = 0;
        scale = 1f;
        this.shape = shape;
    }

    public void setPaint(Paint value) {
        paint = value;
    }

    public void setX(float value) {
        x = value;
    }

    public float getX() {
        return x;
    }

    public void setY(float value) {
        y = value;
    }

    public float getY() {
        return y;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    public float getWidth() {
        return shape.getShape().getWidth();
    }

    public float getHeight() {
        return shape.getShape().getHeight();
    }

    /**
     * Resizing changes the shared Shape object, so getWidth and getHeight return the new size
     * afterwards.
     */
    public void resizeShape(float width, float height) {
        shape.getShape().resize(width, height);
    }

}
