/*
 * Background thread that decodes all 41 images of the packed drawable file into the shared
 * DrawableCache map. It reads the 41 eight-byte index entries and keeps only each length. It then
 * decodes the images one after another, which relies on them following the index in index order
 * with no gaps.
 */
package com.unionpay.uppay.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.unionpay.uppay.resource.DrawableResources;
import com.unionpay.uppay.resource.LimitedInputStream;

import java.io.InputStream;

final class DrawablePreloader extends Thread {
	final DrawableCache drawableCache;

	DrawablePreloader(DrawableCache drawableCache) {
		super();
		this.drawableCache = drawableCache;
	}

	@Override
	public final void run() {
		int[] sizes = new int[41];
		InputStream resourceStream = null;
		String fileName = ScreenAdapter.isLargeScreen ? "res/drawable/data_high.bin"
				: "res/drawable/data_low.bin";

		try {
			resourceStream = DrawableResources.class.getClassLoader()
					.getResourceAsStream(fileName);
			LimitedInputStream dataInputStream = new LimitedInputStream(
					resourceStream);

			for (int i = 0; i < 41; i++) {
				dataInputStream.readInt();
				sizes[i] = dataInputStream.readInt();
			}

			for (int i = 0; i < 41; i++) {
				// sleep(0) throws InterruptedException once stopPreload interrupts the thread,
				// ending the loop quietly through the catch below.
				sleep(0);
				dataInputStream.setLimit(sizes[i]);
				Drawable drawable = DrawableCache
						.createDrawableFromStream(dataInputStream);
				Drawable cached = drawableCache.cache
						.get(Integer.valueOf(i));

				// An entry that getDrawable already cached is kept, and the freshly decoded bitmap
				// is recycled.
				if (cached != null) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				} else {
					cached = DrawableCache.scaleDrawable(
							drawable, i + 1000);
					drawableCache.cache.put(i, cached);
				}
				dataInputStream.resetCount();
			}

			dataInputStream.close();
			resourceStream.close();
		} catch (InterruptedException e) {
			// ignore
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
