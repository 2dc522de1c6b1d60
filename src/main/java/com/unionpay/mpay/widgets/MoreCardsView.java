/*
 * Row holding the more-cards text and, when ruleOpen is true, a gray hint on the right at its
 * natural width. With ruleOpen false the row holds only the text.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.uppay.model.LayoutDimens;

/**
 * “支持的更多银行卡”一行；规则开通时附带“点击展开”提示，表示其余的卡可以展开。
 */
public final class MoreCardsView extends LinearLayout {

	public MoreCardsView(Context context, boolean ruleOpen) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(LayoutDimens.padding, LayoutDimens.padding, LayoutDimens.padding,
				LayoutDimens.padding);

		TextView text = new TextView(context);
		text.setTextSize(18.0F);
		text.setTextColor(0xff158a98);
		text.setText(LanguageStrings.current.moreCardsText);
		// Zero width with weight 1 lets the text fill the row, which pushes the hint to the right
		// edge.
		addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

		if (ruleOpen) {
			TextView hint = new TextView(context);
			hint.setTextSize(16.0F);
			hint.setTextColor(0xff666666);
			hint.setText(LanguageStrings.current.moreCardsHint);
			addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
