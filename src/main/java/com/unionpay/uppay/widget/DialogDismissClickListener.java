/*
 * Closes the confirm dialog on cancel by reaching the owner's dialog field through the
 * CardMoreClickListener that created it.
 */
package com.unionpay.uppay.widget;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	final CardMoreClickListener parent;

	DialogDismissClickListener(CardMoreClickListener listener) {
		super();
		parent = listener;
	}

	public final void onClick(View v) {
		// 点击取消后关闭对话框
		parent.owner.dialog.dismiss();
	}
}
