/*
 * Page that lists the entries of mPayInfo.openRules, one text line each, under a centered header
 * title, with a confirm button below the list that calls goBack. addCenteredTitle fills the header
 * and buildContent fills the body. onResponse ignores any reply, since this page sends no request
 * of its own.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.TitleView;
import com.unionpay.uppay.model.LayoutDimens;

import org.json.JSONObject;

/**
 * Page 10: the open rules of the last open-rules reply (mPayInfo.openRules), one entry per line,
 * shown from page 8 or page 11. Confirm and back return to the page before.
 */
public final class OpenRulesListView extends BaseView {

	public OpenRulesListView(Context context) {
		super(context);
		this.pageType = 10;
		setBackgroundColor(-66566);
		setStyle(1);
	}

	@Override
	protected final void addCenteredTitle() {
		// The title spans the full header width and is centered in it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TitleView title = new TitleView(this.context, LanguageStrings.current.openRulesHeader);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.header.addView(title, params);
	}

	@Override
	protected final void buildContent() {
		LinearLayout rulesLayout = new LinearLayout(this.context);
		rulesLayout.setOrientation(LinearLayout.VERTICAL);
		// The layout's hash code serves as its view id, so the confirm button can be placed BELOW
		// it by that id.
		rulesLayout.setId(rulesLayout.hashCode());
		int padding = LayoutDimens.marginMedium;
		rulesLayout.setPadding(padding, padding, padding, padding);
		// A null rule array leaves the list empty, so only the confirm button is shown.
		if (this.mPayInfo.openRules != null) {
			for (int i = 0; i < this.mPayInfo.openRules.length(); ++i) {
				Object rule = JsonUtils.getItem(this.mPayInfo.openRules, i);
				// Entries that JsonUtils.getItem returns as null are skipped rather than shown as
				// blank lines.
				if (rule == null) {
					continue;
				}
				TextView text = new TextView(this.context);
				text.setTextSize(18.0F);
				text.setTextColor(0xff666666);
				if (rule instanceof JSONObject) {
					String label = JsonUtils.getString((JSONObject) rule, "label");
					String value = JsonUtils.getString((JSONObject) rule, "value");
					// The label and value are joined by a space. A null value gives just the
					// label, a null label gives " value" with its leading space, and both null
					// give an empty line. Example: {"label":"Fee","value":"0.00"} shows "Fee
					// 0.00".
					text.setText((label != null ? label : "") + (value != null ? " " + value : ""));
				} else {
					// Any other entry, such as a plain string, shows its toString text.
					text.setText(rule.toString());
				}
				rulesLayout.addView(text);
			}
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		this.body.addView(rulesLayout, params);

		TextView confirmButton = new TextView(this.context);
		confirmButton.setText(LanguageStrings.current.confirmText);
		confirmButton.setTextSize(22.0F);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setBackgroundDrawable(this.resources.getDrawable(2009));
		// Confirm sends nothing; it only returns to the page before.
		confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				goBack();
			}
		});
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutDimens.buttonHeight);
		// The button sits under the rule list, with medium margins on top and on both sides.
		params.addRule(RelativeLayout.BELOW, rulesLayout.getId());
		params.topMargin = LayoutDimens.marginMedium;
		params.leftMargin = params.rightMargin = LayoutDimens.marginMedium;
		this.body.addView(confirmButton, params);
	}

	@Override
	public final void onResponse(JSONObject response) {
	}
}
