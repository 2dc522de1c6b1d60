/*
 * Shows a page of open-rules text from mPayInfo.openRulesText under a bold header and a divider,
 * followed by an open button wired to OpenRulesClickListener. The constructor builds everything in
 * order: header, title, content layout, then body content. onResponse stores the open_rules array
 * in mPayInfo and moves to page 10 only when it is non-empty. Back marks the session status
 * "success" and finishes the page.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.TitleView;

/**
 * Runs as pageType 11.
 */
public final class OpenRulesView extends BaseView {
	private TextView openButton;
	private View.OnClickListener openListener;

	public OpenRulesView(Context context) {
		super(context);
		this.openButton = null;
		this.openListener = null;

		this.pageType = 11;
		// Must be set before the buildContent call below, which attaches it to the open button.
		this.openListener = new OpenRulesClickListener(this);

		// Title and content are built here directly. header must exist before addCenteredTitle adds
		// to it, and the content layout before buildContent fills it.
		this.header = createHeader();
		addCenteredTitle();
		super.initContent();
		buildContent();
	}

	/**
	 * The status is written before finishPage, so it is already "success" when the page closes.
	 */
	final void finishSuccess() {
		this.mPayInfo.sessionInfo.status = "success";
		finishPage();
	}

	@Override
	protected final void addCenteredTitle() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		TitleView title = new TitleView(
				getContext(), LanguageStrings.current.openRulesTitle);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.header.addView(title, params);
	}

	@Override
	public final void onResponse(JSONObject response) {
		// Loading is hidden first, so it is gone on both the error path and the navigation path.
		dismissLoading();
		this.mPayInfo.openRules = JsonUtils.getJSONArray(response, "open_rules");
		// A null or empty array shows error 2 and keeps this page open.
		if ((this.mPayInfo.openRules == null) || (this.mPayInfo.openRules.length() <= 0)) {
			showError(2);
			return;
		}
		navigateTo(10);
	}

	@Override
	protected final void buildContent() {
		// One margin value is used for the vertical padding of the header block and the padding on
		// all sides of the text block.
		int padding = com.unionpay.uppay.model.LayoutDimens.marginMedium;

		LinearLayout topLayout = new LinearLayout(this.context);
		topLayout.setBackgroundColor(-1114114);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setPadding(0, padding, 0, padding);
		// The id lets the text block be placed BELOW this header.
		topLayout.setId(topLayout.hashCode());

		TextView titleText = new TextView(this.context);
		titleText.setText(LanguageStrings.current.openRulesHeader);
		titleText.setTextSize(24.0F);
		titleText.setTextColor(-15365480);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.getPaint().setFakeBoldText(true);
		topLayout.addView(titleText);

		LinearLayout dividerLayout = new LinearLayout(this.context);
		dividerLayout.setOrientation(LinearLayout.HORIZONTAL);
		dividerLayout.setBackgroundColor(-6958338);

		// The divider is a 2-pixel-high strip spanning the full width, with medium margins above
		// and below.
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
		dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		dividerParams.bottomMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
		dividerParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
		topLayout.addView(dividerLayout, dividerParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		this.body.addView(topLayout, params);

		LinearLayout centerLayout = new LinearLayout(this.context);
		centerLayout.setPadding(padding, padding, padding, padding);
		centerLayout.setOrientation(LinearLayout.VERTICAL);
		centerLayout.setId(centerLayout.hashCode());

		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.BELOW, topLayout.getId());
		this.body.addView(centerLayout, centerParams);

		TextView contentText = new TextView(this.context);
		contentText.setTextSize(18.0F);
		contentText.setText(this.mPayInfo.openRulesText);
		contentText.setTextColor(-10066330);
		contentText.setGravity(Gravity.LEFT);

		centerLayout.addView(contentText, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		this.openButton = new TextView(this.context);
		this.openButton.setText(LanguageStrings.current.openButtonText);
		this.openButton.setTextSize(22.0F);
		this.openButton.setTextColor(Color.WHITE);
		this.openButton.setGravity(Gravity.CENTER);
		this.openButton
				.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);

		this.openButton.setOnClickListener(this.openListener);
		int submitButtonHeight = com.unionpay.uppay.model.LayoutDimens.buttonHeight;
		this.openButton.setBackgroundDrawable(this.resources.getDrawable(2009));

		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, submitButtonHeight);
		// The button sits under the text block and is also pinned to the bottom of the body.
		submitParams.addRule(RelativeLayout.BELOW, centerLayout.getId());
		submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		submitParams.bottomMargin = com.unionpay.uppay.model.LayoutDimens.marginLarge;
		submitParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginLarge;
		submitParams.leftMargin = (submitParams.rightMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium);
		this.body.addView(this.openButton, submitParams);
	}

	@Override
	public final void handleBack() {
		// Back does not cancel on this page; it ends the page as a success.
		finishSuccess();
	}
}
