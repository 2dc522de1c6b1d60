/*
 * onListToggled receives the list view itself, so the page can read the list's new visibility.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * The page that holds an ExpandableItemView: a card was chosen from the list, or the list was
 * opened or closed (list is the list view, after its visibility changed).
 */
public interface SelectionListener {
	void onItemSelected(int position);

	void onListToggled(View list);
}
