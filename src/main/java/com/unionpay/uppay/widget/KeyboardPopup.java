/*
 * Shows a full-screen popup with a dimmed backdrop and, at the bottom, a three-column grid of
 * digit keys in shuffled order. The grid's KeypadAdapter reads digits, context and clickListener
 * from this object, so every key click goes to the listener given to the constructor. show places
 * the popup at the bottom of the parent view's window, and dismiss closes it.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 乱序数字键盘弹出窗口
 */
public final class KeyboardPopup {
	/**
	 * Shared by every keyboard. Each new KeypadAdapter shuffles this one list in place, so the
	 * latest shuffle sets the order for all of them.
	 */
	static List digits = new ArrayList(10);

    /** 上下文 */
	Context context = null;

    /** 键盘界面 */
	private GridView grid = null;

    /** 数字以及删除按扭点击事件 */
	View.OnClickListener clickListener = null;
	
	private final int columns = 3;
	
	private PopupWindow popup = null;

	static {
		for (int i = 0; i < 10; i++)
			digits.add(Integer.valueOf(i));
	}

	public KeyboardPopup(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		LayoutParams overlayParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout overlay = new RelativeLayout(context);
		overlay.setLayoutParams(overlayParams);
		overlay.setBackgroundColor(0xb0000000);

		LayoutParams panelParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout panel = new RelativeLayout(context);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		overlay.addView(panel, panelParams);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		grid = new GridView(context);
		// Clicks are handled by each key's own Button listener rather than by the grid.
		grid.setEnabled(false);
		grid.setBackgroundColor(Color.rgb(142, 150, 161));
		grid.setNumColumns(columns);
		grid.setVerticalScrollBarEnabled(false);
		panel.addView(grid, layoutParams);
		grid.setAdapter(new KeypadAdapter(this));
		
		popup = new PopupWindow(overlay, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// An empty background drawable is set so that outside touches and the Back key can dismiss
		// the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
	}

	public final void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	public final void show(View parentView) {
		if (popup != null) {
			popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			popup.update();
		}
	}

}
