// Stand-in for the line-chart library's chart factory (achartengine ChartFactory) under the short
// name org.a.a_2: builds the view that draws a dataset with its renderer as lines.
package org.a;

import android.content.Context;

import org.a.b.c;
import org.a.c.d;

public class a_2 {
    /**
     * Unlike achartengine's factory, which throws when the dataset and renderer differ in series
     * count, this stub builds the view without checking.
     */
    public static b_2 getLineChartView(Context context, c dataset, d renderer) {
        return new b_2(context, dataset, renderer);
    }
}
