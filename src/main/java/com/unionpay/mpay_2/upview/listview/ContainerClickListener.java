package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/**
 * Reports a row click as its position, read from the Integer tag that ItemAdapter.getView puts on
 * each row.
 */
final class ContainerClickListener implements android.view.View.OnClickListener {
    ContainerClickListener(ItemList itemlist)
    {
        outer = itemlist;
    }

    public void onClick(View view)
    {
        if(outer.listener != null)
        {
            int i = ((Integer)view.getTag()).intValue();
            outer.listener.onItemClicked(i);
        }
    }

    final ItemList outer;
}
