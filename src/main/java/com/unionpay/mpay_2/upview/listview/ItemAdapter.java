package com.unionpay.mpay_2.upview.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.mpay.views.CardListHelper;

/**
 * getItem and getItemId carry no data; rows are known only by the position tag.
 */
final class ItemAdapter extends BaseAdapter {
    public final int getCount()
    {
        // When CardListHelper.isNotEmpty is false, there are zero rows.
        return !CardListHelper.isNotEmpty(outer.items) ? 0 : outer.items.size();
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        // 393216 is FOCUS_BLOCK_DESCENDANTS, which keeps child views from taking focus away from
        // the row.
        if(viewgroup != null)
            viewgroup.setDescendantFocusability(393216);
        ItemView itemview;
        if(view == null)
        {
            itemview = new ItemView(outer.context, outer.firstBackground, outer.normalBackground, outer.lastBackground);
            itemview.setDescendantFocusability(393216);
            view = itemview;
        } else
        {
            itemview = (ItemView)view;
            view = itemview;
        }
        // This must be an Integer position, because ContainerClickListener casts it.
        view.setTag(Integer.valueOf(position));
        itemview.setTitle(CardListHelper.getMaskedCard(outer.items, position));
        itemview.setIconClickListener(new AdapterClickListener(this));
        // The icon carries the same position for AdapterClickListener. Without an icon, this call
        // and the listener call both do nothing.
        itemview.setIconTag(position);
        return view;
    }

    final ItemList outer;

    ItemAdapter(ItemList itemlist)
    {
        outer = itemlist;
    }
}
