/*
 * Turns any click on an ExpandableItemPanel's header into a call to its toggleList, opening or
 * closing the list.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener {
    ToggleClickListener(ExpandableItemPanel panel)
    {
        this.panel = panel;
    }

    public void onClick(View view)
    {
        panel.toggleList();
    }

    final ExpandableItemPanel panel;
}
