/*
 * Two callbacks keyed by row position: one for a tap on the row itself, one for a tap on its icon.
 */
package com.unionpay.mpay_2.upview.listview;

/**
 * The owner of an ItemList: a row was clicked, or the icon of a row.
 */
public interface ItemListener {
	void onItemClicked(int position);

	/**
	 * Reached from a row's icon (AdapterClickListener), not from a long press.
	 */
	void onItemIconClicked(int position);
}
