/*
 * Keeps its owning view and forwards every click to that view's toggleList; it has no other state.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * A click on the header of an ExpandableItemView opens or closes its list.
 */
final class HeaderClickListener implements android.view.View.OnClickListener {
    HeaderClickListener(ExpandableItemView owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        owner.toggleList();
    }

    final ExpandableItemView owner;
}
