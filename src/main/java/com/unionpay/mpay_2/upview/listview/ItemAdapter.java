/*
 * Builds the rows of an ItemList from its items, each showing the masked entry for its position;
 * ItemList.rebuild calls getView once per index.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.mpay.views.CardListHelper;

final class ItemAdapter extends BaseAdapter {
    public final int getCount()
    {
        return !CardListHelper.isNotEmpty(list.items) ? 0 : list.items.size();
    }

    /**
     * Rows carry no item object or id; positions travel only in the row and icon tags.
     */
    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        // Keeps child views from taking focus away from the row.
        if(parent != null)
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ItemView itemView;
        if(view == null)
        {
            // The three drawables become ItemView's background, normal icon and focused icon;
            // after setNormalBackground only the middle one can be non-null, so a row has at most
            // the one clickable icon.
            itemView = new ItemView(list.context, list.firstBackground, list.normalBackground, list.lastBackground);
            itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            view = itemView;
        } else
        {
            itemView = (ItemView)view;
            view = itemView;
        }
        view.setTag(Integer.valueOf(position));
        itemView.setTitle(CardListHelper.getMaskedCard(list.items, position));
        itemView.setIconClickListener(new AdapterClickListener(this));
        itemView.setIconTag(position);
        return view;
    }

    final ItemList list;

    ItemAdapter(ItemList list)
    {
        this.list = list;
    }
}
