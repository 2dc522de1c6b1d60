/*
 * Builds the order-confirmation screen from the inherited info field: a title bar, a step
 * indicator, and a scroll view holding a detail table of order fields, a row with a pay button and
 * a pay-later button, and a tip panel. The table is assembled from five CellGroups in a fixed
 * order (title, merchant or card number, amount, order id, time), with captions chosen by
 * info.state.transType. Ids tie the layout together, since later views place themselves with BELOW
 * and RIGHT_OF rules on ids given to earlier ones. On attach the view registers its back action
 * and hands both buttons to setupButtons, and resetStatus returns the step indicator to the stage
 * it started on.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellGroup;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CardListPanel;
import com.unionpay.uppay.widget.DetailTable;
import com.unionpay.uppay.widget.TextLabel;
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.IconLabelView;

import java.util.ArrayList;
import java.util.List;

public final class OrderView extends BaseInfoView {
	public OrderView(Context context) {
		super(context);
		// These first params size the view itself to its parent; the variable is then reused for
		// each child.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams childParams;
		setLayoutParams(layoutParams);
		setBackgroundColor(UiStrings.colorLightGray);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutDimens.titleBarHeight); // 标题
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		IconLabelView titleBar = new IconLabelView(context, UiStrings.orderConfirmTitle, (byte) 0);
		// The step indicator's BELOW rule names id 10001.
		titleBar.setId(10001);
		addView(titleBar, layoutParams);
		// 20004 is the stage the indicator opens on, and resetStatus sets it back to the same
		// value.
		statusView = new StepIndicatorView(context, 20004);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
		layoutParams.addRule(BELOW, 10001);
		layoutParams.topMargin = LayoutDimens.spacing;
		layoutParams.leftMargin = LayoutDimens.spacing;
		layoutParams.rightMargin = LayoutDimens.spacing;
		// The scroll view's BELOW rule names id 10042.
		statusView.setId(10042);
		addView(statusView, layoutParams);
		final ScrollView scrollView = new ScrollView(context); // 中间列表
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		// Nothing is placed below the scroll view, so it can extend down to this layout's bottom
		// edge less its bottom margin.
		layoutParams.addRule(BELOW, 10042);
		layoutParams.topMargin = LayoutDimens.spacing;
		layoutParams.leftMargin = LayoutDimens.spacing;
		layoutParams.rightMargin = LayoutDimens.spacing;
		layoutParams.bottomMargin = LayoutDimens.spacing;
		addView(scrollView, layoutParams);
		scrollView.setHorizontalScrollBarEnabled(false);
		// A ScrollView takes a single child, so every scrolling piece goes into this
		// RelativeLayout.
		RelativeLayout containerLayout = new RelativeLayout(context);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = LayoutDimens.largeSpacing;
		scrollView.addView(containerLayout, layoutParams);

		// The order of groups in this list is the row order of the detail table. The first group
		// is typed ECellTitle, the last ECellTail, and the three between set no type.
		List<CellGroup> groups = new ArrayList<CellGroup>(); // detail
		CellGroup titleGroup = new CellGroup();
		titleGroup.setType(CellType.ECellTitle);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(UiStrings.orderInfoSection);
		textView.setTextColor(UiStrings.colorBackground);
		textView.setTextSize(ScreenAdapter
					.adjustForDensity(UiStrings.buttonTextSize));
		titleGroup.addView(textView);
		// transType 2 swaps in different labels here and in the merchant, amount and tail groups.
		// It also shows getAccountNumber2 instead of the merchant name.
		if (info.state.transType == 2) {
			// For transType 2 the title row gets a second, black text: the dash separator followed
			// by the credit-card-repayment caption.
			TextView tip = new TextView(context);
			tip.setText(UiStrings.dashSeparator
						+ UiStrings.creditCardRepayment);
			tip.setTextColor(Color.BLACK);
			tip.setGravity(Gravity.CENTER_VERTICAL);
			tip.setTextSize(ScreenAdapter
					.adjustForDensity(UiStrings.buttonTextSize));
			titleGroup.addView(tip);
		}
		groups.add(titleGroup);

		// Each data group holds a caption ending in labelSeparator followed by its value, added in
		// that order.
		CellGroup merchantGroup = new CellGroup();
		if (info.state.transType == 2) {
			TextLabel merchantView = new TextLabel(
					context, UiStrings.bigTextSize,
					UiStrings.colorTitleText, UiStrings.creditCardNumber
					+ UiStrings.labelSeparator);
			merchantView.setGravity(Gravity.CENTER);
			merchantGroup.addView(merchantView);
			merchantView = new TextLabel(context,
					UiStrings.bigTextSize,
					UiStrings.colorTitleText,
					info.paaInfo.getAccountNumber2());
			merchantView.setGravity(Gravity.CENTER);
			merchantGroup.addView(merchantView);
		} else {
			TextLabel merchantView = new TextLabel(
					context, UiStrings.bigTextSize,
					UiStrings.colorTitleText, UiStrings.merchantName
					+ UiStrings.labelSeparator);
			merchantView.setGravity(Gravity.CENTER);
			merchantGroup.addView(merchantView);
			merchantView = new TextLabel(context,
					UiStrings.bigTextSize,
					UiStrings.colorTitleText,
					info.paaInfo.getMerchantName());
			merchantView.setGravity(Gravity.CENTER);
			merchantGroup.addView(merchantView);
		}
		groups.add(merchantGroup);

		CellGroup amountGroup = new CellGroup();
		if (info.state.transType == 2) {
			TextLabel amountLabel = new TextLabel(
					context, UiStrings.bigTextSize,
					UiStrings.colorTitleText, UiStrings.repaymentAmount
					+ UiStrings.labelSeparator);
			amountLabel.setGravity(Gravity.CENTER);
			amountGroup.addView(amountLabel);
		} else {
			TextLabel amountLabel = new TextLabel(
					context, UiStrings.bigTextSize,
					UiStrings.colorTitleText, UiStrings.amountDue
					+ UiStrings.labelSeparator);
			amountLabel.setGravity(Gravity.CENTER);
			amountGroup.addView(amountLabel);
		}
		// The amount value is built the same way for both transaction types: formatAmount of
		// getTransAmount with yuanRmb appended, drawn in red unlike the other values.
		TextLabel amountValue = new TextLabel(context,
					UiStrings.bigTextSize, Color.RED, AppHelper
							.formatAmount(info.paaInfo.getTransAmount())
					+ UiStrings.yuanRmb);
		amountValue.setGravity(Gravity.CENTER);
		amountGroup.addView(amountValue);
		groups.add(amountGroup);

		CellGroup orderGroup = new CellGroup();
		// The order id row has no transType variant.
		TextLabel orderIdView = new TextLabel(context,
				UiStrings.bigTextSize, UiStrings.colorTitleText,
				UiStrings.orderNumber
						+ UiStrings.labelSeparator);
		orderIdView.setGravity(Gravity.CENTER);
		orderGroup.addView(orderIdView);
		orderIdView = new TextLabel(context, UiStrings.bigTextSize,
				UiStrings.colorTitleText, info.paaInfo.getOrderId());
		orderIdView.setGravity(Gravity.CENTER);
		orderGroup.addView(orderIdView);
		groups.add(orderGroup);

		CellGroup tailGroup = new CellGroup();
		tailGroup.setType(CellType.ECellTail);
		if (info.state.transType == 2) {
			TextLabel timeLabel = new TextLabel(
					context, UiStrings.bigTextSize,
					UiStrings.colorTitleText, UiStrings.submitTime
					+ UiStrings.labelSeparator);
			timeLabel.setGravity(Gravity.CENTER);
			tailGroup.addView(timeLabel);
		} else {
			TextLabel timeLabel = new TextLabel(
					context, UiStrings.bigTextSize,
					UiStrings.colorTitleText, UiStrings.purchaseTime
					+ UiStrings.labelSeparator);
			timeLabel.setGravity(Gravity.CENTER);
			tailGroup.addView(timeLabel);
		}
		// The submit time goes through formatDateTime whichever caption was chosen above.
		TextLabel timeValue = new TextLabel(context,
				UiStrings.bigTextSize, UiStrings.colorTitleText,
				AppHelper.formatDateTime(info.paaInfo.getSubmitTime()));
		timeValue.setGravity(Gravity.CENTER);
		tailGroup.addView(timeValue);
		groups.add(tailGroup);
		// The button row's BELOW rule names id 10005.
		DetailTable detailTable = new DetailTable(context, groups);
		detailTable.setId(10005);
		childParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		containerLayout.addView(detailTable, childParams);

		RelativeLayout payLayout = new RelativeLayout(context);
		childParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		// payLayout sits below the table inside the scroll content, so the buttons scroll with the
		// order details.
		childParams.addRule(BELOW, 10005);
		childParams.addRule(CENTER_HORIZONTAL, TRUE);
		childParams.topMargin = LayoutDimens.largeSpacing;
		payLayout.setLayoutParams(childParams);
		// The tip panel's BELOW rule names id 10043.
		payLayout.setId(10043);
		containerLayout.addView(payLayout);

		// Two buttons plus one gap fill the width left inside the scroll view's side margins. With
		// screenWidth 480 and spacing 10, buttonWidth is (480 - 30) / 2 = 225, and 225 + 10 + 225 = 460
		// = 480 - 2 × 10. Integer division drops an odd pixel.
		int buttonWidth = (LayoutDimens.screenWidth - 3 * LayoutDimens.spacing) / 2;

		payButton = new Button(context); // 支付
		payButton.setBackgroundDrawable(DrawableCache
				.getStateListDrawable(context, DrawableCache.bankIds));
		payButton.setTextSize(ScreenAdapter
				.adjustForDensity(UiStrings.cardNumberFontSize));
		payButton.setText(UiStrings.payNow);
		payButton.setTextColor(UiStrings.colorWhiteText);
		payButton.setGravity(Gravity.CENTER);
		payButton.setOnClickListener(payListener);
		// The cancel button places itself with RIGHT_OF on id 10041.
		payButton.setId(10041);
		childParams = new RelativeLayout.LayoutParams(buttonWidth,
				LayoutDimens.buttonHeight);
		payButton.setLayoutParams(childParams);
		payLayout.addView(payButton);

		cancelButton = new Button(context); // 取消
		cancelButton.setBackgroundDrawable(DrawableCache
				.getStateListDrawable(context, DrawableCache.logoIds));
		cancelButton.setTextSize(ScreenAdapter
				.adjustForDensity(UiStrings.cardNumberFontSize));
		cancelButton.setText(UiStrings.payLater);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(UiStrings.colorDarkBlue);
		cancelButton.setGravity(Gravity.CENTER);
		// A tap on pay-later goes to ExitClickListener, which asks for confirmation before the
		// trade is abandoned.
		cancelButton.setOnClickListener(exitListener);
		childParams = new RelativeLayout.LayoutParams(buttonWidth,
				LayoutDimens.buttonHeight);
		// RIGHT_OF plus a leftMargin of spacing gives the one gap counted in the button-width
		// formula.
		childParams.addRule(RIGHT_OF, 10041);
		childParams.leftMargin = LayoutDimens.spacing;
		cancelButton.setLayoutParams(childParams);
		payLayout.addView(cancelButton);

		// The panel takes a list of lines; here it carries a single tip.
		List<String> panelItems = new ArrayList<String>();
		panelItems.add(UiStrings.checkOrderTip);
		CardListPanel cardListPanel = new CardListPanel(context,
				UiStrings.friendlyTip, panelItems);
		childParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		childParams.addRule(CENTER_HORIZONTAL, TRUE);
		childParams.addRule(BELOW, 10043);
		childParams.topMargin = LayoutDimens.largeSpacing;
		containerLayout.addView(cardListPanel, childParams);
	}

	/**
	 * These null initializers run before the constructor body, so the buttons and indicator
	 * created there are what remain.
	 */
	private Button payButton = null;
	private Button cancelButton = null;
	private StepIndicatorView statusView = null;

	/**
	 * Puts the indicator back on stage 20004, the stage the constructor opened it on; the null
	 * check skips the update while statusView is unset.
	 */
	public final void resetStatus() {
		if (statusView != null) {
			statusView.updateStage(20004);
		}
	}

	/**
	 * Requires a PayActivity context. It installs a new callback and hands the pay and cancel
	 * buttons to setupButtons before the base attach runs.
	 */
	@Override
	protected final void onAttachedToWindow() {
		((PayActivity) getContext())
			.setBackAction(new OrderViewCallback(this));
		// Both buttons are created in the constructor, so they are non-null by the time the view
		// is attached.
		setupButtons(payButton, cancelButton);
		super.onAttachedToWindow();
	}

	/**
	 * Like exitListener, this is assigned by a field initializer before the constructor body runs,
	 * so both are ready when the buttons are wired there.
	 */
	private View.OnClickListener payListener = new OrderPayClickListener(this);

	private View.OnClickListener exitListener = new ExitClickListener(this);
}
