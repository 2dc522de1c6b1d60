/*
 * Loads bitmap drawables for resource ids counted from 1000 out of one packed resource file,
 * data_high.bin or data_low.bin depending on ScreenAdapter.isLargeScreen, scales them to the
 * screen and caches them by id minus 1000. The file starts with 8-byte index entries, an int
 * offset from the start of the file and an int length. getDrawable seeks through these on demand,
 * while DrawablePreloader fills the same map in the background. stopPreload must come last: it
 * ends the preload thread and then recycles every cached bitmap and the background image.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;

import com.unionpay.uppay.resource.DrawableResources;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class DrawableCache {
	/**
	 * Opaque white and opaque black in ARGB form.
	 */
	public static final int[] keypadTextColors = new int[] { 0xFFFFFFFF,
			0xFF000000 };
	/**
	 * Two-element id pairs in the 1000-based numbering that getDrawable indexes; disabledIds names
	 * the same id twice.
	 */
	public static final int[] arrowIds = new int[] { 0x3ed, 0x3ec };
	public static final int[] bankIds = new int[] { 0x3f1, 0x3f0 };
	public static final int[] buttonIds = new int[] { 0x40c, 0x40d };
	public static final int[] cancelIds = new int[] { 0x400, 0x401 };
	public static final int[] cardIds = new int[] { 0x3f7, 0x3f6 };
	public static final int[] confirmIds = new int[] { 0x406, 0x405 };
	public static final int[] disabledIds = new int[] { 0x404, 0x404 };
	public static final int[] focusedIds = new int[] { 0x3fb, 0x3f9 };
	public static final int[] hintIds = new int[] { 0x3fc, 0x3fd };
	public static final int[] iconIds = new int[] { 0x3ef, 0x3ee };
	public static final int[] logoIds = new int[] { 0x3f3, 0x3f2 };
	public static final int[] priceIds = new int[] { 0x40a, 0x409 };
	public static final int[] pressedIds = new int[] { 0x3fa, 0x3f8 };
	public static final int[] selectedIds = new int[] { 0x3ea, 0x3eb };
	public static final int[] textIds = new int[] { 0x408, 0x407 };
	public static final int[] titleIds = new int[] { 0x3e9, 0x3e8 };
	private BitmapDrawable backgroundDrawable = null;

	/**
	 * Keyed by resource id minus 1000 and written both by getDrawable and by the preload thread.
	 */
	HashMap<Integer, Drawable> cache;
	private Thread preloadThread;

	public DrawableCache() {
		super();
		cache = new HashMap<Integer, Drawable>();
		preloadThread = null;
	}

	/**
	 * Decodes one image from the stream's current position. Above Cupcake it calls
	 * createFromResourceStream by reflection, with no Resources and a TypedValue whose density is
	 * DENSITY_DEFAULT, and any failure there yields null.
	 */
	static Drawable createDrawableFromStream(InputStream inputStream) {
		Drawable resource = null;
		if (DeviceInfo.getApiLevel() > Build.VERSION_CODES.CUPCAKE) {
			TypedValue value = new TypedValue();
			try {
				Field densityField = TypedValue.class.getField("density");
				densityField.setAccessible(true);
				densityField.set(value, TypedValue.DENSITY_DEFAULT);
				Method createMethod = BitmapDrawable.class.getMethod("createFromResourceStream",
						new Class[] { Resources.class, TypedValue.class,
								InputStream.class, String.class });
				resource = (Drawable) createMethod.invoke(null, new Object[] {
						null, value, inputStream, null });
			} catch (Exception e) {
				e.printStackTrace();
				resource = null;
			}
		} else {
			resource = Drawable.createFromStream(inputStream, null);
		}
		return resource;
	}

	public static ColorStateList getColorStateList(int[] colorIds) {
		return StateListUtil.createColorStateList(colorIds);
	}

	public static StateListDrawable getStateListDrawable(Context context,
			int[] drawableIds) {
		return StateListUtil.createStateDrawable(context, drawableIds);
	}

	/**
	 * Resizes by ScreenAdapter.scale and recycles the source bitmap, so the passed drawable must
	 * not be drawn afterwards; null, non-bitmap drawables and a scale of exactly 1 come back
	 * unchanged.
	 */
	static Drawable scaleDrawable(Drawable drawable, int resId) {
		if ((drawable == null) || !(drawable instanceof BitmapDrawable)) {
			return drawable;
		}

		float scaleX = ScreenAdapter.scale;
		float scaleY = scaleX;
		if (scaleX == 1f) {
			return drawable;
		}
		// The ids also found in priceIds and textIds, plus 1029 and 1030, get a reduced height on
		// a 240x320 or 640x960 screen: with scale 2 on 240x320, a 100x50 image becomes 200x80
		// instead of 200x100.
		if (resId == 0x40a || resId == 0x409 || resId == 0x408
				|| resId == 0x407 || resId == 1030 || resId == 1029) {
			if (ScreenAdapter.screenWidth == 0xF0
					&& ScreenAdapter.screenHeight == 320) {
				scaleY = 0.8f * scaleX;
			} else {
				if (ScreenAdapter.screenWidth == 0x280
						&& ScreenAdapter.screenHeight == 960) {
					scaleY = 0.9f * scaleX;
				} else {
					scaleY = scaleX;
				}
			}
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		BitmapDrawable scaled = new BitmapDrawable(
				Bitmap.createScaledBitmap(bitmap,
						(int) (scaleX * drawable.getIntrinsicWidth()),
						(int) (scaleY * drawable.getIntrinsicHeight()), true));
		bitmap.recycle();
		return scaled;
	}

	public static StateListDrawable createStateListDrawable(Context context, int[] imgResIds) {
		return StateListUtil.createSimpleStateDrawable(context, imgResIds);
	}

	/**
	 * Replaces the background image with a decoded app-private file and recycles the previous
	 * bitmap after the read; any failure, including a result that is not a BitmapDrawable, clears
	 * the field and returns null.
	 */
	public final BitmapDrawable loadDrawableFromFile(Context context,
			String filePath) {
		try {
			InputStream fis = context.openFileInput(filePath);
			BitmapDrawable drawable = (BitmapDrawable) createDrawableFromStream(fis);
			fis.close();
			if (backgroundDrawable != null) {
				backgroundDrawable.getBitmap().recycle();
			}
			backgroundDrawable = drawable;
			return backgroundDrawable;
		} catch (Exception e) {
			e.printStackTrace();
			backgroundDrawable = null;
			return null;
		}
	}

	/**
	 * The index entry for id 1002 sits at byte 16, so after reading it the stream is at byte 24,
	 * and an offset of 500 needs 476 more bytes skipped, because the offset counts from the start
	 * of the file.
	 */
	public final Drawable getDrawable(int resId) {
		Drawable drawable = null;
		InputStream inputStream = null;
		int index = resId - 0x3e8;
		DataInputStream dataInputStream = null;
		String filename = null;
		if (ScreenAdapter.isLargeScreen) {
			filename = "res/drawable/data_high.bin";
		} else {
			filename = "res/drawable/data_low.bin";
		}
		drawable = cache.get(index);
		if (drawable != null) {
			return drawable;
		} else {
			inputStream = DrawableResources.class.getClassLoader()
					.getResourceAsStream(filename);
			dataInputStream = new DataInputStream(inputStream);
			try {
				long skip = 0;
				long pos = index * 8;
				// skip may move fewer bytes than requested, so both loops repeat until the whole
				// distance is covered.
				while (true) {
					skip = dataInputStream.skip(pos);
					if (skip >= pos) {
						break;
					} else {
						pos -= skip;
					}
				}
				int position = dataInputStream.readInt();
				int size = dataInputStream.readInt();
				int skipBytes = position - (index * 8 + 8);

				while (true) {
					skip = dataInputStream.skip(skipBytes);
					if (skip >= skipBytes) {
						break;
					} else {
						skipBytes -= skip;
					}
				}
				dataInputStream.mark(size);
				drawable = createDrawableFromStream(dataInputStream);
				drawable = scaleDrawable(drawable, index + 0x3e8);
				cache.put(index, drawable);
			} catch (IOException e) {
				e.printStackTrace();
				drawable = null;
			} finally {
				try {
					dataInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	public final void startPreload() {
		preloadThread = new DrawablePreloader(this);
		preloadThread.start();
	}

	/**
	 * The thread is interrupted and polled every 50 ms until it exits, so it cannot add bitmaps
	 * while the cache is recycled and cleared below.
	 */
	public final void stopPreload() {
		if (preloadThread != null) {
			if (preloadThread.isAlive()) {
				preloadThread.interrupt();
			}

			while (preloadThread.isAlive()) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			preloadThread = null;
		}

		for (Drawable drawable : cache.values()) {
			((BitmapDrawable) drawable).getBitmap().recycle();
		}
		cache.clear();

		if (backgroundDrawable != null) {
			backgroundDrawable.getBitmap().recycle();
			backgroundDrawable = null;
		}
	}
}
