/*
 * Restores the host's content view after its popup closes: the bottom margin goes back to
 * LayoutDimens.margin and the height to the host's stored contentHeight.
 */
package com.unionpay.mpay.widgets;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.unionpay.uppay.model.LayoutDimens;

/**
 * @filename	：	PopupDismissListener.java
 * 
 * @description	：弹窗关闭事件监听
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    
	final PopupHost owner;
	
	PopupDismissListener(PopupHost host) {
		owner = host;
	}
	
    /*
     * 弹窗关闭后恢复内容区域的下边距和高度
     */
    public final void onDismiss() {
        ViewGroup.MarginLayoutParams params =
            (ViewGroup.MarginLayoutParams) owner.contentView.
				getLayoutParams();
        params.bottomMargin = LayoutDimens.margin;
        // The layout params are set again so the view lays out with the changed values, and the
        // cast requires contentView's params to be MarginLayoutParams.
        params.height = owner.contentHeight;
        (owner.contentView).setLayoutParams(params);
    }
}
