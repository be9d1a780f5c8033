// Stand-in for the line-chart library's multiple-series renderer (achartengine
// XYMultipleSeriesRenderer) under the short name org.a.c.d: axis ranges, colours, grid and the
// renderer of each series, in the order of the dataset's series. Label alignment, point size,
// legend, click and pan are accepted and kept; the stand-in view draws lines only and is not
// interactive.
package org.a.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<e> renderers = new ArrayList<>();
    private String chartTitle = "";
    /**
     * Axis ranges default to 0 to 1 here, while in achartengine they start unset and the chart
     * fits them to the data.
     */
    private double xMin, xMax = 1, yMin, yMax = 1;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private boolean showGrid;
    private int gridColor = Color.DKGRAY;
    private int xLabels = 5, yLabels = 5;
    private int marginsColor = Color.BLACK;
    private int backgroundColor = Color.BLACK;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float pointSize = 3f;
    private boolean showLegend = true;
    private boolean clickEnabled;
    private boolean panXEnabled = true, panYEnabled = true;

    public void addSeriesRenderer(e r) { renderers.add(r); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public e getSeriesRendererAt(int index) { return renderers.get(index); }

    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXAxisMin(double v) { xMin = v; }
    public double getXAxisMin() { return xMin; }
    public void setXAxisMax(double v) { xMax = v; }
    public double getXAxisMax() { return xMax; }
    public void setYAxisMin(double v) { yMin = v; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMax(double v) { yMax = v; }
    public double getYAxisMax() { return yMax; }
    public void setAxesColor(int c) { axesColor = c; }
    public int getAxesColor() { return axesColor; }
    public void setLabelsColor(int c) { labelsColor = c; }
    public int getLabelsColor() { return labelsColor; }
    public void setShowGrid(boolean b) { showGrid = b; }
    public boolean isShowGrid() { return showGrid; }
    public void setGridColor(int c) { gridColor = c; }
    public int getGridColor() { return gridColor; }
    public void setXLabels(int n) { xLabels = n; }
    public int getXLabels() { return xLabels; }
    public void setYLabels(int n) { yLabels = n; }
    public int getYLabels() { return yLabels; }
    public void setMarginsColor(int c) { marginsColor = c; }
    public int getMarginsColor() { return marginsColor; }
    public void setBackgroundColor(int c) { backgroundColor = c; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public void setPointSize(float size) { pointSize = size; }
    public void setShowLegend(boolean b) { showLegend = b; }
    public void setClickEnabled(boolean b) { clickEnabled = b; }
    public void setPanEnabled(boolean x, boolean y) { panXEnabled = x; panYEnabled = y; }
}
