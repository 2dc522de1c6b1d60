/*
 * Builds the bank-card entry screen entirely in code. The top holds a title bar and a step
 * indicator. Below them a scroll area holds a table of rows for card number, reserved phone, an
 * optional SMS code and an agreement toggle, then back and next buttons and a tip panel. The
 * constructor creates its listeners first and passes this view to each, so they can reach the
 * widgets when they fire. Card number edits go through CardNumberWatcher, which regroups the
 * digits. The next button's validation uses the static checks defined here, and attaching to a
 * window registers the back action and hides the soft keyboard.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
 * RelativeLayout rules here anchor children by numeric ids, so each id set below must stay unique
 * and match the BELOW or RIGHT_OF rule that refers to it.
 */
public final class BankCardFormView extends BaseInfoView
{

    /**
     * Fixed at construction; it decides whether the SMS row is built and whether clearInputs
     * touches it.
     */
    private boolean needSmsCode;
    private Button backButton;
    private Button nextButton;
    /**
     * Left package-private because the listener classes in this package read these widgets
     * directly. smsCodeField and smsButton stay null unless an SMS code was required, so readers
     * check smsCodeField for null.
     */
    InputLineLayout cardNumberField;
    InputLineLayout phoneField;
    InputLineLayout smsCodeField;
    ToggleIconTextRow agreementBox;
    private CountdownButton cardIconButton;
    CountdownButton smsButton;
    /**
     * Created before any widget exists; each holds this view and reads its fields only when
     * triggered, not at construction.
     */
    private TextWatcher cardNumberWatcher;
    private android.view.View.OnClickListener backClickListener;
    private android.view.View.OnClickListener nextClickListener;
    private android.view.View.OnClickListener cardIconClickListener;
    private android.view.View.OnClickListener smsClickListener;

    /**
     * When smsCodeRequired is true, a fourth row with an SMS code field and its request button is
     * added. Without it the table has the title, card, phone and agreement rows.
     */
    public BankCardFormView(Context ctx, boolean smsCodeRequired)
    {
        super(ctx);
        needSmsCode = false;
        backButton = null;
        nextButton = null;
        cardNumberField = null;
        phoneField = null;
        smsCodeField = null;
        agreementBox = null;
        cardIconButton = null;
        smsButton = null;
        cardNumberWatcher = new CardNumberWatcher(this);
        backClickListener = new FormBackClickListener(this);
        nextClickListener = new PayClickListener(this);
        cardIconClickListener = new CardIconClickListener(this);
        smsClickListener = new VerifyCodeClickListener(this);
        needSmsCode = smsCodeRequired;
        // The form fills its parent, and all other children are placed relative to the title bar
        // pinned to the top.
        setLayoutParams(new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(UiStrings.colorLightGray);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.titleBarHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        IconLabelView titleBar = new IconLabelView(context, UiStrings.selectCardTitle, (byte)0);
        // The step indicator below refers to this id with BELOW.
        titleBar.setId(10001);
        addView(titleBar, layoutParams);
        layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        layoutParams.topMargin = LayoutDimens.margin;
        layoutParams.leftMargin = LayoutDimens.margin;
        layoutParams.rightMargin = LayoutDimens.margin;
        StepIndicatorView stepIndicator = new StepIndicatorView(context, 20008);
        // The scroll view refers to this id with BELOW, so it starts under the indicator.
        stepIndicator.setId(10042);
        addView(stepIndicator, layoutParams);
        // Only the content area scrolls; the title bar and step indicator stay fixed above it.
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, 10042);
        scrollParams.topMargin = LayoutDimens.margin;
        scrollParams.leftMargin = LayoutDimens.margin;
        scrollParams.rightMargin = LayoutDimens.margin;
        scrollParams.bottomMargin = LayoutDimens.margin;
        addView(scrollView, scrollParams);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // A ScrollView accepts a single child, so the table, button row and tip panel all go into
        // this one RelativeLayout.
        RelativeLayout contentLayout = new RelativeLayout(context);
        scrollParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.bottomMargin = LayoutDimens.spacing;
        scrollView.addView(contentLayout, scrollParams);
        // Rows are collected in this list and passed to DetailTable together once the last one is
        // added.
        ArrayList cellGroups = new ArrayList();
        CellGroup titleCell = new CellGroup();
        titleCell.setType(CellType.ECellTitle);
        TextView sectionTitle = new TextView(context);
        sectionTitle.setGravity(Gravity.CENTER_VERTICAL);
        sectionTitle.setText(UiStrings.cardAndPhoneSection);
        sectionTitle.setTextColor(UiStrings.colorBackground);
        sectionTitle.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        titleCell.addView(sectionTitle);
        cellGroups.add(titleCell);
        CellGroup cardCell = new CellGroup();
        cardCell.setType(CellType.ECellContainBtn);
        cardNumberField = new InputLineLayout(context);
        cardNumberField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buyInfoTextSize));
        cardNumberField.getEditText().setHintTextColor(UiStrings.colorGray);
        cardNumberField.getEditText().setHint(UiStrings.enterCardNumberHint);
        EditText cardEdit = cardNumberField.getEditText();
        InputFilter cardFilters[] = new InputFilter[1];
        // 23 leaves room for a 19-digit card number plus the four spaces CardNumberWatcher puts
        // between its groups of four.
        cardFilters[0] = new android.text.InputFilter.LengthFilter(23);
        cardEdit.setFilters(cardFilters);
        // The numeric input type limits typing to digits; the grouping spaces are written by the
        // watcher through setText.
        cardNumberField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cardCell.addView(cardNumberField);
        // This button has an empty label and only shows icons; its click listener is attached at
        // the end of the constructor.
        cardIconButton = new CountdownButton(context, "", DrawableCache.getStateListDrawable(context, DrawableCache.iconIds), LayoutDimens.countdownWidth, LayoutDimens.countdownHeight);
        cardCell.addView(cardIconButton);
        cellGroups.add(cardCell);
        CellGroup phoneCell = new CellGroup();
        phoneCell.setType(CellType.ECellContainBtn);
        phoneField = new InputLineLayout(context);
        phoneField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buyInfoTextSize));
        phoneField.getEditText().setHintTextColor(UiStrings.colorGray);
        phoneField.getEditText().setHint(UiStrings.enterReservedPhoneHint);
        EditText phoneEdit = phoneField.getEditText();
        InputFilter phoneFilters[] = new InputFilter[1];
        // Eleven is the exact length isValidPhoneNumber and VerifyCodeClickListener require.
        phoneFilters[0] = new android.text.InputFilter.LengthFilter(11);
        phoneEdit.setFilters(phoneFilters);
        phoneField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneCell.addView(phoneField);
        // invisible placeholder keeps the phone row aligned with the card row
        CountdownButton placeholderButton = new CountdownButton(context, "", DrawableCache.getStateListDrawable(context, DrawableCache.iconIds));
        // INVISIBLE still takes up space, unlike GONE.
        placeholderButton.setVisibility(View.INVISIBLE);
        phoneCell.addView(placeholderButton);
        cellGroups.add(phoneCell);
        // smsCodeField and smsButton are assigned only inside this block.
        if(needSmsCode)
        {
            CellGroup smsCell = new CellGroup();
            smsCell.setType(CellType.ECellContainBtn);
            smsCodeField = new InputLineLayout(context);
            smsCodeField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buyInfoTextSize));
            smsCodeField.getEditText().setHintTextColor(UiStrings.colorGray);
            smsCodeField.getEditText().setHint(UiStrings.enterSmsCodeHint);
            EditText smsEdit = smsCodeField.getEditText();
            InputFilter smsFilters[] = new InputFilter[1];
            // Six matches the length PayClickListener requires, so a complete code exactly fills
            // the field.
            smsFilters[0] = new android.text.InputFilter.LengthFilter(6);
            smsEdit.setFilters(smsFilters);
            smsCodeField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            smsCell.addView(smsCodeField);
            StateListDrawable smsDrawable = DrawableCache.getStateListDrawable(context, DrawableCache.arrowIds);
            smsButton = new CountdownButton(context, UiStrings.getSmsCode, smsDrawable, LayoutDimens.countdownWidth, LayoutDimens.countdownHeight);
            // The click trims the phone entered above and requests a code for it through
            // VerifyCodeClickListener.
            smsButton.setOnClickListener(smsClickListener);
            smsButton.setLabelColor(UiStrings.colorWhiteText);
            smsCell.addView(smsButton);
            cellGroups.add(smsCell);
        }
        CellGroup agreementCell = new CellGroup();
        agreementCell.setType(CellType.ECellContainChkBox);
        agreementBox = new ToggleIconTextRow(context, UiStrings.agreeUserAgreement, 1);
        agreementCell.addView(agreementBox);
        cellGroups.add(agreementCell);
        // The button row refers to this id with BELOW.
        DetailTable detailTable = new DetailTable(context, cellGroups);
        detailTable.setId(10005);
        contentLayout.addView(detailTable, new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout buttonLayout = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams buttonLayoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, 10005);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        buttonLayoutParams.topMargin = LayoutDimens.spacing;
        buttonLayout.setLayoutParams(buttonLayoutParams);
        // The tip panel refers to this id with BELOW.
        buttonLayout.setId(10043);
        contentLayout.addView(buttonLayout);
        // Each button gets half the width left after three margins, one being the gap set by
        // nextParams.leftMargin. With contentWidth 300 and margin 10 that is (300 - 30) / 2 =
        // 135.
        int buttonWidth = (LayoutDimens.contentWidth - LayoutDimens.margin * 3) / 2;
        backButton = new Button(context);
        backButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.logoIds));
        backButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.cardNumberFontSize));
        backButton.setTextColor(UiStrings.colorDarkBlue);
        backButton.setText(UiStrings.backToOrderInfo);
        // The next button is laid out RIGHT_OF this id.
        backButton.setId(10041);
        backButton.setOnClickListener(backClickListener);
        android.widget.RelativeLayout.LayoutParams backParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        buttonLayout.addView(backButton, backParams);
        nextButton = new Button(context);
        nextButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.bankIds));
        nextButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.cardNumberFontSize));
        nextButton.setTextColor(UiStrings.colorWhiteText);
        nextButton.setText(UiStrings.next);
        // PayClickListener validates the form and starts the card lookup.
        nextButton.setOnClickListener(nextClickListener);
        android.widget.RelativeLayout.LayoutParams nextParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        nextParams.addRule(RelativeLayout.RIGHT_OF, 10041);
        nextParams.leftMargin = LayoutDimens.margin;
        buttonLayout.addView(nextButton, nextParams);
        List panelItems = new ArrayList();
        panelItems.add(UiStrings.prepaidPhoneTip);
        CardListPanel cardListPanel = new CardListPanel(context, UiStrings.friendlyTip, panelItems);
        android.widget.RelativeLayout.LayoutParams panelParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.BELOW, 10043);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        panelParams.topMargin = LayoutDimens.spacing;
        contentLayout.addView(cardListPanel, panelParams);
        // Added only after cardNumberField exists, because the watcher rewrites the text of
        // form.cardNumberField on every change.
        cardNumberField.getEditText().addTextChangedListener(cardNumberWatcher);
        cardIconButton.setOnClickListener(cardIconClickListener);
    }

    /**
     * Focuses the field and selects its contents so typing replaces them, then shows the soft
     * keyboard.
     */
    void focusAndShowKeyboard(EditText editText)
    {
        editText.requestFocus();
        editText.selectAll();
        ((InputMethodManager)getContext().getSystemService("input_method")).showSoftInput(editText, 0);
    }

    // Luhn checksum: the last digit must match the check digit computed from the others
    public static boolean isValidCardNumber(String cardNumber)
    {
        // Digits are read right to left, starting just before the last one. Position 0 is the
        // nearest, so the 1st, 3rd, 5th and later odd-numbered digits of that walk are doubled.
        int i = cardNumber.length();
        char checksum;
        int position = 0;
        checksum = '\0';
        for(i -= 2; i >= 0; i--)
        {
            // Subtracting 48, the character code of '0', turns a digit character into its value.
            int digit = cardNumber.charAt(i) - 48;
            int value;
            // A doubled digit over 9 is replaced by the sum of its two digits: 8 doubles to 16,
            // giving 6 + 1 = 7.
            if(position % 2 == 0)
                value = (digit * 2) % 10 + digit * 2 / 10;
            else
                value = digit;
            // checksum is a char used as a running sum. Nineteen digits add up to at most 162,
            // which fits.
            checksum += value;
            position++;
        }

        // The check digit is what raises the sum to a multiple of ten. For "1230" the digits 3, 2,
        // 1 give 6 + 2 + 2 = 10, so the expected digit is '0' and it matches; "1234" fails.
        if(checksum % 10 == 0)
            checksum = '0';
        else
            checksum = (char)(48 + (10 - checksum % 10));
        return checksum == cardNumber.charAt(cardNumber.length() - 1);
    }

    public static boolean isValidPhoneNumber(String phone)
    {
        // Passes only eleven digits starting with 1; a space or any other character fails the
        // match.
        return phone.matches("^1\\d{10}$");
    }

    /**
     * Codes 1, 2 and 3 pick the card, phone and SMS field. Any other code does nothing, and so
     * does 3 when the form has no SMS row.
     */
    public final void focusField(int field)
    {
        if(field == 1)
            focusAndShowKeyboard(cardNumberField.getEditText());
        else
        if(field == 2)
            focusAndShowKeyboard(phoneField.getEditText());
        else
        if(field == 3 && smsCodeField != null)
            focusAndShowKeyboard(smsCodeField.getEditText());
    }

    /**
     * Empties every input present and also unchecks the agreement.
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
     * Uses the same codes as focusField but leaves the agreement as it is.
     */
    public final void clearField(int field)
    {
        if(field == 1)
            cardNumberField.clearText();
        else
        if(field == 2)
            phoneField.clearText();
        else
        if(field == 3 && smsCodeField != null)
            smsCodeField.clearText();
    }

    public final void uncheckAgreement()
    {
        agreementBox.setChecked(false);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        // The cast makes this view usable only with a PayActivity as its context; any other
        // context throws here.
        PayActivity activity = (PayActivity)getContext();
        // The back action replaces the activity's whole content view with the order page.
        activity.setBackAction(new SetContentViewRunnable(this, activity));
        setupButtons(nextButton, backButton);
        // Keeps the keyboard hidden when the screen appears; focusAndShowKeyboard opens it on
        // demand later.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Drops focus held by any field of this view before it leaves the window.
        clearFocus();
        super.onDetachedFromWindow();
    }
}
