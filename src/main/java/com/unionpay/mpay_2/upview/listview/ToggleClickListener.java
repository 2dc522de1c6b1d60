package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ToggleClickListener implements android.view.View.OnClickListener {
    ToggleClickListener(ExpandableItemPanel expandableitempanel)
    {
        outer = expandableitempanel;
    }

    public void onClick(View view)
    {
        outer.toggleList();
    }

    final ExpandableItemPanel outer;
}
