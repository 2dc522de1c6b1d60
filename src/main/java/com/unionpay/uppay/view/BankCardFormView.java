package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellGroup;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.uppay.util.DrawableCache;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CardListPanel;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.DetailTable;
import com.unionpay.uppay.widget.InputLineLayout;
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.ToggleIconTextRow;
import com.unionpay.uppay.widget.IconLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-entry form with a title bar, a step indicator, a scrolling table of card number, phone,
 * optional SMS code and agreement rows, two buttons and a card list panel.
 */
public final class BankCardFormView extends BaseInfoView
{

    /**
     * When false, smsCodeField and smsButton stay null, and every method that touches them checks
     * for null first.
     */
    private boolean needSmsCode;
    private Button confirmButton;
    private Button cancelButton;
    InputLineLayout cardNumberField;
    InputLineLayout phoneField;
    InputLineLayout smsCodeField;
    ToggleIconTextRow agreementBox;
    private CountdownButton cardIconField;
    CountdownButton smsButton;
    private TextWatcher cardNumberWatcher;
    private android.view.View.OnClickListener confirmClickListener;
    private android.view.View.OnClickListener cancelClickListener;
    private android.view.View.OnClickListener cardIconClickListener;
    private android.view.View.OnClickListener smsClickListener;

    public BankCardFormView(Context ctx, boolean smsCodeRequired)
    {
        super(ctx);
        needSmsCode = false;
        confirmButton = null;
        cancelButton = null;
        cardNumberField = null;
        phoneField = null;
        smsCodeField = null;
        agreementBox = null;
        cardIconField = null;
        smsButton = null;
        cardNumberWatcher = new CardNumberWatcher(this);
        confirmClickListener = new FormBackClickListener(this);
        cancelClickListener = new PayClickListener(this);
        cardIconClickListener = new CardIconClickListener(this);
        smsClickListener = new VerifyCodeClickListener(this);
        needSmsCode = smsCodeRequired;
        Context baseContext = context;
        // In this constructor -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and addRule codes 10,
        // 14, 3 and 1 are ALIGN_PARENT_TOP, CENTER_HORIZONTAL, BELOW and RIGHT_OF.
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
        setBackgroundColor(UiStrings.colorLightGray);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, LayoutDimens.titleBarHeight);
        layoutparams.addRule(10, -1);
        Context context1 = baseContext;
        IconLabelView titleBar = new IconLabelView(context1, UiStrings.selectCardTitle, (byte)0);
        // The step indicator's BELOW rule points at this id, so change both together.
        titleBar.setId(10001);
        addView(titleBar, layoutparams);
        layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(14, -1);
        layoutparams.addRule(3, 10001);
        layoutparams.topMargin = LayoutDimens.margin;
        layoutparams.leftMargin = LayoutDimens.margin;
        layoutparams.rightMargin = LayoutDimens.margin;
        context1 = baseContext;
        StepIndicatorView stepindicatorview = new StepIndicatorView(context1, 20008);
        // The scroll view is placed BELOW this id.
        stepindicatorview.setId(10042);
        addView(stepindicatorview, layoutparams);
        ScrollView scrollview = new ScrollView(baseContext);
        RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams1.addRule(3, 10042);
        layoutparams1.topMargin = LayoutDimens.margin;
        layoutparams1.leftMargin = LayoutDimens.margin;
        layoutparams1.rightMargin = LayoutDimens.margin;
        layoutparams1.bottomMargin = LayoutDimens.margin;
        addView(scrollview, layoutparams1);
        scrollview.setVerticalScrollBarEnabled(false);
        scrollview.setHorizontalScrollBarEnabled(false);
        RelativeLayout relativelayout = new RelativeLayout(context);
        layoutparams1 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        layoutparams1.bottomMargin = LayoutDimens.spacing;
        scrollview.addView(relativelayout, layoutparams1);
        Context context2 = context;
        context1 = context;
        boolean flag = needSmsCode;
        ArrayList arraylist = new ArrayList();
        CellGroup titleCell = new CellGroup();
        titleCell.setType(CellType.ECellTitle);
        TextView textview = new TextView(context1);
        textview.setGravity(16);
        textview.setText(UiStrings.cardAndPhoneSection);
        textview.setTextColor(UiStrings.colorBackground);
        textview.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        titleCell.addView(textview);
        arraylist.add(titleCell);
        CellGroup cardCell = new CellGroup();
        cardCell.setType(CellType.ECellContainBtn);
        cardNumberField = new InputLineLayout(context1);
        cardNumberField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buyInfoTextSize));
        cardNumberField.getEditText().setHintTextColor(UiStrings.colorGray);
        cardNumberField.getEditText().setHint(UiStrings.enterCardNumberHint);
        EditText cardEdit = cardNumberField.getEditText();
        InputFilter cardFilters[] = new InputFilter[1];
        // 23 allows 19 digits plus the 4 spaces the watcher puts between groups of four.
        cardFilters[0] = new android.text.InputFilter.LengthFilter(23);
        cardEdit.setFilters(cardFilters);
        // Input type 2 is TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
        cardNumberField.getEditText().setInputType(2);
        cardCell.addView(cardNumberField);
        cardIconField = new CountdownButton(context1, "", DrawableCache.getStateListDrawable(context1, DrawableCache.iconIds), LayoutDimens.countdownWidth, LayoutDimens.countdownHeight);
        cardCell.addView(cardIconField);
        arraylist.add(cardCell);
        CellGroup phoneCell = new CellGroup();
        phoneCell.setType(CellType.ECellContainBtn);
        phoneField = new InputLineLayout(context1);
        phoneField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buyInfoTextSize));
        phoneField.getEditText().setHintTextColor(UiStrings.colorGray);
        phoneField.getEditText().setHint(UiStrings.enterReservedPhoneHint);
        EditText phoneEdit = phoneField.getEditText();
        InputFilter phoneFilters[] = new InputFilter[1];
        // Eleven digits, the exact length isValidPhoneNumber accepts.
        phoneFilters[0] = new android.text.InputFilter.LengthFilter(11);
        phoneEdit.setFilters(phoneFilters);
        phoneField.getEditText().setInputType(2);
        phoneCell.addView(phoneField);
        // invisible placeholder keeps the phone row aligned with the card row
        CountdownButton placeholderButton = new CountdownButton(context1, "", DrawableCache.getStateListDrawable(context1, DrawableCache.iconIds));
        // 4 is INVISIBLE, which still takes up space, unlike GONE.
        placeholderButton.setVisibility(4);
        phoneCell.addView(placeholderButton);
        arraylist.add(phoneCell);
        // Only this branch creates smsCodeField and smsButton.
        if(flag)
        {
            CellGroup cellgroup = new CellGroup();
            cellgroup.setType(CellType.ECellContainBtn);
            smsCodeField = new InputLineLayout(context1);
            smsCodeField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buyInfoTextSize));
            smsCodeField.getEditText().setHintTextColor(UiStrings.colorGray);
            smsCodeField.getEditText().setHint(UiStrings.enterSmsCodeHint);
            EditText smsEdit = smsCodeField.getEditText();
            InputFilter smsFilters[] = new InputFilter[1];
            // Six characters, the length PayClickListener requires.
            smsFilters[0] = new android.text.InputFilter.LengthFilter(6);
            smsEdit.setFilters(smsFilters);
            smsCodeField.getEditText().setInputType(2);
            cellgroup.addView(smsCodeField);
            StateListDrawable smsDrawable = DrawableCache.getStateListDrawable(context1, DrawableCache.arrowIds);
            smsButton = new CountdownButton(context1, UiStrings.getSmsCode, smsDrawable, LayoutDimens.countdownWidth, LayoutDimens.countdownHeight);
            smsButton.setOnClickListener(smsClickListener);
            smsButton.setLabelColor(UiStrings.colorWhiteText);
            cellgroup.addView(smsButton);
            arraylist.add(cellgroup);
        }
        CellGroup agreementCell = new CellGroup();
        agreementCell.setType(CellType.ECellContainChkBox);
        agreementBox = new ToggleIconTextRow(context1, UiStrings.agreeUserAgreement, 1);
        agreementCell.addView(agreementBox);
        arraylist.add(agreementCell);
        DetailTable detailtable = new DetailTable(context2, arraylist);
        // The button row is placed BELOW this id.
        detailtable.setId(10005);
        relativelayout.addView(detailtable, new android.widget.RelativeLayout.LayoutParams(-1, -2));
        RelativeLayout buttonLayout = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams buttonLayoutParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        buttonLayoutParams.addRule(3, 10005);
        buttonLayoutParams.addRule(14, -1);
        buttonLayoutParams.topMargin = LayoutDimens.spacing;
        buttonLayout.setLayoutParams(buttonLayoutParams);
        // The card list panel is placed BELOW this id.
        buttonLayout.setId(10043);
        relativelayout.addView(buttonLayout);
        // Each button gets half the width left after three margins, one being the gap set by
        // cancelParams.leftMargin. With contentWidth 300 and margin 10 that is (300 - 30) / 2 =
        // 135.
        int i = (LayoutDimens.contentWidth - LayoutDimens.margin * 3) / 2;
        confirmButton = new Button(context);
        confirmButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.logoIds));
        confirmButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.cardNumberFontSize));
        confirmButton.setTextColor(UiStrings.colorDarkBlue);
        confirmButton.setText(UiStrings.backToOrderInfo);
        // The cancel button is laid out RIGHT_OF this id.
        confirmButton.setId(10041);
        confirmButton.setOnClickListener(confirmClickListener);
        android.widget.RelativeLayout.LayoutParams confirmParams = new android.widget.RelativeLayout.LayoutParams(i, LayoutDimens.buttonHeight);
        buttonLayout.addView(confirmButton, confirmParams);
        cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.bankIds));
        cancelButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.cardNumberFontSize));
        cancelButton.setTextColor(UiStrings.colorWhiteText);
        cancelButton.setText(UiStrings.next);
        // PayClickListener validates the form and starts the card lookup, and it is attached to
        // this button, not to confirmButton.
        cancelButton.setOnClickListener(cancelClickListener);
        android.widget.RelativeLayout.LayoutParams cancelParams = new android.widget.RelativeLayout.LayoutParams(i, LayoutDimens.buttonHeight);
        cancelParams.addRule(1, 10041);
        cancelParams.leftMargin = LayoutDimens.margin;
        buttonLayout.addView(cancelButton, cancelParams);
        List panelItems = new ArrayList();
        panelItems.add(UiStrings.prepaidPhoneTip);
        CardListPanel cardlistpanel = new CardListPanel(context, UiStrings.friendlyTip, panelItems);
        android.widget.RelativeLayout.LayoutParams panelParams = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        panelParams.addRule(3, 10043);
        panelParams.addRule(14, -1);
        panelParams.topMargin = LayoutDimens.spacing;
        relativelayout.addView(cardlistpanel, panelParams);
        // The watcher rewrites form.cardNumberField's text, so it is attached only after that
        // field exists.
        cardNumberField.getEditText().addTextChangedListener(cardNumberWatcher);
        cardIconField.setOnClickListener(cardIconClickListener);
    }

    /**
     * Focuses the field and selects its contents so typing replaces them, then shows the soft
     * keyboard.
     */
    void focusAndShowKeyboard(EditText edittext)
    {
        edittext.requestFocus();
        edittext.selectAll();
        ((InputMethodManager)getContext().getSystemService("input_method")).showSoftInput(edittext, 0);
    }

    // Luhn checksum: the last digit must match the check digit computed from the others
    public static boolean isValidCardNumber(String s)
    {
        // Starts at the second-to-last digit and moves left, doubling every other digit beginning
        // with that one and adding the digits of each product. For 79927398713 the sum is 67, so
        // the check digit is 10 - 7 = 3, which matches. An empty string throws.
        int i = s.length();
        char c;
        int j = 0;
        c = '\0';
        for(i -= 2; i >= 0; i--)
        {
            int k = s.charAt(i) - 48;
            int l;
            if(j % 2 == 0)
                l = (k * 2) % 10 + k * 2 / 10;
            else
                l = k;
            // c is a char used as a running sum. Nineteen digits add up to at most 162, which
            // fits.
            c += l;
            j++;
        }

        // A sum ending in 0 needs check digit 0, not 10.
        if(c % 10 == 0)
            c = '0';
        else
            c = (char)(48 + (10 - c % 10));
        return c == s.charAt(s.length() - 1);
    }

    /**
     * Accepts exactly 11 digits beginning with 1. Whitespace or an empty string fails.
     */
    public static boolean isValidPhoneNumber(String s)
    {
        return s.matches("^1\\d{10}$");
    }

    /**
     * 1 is the card number, 2 the phone and 3 the SMS code when that row exists. Other values do
     * nothing.
     */
    public final void focusField(int i)
    {
        if(i == 1)
            focusAndShowKeyboard(cardNumberField.getEditText());
        else
        if(i == 2)
            focusAndShowKeyboard(phoneField.getEditText());
        else
        if(i == 3 && smsCodeField != null)
            focusAndShowKeyboard(smsCodeField.getEditText());
    }

    /**
     * Also unchecks the agreement box, so the user has to accept it again.
     */
    public final void clearInputs()
    {
        cardNumberField.clearText();
        phoneField.clearText();
        if(needSmsCode && smsCodeField != null)
            smsCodeField.clearText();
        agreementBox.setChecked(false);
    }

    /**
     * Uses the same field codes as focusField and leaves the agreement box as it is.
     */
    public final void clearField(int i)
    {
        if(i == 1)
            cardNumberField.clearText();
        else
        if(i == 2)
            phoneField.clearText();
        else
        if(i == 3 && smsCodeField != null)
            smsCodeField.clearText();
    }

    public final void uncheckAgreement()
    {
        agreementBox.setChecked(false);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        // The context must be a PayActivity, otherwise the cast throws ClassCastException.
        PayActivity payactivity = (PayActivity)getContext();
        // The back action replaces the activity's whole content view with the order page.
        payactivity.setBackAction(new SetContentViewRunnable(this, payactivity));
        setupButtons(cancelButton, confirmButton);
        // 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard starts hidden.
        payactivity.getWindow().setSoftInputMode(2);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Drops focus before detaching so no field keeps it once the view is removed.
        clearFocus();
        super.onDetachedFromWindow();
    }
}
