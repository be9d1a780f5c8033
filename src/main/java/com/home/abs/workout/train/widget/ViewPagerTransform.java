/*
 * A ViewPager that shrinks pages vertically and fades them as they leave the centre, so the
 * centred page stands out at full height and opacity. Pages one page or more away rest at 0.8
 * scaleY and alpha, and pages in between are scaled linearly by the nested transformer.
 */
package com.home.abs.workout.train.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 页面移动过渡动画
 * @see  ViewPager
 * */
public class ViewPagerTransform extends ViewPager {

  public ViewPagerTransform(Context context) {
    this(context, null);
  }

  public ViewPagerTransform(Context context, AttributeSet attrs) {
    super(context, attrs);
    setPageTransformer(false, new ScalePageTransformer());
    // Keeps two pages on each side attached, so neighbours are already scaled when they scroll
    // into view.
    setOffscreenPageLimit(2);
    setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

      @Override
      public void onChildViewRemoved(View parent, View child) {
      }

      @Override
      public void onChildViewAdded(View parent, View child) {
        // New pages start at the resting 0.8 state before the transformer first runs on them.
        child.setScaleY(0.8f);
        child.setAlpha(0.8f);
      }
    });
  }

  public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    @SuppressLint("NewApi") @TargetApi(11)
    public void transformPage(View view, float position) {
      if (position < -1) {
        view.setScaleY(0.8f);
        view.setAlpha(0.8f);
      } else if (position <= 0) {
        float scale_position;
        // The value runs linearly from 0.8 at one page away to 1.0 at the centre: position −0.5
        // gives 0.8 + 0.5 × 0.2 = 0.9. The right side uses the same formula.
        scale_position = 0.8f + ((1 - Math.abs(position)) * (1 - 0.8f));

        float alpha_position;
        alpha_position = 0.8f + ((1 - Math.abs(position)) * (1 - 0.8f));

        view.setScaleY(scale_position);
        view.setAlpha(alpha_position);

      } else if (position <= 1) {
        float scale_position1;
        scale_position1 = 0.8f + ((1 - Math.abs(position)) * (1 - 0.8f));

        float alpha_position1;
        alpha_position1 = 0.8f + ((1 - Math.abs(position)) * (1 - 0.8f));

        view.setScaleY(scale_position1);
        view.setAlpha(alpha_position1);
      } else {
        view.setScaleY(0.8f);
        view.setAlpha(0.8f);
      }
    }
  }

}
