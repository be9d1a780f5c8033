package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The soft glowing circle of the sleep screen: a light core fading out to the edge. SleepActivity
 * makes it breathe by animating its alpha.
 */
public class CircleLightView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lightColor = Color.parseColor("#6F8CFF");

    public CircleLightView(Context context) {
        super(context);
    }

    public CircleLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = Math.min(w, h) / 2f;
        if (radius > 0) {
            int transparent = lightColor & 0x00FFFFFF;
            paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                    new int[]{lightColor, (lightColor & 0x00FFFFFF) | 0x66000000, transparent},
                    new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
