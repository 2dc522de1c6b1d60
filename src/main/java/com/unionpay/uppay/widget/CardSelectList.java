/*
 * Stacks one BankCardRadioItem per card in a vertical chain. It pre-checks the card whose id
 * equals the model's current card and remembers that position in selectedIndex.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.ScreenAdapter;

import java.util.List;

public final class CardSelectList extends RelativeLayout {

	private int selectedIndex;

	public CardSelectList(Context context, List cardList) {
		super(context);
		buildCards(context, cardList);
	}

	private void buildCards(Context context, List cardList) {
		PaymentModel model = AppHelper.getModel(context);
		
		// 当前遍历的银行卡
		BankCardInfo card = null;
		BankCardRadioItem cardItem = null;
		LayoutParams cardParams = null;

		int cardCount = cardList.size();
		int topMargin = ScreenAdapter.scaleHeight(5);
		for (int i = 0; i < cardCount; i++) {
			cardParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Each element must be a BankCardInfo, and model.currentCard must be non-null for the
			// id check below.
			card = (BankCardInfo) cardList.get(i);
			cardItem = new BankCardRadioItem(context, card);
			// 默认选中使用过的卡
			if (model.currentCard.getId().equals(card.getId())) {
				cardItem.setChecked(true);
				// If no card matches, selectedIndex keeps its default of 0; if several match, the
				// last one wins.
				this.selectedIndex = i;
			}

			// 设置对应的id
			cardItem.setId(10015 + i);

			// 设置单选按钮的位置参数
			// 第一个单选按钮
			if (i == 0) {
				// Only the first item gets the top margin; each later item is placed BELOW id
				// 10015 + i - 1, so the item with id 10017 hangs under 10016.
				cardParams.topMargin = topMargin;
			} else {
				// 其他按排在前一个单选按钮的下面
				cardParams.addRule(RelativeLayout.BELOW,
						10015 + i - 1);
			}

			this.addView(cardItem, cardParams);
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Updates only the stored index; no radio item's checked state changes here.
	 */
	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
