// Stand-in for the line-chart library's point style (achartengine PointStyle) under the short
// name the app uses (org.a.a.d). Only the style HeartBeatActivity names is kept.
package org.a.a;

public enum d {
    CIRCLE
}
