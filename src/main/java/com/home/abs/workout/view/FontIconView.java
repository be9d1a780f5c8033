package com.home.abs.workout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for the app's icons: the font_icon strings hold plain symbols (no icon font ships),
 * so the default font draws them.
 */
public class FontIconView extends TextView {

    public FontIconView(Context context) {
        super(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
