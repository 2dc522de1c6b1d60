/*
 * Builds a screen with a form made from mPayInfo.openFields, an optional agreement link below it,
 * and a confirm button that starts disabled. The button's ConfirmClickListener reads the form
 * result and sends it with mEngine.requestOpen. A reply passed to onResponse is parsed into
 * mPayInfo by PayConfigParser.parseUserAndUrls. On success the form is cleared and the view
 * navigates to page 13.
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
import com.unionpay.mpay.widgets.TitleView;
import com.unionpay.mpaycore.upview.FormCallback;
import com.unionpay.mpaycore.upview.FormResult;
import com.unionpay.mpay_2.uputils.PayConfigParser;
import com.unionpay.mpay_2.upwidget.LinkLayout;

/**
 * Runs as pageType 12. cardForm is package-visible so ConfirmClickListener can read its result and
 * this view's loadingView and mEngine.
 */
public final class AgreementView extends BaseView implements FormCallback {

	private TextView submitButton;
	private View.OnClickListener clickListener;
	com.unionpay.mpaycore.upview.FormView cardForm;

	AgreementView(Context context) {

		super(context);
		this.submitButton = null;
		this.clickListener = null;
		this.cardForm = null;

		this.pageType = 12;
		// Created once here and read by buildContent, which attaches it to the submit button.
		this.clickListener = new ConfirmClickListener(this);

		setBackgroundColor(-66566);

		setStyle(1);
	}

	@Override
	protected final void addCenteredTitle() {
		RelativeLayout.LayoutParams params;

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		TitleView title = new TitleView(this.context, LanguageStrings.current.agreementViewTitle);

		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.header.addView(title, params);
	}

	@Override
	public final void onFormSubmit(FormResult formState) {
	}

	@Override
	public final void onResponse(JSONObject json) {
		// A nonzero errCode from parseUserAndUrls keeps this screen open and shows the error.
		this.loadingView.hide();
		int errCode = PayConfigParser.parseUserAndUrls(this.mPayInfo, json);
		if (errCode != 0) {
			showError(errCode);
			return;
		}

		// Clears the entered values before moving to page 13. The null check covers a reply that
		// arrives before buildContent has created the form.
		if (this.cardForm != null)
			this.cardForm.clear();
		navigateTo(13);
	}

	@Override
	public final void setButtonEnabled(boolean enabled) {
		// submitButton exists only after buildContent, so a call made earlier is ignored rather
		// than failing.
		if (this.submitButton != null)
			this.submitButton.setEnabled(enabled);
	}

	@Override
	protected final void buildContent() {
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,

		RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		// This view is passed as the form's FormCallback.
		this.cardForm = new com.unionpay.mpaycore.upview.FormView(this.context,
				this.mPayInfo.openFields, this);

		this.cardForm.setOrientation(LinearLayout.VERTICAL);
		// The id comes from hashCode so the link and the button can be placed with
		// addRule(RelativeLayout.BELOW, id).
		this.cardForm.setId(this.cardForm.hashCode());
		this.body.addView(this.cardForm, params);

		// create can return null. In that case no link is added and the button is anchored
		// directly under the form.
		LinkLayout link = LinkLayout.create(this.context,
				this.mPayInfo.openAgreementInfo,
				this.resources.getDrawable(1017));

		if (link != null) {

			link.setId(link.hashCode());
			// The link's href string becomes the dialog text shown when the link is clicked.
			link.setClickListener(new AgreementClickListener(this, link.getHref()));

			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, this.cardForm.getId());
			params.bottomMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
			params.topMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
			params.leftMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
			this.body.addView(link, params);
		}
		this.submitButton = new TextView(this.context);
		this.submitButton.setText(LanguageStrings.current.confirmText);
		this.submitButton.setTextSize(22.0F);
		this.submitButton.setTextColor(Color.WHITE);
		this.submitButton.setGravity(Gravity.CENTER);
		// Starts disabled and stays so until setButtonEnabled(true) is called.
		this.submitButton.setEnabled(false);
		this.submitButton
				.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);

		int submitButtonHeight = com.unionpay.uppay.model.LayoutDimens.buttonHeight;

		this.submitButton.setBackgroundDrawable(this.resources.getDrawable(2009));
		this.submitButton.setOnClickListener(this.clickListener);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, submitButtonHeight);

		// The button sits under the link when one was created, otherwise under the form, so there
		// is never a gap or a missing anchor.
		if (link != null) {
			params.addRule(RelativeLayout.BELOW, link.getId());
		} else {
			params.addRule(RelativeLayout.BELOW, this.cardForm.getId());
		}

		params.topMargin = com.unionpay.uppay.model.LayoutDimens.marginSmall;
		this.body.addView(this.submitButton, params);
	}
}
