package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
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
import com.unionpay.uppay.widget.CardDetailView;
import com.unionpay.uppay.widget.DetailTable;
import com.unionpay.uppay.widget.InputLineLayout;
import com.unionpay.uppay.widget.KeyboardPopup;
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.IconLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * PIN entry page. The PIN field never opens the system keyboard; digits come from a KeyboardPopup,
 * and each is stored encrypted by position in pinValues.
 */
public final class CardPinView extends BaseInfoView {

    private IconLabelView titleBar = null;
    private CardDetailView checkBox;
    InputLineLayout pinInput = null;
    KeyboardPopup keyboard = null;
    private Button confirmButton = null;
    private Button cancelButton = null;

    /**
     * Holds 0 through 9, filled once when the class loads.
     */
    private static List<Integer> digits = new ArrayList<Integer>(10);
    /**
     * One encrypted String per entered digit, at most 6, in entry order.
     */
    List pinValues = null;

    static {
        for (int i = 0; i < 10; ++i) {
            digits.add(i);
        }
    }

    /**
     * Decides which task the confirm button runs and which page the back action opens.
     */
    boolean useSmsMode;

    private OnClickListener keypadListener = null;
    private OnTouchListener touchListener = new PinTouchListener(this);
    private OnClickListener confirmListener = new PinConfirmListener(this);
    private OnClickListener cancelListener = new PinCancelListener(this);

    /**
     * Display and pinValues must be reset together. KeypadListener trims the shown text using the
     * size of pinValues.
     */
    final void clearPin() {
        pinInput.setText(UiStrings.enterTradePasswordHint);
        pinInput.setTextColor(UiStrings.colorGray);
        pinValues.clear();
    }

    /**
     * The card detail is shown only in SMS mode; the title and confirm text follow the mode.
     */
    public final void setMode(final boolean smsMode) {
        useSmsMode = smsMode;
        checkBox.setDetailVisible(smsMode);
        if (smsMode) {
            titleBar.setLabel(UiStrings.confirmPayment);
            confirmButton.setText(UiStrings.pay);   
        } else {
            titleBar.setLabel(UiStrings.balanceQuery);
            confirmButton.setText(UiStrings.query);   
        }
    }

    /**
     * Creates a new popup on each call; KeypadListener dismisses the one stored in keyboard.
     */
    public final void showKeyboard() {
        pinInput.getEditText().requestFocus();
        keyboard = new KeyboardPopup(getContext(), keypadListener);
        keyboard.show(this);
    }

    public final void resetCheckBox() {
        checkBox.updateViewText();
    }

    public CardPinView(final Context context) {
        super(context);

        this.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        this.setBackgroundColor(UiStrings.colorBackground);

        // setup title bar
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, LayoutDimens.titleHeight);
        // Starts with the SMS-mode title; setMode may replace it.
        this.titleBar = new IconLabelView(context, UiStrings.confirmPayment, (byte) 0);
        this.titleBar.setId(10001);
        this.addView(this.titleBar, titleParams);
        
        // step indicator
        StepIndicatorView stepIndicatorView = new StepIndicatorView(context, 20001);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        layoutParams.topMargin = LayoutDimens.margin;
        layoutParams.leftMargin = LayoutDimens.margin;
        layoutParams.rightMargin = LayoutDimens.margin;
        stepIndicatorView.setId(10042);        
        addView(stepIndicatorView, layoutParams);
        
        // add scroll view
        final ScrollView scrollView = new ScrollView(context);
        final RelativeLayout.LayoutParams scrollLayout = new RelativeLayout.LayoutParams(-1, -2);
        scrollLayout.addRule(RelativeLayout.BELOW, 10042);
        scrollLayout.topMargin = LayoutDimens.margin;
        scrollLayout.leftMargin = LayoutDimens.margin;
        scrollLayout.rightMargin = LayoutDimens.margin;
        scrollLayout.bottomMargin = LayoutDimens.margin;
        this.addView(scrollView, scrollLayout);
        scrollView.setHorizontalScrollBarEnabled(false);

        final RelativeLayout contentLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(-1, -2);
        containerLayout.bottomMargin = LayoutDimens.sectionMargin;
        scrollView.addView(contentLayout, containerLayout);

        // add detail table
        // card info
        List<CellGroup> groups = new ArrayList<CellGroup>();
        CellGroup tmpGroup = new CellGroup();

        // title
        tmpGroup.setType(CellType.ECellTitle);
        TextView tmpTextView = new TextView(context);
        tmpTextView.setGravity(16);
        tmpTextView.setText(UiStrings.cardTradeSection);
        tmpTextView.setTextColor(UiStrings.colorTitleText);
        tmpTextView.setTextSize(UiStrings.titleTextSize);
        tmpGroup.addView(tmpTextView);
        groups.add(tmpGroup);

        // content
        tmpGroup = new CellGroup(-2);
        tmpGroup.setType(CellType.ECellCardDetail);
        checkBox = new CardDetailView(context);
        tmpGroup.addView(checkBox);
        groups.add(tmpGroup);

        // pin
        tmpGroup = new CellGroup();
        this.pinInput = new InputLineLayout(context);
        pinInput.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.editTextSize));
        pinInput.getEditText().setHintTextColor(UiStrings.colorGray);
        pinInput.getEditText().setHint(UiStrings.enterTradePasswordHint);
        // Input type 0 (TYPE_NULL) keeps the system keyboard from opening. Touches go to
        // touchListener instead.
        pinInput.getEditText().setInputType(0);
        pinInput.getEditText().setOnTouchListener(touchListener);
        pinInput.setBackgroundColor(Color.TRANSPARENT);   
        
        tmpGroup.addView(pinInput);
        // INVISIBLE keeps the row's second cell in place, so it lays out like the rows that have a
        // button.
        TextView sendCodeTxt = new TextView(context);
        sendCodeTxt.setVisibility(View.INVISIBLE);
        tmpGroup.addView(sendCodeTxt);
        groups.add(tmpGroup);

        DetailTable dt = new DetailTable(context, groups, true);
        dt.setId(10005);
        contentLayout.addView(dt, new RelativeLayout.LayoutParams(-1, -2));

        final RelativeLayout btnLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        btnLayoutParams.addRule(RelativeLayout.BELOW, 10005);
        btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        btnLayoutParams.topMargin = LayoutDimens.sectionMargin;
        btnLayout.setLayoutParams(btnLayoutParams);
        btnLayout.setId(10043);
        contentLayout.addView(btnLayout);

        final int buttonWidth = (LayoutDimens.contentWidth - LayoutDimens.margin * 3) / 2;

        // left button
        cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.logoIds));
        cancelButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        cancelButton.setTextColor(UiStrings.colorDarkBlue);
        cancelButton.setText(UiStrings.clear);
        cancelButton.setId(10041);
        cancelButton.setOnClickListener(cancelListener);
        final RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        btnLayout.addView(cancelButton, buttonParams);

        // right button
        confirmButton = new Button(context);
        confirmButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.bankIds));
        confirmButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        confirmButton.setTextColor(UiStrings.colorWhiteText);
        confirmButton.setText(UiStrings.pay);
        confirmButton.setOnClickListener(confirmListener);
        final RelativeLayout.LayoutParams buttonParams2 = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        buttonParams2.addRule(RelativeLayout.RIGHT_OF, 10041);
        buttonParams2.leftMargin = LayoutDimens.margin;
        btnLayout.addView(confirmButton, buttonParams2);

        this.pinValues = null;
        // Capacity 6 matches the PIN length enforced by PinConfirmListener and KeypadListener.
        this.pinValues = new ArrayList<String>(6);

        // Assigned only here, so keypadListener is null until the constructor finishes.
        this.keypadListener = new KeypadListener(this);
    }

    /**
     * Registers the back action, sets up the bottom buttons and clears the entered PIN.
     */
    @Override
    protected final void onAttachedToWindow() {
        PayActivity activity = (PayActivity) this.getContext();

        // The back target depends on the model's state flags and useSmsMode; see ShowPageTask.
        activity.setBackAction(new ShowPageTask(this, activity));

        setupButtons(this.confirmButton, this.cancelButton);

        // Every attach starts with an empty PIN, so digits do not survive leaving the page and
        // coming back.
        clearPin();

        super.onAttachedToWindow();
    }
}
