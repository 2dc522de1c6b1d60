/*
 * Runs when the confirm dialog is accepted and dismisses the dialog first. In the sdCardPay flow
 * it starts a BankCardListTask to fetch the card list again and stops. Otherwise it calls
 * CardCacheCleaner.clearCardCache, sets isNewCard, resets the cached OrderView and shows a cleared
 * BankCardFormView.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.task.BankCardListTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.CardCacheCleaner;
import com.unionpay.uppay.view.BankCardFormView;
import com.unionpay.uppay.view.OrderView;

final class DialogConfirmClickListener implements View.OnClickListener {
	final CardMoreClickListener parent;
	final PayActivity activity;

	DialogConfirmClickListener(CardMoreClickListener listener, PayActivity payActivity) {
		super();
		parent = listener;
		activity = payActivity;
	}

	public final void onClick(View v) {
		PaymentModel model = AppHelper.getModel(activity);
		parent.owner.dialog.dismiss();

		Context currentContext = parent.owner.getContext();

		// 远程卡不需要重新输入，重新获取卡列表。
		if (model.state.sdCardPay == true) {
			BankCardListTask cardListRequester = new BankCardListTask(
					currentContext);

			cardListRequester.execute(new TaskResult());
			return;
		}

		// 清除本地卡数据
		CardCacheCleaner.clearCardCache(currentContext);
		// 设置本次流程为完整输入
		model.state.isNewCard = true;

		// 重置OrderView的状态
		OrderView orderView =
				(OrderView) AppHelper.getModel(currentContext).viewCache
				.getView(20004);
		// The cached view under 20004 must be an OrderView or the cast throws. isNewCard is
		// already true here, so CardDetailView shows the full number and StepIndicatorView builds
		// four bars on their next rebuild.
		orderView.resetStatus();

		// 重置并重新初始化BankCardFormView
		BankCardFormView bankCardFormView = 
				AppHelper.getModel(currentContext).viewCache
					.getBindPhoneNumberContentView(activity);
		bankCardFormView.clearInputs();
		activity.setContentView(bankCardFormView);
	}
}
