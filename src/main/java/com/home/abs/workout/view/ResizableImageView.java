/*
 * An ImageView whose measured height follows the width it is given and its drawable's aspect
 * ratio; without a drawable it measures like a plain ImageView.
 */
package com.home.abs.workout.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Get the ImageView's Drawable
		Drawable drawable = getDrawable();

		// The spec's size is used whatever its mode. For a 1080 px width and a 400×300 drawable,
		// the height is ceil(1080 × 300 / 400) = 810.
		if (drawable != null) {
			// Get image width
			int width = View.MeasureSpec.getSize(widthMeasureSpec);

			// Calculate image height
			int height = (int)Math.ceil(
					(float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());

			// Set dimensions
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
