/*
 * Draws one 48dp stage marker: a RelativeLayout that strokes a circular ring in onDraw and centres
 * a label or font icon added as a child. The ring starts thin, gray and solid. setImage and isDash
 * switch it to the theme color, and isDash also turns a 4dp dash pattern on or off. onMeasure
 * fixes the size and works out the centre and radius that onDraw uses.
 */
package com.home.abs.workout.train.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class StepCircleView extends RelativeLayout {

  private final Paint borderPaint;
  private float borderRadius;
  /**
   * True when the measured bounds have no positive centre yet, which makes onDraw fall back to a
   * fixed centre and radius.
   */
  private boolean fixedCenter;
  private DashPathEffect dashEffect;
  private final RectF bounds = new RectF();

  public StepCircleView(Context context) {
    super(context);
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    initPaint(context);
  }

  /**
   * Sets square dimensions. <br/>
   * {@inheritDoc}
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The parent's measure spec is ignored, so the marker is always 48dp square.
    setMeasuredDimension(DensityUtils.dp2px(48), DensityUtils.dp2px(48));// 设置一个固定的尺寸
    // getSquareBounds reads getWidth and getHeight, which are 0 before the first layout, so that
    // pass uses the fixed 24dp centre and 23.2dp radius.
    bounds.set(getSquareBounds());
    if (bounds.centerX() <= 0 || bounds.centerY() <= 0) {
      fixedCenter = true;
    } else {
      fixedCenter = false;
    }
    if (fixedCenter) {
      borderRadius = DensityUtils.dp2px(23.2f);
    } else {
      // Half the 1.5dp stroke is kept inside on each side: a 48dp square gives (48 − 1.5) / 2 =
      // 23.25dp.
      borderRadius = Math.min((bounds.height() - DensityUtils.dp2px(1.5f)) / 2f, (bounds.width() - DensityUtils.dp2px(1.5f)) / 2f);
    }
    LogUtils.logInfo("StepLayoutView", "mBorderRadius" + borderRadius);
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (fixedCenter) {
      canvas.drawCircle(DensityUtils.dp2px(24), DensityUtils.dp2px(24), borderRadius, borderPaint);
    } else {
      canvas.drawCircle(bounds.centerX(), bounds.centerY(), borderRadius, borderPaint);
    }
  }

  private void initPaint(Context context) {
    // ViewGroups skip onDraw by default, and clearing this flag lets the ring be drawn.
    setWillNotDraw(false);
    borderPaint.setColor(ContextCompat.getColor(context, R.color.main_background_gray));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(DensityUtils.dp2px(1.5f));
    dashEffect = new DashPathEffect(new float[]{DensityUtils.dp2px(4f), DensityUtils.dp2px(4f)}, 0);
  }

  /**
   * Each call adds another TextView rather than replacing one. The text uses the optional first
   * color if given, else gray, at 16sp and centred.
   */
  public void setText(String str, int... color) {
    TextView textView = new TextView(getContext());
    if (color != null && color.length > 0) textView.setTextColor(color[0]);
    else textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_background_gray));
    textView.setGravity(Gravity.CENTER);
    textView.setText(str);
    textView.setTextSize(16);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(CENTER_IN_PARENT);
    addView(textView, layoutParams);
  }

  /**
   * Both branches turn the ring theme-colored; the flag only chooses a dashed or a solid stroke.
   */
  public void isDash(boolean isDash) {
    borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_theme_color));
    invalidate();
    if (isDash) {
      borderPaint.setPathEffect(dashEffect);
    } else {
      borderPaint.setPathEffect(null);
    }
    invalidate();
  }

  public void setImage(int fontIcon) {
    borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_theme_color));
    invalidate();
    FontIconView fontIconView = new FontIconView(getContext());
    fontIconView.setGravity(Gravity.CENTER);
    fontIconView.setText(fontIcon);
    fontIconView.setTextSize(20);
    fontIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_theme_color));
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(CENTER_IN_PARENT);
    addView(fontIconView, layoutParams);
  }

  /**
   * Returns the largest square inside the padding, centred along the longer side: a 60×48 area
   * with no padding gives left 6, top 0 and side 48.
   */
  private RectF getSquareBounds() {
    final int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
    final int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    final int sideLength = Math.min(availableWidth, availableHeight);
    final float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
    final float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
    return new RectF(left, top, left + sideLength, top + sideLength);
  }

}
