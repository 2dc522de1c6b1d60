/*
 * A vertical LinearLayout that lays out one row per item itself: rebuild discards all rows and
 * asks ItemAdapter for fresh ones, giving each a ContainerClickListener and a pressed-state
 * background. init has to run before rebuild, because it creates the adapter.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.utils.DrawableUtils;

import java.util.List;

public final class ItemList extends LinearLayout{
	
	Context context = null;
	List items = null;
	private ItemAdapter adapter = null;
	// -1 means the default row height is used
	private int height = -1;
	/**
	 * Receives row clicks through ContainerClickListener and icon clicks through
	 * AdapterClickListener.
	 */
	ItemListener listener = null;
	
	Drawable firstBackground = null;
	Drawable normalBackground = null;
	Drawable lastBackground = null;
	
	private static final int defaultHeight = LayoutDimens.itemHeight;
	
	public ItemList(Context context, List items, ItemListener listener)
	{
		super(context);
		this.context = context;
		this.items = items;
		this.listener = listener;
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void rebuild(){
		
		this.removeAllViews();
		int count = adapter.getCount();
		// height is never assigned after its declaration, so every row is defaultHeight tall; one
		// params object is shared by all rows.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height == -1 ? defaultHeight : height);
		
		for(int i=0; i<count; i++)
		{
			View view = adapter.getView(i, null, null);
			view.setOnClickListener(new ContainerClickListener(this));
			
			this.addView(view, params);
			
			Drawable foreground = null;
			Drawable background = null;
			
			// A lone row uses the plain item backgrounds; otherwise the first, last and middle
			// rows get rounded backgrounds built with a different second argument, e.g. with 3
			// items rows 0, 2 and 1 take 3, 12 and 0.
			if(count == 1)
			{
				foreground = DrawableUtils.createItemBackground(true);
				background = DrawableUtils.createItemBackground(false);
			}
			else if(i == 0){
				foreground = DrawableUtils.createRoundedBackground(0xFFF3F9FD , 3);
				background = DrawableUtils.createRoundedBackground(0xFF3F9FDF, 3);
			}
			else if(i == count - 1){
				foreground = DrawableUtils.createRoundedBackground(0xFFF3F9FD , 12);
				background = DrawableUtils.createRoundedBackground(0xFF3F9FDF, 12);
			}
			else{
				foreground = DrawableUtils.createRoundedBackground(0xFFF3F9FD , 0);
				background = DrawableUtils.createRoundedBackground(0xFF3F9FDF, 0);
			}
			
			view.setBackgroundDrawable(DrawableUtils.createStateBackground(foreground, background));
		}
		
	}
	
	/**
	 * Also clears the first and last drawables, which ItemAdapter passes to ItemView as the row
	 * background and focused icon.
	 */
	public void setNormalBackground(Drawable drawable){
		firstBackground = null;
		normalBackground = drawable;
		lastBackground = null;
	}
	
	public void init(){
		
		if(adapter == null)
			adapter = new ItemAdapter(this);
		
		rebuild();
	}
}
