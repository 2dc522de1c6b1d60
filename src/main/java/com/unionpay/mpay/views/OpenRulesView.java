package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.TitleView;

/**
 * Shows the open rules text with an open button. onSubmit completes the payment as a success.
 */
public final class OpenRulesView extends BaseView {
	private TextView openButton;
	private View.OnClickListener openListener;

	public OpenRulesView(Context context) {
		super(context);
		this.openButton = null;
		this.openListener = null;

		this.pageType = 11;
		this.openListener = new OpenRulesClickListener(this);

		// Title and content are built here directly. titleLayout must exist before buildTitle adds
		// to it, and the content layout before buildContent fills it.
		this.header = createHeader();
		addCenteredTitle();
		super.initContent();
		buildContent();
	}

	final void finishSuccess() {
		// The status is set before finishPay so the finished result carries it.
		this.mPayInfo.sessionInfo.status = "success";
		finishPage();
	}

	@Override
	protected final void addCenteredTitle() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1,
				-2);

		TitleView title = new TitleView(
				getContext(), LanguageStrings.current.openRulesTitle);
		rlp.addRule(13, -1);
		this.header.addView(title, rlp);
	}

	@Override
	public final void onResponse(JSONObject jso) {
		dismissLoading();
		this.mPayInfo.openRules = JsonUtils.getJSONArray(jso, "open_rules");
		// A missing or empty open_rules array stops here with error 2 instead of showing view 10.
		if ((this.mPayInfo.openRules == null) || (this.mPayInfo.openRules.length() <= 0)) {
			showError(2);
			return;
		}
		navigateTo(10);
	}

	@Override
	protected final void buildContent() {
		int padding = com.unionpay.uppay.model.LayoutDimens.marginMedium;

		LinearLayout topLayout = new LinearLayout(this.context);
		topLayout.setBackgroundColor(-1114114);
		topLayout.setOrientation(1);
		topLayout.setPadding(0, padding, 0, padding);
		// The rules text block uses this id to sit below the header.
		topLayout.setId(topLayout.hashCode());

		TextView titleText = new TextView(this.context);
		titleText.setText(LanguageStrings.current.openRulesHeader);
		titleText.setTextSize(24.0F);
		titleText.setTextColor(-15365480);
		// 1 is Gravity.CENTER_HORIZONTAL; the rules text below uses 3, which is Gravity.LEFT.
		titleText.setGravity(1);
		titleText.getPaint().setFakeBoldText(true);
		topLayout.addView(titleText);

		LinearLayout diverLayout = new LinearLayout(this.context);
		diverLayout.setOrientation(0);
		diverLayout.setBackgroundColor(-6958338);

		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, 2);
		topParams.addRule(14, -1);
		topParams.bottomMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
		topParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
		topLayout.addView(diverLayout, topParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -2);

		params.addRule(10, -1);
		this.body.addView(topLayout, params);

		LinearLayout centerLayout = new LinearLayout(this.context);
		centerLayout.setPadding(padding, padding, padding, padding);
		centerLayout.setOrientation(1);
		centerLayout.setId(centerLayout.hashCode());

		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				-1, -2);
		centerParams.addRule(3, topLayout.getId());
		this.body.addView(centerLayout, centerParams);

		TextView contentText = new TextView(this.context);
		contentText.setTextSize(18.0F);
		contentText.setText(this.mPayInfo.openRulesText);
		contentText.setTextColor(-10066330);
		contentText.setGravity(3);

		centerLayout.addView(contentText, new RelativeLayout.LayoutParams(-1, -2));

		this.openButton = new TextView(this.context);
		this.openButton.setText(LanguageStrings.current.openButtonText);
		this.openButton.setTextSize(22.0F);
		this.openButton.setTextColor(-1);
		this.openButton.setGravity(17);
		this.openButton
				.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);

		this.openButton.setOnClickListener(this.openListener);
		int submitButtonHeight = com.unionpay.uppay.model.LayoutDimens.buttonHeight;
		Drawable background = this.resources.getDrawable(2009);
		this.openButton.setBackgroundDrawable(background);

		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				-1, submitButtonHeight);
		// Rules 3 and 12 anchor the button below the rules text and to the bottom of the parent.
		submitParams.addRule(3, centerLayout.getId());
		submitParams.addRule(12, -1);

		submitParams.bottomMargin = com.unionpay.uppay.model.LayoutDimens.marginLarge;
		submitParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginLarge;
		submitParams.leftMargin = (submitParams.rightMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium);
		this.body.addView(this.openButton, submitParams);
	}

	@Override
	public final void handleBack() {
		finishSuccess();
	}
}
