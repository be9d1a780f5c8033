/*
 * Draws one connector segment between stage markers, chosen by type: solid or dashed, horizontal
 * or downward, each 22dp long from the view's top-left corner. setType stores the type and color
 * and asks for a redraw. onDraw clears the path effect first, so solid types never keep the dash
 * set by an earlier dashed draw.
 */
package com.home.abs.workout.train.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import com.home.abs.workout.utils.display.DensityUtils;

public class StepLineView extends TextView {

  public static final int TYPE_HORIZONTAL_LINE = 0x00;
  public static final int TYPE_DASH_HORIZONTAL_LINE = 0x01;
  public static final int TYPE_LEFT_DOWN_LINE = 0x02;
  public static final int TYPE_DASH_DOWN_LINE = 0x03;

  /**
   * Stays TYPE_HORIZONTAL_LINE (0) until setType is called.
   */
  private int type;
  private Paint linePaint;
  private DashPathEffect dashEffect;
  private Path path = new Path();

  public StepLineView(Context context) {
    super(context);
    initPaint(context);
  }

  private void initPaint(Context context) {
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setStyle(Paint.Style.STROKE);
    // The dash effect built here is applied again only in the dashed branches of onDraw.
    linePaint.setStrokeWidth(DensityUtils.dp2px(2.5f));
    linePaint.setColor(Color.GRAY);
    int length = DensityUtils.dp2px(4);
    dashEffect = new DashPathEffect(new float[]{length, length}, 0);
    linePaint.setPathEffect(dashEffect);
  }

  public void setType(int type, int color) {
    this.type = type;
    linePaint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    linePaint.setPathEffect(null);
    switch (type) {
      case TYPE_HORIZONTAL_LINE: {
        canvas.drawLine(0, 0, DensityUtils.dp2px(22), 0, linePaint);
      }
      break;
      case TYPE_DASH_HORIZONTAL_LINE: {
        // The shared path is reset on each draw so that segments don't pile up across redraws.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(DensityUtils.dp2px(22), 0);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(path, linePaint);
      }
      break;
      case TYPE_LEFT_DOWN_LINE: {
        canvas.drawLine(0, 0, 0, DensityUtils.dp2px(22), linePaint);
      }
      break;
      case TYPE_DASH_DOWN_LINE: {
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, DensityUtils.dp2px(22));
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(path, linePaint);
      }
      break;
    }
  }
}
