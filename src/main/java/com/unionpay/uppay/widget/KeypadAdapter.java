/*
 * Supplies the 12 keys of the popup keypad as Buttons, in four rows of three. Positions 0 to 8 and
 * position 10 show the ten shuffled digits from KeyboardPopup.digits, and positions 9 and 11 are
 * blank keys with ids 10 and 20. getItem, getItemId and getView share this mapping, and each
 * button's view id equals its item id, so the shared click listener can tell the keys apart.
 */
package com.unionpay.uppay.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;

import java.util.Collections;
import java.util.HashMap;

final class KeypadAdapter extends BaseAdapter {
    final KeyboardPopup owner;
    private HashMap viewCache;

    /**
     * Each key is a third of the content width, after an edge margin is taken off each side.
     */
    private final int buttonWidth = (LayoutDimens.contentWidth - LayoutDimens.edgeMargin * 2) / 3;

	/**
     * 构造函数
	 */
	public KeypadAdapter(final KeyboardPopup keyboard) {
        owner = keyboard;

		// Shuffling once here fixes this keypad's digit order. getView caches each button by
		// position, so the button labels are set only once.
		Collections.shuffle(owner.digits);
		viewCache = new HashMap();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public final int getCount() {
		return 12;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public final Object getItem(int position) {
		if (position == 9) {
			return "";
		} else if (position == 11) {
			return "";
		} else if (position == 10) {
			// Position 10 takes digits[9], because position 9 holds a blank key. For example, with
			// digits shuffled to [3,7,0,9,1,5,2,8,6,4], position 10 shows "4" and position 4 shows
			// "1".
			return String.valueOf(owner.digits.get(position - 1));
		} else {
			return String.valueOf(owner.digits.get(position));
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public final long getItemId(int position) {
		if (position == 9) {
			return 10;
		} else if (position == 11) {
			return 20;
		} else if (position == 10) {
			return ((Integer)owner.digits.get(position - 1)).intValue();
		} else {
			return ((Integer)owner.digits.get(position)).intValue();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The cache is keyed by position, so each position keeps the one button built for it.
		View view = (View) viewCache.get(position);
		if (view == null) {
			// A recycled view already belongs to another position, so it is not taken over.
			if (convertView == null || viewCache.containsValue(convertView)) {
				Button button = new Button(owner.context);
                button.setTextSize(ScreenAdapter.adjustForDensity(30));
				button.setPadding(ScreenAdapter.scaleWidth(2), ScreenAdapter.scaleHeight(2),
                        ScreenAdapter.scaleWidth(2), ScreenAdapter.scaleHeight(2));
				button.setGravity(Gravity.CENTER);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        this.buttonWidth, LayoutDimens.buttonHeight);
				button.setLayoutParams(layoutParams);
				convertView = button;
			}

			Button button = (Button) convertView;
			button.setText((String) getItem(position));

			long id = getItemId(position);
			// Background and text colour follow the item id: the two blank keys get their own
			// drawables and white text, and the digit keys share one style.
			if (id == 10) {
				button.setBackgroundDrawable(DrawableCache.getStateListDrawable(owner.context, DrawableCache.textIds));
				button.setTextColor(Color.WHITE);
			} else if (id == 20) {
				button.setBackgroundDrawable(DrawableCache.getStateListDrawable(owner.context, DrawableCache.hintIds));
                button.setTextColor(Color.WHITE);
			} else {
				button.setBackgroundDrawable(DrawableCache.getStateListDrawable(owner.context, DrawableCache.priceIds));
				button.setTextColor(DrawableCache.getColorStateList(DrawableCache.keypadTextColors));
			}

			button.setId((int) getItemId(position));
			button.setOnClickListener(owner.clickListener);
	        view = button;
	        
	        viewCache.put(position, view);
		}
		return view;
	}

}
