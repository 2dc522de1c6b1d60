/*
 * Handles the card detail's more button. Each tap creates and shows a new confirm dialog, stores
 * it in the owner's dialog field, and wires its confirm button to DialogConfirmClickListener and
 * its cancel button to DialogDismissClickListener. The owner's context must be a PayActivity, or
 * the cast throws ClassCastException.
 */
package com.unionpay.uppay.widget;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.UiStrings;

final class CardMoreClickListener implements View.OnClickListener {
	final CardDetailView owner;

	CardMoreClickListener(CardDetailView view) {
		super();
		owner = view;
	}

	public final void onClick(View v) {

		final PayActivity activity = (PayActivity) owner
				.getContext();

		owner.dialog = new UnionPayDialog(activity);
		owner.dialog.showDefaultButtonsDialog(UiStrings.confirmNewCard, true);

		// 点击确定后重新获取卡列表或跳转到银行卡输入界面
		owner.dialog
				.setPositiveListener(new DialogConfirmClickListener(this,
						activity));
		// 点击取消按钮关闭对话框
		owner.dialog.setNegativeListener(new DialogDismissClickListener(
				this));
	}

}
