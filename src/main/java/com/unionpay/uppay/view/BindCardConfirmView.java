/*
 * Builds the payment-success page: a title bar, a step indicator, and a scroll view holding a
 * detail table of the payment, an optional remember-card checkbox and a back-to-merchant button.
 * The table rows come from the shared info object: paaInfo supplies payee, amount and order id,
 * and currentCard supplies issuer and card number. A transType of 2 switches the labels to
 * credit-card repayment wording. Both ways off the page end in exitWithPayResult("success"). The
 * back action does so through ShowSuccessRunnable, and the button does so through
 * BindCardClickListener, which may first save the card.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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
import com.unionpay.uppay.widget.TextLabel;
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.IconLabelView;
import com.unionpay.uppay.widget.ToggleIconTextRow;

import java.util.ArrayList;
import java.util.List;

public final class BindCardConfirmView extends BaseInfoView {
    /**
     * Stays null unless info.state.bindEnabled is true during construction; BindCardClickListener
     * reads null as "not agreed".
     */
    ToggleIconTextRow  cardCheckBox               = null;
    /**
     * Created during field initialisation, before the constructor body runs. It holds this view,
     * so the checkbox it reads is looked up at click time, not at creation.
     */
    private OnClickListener clickListener = new BindCardClickListener(this);

    /**
     * Registers ShowSuccessRunnable, so backing out of this page also reports "success" without
     * saving the card.
     */
    protected final void onAttachedToWindow() {
        PayActivity activity = (PayActivity) getContext();
        activity.setBackAction(new ShowSuccessRunnable(this, activity));
        super.onAttachedToWindow();
    }

    /**
     * Ends the payment with "success", as the page's back action does.
     */
    final void submit() {
        ((PayActivity) getContext()).exitWithPayResult("success");
    }

    /**
     * Each table row is a CellGroup with a label cell and a value cell, collected in display order
     * and handed to one DetailTable. Every cell is centred and uses buyInfoTextSize.
     */
    public BindCardConfirmView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(UiStrings.colorBackground);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.rowHeight);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        IconLabelView titleBar = new IconLabelView(context, UiStrings.paySuccessTitle, (byte) 0);
        titleBar.setId(10001);
        addView(titleBar, titleParams);
        StepIndicatorView stepIndicator = new StepIndicatorView(context, 20005);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        indicatorParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        indicatorParams.topMargin = LayoutDimens.margin;
        indicatorParams.leftMargin = LayoutDimens.margin;
        indicatorParams.rightMargin = LayoutDimens.margin;
        stepIndicator.setId(10042);
        addView(stepIndicator, indicatorParams);
        ScrollView scrollView = new ScrollView(context);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, stepIndicator.getId());
        scrollParams.topMargin = LayoutDimens.margin;
        scrollParams.leftMargin = LayoutDimens.margin;
        scrollParams.rightMargin = LayoutDimens.margin;
        scrollParams.bottomMargin = LayoutDimens.margin;
        addView(scrollView, scrollParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout container = new RelativeLayout(this.context);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerParams.bottomMargin = LayoutDimens.spacing;
        scrollView.addView(container, containerParams);
        List<CellGroup> groups = new ArrayList<CellGroup>();
        CellGroup titleGroup = new CellGroup();
        titleGroup.setType(CellType.ECellTitle);
        TextView titleText = new TextView(this.context);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        // With transType 2 the heading becomes the repayment text followed by the result text; any
        // other value shows the result text alone.
        if (info.state.transType == 2) {
            titleText.setText(UiStrings.creditCardRepayment + UiStrings.payResult);
        } else {
            titleText.setText(UiStrings.payResult);
        }
        titleText.setTextColor(UiStrings.colorTitleText);
        titleText.setTextSize(UiStrings.titleTextSize);
        titleGroup.addView(titleText);
        groups.add(titleGroup);
        CellGroup payeeGroup = new CellGroup();
        TextLabel cell;
        // The second row shows the credit card number (getAccountNumber2) for repayments and the
        // merchant name otherwise.
        if (info.state.transType == 2) {
            cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.creditCardNumber + UiStrings.labelSeparator);
            cell.setGravity(Gravity.CENTER);
            payeeGroup.addView(cell);
            cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.paaInfo.getAccountNumber2());
            cell.setGravity(Gravity.CENTER);
            payeeGroup.addView(cell);
        } else {
            cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.merchantName + UiStrings.labelSeparator);
            cell.setGravity(Gravity.CENTER);
            payeeGroup.addView(cell);
            cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.paaInfo.getMerchantName());
            cell.setGravity(Gravity.CENTER);
            payeeGroup.addView(cell);
        }
        groups.add(payeeGroup);
        CellGroup amountGroup = new CellGroup();
        // Only the label depends on transType; the value row below always shows the formatted
        // transaction amount followed by the yuan suffix.
        if (info.state.transType == 2) {
            cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.repaymentAmount + UiStrings.labelSeparator);
            cell.setGravity(Gravity.CENTER);
            amountGroup.addView(cell);
        } else {
            cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.payAmount + UiStrings.labelSeparator);
            cell.setGravity(Gravity.CENTER);
            amountGroup.addView(cell);
        }
        // Red replaces colorNormalText for the amount value only; the masked card number is red too.
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, Color.RED, AppHelper.formatAmount(info.paaInfo.getTransAmount()) + UiStrings.yuanRmb);
        cell.setGravity(Gravity.CENTER);
        amountGroup.addView(cell);
        groups.add(amountGroup);
        CellGroup orderGroup = new CellGroup();
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.orderNumber + UiStrings.labelSeparator);
        cell.setGravity(Gravity.CENTER);
        orderGroup.addView(cell);
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.paaInfo.getOrderId());
        cell.setGravity(Gravity.CENTER);
        orderGroup.addView(cell);
        groups.add(orderGroup);
        CellGroup timeGroup = new CellGroup();
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.payTime + UiStrings.labelSeparator);
        cell.setGravity(Gravity.CENTER);
        timeGroup.addView(cell);
        // The pay time is the device clock at the moment this view is built, not a time taken from
        // paaInfo.
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, AppHelper.formatTime(AppHelper.currentTime()));
        cell.setGravity(Gravity.CENTER);
        timeGroup.addView(cell);
        groups.add(timeGroup);
        CellGroup issuerGroup = new CellGroup();
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.issuerLabel + UiStrings.labelSeparator);
        cell.setGravity(Gravity.CENTER);
        issuerGroup.addView(cell);
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, info.currentCard.getName());
        cell.setGravity(Gravity.CENTER);
        issuerGroup.addView(cell);
        groups.add(issuerGroup);
        CellGroup cardGroup = new CellGroup();
        // Marked ECellTail because it is the last group. Only the first group (ECellTitle) and
        // this one set a type; the rows between keep CellGroup's default.
        cardGroup.setType(CellType.ECellTail);
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, UiStrings.colorNormalText, UiStrings.cardNumberLabel + UiStrings.labelSeparator);
        cell.setGravity(Gravity.CENTER);
        cardGroup.addView(cell);
        // Masked card number: first four and last four digits only
        String cardNumber = info.currentCard.getId();
        StringBuffer maskedNumber = new StringBuffer();
        // Requires an id of at least 4 characters, or substring throws. For example,
        // "1234567890123456" becomes "1234 **** **** 3456"; for an id of only 4 characters, the
        // same four characters appear at both ends.
        maskedNumber.append(cardNumber.substring(0, 4));
        maskedNumber.append(" **** **** ");
        maskedNumber.append(cardNumber.substring(cardNumber.length() - 4));
        cell = new TextLabel(this.context, UiStrings.buyInfoTextSize, Color.RED, maskedNumber.toString());
        cell.setGravity(Gravity.CENTER);
        cardGroup.addView(cell);
        groups.add(cardGroup);
        DetailTable detailTable = new DetailTable(this.context, groups);
        detailTable.setId(10005);
        LayoutParams tableParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tableParams.addRule(RelativeLayout.BELOW, stepIndicator.getId());
        container.addView(detailTable, tableParams);
        // anchorId holds the id of the lowest view so far. The confirm button is placed below it:
        // below the checkbox when binding is enabled, otherwise below the table.
        int anchorId = detailTable.getId();
        // The checkbox starts checked, so a plain click on the button saves the card unless the
        // user unticks it first.
        if (info.state.bindEnabled) {
            LayoutParams checkBoxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            checkBoxParams.addRule(RelativeLayout.BELOW, detailTable.getId());
            checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            checkBoxParams.topMargin = LayoutDimens.spacing;
            this.cardCheckBox = new ToggleIconTextRow(this.context, UiStrings.rememberCardNumber, 0);
            this.cardCheckBox.setId(10020);
            this.cardCheckBox.setChecked(true);
            container.addView(this.cardCheckBox, checkBoxParams);
            anchorId = this.cardCheckBox.getId();
        }
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.buttonHeight);
        // The button is anchored to anchorId, so it follows whichever view was added last above it.
        buttonParams.addRule(RelativeLayout.BELOW, anchorId);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // rowHeight is reused here as the gap above the button; the button's own height is
        // buttonHeight.
        buttonParams.topMargin = LayoutDimens.rowHeight;
        Button backButton = new Button(this.context);
        backButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(this.context, DrawableCache.titleIds));
        backButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        backButton.setTextColor(UiStrings.colorWhiteText);
        backButton.setText(UiStrings.backToMerchant);
        backButton.setLayoutParams(buttonParams);
        // The shared listener reads the checkbox, may save the card, then calls submit.
        backButton.setOnClickListener(this.clickListener);
        container.addView(backButton, buttonParams);
        this.context = context;
    }
}
