package com.home.abs.workout.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text (the font_icon strings) in the app's icon font,
 * assets/iconfont.ttf; without that asset the text shows in the default font.
 */
public class FontIconView extends TextView {

    private static Typeface iconFont;
    private static boolean fontLoaded;

    public FontIconView(Context context) {
        super(context);
        applyIconFont(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public FontIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }

    private void applyIconFont(Context context) {
        if (!fontLoaded) {
            fontLoaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                iconFont = null;
            }
        }
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }
}
