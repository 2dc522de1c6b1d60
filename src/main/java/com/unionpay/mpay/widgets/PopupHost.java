/*
 * Plain holder with no behavior. contentView starts null and contentHeight starts at 0 until other
 * code sets them.
 */
package com.unionpay.mpay.widgets;

import android.view.View;

/**
 * A page area that a popup (such as a keyboard) shrinks while it is shown: contentView and the
 * height PopupDismissListener gives it back when the popup closes.
 */
class PopupHost {
	View contentView = null;
	int contentHeight = 0;
}
