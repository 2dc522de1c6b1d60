/*
 * Shows a background with an icon on the left and a text label on the right, both centred
 * vertically. Both constructors set the same background from the model's drawables, add the icon
 * and then call setLabel. setLabel replaces whatever label view carries id 1000, so later calls
 * swap the text without adding a second label.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;

/**
 * 线界面显示相关左侧显示图标   右侧显示文本结构
 */
public final class IconLabelView extends RelativeLayout {
	private int mode = 0;
	private String label = null;
	private TextView labelView = null;
	private Context context = null;

    /**
     * 构造其函数，左侧显示为select类型的图片
     *
     * @param context
     * @param title
     */
	public IconLabelView(Context context, String title) {
		super(context);
		this.mode = 0;
		this.context = context;
		
		PaymentModel model = AppHelper.getModel(this.context);
		this.setBackgroundDrawable(model.drawables.getDrawable(1026));

		Drawable iconDrawable = null;
		// mode was set to 0 just above, so in this constructor the branch always runs and the icon
		// gets the state-list drawable.
		if (this.mode == 0) {
			iconDrawable = DrawableCache.getStateListDrawable(this.context, DrawableCache.selectedIds);
			Log.d("uppay", "******Width:" + iconDrawable.getIntrinsicWidth() + ",heighth:" + iconDrawable.getIntrinsicHeight());
		}

		ImageView icon = new ImageView(this.context);
		icon.setOnClickListener(new IconClickListener(this));

		if (iconDrawable != null) {
			icon.setBackgroundDrawable(iconDrawable);
		}
		// The icon is square, iconHeight on each side, and indented by the scaled horizontal
		// margin.
		LayoutParams layoutParams = new LayoutParams(
                LayoutDimens.iconHeight, LayoutDimens.iconHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.leftMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);

		addView(icon, layoutParams);
		setLabel(title);
	}

    /**
     * Variant with a fixed icon drawable sized iconWidth by iconHeight and indented by edgeMargin.
     * The byte argument only selects this overload.
     */
    public IconLabelView(Context context, String title, byte i) {
        super(context);
        this.context = context;

        PaymentModel model = AppHelper.getModel(this.context);
        setBackgroundDrawable(model.drawables.getDrawable(1026));

        ImageView icon = new ImageView(this.context);
        icon.setBackgroundDrawable(model.drawables.getDrawable(1027));
        LayoutParams layoutParams = new LayoutParams(
                LayoutDimens.iconWidth, LayoutDimens.iconHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.leftMargin = LayoutDimens.edgeMargin;

        addView(icon, layoutParams);
        setLabel(title);
    }

	/**
	 * 重新设置label的内容
	 *
	 * @param newLabel
	 */
	public final void setLabel(String newLabel) {

		// Setting the same text again does nothing. The first call still builds a view, because
		// label starts as null.
		if (label != null && label.equals(newLabel)) {
			return;
		}
		// The previous label is found by its fixed id and removed without a layout pass. The
		// addView at the end then requests layout.
		TextView oldLabelView = (TextView) findViewById(1000);
		if (oldLabelView != null) {
			Log.e("uppay", "remove view from ");
			removeViewInLayout(oldLabelView);
		}
		
		label = newLabel;
		labelView = new TextView(context);
		
		labelView.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.titleTextSize));
		labelView.setTextColor(Color.WHITE);
		labelView.setId(1000);
		labelView.setText(label);
		
		// The label gets exactly its measured text width plus 2 px, truncated to int. For example,
		// 120.4 px of text gives a width of 122.
		float textWidth = labelView.getPaint().measureText(newLabel);
		LayoutParams labelParams = new LayoutParams((int)(2f + textWidth), LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		labelParams.rightMargin = LayoutDimens.edgeMargin;
		addView(labelView, labelParams);
	}
}
