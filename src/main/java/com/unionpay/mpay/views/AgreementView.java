package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.unionpay.mpaycore.upwidget.LinkView;

/**
 * Screen for opening a card service. It holds a form built from session.openFields, an optional
 * agreement link and a confirm button.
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

		this.viewId = 12;
		this.clickListener = new ConfirmClickListener(this);

		setBackgroundColor(-66566);

		init(1);
	}

	@Override
	protected final void buildTitle() {
		RelativeLayout.LayoutParams rlp;

		rlp = new RelativeLayout.LayoutParams(-1, -2);

		String string = LanguageStrings.current.agreementViewTitle;
		TitleView title = new TitleView(this.context, string);

		rlp.addRule(13, -1);
		this.titleLayout.addView(title, rlp);
	}

	/**
	 * Form-level submit does nothing here; the request is sent only from the confirm button.
	 */
	@Override
	public final void onFormSubmit(FormResult formState) {
	}

	@Override
	public final void onResponse(JSONObject json) {
		// A nonzero errCode from parseOpenConfig keeps this screen open and shows the error.
		this.dialogs.dismiss();
		int errCode = PayConfigParser.parseOpenConfig(this.session, json);
		if (errCode != 0) {
			showError(errCode);
			return;
		}

		// The form is cleared before moving on. Then view 13, the viewId CardSelectView sets, is
		// shown.
		if (this.cardForm != null)
			this.cardForm.clear();
		showView(13);
	}

	@Override
	public final void setButtonEnabled(boolean enabled) {
		// submitButton is null until buildContent has run.
		if (this.submitButton != null)
			this.submitButton.setEnabled(!enabled);
	}

	@Override
	protected final void buildContent() {
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,

		RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(10, RelativeLayout.TRUE);

		this.cardForm = new com.unionpay.mpaycore.upview.FormView(this.context,
				this.session.openFields, this);

		this.cardForm.setOrientation(LinearLayout.VERTICAL);
		// The id lets the link or the button be placed below the form.
		this.cardForm.setId(this.cardForm.hashCode());
		this.contentLayout.addView(this.cardForm, params);

		LinkView link = LinkView.create(this.context,
				this.session.openAgreementInfo,
				this.drawables.getDrawable(1017));

		if (link != null) {

			link.setId(link.hashCode());
			link.setLinkListener(new AgreementClickListener(this, link.getContent()));

			params = new RelativeLayout.LayoutParams(-1, -2);
			params.addRule(3, this.cardForm.getId());
			params.bottomMargin = com.unionpay.mpay.global.Dimens.marginMedium;
			params.topMargin = com.unionpay.mpay.global.Dimens.marginMedium;
			params.leftMargin = com.unionpay.mpay.global.Dimens.marginMedium;
			this.contentLayout.addView(link, params);
		}
		this.submitButton = new TextView(this.context);
		this.submitButton.setText(LanguageStrings.current.confirmText);
		this.submitButton.setTextSize(22.0F);
		this.submitButton.setTextColor(-1);
		this.submitButton.setGravity(17);
		this.submitButton.setEnabled(false);
		this.submitButton
				.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);

		int submitButtonHeight = com.unionpay.mpay.global.Dimens.buttonHeight;
		Drawable background = this.drawables.getDrawable(2009);

		this.submitButton.setBackgroundDrawable(background);
		this.submitButton.setOnClickListener(this.clickListener);
		params = new RelativeLayout.LayoutParams(-1, submitButtonHeight);

		// The button goes below the link, or directly below the form when create returned null.
		if (link != null) {
			params.addRule(3, link.getId());
		} else {
			params.addRule(3, this.cardForm.getId());
		}

		params.topMargin = com.unionpay.mpay.global.Dimens.marginSmall;
		this.contentLayout.addView(this.submitButton, params);
	}
}
