/*
 * Click handler for the "more" button of an ItemListView. It empties the list container, which
 * also removes the button itself, then rebuilds the items layout with every item and shows it in
 * that container.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class ExpandClickListener implements View.OnClickListener {
    final Activity activity;
    final RelativeLayout container;
    final ItemListView owner;

    ExpandClickListener(ItemListView itemList, RelativeLayout container, Activity activity) {
        owner = itemList;
        this.container = container;
        this.activity = activity;
    }

    public final void onClick(View v) {
        container.removeAllViews();
        owner.itemsLayout = owner.createItemsLayout(owner.items.length, activity);
        container.addView(owner.itemsLayout);
    }
}
