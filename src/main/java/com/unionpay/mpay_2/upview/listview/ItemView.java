/*
 * A row with a title on the left and, when any icon is given, an icon strip on the right. The
 * strip holds the focused icon, if given, followed by the normal icon, which is the only part that
 * can be tagged or clicked. The title is placed left of the strip, so long text is cut in the
 * middle rather than running under it.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;

public final class ItemView extends RelativeLayout {
    
	private Context context = null;
	
	private TextView titleView = null;
	private ImageView iconView = null;

	public ItemView(Context context, Drawable background, Drawable iconNormal, Drawable iconFocused)
	{
		super(context);
		
		this.context = context;
		
		//选中时设置的背景
		if(background != null)
			setBackgroundDrawable(background);
		
		//边距
		int margin = LayoutDimens.padding;
		this.setPadding(margin, margin, margin, margin);
		
		//logo
		LinearLayout logo = null;
		
		// With both icons null no strip is built, iconView stays null, and setIconTag and
		// setIconClickListener do nothing.
		if(iconFocused != null || iconNormal != null){
			logo = new LinearLayout(context);
			logo.setGravity(Gravity.CENTER_VERTICAL);
			logo.setOrientation(LinearLayout.HORIZONTAL);
			// Ids come from hashCode so the title's LEFT_OF rule can refer to the strip.
			logo.setId(logo.hashCode());
			
			if(iconFocused != null){
				ImageView focusedIcon = new ImageView(context);
				focusedIcon.setId(focusedIcon.hashCode());
				focusedIcon.setBackgroundDrawable(iconFocused);
				logo.addView(focusedIcon);
			}
			
			if(iconNormal != null){
				iconView = new ImageView(this.context);
				iconView.setBackgroundDrawable(iconNormal);
				LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutDimens.iconSize, LayoutDimens.iconSize);
				logoParams.leftMargin = LayoutDimens.margin;
				logo.addView(iconView, logoParams);
			}
			
			// The strip is right-aligned with an extra right margin inside the padding, and is as
			// tall as an item row.
			LayoutParams stripParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutDimens.itemHeight);
			stripParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			stripParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
			stripParams.rightMargin = margin;
			
			this.addView(logo, stripParams);
		}
		
		//文字
		LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutDimens.itemHeight);
		titleParam.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		if(logo != null)
			titleParam.addRule(LEFT_OF, logo.getId());
		
		titleParam.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
		titleParam.leftMargin = LayoutDimens.margin;
		titleParam.rightMargin = LayoutDimens.margin;
		
		titleView = new TextView(context);
		// setTextSize with a bare float is in scaled pixels.
		titleView.setTextSize(20f);
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setSingleLine();
		this.addView(titleView, titleParam);
		
	}
	
	public void setIconTag(int id){
		if(iconView != null){
			iconView.setTag(id);
		}
	}
	
	public void setIconClickListener(OnClickListener listener){
		if(iconView != null){
			iconView.setOnClickListener(listener);
		}
	}
	
	/**
	 * An empty string, as the expandable views pass when opening their list, blanks the title.
	 */
	public void setTitle(String title){
		if(titleView != null){
			titleView.setText(title);
		}
	}
	
	
}
