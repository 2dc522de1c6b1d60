/*
 * Builds one indeterminate ProgressDialog the first time it is needed and reuses it. The dialog
 * cannot be cancelled by the user, so it stays until hide is called. hide dismisses it only when
 * it is showing.
 */
package com.unionpay.mpay.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog the token pages show while a request is out (BaseView.loadingView). One
 * instance serves all pages of an activity, so a page shown next can still hide it.
 */
public final class LoadingDialog {
	private final Context context;
	private ProgressDialog dialog = null;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public final void show(String message) {
		// Nothing is shown for a finishing Activity, because showing a dialog on a window that is
		// going away can fail.
		if ((this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
			return;
		}
		if (this.dialog == null) {
			this.dialog = new ProgressDialog(this.context);
			this.dialog.setCancelable(false);
			this.dialog.setIndeterminate(true);
		}
		this.dialog.setMessage(message);
		// Calling show again while the dialog is visible only changes its message.
		if (!this.dialog.isShowing()) {
			this.dialog.show();
		}
	}

	public final void hide() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	public final boolean isShowing() {
		return this.dialog != null && this.dialog.isShowing();
	}
}
