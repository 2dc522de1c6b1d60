/*
 * Builds backgrounds and colour lists in code rather than from resources. createRoundedBackground
 * turns a four-bit corner mask into the eight radii GradientDrawable expects, and
 * createItemBackground is that call with every corner set. createStateBackground and
 * createColorStateList pair a normal look with one shown while pressed or focused.
 */
package com.unionpay.mpay.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables and colours made in code for the list rows, links and title rows.
 */
public final class DrawableUtils {
	private static final float RADIUS = 8.0F;

	/**
	 * A row background with all corners rounded: true gives the normal (light) look, false the
	 * pressed (blue) one.
	 */
	public static Drawable createItemBackground(boolean normal) {
		// A mask of 15 is 1+2+4+8, so all four corners are rounded.
		return createRoundedBackground(normal ? 0xFFF3F9FD : 0xFF3F9FDF, 15);
	}

	/**
	 * A solid background whose corners are rounded by cornerMask: 1 top-left, 2 top-right,
	 * 4 bottom-right, 8 bottom-left (3 the top corners, 12 the bottom ones, 0 none).
	 */
	public static Drawable createRoundedBackground(int argb, int cornerMask) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(argb);
		float tl = (cornerMask & 1) != 0 ? RADIUS : 0;
		float tr = (cornerMask & 2) != 0 ? RADIUS : 0;
		float br = (cornerMask & 4) != 0 ? RADIUS : 0;
		float bl = (cornerMask & 8) != 0 ? RADIUS : 0;
		// The radii are x,y pairs per corner, clockwise from top-left, with both numbers equal:
		// mask 3 gives {8,8,8,8,0,0,0,0}.
		drawable.setCornerRadii(new float[] { tl, tl, tr, tr, br, br, bl, bl });
		return drawable;
	}

	/**
	 * normal in the default state, pressed while pressed or focused.
	 */
	public static Drawable createStateBackground(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// The first matching entry wins, so pressed and focused come before the empty set, which
		// matches any state and acts as the fallback.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}

	public static ColorStateList createColorStateList(int normal, int pressed) {
		// The same order as createStateBackground: pressed, then focused, both with the pressed
		// colour, and the empty set last with normal.
		return new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_focused }, new int[0] }, new int[] { pressed, pressed,
				normal });
	}
}
