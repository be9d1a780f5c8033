// Stand-in for the line-chart library's chart view (achartengine GraphicalView) under the short
// name org.a.b_2. It draws the dataset's series with the renderer's axis ranges, colours and grid
// each time it is invalidated.
package org.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.a.b.c;
import org.a.c.d;
import org.a.c.e;

public class b_2 extends View {
    private static final int MARGIN = 20;
    private final c dataset;
    private final d renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public b_2(Context context, c dataset, d renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(renderer.getMarginsColor());
        float left = MARGIN, top = MARGIN, right = w - MARGIN, bottom = h - MARGIN;
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getBackgroundColor());
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setStrokeWidth(1f);
        if (renderer.isShowGrid()) {
            paint.setColor(renderer.getGridColor());
            int xs = Math.max(1, renderer.getXLabels());
            int ys = Math.max(1, renderer.getYLabels());
            for (int i = 0; i <= xs; i++) {
                float x = left + (right - left) * i / xs;
                canvas.drawLine(x, top, x, bottom, paint);
            }
            for (int i = 0; i <= ys; i++) {
                float y = top + (bottom - top) * i / ys;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        String title = renderer.getChartTitle();
        if (title != null && title.length() > 0) {
            paint.setColor(renderer.getLabelsColor());
            paint.setTextSize(MARGIN * 0.7f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, w / 2f, MARGIN * 0.8f, paint);
        }

        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        if (xMax <= xMin || yMax <= yMin) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            org.a.b.d series = dataset.getSeriesAt(s);
            // A series with no renderer is drawn here in the labels colour at width 1, while
            // achartengine requires one renderer per series.
            e r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : null;
            paint.setColor(r != null ? r.getColor() : renderer.getLabelsColor());
            paint.setStrokeWidth(r != null ? r.getLineWidth() : 1f);
            path.reset();
            int n = series.getItemCount();
            for (int i = 0; i < n; i++) {
                float x = (float) (left + (series.getX(i) - xMin) / (xMax - xMin) * (right - left));
                float y = (float) (bottom - (series.getY(i) - yMin) / (yMax - yMin) * (bottom - top));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }
}
