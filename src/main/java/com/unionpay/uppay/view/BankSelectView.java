package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.ItemListView;
import com.unionpay.uppay.widget.LabelValueView2;
import com.unionpay.uppay.widget.IconLabelView;

public final class BankSelectView extends RelativeLayout {

    public BankSelectView(Context ctx) {
        super(ctx);
        String[] firstStringArray, secondStringArray, thirdStringArray;
        PaymentModel localPaymentModel = AppHelper.getModel(ctx);
        LayoutParams localLayoutParams1 = new LayoutParams(-1, -1);
        setLayoutParams(localLayoutParams1);
        setBackgroundColor(UiStrings.colorBackground);
        LayoutParams localLayoutParams2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutDimens.rowHeight);
        localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        IconLabelView localTitleBar = new IconLabelView(ctx, UiStrings.supportedBanksTitle);
        localTitleBar.setId(10001);
        addView(localTitleBar, localLayoutParams2);
        ScrollView localScrollView = new ScrollView(ctx);
        LayoutParams localLayoutParams3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams3.addRule(RelativeLayout.BELOW, localTitleBar.getId());
        addView(localScrollView, localLayoutParams3);
        RelativeLayout localRelativeLayout = new RelativeLayout(ctx);
        LayoutParams localLayoutParams4 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        localScrollView.addView(localRelativeLayout, localLayoutParams4);
        // A null list is passed to ItemListView as null, not as an empty array. toArray(new
        // String[0]) returns an array sized to the list.
        if (localPaymentModel.firstItems != null) {
            firstStringArray = (String[]) localPaymentModel.firstItems.toArray(new String[0]);
        } else {
            firstStringArray = null;
        }
        ItemListView localItemListView1 = new ItemListView(ctx, UiStrings.debitSupportedBanks, firstStringArray);
        // The ids 10027, 10033, 10032 and 10029 form a BELOW chain: list 1, then a separator, list
        // 2, a separator, and list 3. Renumbering any of them breaks the stacking.
        localItemListView1.setId(10027);
        LayoutParams localLayoutParams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        localLayoutParams5.topMargin = ScreenAdapter.scaleHeight(10);
        localRelativeLayout.addView(localItemListView1, localLayoutParams5);
        LabelValueView2 localLabelValueView2 = new LabelValueView2(ctx);
        localLabelValueView2.setBackgroundColor(-7764088);
        localLabelValueView2.setId(10033);
        // The separator is a LabelValueView2 that fills the width and is 2 raw pixels high. That
        // height is not passed through ScreenAdapter, while its margins are.
        LayoutParams localLayoutParams6 = new LayoutParams(-1, 2);
        localLayoutParams6.addRule(3, 10027);
        localLayoutParams6.setMargins(ScreenAdapter.scaleWidth(20), ScreenAdapter.scaleHeight(20), ScreenAdapter.scaleWidth(15), -1);
        localLabelValueView2.setLayoutParams(localLayoutParams6);
        localRelativeLayout.addView(localLabelValueView2);
        if (localPaymentModel.secondItems != null) {
            secondStringArray = (String[]) localPaymentModel.secondItems.toArray(new String[0]);
        } else {
            secondStringArray = null;
        }
        ItemListView localItemListView2 = new ItemListView(ctx, UiStrings.creditSupportedBanks, secondStringArray);
        LayoutParams localLayoutParams7 = new LayoutParams(-1, -2);
        localItemListView2.setId(10032);
        localLayoutParams7.addRule(3, 10033);
        localLayoutParams7.topMargin = ScreenAdapter.scaleHeight(15);
        localRelativeLayout.addView(localItemListView2, localLayoutParams7);
        localLabelValueView2 = new LabelValueView2(ctx);
        localLabelValueView2.setBackgroundColor(-7764088);
        localLabelValueView2.setId(10029);
        // A new LayoutParams object is needed here. Reusing the first separator's object would
        // make both separators share, and later change, the same rules.
        localLayoutParams6 = new LayoutParams(-1, 2);
        localLayoutParams6.addRule(3, 10032);
        localLayoutParams6.setMargins(ScreenAdapter.scaleWidth(20), ScreenAdapter.scaleHeight(20), ScreenAdapter.scaleWidth(15), -1);
        localLabelValueView2.setLayoutParams(localLayoutParams6);
        localRelativeLayout.addView(localLabelValueView2);
        if (localPaymentModel.thirdItems != null) {
            thirdStringArray = (String[]) localPaymentModel.thirdItems.toArray(new String[0]);
        } else {
            thirdStringArray = null;
        }
        ItemListView localItemListView3 = new ItemListView(ctx, UiStrings.prepaidSupportedBanks, thirdStringArray);
        LayoutParams localLayoutParams8 = new LayoutParams(-1, -2);
        localLayoutParams8.addRule(3, 10029);
        localLayoutParams8.topMargin = ScreenAdapter.scaleHeight(15);
        localRelativeLayout.addView(localItemListView3, localLayoutParams8);
    }

    @Override
    protected final void onAttachedToWindow() {
        PayActivity activity = (PayActivity) getContext();
        // A new BankSelectPageRunnable is registered each time the view is attached, before the
        // superclass attach runs.
        activity.setBackAction(new BankSelectPageRunnable(this, activity));
        super.onAttachedToWindow();
    }
}
