package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * Icon clicks are reported through onItemIconClicked with the icon's position tag, not through a
 * long press.
 */
final class AdapterClickListener implements android.view.View.OnClickListener {
    AdapterClickListener(ItemAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
        if(adapter.list.listener != null)
        {
            Integer tag = (Integer)view.getTag();
            adapter.list.listener.onItemIconClicked(tag);
        }
    }

    final ItemAdapter adapter;
}
