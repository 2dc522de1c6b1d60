/*
 * Builds the card-selection screen: a title bar at the top, a bottom row with a balance-query
 * button on the left and a back button on the right, and a scroll view between them holding a
 * CardSelectList built from the model's bank cards. refreshSelection later walks the model's cards
 * by index, checks each radio item whose card id equals the current card's id, and unchecks the
 * rest. Attaching the view installs its own back action on the hosting PayActivity.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.BankCardRadioItem;
import com.unionpay.uppay.widget.CardSelectList;
import com.unionpay.uppay.widget.IconLabelView;

public final class CardSelectView extends RelativeLayout {

	public CardSelectView(Context context) {
		super(context);
		PaymentModel paymentModel = AppHelper.getModel(context);
		CardSelectList cardSelectList;
		ScrollView scrollView;
		RelativeLayout bottomLayout;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); // 整个
		setBackgroundColor(UiStrings.colorLightGray);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutDimens.titleBarHeight); // 标题
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		IconLabelView titleBar = new IconLabelView(context, UiStrings.accountManagement, (byte) 0);
		// The scroll view's BELOW rule further down names id 10001, so the two values must change
		// together.
		titleBar.setId(10001);
		addView(titleBar, titleParams);

		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); // 按钮区
		bottomLayout = new RelativeLayout(context);
		bottomLayout.setLayoutParams(layoutParams);
		Button balanceButton = new Button(context); // 余额查询
		balanceButton.setBackgroundDrawable(DrawableCache
					.getStateListDrawable(context,
								DrawableCache.bankIds));
		balanceButton.setTextSize(ScreenAdapter
					.adjustForDensity(UiStrings.cardNumberFontSize));
		balanceButton.setText(UiStrings.queryBalance);
		balanceButton.setGravity(Gravity.CENTER);
		balanceButton.setTextColor(UiStrings.colorWhiteText);
		// leftListener is set by its field initializer, which Java runs before this constructor
		// body, so it is already non-null here even though it is declared further down.
		balanceButton.setOnClickListener(leftListener);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.leftMargin = ScreenAdapter.scaleHeight(UiStrings.marginHorizontal);
		bottomLayout.addView(balanceButton, layoutParams);
		Button returnButton = new Button(context); // 返回
		returnButton.setBackgroundDrawable(DrawableCache
					.getStateListDrawable(context,
								DrawableCache.logoIds));
		returnButton.setTextSize(ScreenAdapter
					.adjustForDensity(UiStrings.cardNumberFontSize));
		returnButton.setText(UiStrings.back);
		returnButton.setGravity(Gravity.CENTER);
		returnButton.setTextColor(UiStrings.colorDarkBlue);
		returnButton.setOnClickListener(rightListener);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.rightMargin = ScreenAdapter.scaleWidth(UiStrings.marginHorizontal);
		bottomLayout.addView(returnButton, layoutParams);
		// The scroll view's ABOVE rule names id 10004; together with 10001 it pins the list
		// between the title bar and this button row.
		bottomLayout.setId(10004);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layoutParams.bottomMargin = LayoutDimens.largeSpacing;// 底部按钮
		addView(bottomLayout, layoutParams);

		scrollView = new ScrollView(context); // 中间列表
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// With the list bounded above by the button row and below by the title bar, it gets only
		// the space between them, so the buttons stay on screen however many cards there are.
		layoutParams.addRule(RelativeLayout.ABOVE, 10004);
		layoutParams.addRule(RelativeLayout.BELOW, 10001);
		addView(scrollView, layoutParams);
		cardSelectList = new CardSelectList(context, paymentModel.bankCards);
		layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.addView(cardSelectList, layoutParams);
		// cardList is assigned only at the end of the constructor, and refreshSelection reads it.
		this.cardList = cardSelectList;
	}

	/**
	 * Re-reads the model through the list's context, then casts child i of cardList to a
	 * BankCardRadioItem for each index i of bankCards, so the list's children must line up
	 * one-to-one with the model's cards, and currentCard must be non-null. Example: cards with ids
	 * A, B, C and a current card with id B leave items 0 and 2 unchecked, check item 1 and set the
	 * selected index to 1. If no id matches, every item is unchecked and the selected index is not
	 * set.
	 */
	public final void refreshSelection() { // 同步更新选中项
		PaymentModel paymentModel = AppHelper.getModel(cardList
					.getContext());
		int cardCount = paymentModel.bankCards.size();
		for (int i = 0;; i++) {
			// With an empty card list the loop exits at once and currentCard is never read.
			if (i >= cardCount) {
				break;
			}
			BankCardInfo bankCardInfo = (BankCardInfo) paymentModel.bankCards.get(i);
			BankCardRadioItem item = (BankCardRadioItem) cardList
						.getChildAt(i);
			if (paymentModel.currentCard.getId().equals(
						bankCardInfo.getId())) {
				item.setChecked(true);
				cardList.setSelectedIndex(i);
			} else {
				item.setChecked(false);
			}
		}
	}
	
	/**
	 * Package-private and null until the constructor finishes.
	 */
	CardSelectList cardList;
	
	/**
	 * Casts the context to PayActivity, so the view must be created with that activity as its
	 * context; each attach installs a new CardSelectViewCallback as the back action.
	 */
	@Override
	protected final void onAttachedToWindow() {
		((PayActivity) getContext())
			.setBackAction(new CardSelectViewCallback(this));
		super.onAttachedToWindow();
	}

	private View.OnClickListener leftListener = new BalanceClickListener(this);

	/**
	 * This listener is wired to the back button.
	 */
	private View.OnClickListener rightListener = new PayCardClickListener(this);

}
