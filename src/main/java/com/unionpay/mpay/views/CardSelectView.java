/*
 * Card selection and payment screen, where a step number tells onResponse how to read each engine
 * reply. Picking a card sets step 1 and queries it. Submitting the SMS form sets step 2.
 * PayClickListener sets step 3 and requests payment, and that reply's query number starts status
 * polling at step 4. Polling repeats while the status is "01" and retries remain; status "00" then
 * stores the result fields and moves to page 8, and other outcomes show an error. When
 * mPayInfo.pluginList is empty, a read-only placeholder form and a next button replace the card
 * list, the input form and the pay button.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.uppay.util.Logger;
import com.unionpay.mpay.widgets.ItemView;
import com.unionpay.mpay.widgets.TitleView;
import com.unionpay.mpaycore.upview.FormCallback;
import com.unionpay.mpaycore.upview.FormResult;
import com.unionpay.mpay_2.upview.listview.SelectionListener;
import com.unionpay.mpay_2.uputils.PayConfigParser;
import com.unionpay.mpay_2.upwidget.CheckItemLayout;

/**
 * Runs as pageType 13. step, inputForm, agreementBox and cardList are package-visible so the click
 * listeners can set the step and read the form.
 */
public final class CardSelectView extends BaseView implements FormCallback, SelectionListener {
	/**
	 * Outstanding request: 1 card query, 2 SMS request, 3 pay request, 4 status poll; a successful
	 * poll sets it back to 0.
	 */
	int step;
	com.unionpay.mpay_2.upview.listview.ExpandableItemView cardList;
	LinearLayout listContainer;
	/**
	 * previousIndex keeps the last selection, so a failed card query can put the list back on it.
	 */
	private int selectedIndex;
	private int previousIndex;
	/**
	 * Taken from the pay reply's qn field and reused for every status poll.
	 */
	private String queryNumber;
	/**
	 * Polls left. With the reset value of 5 there are at most five polls: the pay reply sends one
	 * and leaves 4, and each later "01" reply sends another until the count reaches 0. A fifth
	 * "01" reply then shows error 19.
	 */
	private int retryCount;
	com.unionpay.mpaycore.upview.FormView inputForm;
	private View.OnClickListener payListener;
	private View.OnClickListener nextListener;
	private TextView submitButton;
	CheckItemLayout agreementBox;
	private com.unionpay.mpaycore.upview.listview.CardListSelector listSelector;

	CardSelectView(Context context) {
		super(context);
		this.step = 0;
		this.inputForm = null;
		this.cardList = null;
		this.listContainer = null;
		this.selectedIndex = 0;
		this.previousIndex = 0;
		this.queryNumber = "";
		this.retryCount = 5;
		this.payListener = null;
		this.nextListener = null;
		this.agreementBox = null;
		this.submitButton = null;
		this.listSelector = null;

		this.pageType = 13;
		this.payListener = new PayClickListener(this);
		this.nextListener = new NextClickListener(this);

		setBackgroundColor(-66566);
		setStyle(1);
	}

	/**
	 * A null array adds nothing. Items for which createItemView returns null are skipped, so the
	 * parent may end up with fewer views than items.
	 */
	private void addItems(LinearLayout parent, JSONArray items) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length(); ++i) {
			JSONObject item = (JSONObject) JsonUtils.getItem(items, i);
			ItemView cell = createItemView(item);
			if (cell == null) {
				continue;
			}
			parent.addView(cell);
		}
	}

	// Polls the payment status again after waitTime seconds; each poll uses up one retry.
	private void retryQuery(String queryNumber, String accInfo) {
		// Setting step 4 routes the next reply to the polling branch of onResponse.
		this.step = 4;
		int waitTime = 3;
		Logger.debugLog("uppay", "wait time=" + waitTime);
		this.mEngine.queryResult(queryNumber, accInfo, waitTime);
		--this.retryCount;
	}

	/**
	 * True only when pluginList is non-null and non-empty. buildContent uses it to choose between
	 * the list and the placeholder, and to decide which button to show and whether to add the
	 * agreement box.
	 */
	private final boolean hasCards() {
		return (this.mPayInfo.pluginList != null) && (this.mPayInfo.pluginList.size() > 0);
	}

	/**
	 * Keeps this view, mPayInfo and the list title on the same index. It needs cardList, which
	 * exists only when hasCards() was true during buildContent.
	 */
	private void setSelectedIndex(int index) {
		this.selectedIndex = index;
		this.mPayInfo.selectedIndex = index;
		this.cardList.setItemTitle(index);
	}

	@Override
	protected final void addCenteredTitle() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		TitleView title = new TitleView(this.context, LanguageStrings.current.cardSelectTitle);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.header.addView(title, params);
	}

	@Override
	public final void onListToggled(View v) {
		// Once v is hidden, the list highlight is reapplied from selectedIndex.
		if ((v != null) && (v.getVisibility() == View.GONE)) {
			setSelectedIndex(this.selectedIndex);
		}
	}

	@Override
	public final void onFormSubmit(FormResult formState) {
		// The input is dismissed before validation, so it closes whether or not the submission
		// goes ahead.
		this.inputForm.dismissInput();

		if (!formState.isValid()) {
			showError(formState.value);
			return;
		}
		// Back is blocked and step 2 is set so that the SMS reply is routed to its own branch.
		this.backEnabled = false;
		this.loadingView.show(LanguageStrings.current.loadingText);
		this.mEngine.requestSms(this.mPayInfo.smsType, formState.value);
		this.step = 2;
	}

	@Override
	public final void onResponse(JSONObject json) {

		switch (this.step) {
		case 1:
			dismissLoading();
			// A nonzero code from parseRuleFlags rolls the selection back to previousIndex.
			// Otherwise the new index is confirmed, the list is collapsed, and the form is
			// refilled from mPayInfo.cardFields.
			int errCode = PayConfigParser.parseRuleFlags(this.mPayInfo, json);
			if (errCode != 0) {
				showError(errCode);
				setSelectedIndex(this.previousIndex);
				return;
			}
			setSelectedIndex(this.selectedIndex);
			this.cardList.toggleList();
			this.inputForm.updateFields(this.mPayInfo.cardFields);
			break;
		case 2:
			// The SMS reply only hides loading and tells the form the request was sent; nothing is
			// read from json.
			dismissLoading();
			this.inputForm.onRequestSent();
			break;
		case 3:
			// Without a qn value the flow stops with error 2 and no poll is sent.
			this.queryNumber = JsonUtils.getString(json, "qn");
			if (this.queryNumber == null) {
				showError(2);
				return;
			}
			// Each new pay reply restores the full retry budget before the first poll.
			this.retryCount = 5;

			retryQuery(this.queryNumber, "02");
			break;
		case 4:
			String status = JsonUtils.getString(json, "status");
			// Status "01" with retries left sends another poll. Any other status, or "01" with no
			// retries left, ends polling here.
			if ((this.retryCount > 0) && (status.equalsIgnoreCase("01"))) {
				retryQuery(this.queryNumber, "02");
			} else {
				dismissLoading();
				if (status.equalsIgnoreCase("00")) {
					// step returns to 0, so a later reply is not handled as a poll.
					this.step = 0;

					// The successful poll's result fields are copied into mPayInfo before
					// navigating to page 8.
					this.mPayInfo.resultCards = JsonUtils.getJSONArray(json, "result");
					this.mPayInfo.openUpgradeFlag = JsonUtils.getString(json, "openupgrade_flag");
					this.mPayInfo.temporaryPayFlag = JsonUtils.getString(json, "temporary_pay_flag");
					this.mPayInfo.temporaryPayInfo = JsonUtils.getString(json, "temporary_pay_info");
					this.mPayInfo.frontUrl = JsonUtils.getString(json, "front_url");
					this.mPayInfo.frontRequest = JsonUtils.getString(json, "front_request");

					navigateTo(8);
				} else if (status.equalsIgnoreCase("03")) {
					String failedMsg = JsonUtils.getString(json, "fail_msg");
					// Concatenation with the empty string turns a missing fail_msg into the text
					// "null" instead of passing null.
					showError("" + failedMsg);
				} else if (this.retryCount <= 0) {
					// Reached only when the status is not "00" or "03" and no retries remain.
					showError(19);
				}
			}
			break;
		}
	}

	@Override
	public final void setButtonEnabled(boolean enabled) {
		// Has no null check, so it relies on buildContent having created submitButton.
		this.submitButton.setEnabled(enabled);
	}

	@Override
	protected final void buildContent() {
		// Views are stacked in order: order items, then the card area, then the footer links, then
		// the button. Each one is placed BELOW the previous one's hashCode id.
		LinearLayout topLayout = new LinearLayout(this.context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		// Ids come from hashCode so siblings can be placed below this layout with
		// addRule(RelativeLayout.BELOW, id).
		topLayout.setId(topLayout.hashCode());

		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginSmall;
		topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		this.body.addView(topLayout, topParams);

		addItems(topLayout, this.mPayInfo.orderItems);

		LinearLayout bottomLayout = new LinearLayout(this.context);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setId(bottomLayout.hashCode());

		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.BELOW, topLayout.getId());
		this.body.addView(bottomLayout, bottomParams);
		// Without cards, a read-only form with one pan field stands in for the list. inputForm and
		// cardList stay null here, which is why handleBack checks inputForm.
		if (!hasCards()) {
			try {
				JSONArray placeholderFields = new JSONArray(
						"[{\"placeholder\" : \"银行卡卡号\",\"name\" : \"pan\",\"value\" : \"您尚未绑定银行卡\",\"label\" : \"\",\"type\" : \"pan\",\"readonly\" : \"true\",\"tip\" : \"\"}]");

				bottomLayout.addView(new com.unionpay.mpaycore.upview.FormView(
						this.context, placeholderFields, this.mEngine.getHandler(), this));
			} catch (Exception e) {

			}

		} else {
			this.listContainer = new LinearLayout(this.context);
			this.listContainer.setOrientation(LinearLayout.VERTICAL);
			this.listContainer.setId(this.listContainer.hashCode());

			RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			listParams.addRule(RelativeLayout.BELOW, topLayout.getId());
			bottomLayout.addView(this.listContainer, listParams);

			// This view is passed as the list's listener, so selections reach onItemSelected and
			// onListToggled.
			this.cardList = new com.unionpay.mpay_2.upview.listview.ExpandableItemView(this.context,
					this.mPayInfo, this);
			this.listContainer.addView(this.cardList);

			this.inputForm = new com.unionpay.mpaycore.upview.FormView(
					this.context, this.mPayInfo.cardFields, this.mEngine.getHandler(), this);

			this.inputForm.setId(this.inputForm.hashCode());

			RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			formParams.addRule(RelativeLayout.BELOW, this.listContainer.getId());
			bottomLayout.addView(this.inputForm, formParams);
		}

		LinearLayout footerLayout = new LinearLayout(this.context);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setId(footerLayout.hashCode());

		RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		footerParams.addRule(RelativeLayout.BELOW, bottomLayout.getId());
		footerParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium;
		footerParams.bottomMargin = (footerParams.leftMargin = com.unionpay.uppay.model.LayoutDimens.marginMedium);
		this.body.addView(footerLayout, footerParams);

		// The check box is added only when there are cards and agreementInfo is set.
		// PayClickListener refuses to pay while the box exists and is unchecked.
		if ((this.mPayInfo.agreementInfo != null) && (hasCards())) {

			this.agreementBox = CheckItemLayout.create(this.context, LanguageStrings.current.agreementLabel);

			com.unionpay.mpay_2.upwidget.LinkLayout link = com.unionpay.mpay_2.upwidget.LinkLayout
					.create(this.context, this.mPayInfo.agreementInfo, null);

			link.setClickListener(new CardOpenClickListener(this, link.getHref()));

			this.agreementBox.addLink(link);
			footerLayout.addView(this.agreementBox);
		}

		// The card link is optional; a null result from create adds nothing to the footer.
		com.unionpay.mpay_2.upwidget.LinkLayout link = com.unionpay.mpay_2.upwidget.LinkLayout
				.create(this.context, this.mPayInfo.cardLinkInfo,
						this.resources.getDrawable(1017));
		if (link != null) {

			link.setClickListener(new CardLinkClickListener(this, link.getHref()));

			LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linkParams.topMargin = com.unionpay.uppay.model.LayoutDimens.marginSmall;
			footerLayout.addView(link, linkParams);
		}

		this.submitButton = new TextView(this.context);
		// With cards, the button pays and starts disabled until the form enables it. Without
		// cards, it goes to the next step and is enabled at once.
		if (hasCards()) {
			this.submitButton.setText(LanguageStrings.current.confirmText);
			this.submitButton.setOnClickListener(this.payListener);

			this.submitButton.setEnabled(false);
		} else {
			this.submitButton.setText(LanguageStrings.current.nextText);
			this.submitButton.setOnClickListener(this.nextListener);

			this.submitButton.setEnabled(true);
		}

		this.submitButton.setTextSize(22.0F);
		this.submitButton.setTextColor(Color.WHITE);
		this.submitButton.setGravity(Gravity.CENTER);
		this.submitButton
				.setShadowLayer(1.0F, 0.0F, -2.0F, 1711276032);
		int submitButtonHeight = com.unionpay.uppay.model.LayoutDimens.buttonHeight;
		this.submitButton.setBackgroundDrawable(this.resources.getDrawable(2009));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, submitButtonHeight);
		params.addRule(RelativeLayout.BELOW, footerLayout.getId());
		params.topMargin = com.unionpay.uppay.model.LayoutDimens.marginSmall;
		this.body.addView(this.submitButton, params);
	}

	/**
	 * Only a failed card query (step 1) is handled here. It restores previousIndex, collapses the
	 * list, hides loading and shows the message. For any other step it returns false, leaving the
	 * error unhandled by this view.
	 */
	@Override
	protected final boolean handleError(String message) {
		if (this.step == 1) {
			setSelectedIndex(this.previousIndex);
			this.cardList.toggleList();
			dismissLoading();
			showError(message);
			return true;
		}
		return false;
	}

	/**
	 * An open input takes the back press and only closes. Otherwise a non-empty backAction goes
	 * back, and a null or empty one cancels the payment.
	 */
	@Override
	public final void handleBack() {
		if ((this.inputForm != null) && (this.inputForm.dismissInput())) {
			return;
		}

		if ((this.mPayInfo.backAction != null) && (this.mPayInfo.backAction.length() > 0))
			goBack();
		else
			cancelPay();
	}

	/**
	 * The old index is saved as previousIndex before the new one is taken, so a failed query can
	 * roll back. The chosen card's field from pluginList is sent as a card query under step 1,
	 * with back blocked until the reply.
	 */
	@Override
	public final void onItemSelected(int selected) {
		this.previousIndex = this.selectedIndex;
		this.selectedIndex = selected;

		String card = CardListHelper.getField(this.mPayInfo.pluginList, selected);
		this.backEnabled = false;
		this.step = 1;
		this.loadingView.show(LanguageStrings.current.loadingText);
		this.mEngine.queryCard(CardListHelper.buildPayParams("1", card, "1", "2"));
	}
}
