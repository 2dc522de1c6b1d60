/*
 * Serves every drawable id through one shared instance. getDrawable tries the image cache for the
 * id range it holds and falls back to a placeholder built in code, so callers never get null.
 * getScaledDrawable works on a copy of that drawable where one can be made and sets its bounds to
 * the size asked for. The placeholders for 2004 and 2009 are state lists, so they still react to
 * the checked, enabled and pressed states.
 */
package com.unionpay.mpay.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.uppay.util.DrawableCache;

/**
 * Drawables of the token pages by numeric id. Ids 1000 to 1040 are read from the plugin's
 * DrawableCache (classpath res/drawable/data_*.bin); any id it has no image for, such as the 20xx
 * ids, gets a plain placeholder.
 */
public final class ResourceManager {
	private static ResourceManager instance = null;
	private final DrawableCache cache = new DrawableCache();

	private ResourceManager() {
	}

	/**
	 * Synchronized, so two threads that both see null still create only one instance; the context
	 * is not used.
	 */
	public static synchronized ResourceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public final Drawable getDrawable(int id) {
		Drawable drawable = null;
		// Only ids 1000 to 1040 are looked up in the cache. Any Throwable it raises, errors
		// included, is treated as a missing image.
		if (id >= 1000 && id <= 1040) {
			try {
				drawable = this.cache.getDrawable(id);
			} catch (Throwable e) {
				drawable = null;
			}
		}
		if (drawable == null) {
			drawable = createPlaceholder(id);
		}
		return drawable;
	}

	/**
	 * The drawable for id, sized to width x height.
	 */
	public final Drawable getScaledDrawable(int id, int width, int height) {
		// getDrawable always returns a drawable, so this check never fails.
		Drawable drawable = getDrawable(id);
		if (drawable != null) {
			// newDrawable().mutate() gives a separate instance with its own state, so the bounds
			// set here do not move the drawable other callers got for the same id. Without a
			// constant state, the original's bounds are changed.
			drawable = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
			drawable.setBounds(0, 0, width, height);
		}
		return drawable;
	}

	// 2004 is a checkbox button (checked / unchecked), 2009 a button background; others are plain.
	private static Drawable createPlaceholder(int id) {
		switch (id) {
		case 2004:
			StateListDrawable check = new StateListDrawable();
			// A StateListDrawable uses the first entry that matches, so the checked state comes
			// before the empty set, which matches every state.
			check.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(0xff3074ab));
			check.addState(new int[0], new ColorDrawable(Color.LTGRAY));
			return check;
		case 2009:
			StateListDrawable button = new StateListDrawable();
			// A negative attribute means "not enabled". It comes first, so a disabled button that
			// is pressed keeps the disabled look.
			button.addState(new int[] { -android.R.attr.state_enabled }, new ColorDrawable(0xff9fb8cc));
			button.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xff0d3d71));
			button.addState(new int[0], new ColorDrawable(0xff3074ab));
			return button;
		default:
			return new ColorDrawable(Color.WHITE);
		}
	}
}
