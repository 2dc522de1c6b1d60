package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.mpay.views.CardListHelper;
import com.unionpay.uppay.PayParams;

/**
 * A header over notifyList with a hidden list below it. model.selectedIndex holds the selected index,
 * or -1 once the list is empty.
 */
public final class ExpandableItemPanel extends LinearLayout implements
		ItemListener {

	private ItemView itemView = null;
	private ItemList list = null;
	private PayParams model = null;

	public ExpandableItemPanel(Context context, PayParams payParams,
			ItemActionListener listener) {
		super(context);

		model = payParams;
		this.listener = listener;

		ResourceManager resource = ResourceManager.getInstance(context);

		Drawable normalBackground = DrawableUtils.createItemBackground(true);
		Drawable pressedBackground = DrawableUtils.createItemBackground(false);
		Drawable headerBackground = DrawableUtils.createStateBackground(normalBackground,
				pressedBackground);
		resource.getScaledDrawable(1016,
				LayoutDimens.drawableSize, LayoutDimens.drawableSize);
		Drawable logoDrawable = resource.getDrawable(1011);

		this.setOrientation(LinearLayout.VERTICAL);

		// This writes to the shared model, so the header always starts on entry 0.
		this.model.selectedIndex = 0;
		
		itemView = new ItemView(context, headerBackground,
				resource.getDrawable(1031), logoDrawable);
		itemView.setTitle(CardListHelper.getMaskedCard(this.model.notifyList,
				model.selectedIndex));
		itemView.setOnClickListener(new ToggleClickListener(this));
		this.addView(itemView,
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.headerHeight));

		list = new ItemList(context, this.model.notifyList, this);
		// A non-null drawable gives every row an icon, and clicks on that icon arrive as
		// onItemIconClicked.
		Drawable rowIcon = resource.getScaledDrawable(1016,
				LayoutDimens.drawableSize, LayoutDimens.drawableSize);
		list.setNormalBackground(rowIcon);
		list.init();
		list.setVisibility(GONE);
		this.addView(list);
	}

	private ItemActionListener listener = null;
	
	/**
	 * If the index is not below the size, nothing is removed, but selectedIndex is still adjusted.
	 * Example: with 3 selected, removing 1 gives 2, removing 3 gives 0, and removing 5 leaves 3.
	 * The header title is not refreshed.
	 */
	public void removeItem(int removeIndex){
		if(this.model.notifyList != null && removeIndex < this.model.notifyList.size()){
			this.model.notifyList.remove(removeIndex);
		}
		
		if(CardListHelper.isNotEmpty(this.model.notifyList)){
			if(removeIndex == this.model.selectedIndex){
				this.model.selectedIndex = 0;
			}else if(removeIndex < this.model.selectedIndex){
				this.model.selectedIndex--;
			}
			this.list.rebuild();
		}else{
			this.model.selectedIndex = -1;
			this.list.rebuild();
		}
	}

	/**
	 * Opening clears the header title; closing shows the entry at selectedIndex again.
	 */
	final void toggleList() {
		if (list == null) {
			return;
		}
		boolean visible = list.getVisibility() == View.GONE;
		int visibility = visible ? View.VISIBLE : View.GONE;
		list.setVisibility(visibility);

		if (visible) {
			itemView.setTitle("");
		} else {// 收起
			itemView.setTitle(CardListHelper.getMaskedCard(this.model.notifyList,
					model.selectedIndex));
		}
	}

	@Override
	public void onItemClicked(int position) {
		// selectedIndex has to be set before toggleList, because closing reads it to set the title.
		this.model.selectedIndex = position;
		toggleList();
		itemView.setTitle(CardListHelper.getMaskedCard(this.model.notifyList,
				position));
	}

	@Override
	public void onItemIconClicked(int position) {
		if(listener != null){
			listener.onItemIconClicked(position);
		}
	}

}
