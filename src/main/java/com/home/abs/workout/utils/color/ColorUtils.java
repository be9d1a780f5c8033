/*
 * Color arithmetic on packed ARGB ints: reads the theme color from resources, blends two colors by
 * alpha compositing, and strips alpha to make a color fully opaque. The blend ignores each input's
 * own alpha byte and uses only the given alpha weights.
 */
package com.home.abs.workout.utils.color;

import android.graphics.Color;

import com.home.abs.workout.AppApplication;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class ColorUtils {
	public static int getThemColor() {
		return AppApplication.getInstance().getApplicationContext().getResources()
		.getColor(R.color.main_theme_color);
	}
	/**
	 * 两种颜色混合显示,透明度为不透明
	 * @param colorA 颜色值A
	 * @param alphaA colorA的混合比
	 * @param colorB 颜色值B
	 * @param alphaB colorB的混合比
	 * @return 混合后的颜色
	 */
	public static int multipleColor(int colorA, float alphaA, int colorB, float alphaB){
		int a, r, g, b;

		float red1 = (colorA & 0xff0000) >> 16;
		float green1 = (colorA & 0x00ff00) >> 8;
		float blue1 = (colorA & 0x0000ff) >> 0;
		
		float red2 = (colorB & 0xff0000) >> 16;
		float green2 = (colorB & 0x00ff00) >> 8;
		float blue2 = (colorB & 0x0000ff) >> 0;

		// Composites colorB over colorA: (cA*aA + cB*aB - cA*aA*aB) / (aA + aB - aA*aB). For red
		// 200 at 1.0 and red 100 at 0.5 this gives (200 + 50 - 100) / 1 = 150. Both weights 0 give
		// 0/0, NaN, which the int cast turns into 0.
		r = (int) ((red1 * alphaA + red2 * alphaB - red1 * alphaA * alphaB) / (alphaA - alphaA * alphaB + alphaB));
		g = (int) ((green1 * alphaA + green2 * alphaB - green1 * alphaA * alphaB) / (alphaA - alphaA * alphaB + alphaB));
		b = (int) ((blue1 * alphaA + blue2 * alphaB - blue1 * alphaA * alphaB) / (alphaA - alphaA * alphaB + alphaB));
		a = 255;
		return Color.argb(a, r, g, b);
	}
	/**
	 * 两种颜色混合
	 * @param colorA 颜色值A
	 * @param alphaA colorA的混合比
	 * @param colorB 颜色值B
	 * @param alphaB colorB的混合比
	 * @param a 设置透明A
	 * @return 混合后的颜色
	 */
	public static int multipleColor(int colorA, float alphaA, int colorB, float alphaB, int a){
		int r, g, b;

		float red1 = (colorA & 0xff0000) >> 16;
		float green1 = (colorA & 0x00ff00) >> 8;
		float blue1 = (colorA & 0x0000ff) >> 0;
		
		float red2 = (colorB & 0xff0000) >> 16;
		float green2 = (colorB & 0x00ff00) >> 8;
		float blue2 = (colorB & 0x0000ff) >> 0;

		r = (int) ((red1 * alphaA + red2 * alphaB - red1 * alphaA * alphaB) / (alphaA - alphaA * alphaB + alphaB));
		g = (int) ((green1 * alphaA + green2 * alphaB - green1 * alphaA * alphaB) / (alphaA - alphaA * alphaB + alphaB));
		b = (int) ((blue1 * alphaA + blue2 * alphaB - blue1 * alphaA * alphaB) / (alphaA - alphaA * alphaB + alphaB));
		// Same blend as the opaque version, but the caller's a becomes the alpha byte.
		return Color.argb(a, r, g, b);
	}
	/**
	 * 获取不透明的colorInt，作为Color使用
	 */
	public static int getEliminateAlphaColor(int color){
		// Masks out the RGB bytes; Color.rgb then sets alpha to 255.
		return Color.rgb((color & 0x00ff0000)>>16,(color & 0x0000ff00)>>8,(color & 0x000000ff)>>0);
	}
}
