package com.home.abs.workout;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * Resource tables the app's custom views read (res/values/attrs.xml).
 */
public class AppResources {

    /** The attribute arrays of the custom views, indexed in the order each view reads them. */
    public static class Styleables {
        /**
         * Aliases of the generated R.styleable arrays; a view indexes them with the R.styleable
         * constants of the same name, whose order attrs.xml sets.
         */
        public static final int[] CircleStartView = R.styleable.CircleStartView;
        public static final int[] PlankScrollView = R.styleable.PlankScrollView;
        public static final int[] RoundBackgroundView = R.styleable.RoundBackgroundView;
        public static final int[] RoundImageViewByCorners = R.styleable.RoundImageViewByCorners;
        public static final int[] RoundedRectangleBottom = R.styleable.RoundedRectangleBottom;
        public static final int[] RulerChooseView = R.styleable.RulerChooseView;
    }
}
