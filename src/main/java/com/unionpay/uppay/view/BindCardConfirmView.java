package com.unionpay.uppay.view;

import android.content.Context;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellGroup;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.AppHelper;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.DetailTable;
import com.unionpay.uppay.widget.LabelValueView2;
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.IconLabelView;
import com.unionpay.uppay.widget.ToggleIconTextRow;

import java.util.ArrayList;
import java.util.List;

public final class BindCardConfirmView extends BaseInfoView {
    ToggleIconTextRow  cardCheckBox               = null;
    private OnClickListener clickListener = new BindCardClickListener(this);

    protected final void onAttachedToWindow() {
        PayActivity localPayActivity = (PayActivity) getContext();
        localPayActivity.setBackAction(new ShowSuccessRunnable(this, localPayActivity));
        super.onAttachedToWindow();
    }

    /**
     * Ends the payment with "success", as the page's back action does.
     */
    final void submit() {
        ((PayActivity) getContext()).exitWithPayResult("success");
    }

    public BindCardConfirmView(Context paramContext) {
        super(paramContext);
        // Fills the parent in both directions (-1 is MATCH_PARENT for width and height).
        setLayoutParams(new LayoutParams(-1, -1));
        setBackgroundColor(UiStrings.colorBackground);
        LayoutParams localLayoutParams1 = new LayoutParams(-1, LayoutDimens.rowHeight);
        // Rule 10 with -1 (TRUE) pins the title bar to the parent's top edge.
        localLayoutParams1.addRule(10, -1);
        IconLabelView localTitleBar = new IconLabelView(paramContext, UiStrings.paySuccessTitle, (byte) 0);
        // The id 10001 is the anchor for the step indicator's BELOW rule just below, so it must be
        // set before that rule reads getId().
        localTitleBar.setId(10001);
        addView(localTitleBar, localLayoutParams1);
        StepIndicatorView localStepIndicatorView = new StepIndicatorView(paramContext, 20005);
        LayoutParams localLayoutParams2 = new LayoutParams(-1, -2);
        // Rule 14 centres the indicator horizontally, and rule 3 places it below the title bar.
        localLayoutParams2.addRule(14, -1);
        localLayoutParams2.addRule(3, localTitleBar.getId());
        localLayoutParams2.topMargin = LayoutDimens.margin;
        localLayoutParams2.leftMargin = LayoutDimens.margin;
        localLayoutParams2.rightMargin = LayoutDimens.margin;
        // The scroll view is placed below this id, so the id must be set before getId() is read on
        // the next lines.
        localStepIndicatorView.setId(10042);
        addView(localStepIndicatorView, localLayoutParams2);
        ScrollView localScrollView = new ScrollView(paramContext);
        LayoutParams localLayoutParams3 = new LayoutParams(-1, -2);
        localLayoutParams3.addRule(3, localStepIndicatorView.getId());
        localLayoutParams3.topMargin = LayoutDimens.margin;
        localLayoutParams3.leftMargin = LayoutDimens.margin;
        localLayoutParams3.rightMargin = LayoutDimens.margin;
        localLayoutParams3.bottomMargin = LayoutDimens.margin;
        addView(localScrollView, localLayoutParams3);
        localScrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
        LayoutParams localLayoutParams4 = new LayoutParams(-1, -2);
        localLayoutParams4.bottomMargin = LayoutDimens.spacing;
        localScrollView.addView(localRelativeLayout, localLayoutParams4);
        Context localContext1 = this.context;
        Context localContext2 = this.context;
        // The groups are handed to DetailTable in the order they are added here: title, then name
        // or account, amount, order id, time, card name, and card number last.
        List<CellGroup> localList = new ArrayList<CellGroup>();
        CellGroup localCellGroup1 = new CellGroup();
        // The first group is typed ECellTitle and the last one ECellTail. Any group added in
        // between stays untyped.
        localCellGroup1.setType(CellType.ECellTitle);
        TextView localTextView = new TextView(localContext2);
        localTextView.setGravity(16);
        // In mode 2 the title gets a prefix, the second row shows the account number instead of
        // the merchant name, and the amount label changes. The checks at the next two mode tests
        // must stay in step with this one.
        if (info.state.transType == 2) {
            localTextView.setText(UiStrings.creditCardRepayment + UiStrings.payResult);
        } else {
            localTextView.setText(UiStrings.payResult);
        }
        localTextView.setTextColor(UiStrings.colorTitleText);
        localTextView.setTextSize(UiStrings.titleTextSize);
        localCellGroup1.addView(localTextView);
        localList.add(localCellGroup1);
        CellGroup localCellGroup2 = new CellGroup();
        LabelValueView2 localLabelValueView2;
        if (info.state.transType == 2) {
            localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.creditCardNumber + UiStrings.labelSeparator);
            localLabelValueView2.setGravity(17);
            localCellGroup2.addView(localLabelValueView2);
            localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.paaInfo.getAccountNumber2());
            localLabelValueView2.setGravity(17);
            localCellGroup2.addView(localLabelValueView2);
        } else {
            localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.merchantName + UiStrings.labelSeparator);
            localLabelValueView2.setGravity(17);
            localCellGroup2.addView(localLabelValueView2);
            localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.paaInfo.getMerchantName());
            localLabelValueView2.setGravity(17);
            localCellGroup2.addView(localLabelValueView2);
        }
        localList.add(localCellGroup2);
        CellGroup localCellGroup3 = new CellGroup();
        if (info.state.transType == 2) {
            localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.repaymentAmount + UiStrings.labelSeparator);
            localLabelValueView2.setGravity(17);
            localCellGroup3.addView(localLabelValueView2);
        } else {
            localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.payAmount + UiStrings.labelSeparator);
            localLabelValueView2.setGravity(17);
            localCellGroup3.addView(localLabelValueView2);
        }
        // -65536 is 0xFFFF0000 as an ARGB int. It replaces colorCellText for the amount value
        // only; the masked card number gets the same value.
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, -65536, AppHelper.formatAmount(info.paaInfo.getTransAmount()) + UiStrings.yuanRmb);
        localLabelValueView2.setGravity(17);
        localCellGroup3.addView(localLabelValueView2);
        localList.add(localCellGroup3);
        CellGroup localCellGroup4 = new CellGroup();
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.orderNumber + UiStrings.labelSeparator);
        localLabelValueView2.setGravity(17);
        localCellGroup4.addView(localLabelValueView2);
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.paaInfo.getOrderId());
        localLabelValueView2.setGravity(17);
        localCellGroup4.addView(localLabelValueView2);
        localList.add(localCellGroup4);
        CellGroup localCellGroup5 = new CellGroup();
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.payTime + UiStrings.labelSeparator);
        localLabelValueView2.setGravity(17);
        localCellGroup5.addView(localLabelValueView2);
        // This shows the time at which the view is built, not a time carried by the transaction.
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, AppHelper.formatTime(AppHelper.currentTime()));
        localLabelValueView2.setGravity(17);
        localCellGroup5.addView(localLabelValueView2);
        localList.add(localCellGroup5);
        CellGroup localCellGroup6 = new CellGroup();
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.issuerLabel + UiStrings.labelSeparator);
        localLabelValueView2.setGravity(17);
        localCellGroup6.addView(localLabelValueView2);
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.currentCard.getName());
        localLabelValueView2.setGravity(17);
        localCellGroup6.addView(localLabelValueView2);
        localList.add(localCellGroup6);
        CellGroup localCellGroup7 = new CellGroup();
        localCellGroup7.setType(CellType.ECellTail);
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.cardNumberLabel + UiStrings.labelSeparator);
        localLabelValueView2.setGravity(17);
        localCellGroup7.addView(localLabelValueView2);
        // Masked card number: first four and last four digits only
        String str = info.currentCard.getId();
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(str.substring(0, 4));
        localStringBuffer.append(" **** **** ");
        localStringBuffer.append(str.substring(str.length() - 4));
        localLabelValueView2 = new LabelValueView2(localContext2, UiStrings.buyInfoTextSize, -65536, localStringBuffer.toString());
        localLabelValueView2.setGravity(17);
        localCellGroup7.addView(localLabelValueView2);
        localList.add(localCellGroup7);
        DetailTable localDetailTable = new DetailTable(localContext1, localList);
        localDetailTable.setId(10005);
        LayoutParams localLayoutParams5 = new LayoutParams(-1, -2);
        localLayoutParams5.addRule(3, localStepIndicatorView.getId());
        localRelativeLayout.addView(localDetailTable, localLayoutParams5);
        // i holds the id of the lowest view so far. The confirm button is placed below it: below
        // the checkbox when binding is enabled, otherwise below the table.
        int i = localDetailTable.getId();
        // cardCheckBox is created only here. When binding is disabled it stays null, and
        // BindCardClickListener then treats the card as not agreed.
        if (info.state.bindEnabled) {
            LayoutParams localLayoutParams6 = new LayoutParams(-2, -2);
            localLayoutParams6.addRule(3, localDetailTable.getId());
            localLayoutParams6.addRule(9, -1);
            localLayoutParams6.topMargin = LayoutDimens.spacing;
            this.cardCheckBox = new ToggleIconTextRow(this.context, UiStrings.rememberCardNumber, 0);
            this.cardCheckBox.setId(10020);
            // The checkbox starts checked, so the card is remembered unless the user unticks it.
            this.cardCheckBox.setChecked(true);
            localRelativeLayout.addView(this.cardCheckBox, localLayoutParams6);
            i = this.cardCheckBox.getId();
        }
        LayoutParams localLayoutParams7 = new LayoutParams(-1, LayoutDimens.buttonHeight);
        // The button is anchored to i, so it follows whichever view was added last above it.
        localLayoutParams7.addRule(3, i);
        localLayoutParams7.addRule(14, -1);
        localLayoutParams7.topMargin = LayoutDimens.rowHeight;
        Button localButton = new Button(this.context);
        localButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(this.context, DrawableCache.titleIds));
        localButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        localButton.setTextColor(UiStrings.colorWhiteText);
        localButton.setText(UiStrings.backToMerchant);
        localButton.setLayoutParams(localLayoutParams7);
        localButton.setOnClickListener(this.clickListener);
        localRelativeLayout.addView(localButton, localLayoutParams7);
        this.context = paramContext;
    }
}
