/*
 * Builds a vertical list of text rows, each prefixed by the given icon or, when no icon is given,
 * a middle-dot label, and adds an empty layout below the list. Everything is built once in the
 * constructor from the items list, whose elements must be Strings. buildItems reads showBorder,
 * which the constructor sets just before calling it. That flag drives both the white rounded
 * background there and the outline drawn in onDraw.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

import java.util.List;

/**
 * @FileName: com.unionpay.uppay.widget.CardItemList.java
 * @Description:卡列表
 * 
 */
public final class CardItemList extends RelativeLayout {
	// 卡列表组件rid
	private final int layoutId = 10000;

	/**
	 * Shared by all rows: the same Drawable instance becomes the background of each row's
	 * ImageView.
	 */
	private Drawable icon = null;

	private List items = null;

	private boolean showBorder = false;

	public CardItemList(Context context, Drawable icon, List items) {
		super(context);
		this.icon = icon;
		this.items = items;
		showBorder = false;
		this.buildItems(context);
	}

	private void buildItems(Context context) {
		// A null or empty list leaves the view with no children and without the layout params set
		// below.
		if (items == null || items.size() == 0) {
			return;
		}

		LayoutParams selfParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		selfParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.setLayoutParams(selfParams);

		if (showBorder == true) {
			ShapeDrawable roundedFill = new ShapeDrawable(new RoundRectShape(
					UiStrings.allCornerRadii, null, null));
			roundedFill.getPaint().setStrokeWidth(3);
			roundedFill.getPaint().setColor(Color.WHITE);
			roundedFill.getPaint().setStyle(Paint.Style.FILL);
			this.setBackgroundDrawable(roundedFill);
		}

		// 内部容纳所有项目条目的容器布局
		LinearLayout listLayout = new LinearLayout(context);
		LayoutParams listParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		listLayout.setLayoutParams(listParams);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		// The status layout below is positioned BELOW this id, so both must use 10000.
		listLayout.setId(10000);
		this.addView(listLayout);

		// Each element is cast to String when its row is built, so a non-String item throws
		// ClassCastException partway through building.
		int size = items.size();
		// 基本条目
		for (int i = 0; i < size; i++) {
			// 单个项目布局
			LinearLayout item = new LinearLayout(context);
			item.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iconParams.gravity = Gravity.CENTER_VERTICAL;
			// 图标，没有图标时显示占位文字
			if (icon != null) {
				ImageView bankMark = new ImageView(context);
				bankMark.setBackgroundDrawable(icon);
				item.addView(bankMark, iconParams);
			} else {
				TextLabel placeholderView = new TextLabel(context,
						UiStrings.middleDot);
				placeholderView.applyStyle();
				placeholderView.setTextSize(UiStrings.normalTextSize);
				item.addView(placeholderView, iconParams);
			}

			// 项目文本
			TextLabel labelView = new TextLabel(context,
					(String) items.get(i));
			labelView.applyStyle();
			labelView.setTextSize(UiStrings.normalTextSize);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			labelParams.gravity = Gravity.CENTER_VERTICAL;
			// The label sits 2 scaled units right of the icon, and each whole row is indented 10
			// scaled units inside the list.
			labelParams.leftMargin = ScreenAdapter.scaleWidth(2);
			item.addView(labelView, labelParams);
			// 项目条目加入到布局中
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			itemParams.leftMargin = ScreenAdapter.scaleWidth(10);
			listLayout.addView(item, itemParams);
		}

		// 列表下方的空布局
		LinearLayout statusLayout = new LinearLayout(context);
		LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		statusParams.addRule(RelativeLayout.BELOW, 10000);
		statusParams.topMargin = ScreenAdapter.scaleHeight(UiStrings.marginVertical);
		statusLayout.setLayoutParams(statusParams);
		statusLayout.setOrientation(LinearLayout.VERTICAL);
		addView(statusLayout);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With showBorder false, nothing is drawn beyond the children.
		if (showBorder == false) {
			return;
		}
		// 绘制圆角矩形边框
		Paint paint = AppHelper.createPaint();

		paint.setColor(UiStrings.colorLine);
		int w = this.getWidth();
		int h = this.getHeight();
		// The outline rectangle is inset by halfDensity on every side. With a 200 by 100 view and
		// halfDensity 1, it spans (1,1) to (199,99), so the corners, with a radius of 15 scaled
		// units, stay inside the view.
		RectF outline = new RectF(ScreenAdapter.halfDensity,
				ScreenAdapter.halfDensity, w - ScreenAdapter.halfDensity,
				h - ScreenAdapter.halfDensity);
		canvas.drawRoundRect(outline, ScreenAdapter.scaleWidth(15),
				ScreenAdapter.scaleHeight(15), paint);
	}

}
