// Stand-in for the line-chart library's series renderer (achartengine XYSeriesRenderer) under the
// short name org.a.c.e: the colour and width of one series' line.
package org.a.c;

import android.graphics.Color;

public class e {
    private int color = Color.BLUE;
    private float lineWidth = 1f;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
