/*
 * Callback with one method. position is the index of the row whose icon was clicked.
 */
package com.unionpay.mpay_2.upview.listview;

/**
 * The page that holds an ExpandableItemPanel: the icon of a row was clicked (for example to remove
 * that card, ExpandableItemPanel.removeItem).
 */
public interface ItemActionListener {
	void onItemIconClicked(int position);
}
