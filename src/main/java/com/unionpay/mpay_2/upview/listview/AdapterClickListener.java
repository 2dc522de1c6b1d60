package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * Icon clicks are reported through onItemLongClicked with the icon's position tag, not through a
 * long press.
 */
final class AdapterClickListener implements android.view.View.OnClickListener {
    AdapterClickListener(ItemAdapter itemadapter)
    {
        outer = itemadapter;
    }

    public void onClick(View view)
    {
        if(outer.outer.listener != null)
        {
            Integer tag = (Integer)view.getTag();
            outer.outer.listener.onItemLongClicked(tag);
        }
    }

    final ItemAdapter outer;
}
