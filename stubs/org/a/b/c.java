// Stand-in for the line-chart library's multiple-series dataset (achartengine
// XYMultipleSeriesDataset) under the short name org.a.b.c.
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<d> series = new ArrayList<>();

    public synchronized void addSeries(d s) {
        series.add(s);
    }

    public synchronized void removeSeries(d s) {
        series.remove(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized d getSeriesAt(int index) {
        return series.get(index);
    }
}
