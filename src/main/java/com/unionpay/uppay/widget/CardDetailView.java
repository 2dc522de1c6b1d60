/*
 * Shows the selected bank card as one row. A left block holds the card name, its type to the right
 * of the name, and the card number below. When the flow is not sdCardPay and a merchant remaining
 * amount exists, a RemainingAmountView sits under the number. A right-aligned button opens a
 * confirm dialog through CardMoreClickListener. The constructor only lays out empty labels, so
 * updateViewText must run to fill them from PaymentModel.currentCard. The package-private dialog
 * field is shared with the three listener classes that create and dismiss it.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.UiStrings;

/**
 * @FileName: com.unionpay.uppay.widget.CardDetailView.java
 * @Description:银行卡详情控件
 */
public final class CardDetailView extends RelativeLayout {
	// 右侧更多按钮
	private Button moreButton = null;

	// 展示银行卡号的LabelValueView
	private TextLabel cardNumberText = null;

	// 展示银行卡类型的LabelValueView
	private TextLabel cardTypeText = null;

	//银行名称
	private TextLabel cardNameText = null;

	/**
	 * Stays null unless the constructor saw a non-sdCardPay flow with a non-null merchant
	 * remaining amount; updateViewText checks for null before refreshing it.
	 */
	private RemainingAmountView remainingAmountView = null;

	/**
	 * CardMoreClickListener replaces this on every tap of the more button, and
	 * DialogConfirmClickListener and DialogDismissClickListener dismiss it through their owner
	 * reference, so it always holds the latest dialog.
	 */
	UnionPayDialog dialog = null;

	// “更多”按钮监听器
	private View.OnClickListener moreClickListener = new CardMoreClickListener(
			this);

	// 创建银行卡详情控件
	public CardDetailView(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() +++");
		PaymentModel model = AppHelper.getModel(getContext());
		// 添加银行卡号信息
		RelativeLayout infoPanel = new RelativeLayout(context);
		LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		infoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		infoParams.leftMargin = LayoutDimens.cardInfoLeftMargin;
		addView(infoPanel, infoParams);
		cardNameText = new TextLabel(context, UiStrings.cardNumTextSize,
				UiStrings.colorNormalText, "");
		// The RIGHT_OF, BELOW and ALIGN_LEFT rules inside infoPanel refer to 10008 and 10002, so
		// these ids must stay in step with those rules.
		cardNameText.setId(10008);
		LayoutParams nameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoPanel.addView(cardNameText, nameParams);
		cardTypeText = new TextLabel(context, UiStrings.cardNumTextSize,
				UiStrings.colorNormalText, "");
		LayoutParams typeParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		typeParams.addRule(RelativeLayout.RIGHT_OF, 10008);
		infoPanel.addView(cardTypeText, typeParams);

		cardNumberText = new TextLabel(context, UiStrings.cardNumTextSize,
				UiStrings.colorNormalText, "");
		cardNumberText.setId(10002);
		LayoutParams numberParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		numberParams.addRule(RelativeLayout.BELOW, 10008);
		numberParams.addRule(RelativeLayout.ALIGN_LEFT, 10008);
		infoPanel.addView(cardNumberText, numberParams);

		// RemainingAmountView formats the amount as soon as it is built, so it is created only
		// when getMerchantRemainingAmount returns a value.
		if (model.state.sdCardPay == false && model.payEngine.getMerchantRemainingAmount() != null) {
			remainingAmountView = new RemainingAmountView(context);
			LayoutParams amountParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Stacks under the card number (10002) while lining up with the left edge of the name
			// (10008).
			amountParams.addRule(RelativeLayout.BELOW, 10002);
			amountParams.addRule(RelativeLayout.ALIGN_LEFT, 10008);
			infoPanel.addView(remainingAmountView, amountParams);
		}

		RelativeLayout buttonPanel = new RelativeLayout(context);
		LayoutParams buttonPanelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		buttonPanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		buttonPanelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		buttonPanelParams.rightMargin = LayoutDimens.sideMargin;
		addView(buttonPanel, buttonPanelParams);

		// 右侧的更多按钮
		moreButton = new Button(context);
		moreButton.setBackgroundColor(Color.TRANSPARENT);
		Drawable moreBackground = DrawableCache.getStateListDrawable(context,
				DrawableCache.confirmIds);
		moreButton.setBackgroundDrawable(moreBackground);
		LayoutParams moreParams = new LayoutParams(LayoutDimens.iconButtonSize,
				LayoutDimens.iconButtonSize);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		buttonPanel.addView(moreButton, moreParams);

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() ---");

		moreButton.setOnClickListener(moreClickListener);
	}

	/**
	 * 更新银行卡详情展示的信息。
	 */
	public final void updateViewText() {
		Logger.debugLog("uppay", "updateViewText +++");
		PaymentModel model = AppHelper.getModel(getContext());

		cardNameText.setText(model.currentCard.getName());
		
		// currentCard must be non-null here; its id is what the number label shows, either grouped
		// or masked.
		String originalCardNumber = model.currentCard.getId();
		Logger.debugLog("uppay", "originalCardNumber length:"
				+ originalCardNumber.length());
		StringBuffer cardGroup = new StringBuffer();
		//如果为完整输入流程，且为本地卡，则显示全卡号；否则显示遮罩卡号。
		if (model.state.isNewCard == true && model.state.sdCardPay == false) {
			int len = originalCardNumber.length();
			int idx = 0;
			int groupIdx = 0;
			// Full-entry local flow: splits the id into groups of four separated by spaces, with a
			// shorter last group and no trailing space, so 1234567890123456789 becomes 1234 5678
			// 9012 3456 789.
			for (groupIdx = 0; groupIdx < len; groupIdx += 4) {
				idx = groupIdx + 4;
				if (idx > len) {
					idx = len;
				}
				cardGroup.append(originalCardNumber.substring(groupIdx, idx));
				if (idx < len) {
					cardGroup.append(' ');
				}
			}
		} else {
			// Every other case keeps the first and last four characters around a fixed mask, so
			// 1234567890123456789 becomes 1234 **** **** 6789; the id needs at least four
			// characters or substring throws.
			cardGroup.append(originalCardNumber.substring(0, 4));
			cardGroup.append(" **** **** ");
			cardGroup.append(originalCardNumber.substring(originalCardNumber
					.length() - 4));
		}
		cardNumberText.setText(cardGroup.toString());

		// getCardType gives an empty string when there is no current card and null for any type
		// other than the three it knows.
		cardTypeText.setText(this.getCardType());

		// The amount is also left unchanged when state.transType is 2.
		if (model.state.sdCardPay == false
				&& model.state.transType != 2
				&& remainingAmountView != null) {
			remainingAmountView.updateAmount();
		}
		Logger.debugLog("uppay", "updateViewText ---");
	}

	// 获得银行卡类型
	private String getCardType() {
		PaymentModel model = AppHelper.getModel(getContext());
		if (model.currentCard == null) {
			return "";
		}
		String cardType = model.currentCard.getType();
		String localizedCardType = null;
		// Type names match case-insensitively, so DEBITCARD and debitcard both map to the debit
		// suffix.
		if ("DebitCard".equalsIgnoreCase(cardType)) {
			localizedCardType = UiStrings.debitCardSuffix;
		} else if ("CreditCard".equalsIgnoreCase(cardType)) {
			localizedCardType = UiStrings.creditCardSuffix;
		} else if ("PrepaidCard".equalsIgnoreCase(cardType)) {
			localizedCardType = UiStrings.prepaidCardSuffix;
		}

		return localizedCardType;
	}

	/**
	 * 控制更多按钮是否可见
	 * 
	 * @param isVisible
	 *            可见时为true
	 */
	public final void setDetailVisible(boolean isVisible) {
		if (isVisible)
			moreButton.setVisibility(View.VISIBLE);
		else {
			// INVISIBLE rather than GONE keeps the button's space, so the row keeps its height and
			// layout when the button is hidden.
			moreButton.setVisibility(View.INVISIBLE);
		}
	}
}
