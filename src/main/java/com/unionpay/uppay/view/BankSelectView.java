/*
 * Builds a full-screen page that lists supported banks in three groups. A title bar sits on top,
 * and below it a scroll view holds three ItemListViews separated by thin coloured bars. Each
 * list's entries come from the PaymentModel's firstItems, secondItems and thirdItems, read once in
 * the constructor. When the page is attached, it hands its activity a BankSelectPageRunnable as
 * the back action, whose run swaps the content view for the form from the model's viewCache.
 */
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
import com.unionpay.uppay.widget.TextLabel;
import com.unionpay.uppay.widget.IconLabelView;

public final class BankSelectView extends RelativeLayout {

    /**
     * Rows are chained vertically inside the container by id: debit list (10027), separator
     * (10033), credit list (10032), separator (10029), then the prepaid list. Each BELOW rule
     * names the id of the row before it, so inserting or reordering a row means changing the next
     * row's rule as well.
     */
    public BankSelectView(Context context) {
        super(context);
        String[] debitBanks, creditBanks, prepaidBanks;
        PaymentModel model = AppHelper.getModel(context);
        LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(pageParams);
        setBackgroundColor(UiStrings.colorBackground);
        LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutDimens.rowHeight);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        IconLabelView titleBar = new IconLabelView(context, UiStrings.supportedBanksTitle);
        // The id is set so the scroll view's BELOW rule can point at the title bar. Without it,
        // getId returns View.NO_ID and the rule would anchor to nothing.
        titleBar.setId(10001);
        addView(titleBar, titleParams);
        ScrollView scrollView = new ScrollView(context);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(scrollView, scrollParams);
        RelativeLayout container = new RelativeLayout(context);
        LayoutParams containerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollView.addView(container, containerParams);
        // A null collection is passed on as a null array, not an empty one, so ItemListView
        // decides what an absent group shows. The same holds for the credit and prepaid lists.
        if (model.firstItems != null) {
            debitBanks = model.firstItems.toArray(new String[0]);
        } else {
            debitBanks = null;
        }
        ItemListView debitList = new ItemListView(context, UiStrings.debitSupportedBanks, debitBanks);
        debitList.setId(10027);
        // The debit list has no BELOW rule, so it sits at the top of the container, pushed down by
        // a scaled 10-unit margin. It is WRAP_CONTENT wide, while the other two lists use
        // MATCH_PARENT.
        LayoutParams debitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        debitParams.topMargin = ScreenAdapter.scaleHeight(10);
        container.addView(debitList, debitParams);
        TextLabel separator = new TextLabel(context);
        separator.setBackgroundColor(-7764088);
        separator.setId(10033);
        // The separator is a TextLabel that fills the width and is 2 raw pixels high. That
        // height is not passed through ScreenAdapter, while its margins are.
        LayoutParams separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        separatorParams.addRule(RelativeLayout.BELOW, 10027);
        // Left, top and right margins are scaled through ScreenAdapter; the bottom value -1 is
        // passed as is.
        separatorParams.setMargins(ScreenAdapter.scaleWidth(20), ScreenAdapter.scaleHeight(20), ScreenAdapter.scaleWidth(15), -1);
        separator.setLayoutParams(separatorParams);
        container.addView(separator);
        if (model.secondItems != null) {
            creditBanks = model.secondItems.toArray(new String[0]);
        } else {
            creditBanks = null;
        }
        ItemListView creditList = new ItemListView(context, UiStrings.creditSupportedBanks, creditBanks);
        LayoutParams creditParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        creditList.setId(10032);
        creditParams.addRule(RelativeLayout.BELOW, 10033);
        creditParams.topMargin = ScreenAdapter.scaleHeight(15);
        container.addView(creditList, creditParams);
        // A new TextLabel is needed because a view can have only one parent; adding the first
        // separator again would throw IllegalStateException.
        separator = new TextLabel(context);
        separator.setBackgroundColor(-7764088);
        separator.setId(10029);
        separatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
        separatorParams.addRule(RelativeLayout.BELOW, 10032);
        separatorParams.setMargins(ScreenAdapter.scaleWidth(20), ScreenAdapter.scaleHeight(20), ScreenAdapter.scaleWidth(15), -1);
        separator.setLayoutParams(separatorParams);
        container.addView(separator);
        if (model.thirdItems != null) {
            prepaidBanks = model.thirdItems.toArray(new String[0]);
        } else {
            prepaidBanks = null;
        }
        ItemListView prepaidList = new ItemListView(context, UiStrings.prepaidSupportedBanks, prepaidBanks);
        // The prepaid list gets no id because no row is placed below it.
        LayoutParams prepaidParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        prepaidParams.addRule(RelativeLayout.BELOW, 10029);
        prepaidParams.topMargin = ScreenAdapter.scaleHeight(15);
        container.addView(prepaidList, prepaidParams);
    }

    @Override
    protected final void onAttachedToWindow() {
        // The cast requires the view's context to be a PayActivity, or attaching throws
        // ClassCastException. The back action is set again on every attach.
        PayActivity activity = (PayActivity) getContext();
        activity.setBackAction(new BankSelectPageRunnable(this, activity));
        super.onAttachedToWindow();
    }
}
