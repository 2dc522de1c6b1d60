/*
 * Builds a white rounded panel with an optional bold-italic title row on top and, below it, a
 * CardItemList of the given items. Each list row uses the DrawableCache disabled-state drawable as
 * its icon. onDraw then strokes a rounded outline just inside the panel's bounds. The title row is
 * added even when labelText is null, so its vertical margins still keep the list at the same
 * offset.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

import java.util.List;

/**
 * @FileName: com.unionpay.uppay.widget.CardListPanel.java
 * @Description:银行卡列表控件
 */
public final class CardListPanel extends RelativeLayout {
	// 作为选中卡列表时的title
	private static final int TITLE_LABEL_ID = 10044;

	private View.OnClickListener clickListener = new EmptyClickListener(this);

	public CardListPanel(Context context, String labelText, List items) {
		super(context);
		LayoutParams panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(panelParams);
		setBackgroundColor(Color.WHITE);
		// Replaces the plain white background set above with a white filled rounded rectangle, so
		// the area outside the rounded corners is left unpainted.
		ShapeDrawable roundedFill = new ShapeDrawable(new RoundRectShape(
				UiStrings.allCornerRadii, null, null));
		roundedFill.getPaint().setStrokeWidth(3);
		roundedFill.getPaint().setColor(Color.WHITE);
		roundedFill.getPaint().setStyle(Paint.Style.FILL);
		this.setBackgroundDrawable(roundedFill);

		// 生成页面顶部的标题
		RelativeLayout labelPanel = new RelativeLayout(context);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		titleParams.topMargin = ScreenAdapter.scaleHeight(UiStrings.marginVertical);
		titleParams.bottomMargin = ScreenAdapter.scaleHeight(UiStrings.marginVertical);
		labelPanel.setLayoutParams(titleParams);
		// The card list below is placed with BELOW on this id, so it must match the rule on listParams.
		labelPanel.setId(TITLE_LABEL_ID);
		addView(labelPanel);

		if (labelText != null) {
			TextView labelView = new TextView(context);
			SpannableString styledLabel = new SpannableString(labelText);
			// Bold-italic is applied through one span covering every character of the label, not
			// through a typeface on the TextView.
			styledLabel.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, labelText
					.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			labelView.setText(styledLabel);
			labelView.setTextColor(UiStrings.colorTitleText);
			labelView.setTextSize(ScreenAdapter.adjustForDensity(18));
			LayoutParams labelParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			labelParams.leftMargin = ScreenAdapter.scaleWidth(10);
			labelPanel.addView(labelView, labelParams);
		}

		// Whatever this lookup returns is passed as the list icon; CardItemList shows its
		// middle-dot placeholder only if it is null.
		Drawable icon = DrawableCache.getStateListDrawable(context,
				DrawableCache.disabledIds);
		CardItemList cardList = new CardItemList(context, icon, items);
		LayoutParams listParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.BELOW, TITLE_LABEL_ID);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		listParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		listParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		this.addView(cardList, listParams);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// 绘制圆角矩形边框
		Paint paint = AppHelper.createPaint();
		// The outline is inset by halfDensity on each side. Its corner radius is cornerRadius
		// scaled separately for width and height, so where the two scales differ the corners are
		// elliptical.
		paint.setColor(UiStrings.colorLine);
		int w = this.getWidth();
		int h = this.getHeight();
		RectF outline = new RectF(ScreenAdapter.halfDensity,
				ScreenAdapter.halfDensity, w - ScreenAdapter.halfDensity,
				h - ScreenAdapter.halfDensity);
		canvas.drawRoundRect(outline, ScreenAdapter.scaleWidth(UiStrings.cornerRadius),
				ScreenAdapter.scaleHeight(UiStrings.cornerRadius), paint);
	}
}
