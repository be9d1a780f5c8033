// Stand-in for the line-chart library's XY series (achartengine XYSeries) under the short name
// org.a.b.d. Points are kept in the order they are added, so index 0 is the first point added.
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final String title;
    private final List<double[]> points = new ArrayList<>();

    public d(String title) {
        this.title = title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public synchronized void clear() {
        points.clear();
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
