package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * A click on the header of an ExpandableItemView opens or closes its list.
 */
final class HeaderClickListener implements android.view.View.OnClickListener {
    HeaderClickListener(ExpandableItemView expandableitemview)
    {
        outer = expandableitemview;
    }

    public void onClick(View view)
    {
        outer.toggleList();
    }

    final ExpandableItemView outer;
}
