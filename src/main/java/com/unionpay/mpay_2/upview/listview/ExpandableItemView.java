/*
 * A collapsible selector over model.pluginList: a header row first shows the masked entry at index
 * 0, and a hidden ItemList of all entries sits below it. Header clicks toggle the list, and each
 * toggle is reported to the SelectionListener with the list view. Row clicks are passed on as
 * onItemSelected. The header title is only changed here when opening, which clears it;
 * setItemTitle is how a chosen entry is shown again.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.mpay.views.CardListHelper;
import com.unionpay.uppay.PayParams;

public final class ExpandableItemView extends LinearLayout implements
		ItemListener {

	private ItemView itemView = null;
	private ItemList list = null;
	private PayParams model = null;

	public ExpandableItemView(Context context, PayParams payParams,
			SelectionListener selectionListener) {
		super(context);

		model = payParams;
		this.listener = selectionListener;

		ResourceManager resource = ResourceManager.getInstance(context);
		Drawable normalBackground = DrawableUtils.createItemBackground(true);
		Drawable pressedBackground = DrawableUtils.createItemBackground(false);
		Drawable headerBackground = DrawableUtils.createStateBackground(normalBackground,
				pressedBackground);
		resource.getScaledDrawable(1016,
				LayoutDimens.drawableSize, LayoutDimens.drawableSize);
		Drawable logoDrawable = resource.getDrawable(1011);
		setOrientation(LinearLayout.VERTICAL);

		itemView = new ItemView(context, headerBackground,
				resource.getDrawable(1031),
				logoDrawable);
		// The header gets its hashCode as its id, and getId below returns that id for the whole
		// view.
		itemView.setId(itemView.hashCode());
		itemView.setTitle(CardListHelper.getMaskedCard(this.model.pluginList,
				0));
		itemView.setOnClickListener(new HeaderClickListener(this));
		this.addView(itemView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.itemHeight));
		list = new ItemList(context, this.model.pluginList, this);
		// A null normal background gives the rows no icon, so onItemIconClicked is never reached
		// from them.
		list.setNormalBackground(null);
		list.init();
		list.setVisibility(GONE);
		this.addView(list);
	}

	private SelectionListener listener = null;

	public void setItemTitle(int index) {
		String title = CardListHelper
				.getMaskedCard(this.model.pluginList, index);
		itemView.setTitle(title);
	}

	/**
	 * Visibility flips between GONE and VISIBLE, and the listener is told after the flip, so it
	 * sees the new state.
	 */
	public void toggleList() {
		boolean visible = false;
		if (list == null) {
			return;
		}
		visible = list.getVisibility() == View.GONE;
		int visibility = visible ? View.VISIBLE : View.GONE;
		Log.e("uppay", "visible = " + visibility);
		list.setVisibility(visibility);

		if (listener != null) {
			listener.onListToggled(list);
		}
		if (visible) {
			itemView.setTitle("");
		}
	}

	/**
	 * Only forwards the position; the list stays open and the header title is unchanged until the
	 * listener acts.
	 */
	@Override
	public void onItemClicked(int position) {
		if (listener != null) {
			listener.onItemSelected(position);
		}
	}

	@Override
	public void onItemIconClicked(int position) {

	}

	/**
	 * Callers asking this view for its id get the header's id set in the constructor.
	 */
	@Override
	public int getId() {
		return this.itemView.getId();
	}

}
