/*
 * Passes a row click to the list's listener, dropping it when none is set.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ContainerClickListener implements android.view.View.OnClickListener {
    ContainerClickListener(ItemList list)
    {
        this.list = list;
    }

    public void onClick(View view)
    {
        if(list.listener != null)
        {
            // Relies on ItemAdapter.getView having tagged each row with its Integer position.
            int position = ((Integer)view.getTag()).intValue();
            list.listener.onItemClicked(position);
        }
    }

    final ItemList list;
}
