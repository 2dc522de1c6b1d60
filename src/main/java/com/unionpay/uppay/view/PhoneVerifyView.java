/*
 * Builds the security-check screen, which collects a phone number and an SMS code below the card
 * details. The phone field is disabled and filled from the model by updateViewText, while the code
 * field takes up to six digits from the system keyboard. The send button runs SendCodeListener,
 * which requests a code through SmsCodeTask and passes the countdown button along. The next button
 * runs NextStepListener, which checks both fields and starts SmsVerifyTask. Both listeners read
 * phoneInput, codeInput and sendCodeButton directly, so those fields are package-private.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.ScreenAdapter;
import com.unionpay.uppay.util.UiStrings;
import com.unionpay.uppay.widget.CardDetailView;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.DetailTable;
import com.unionpay.uppay.widget.InputLineLayout;
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.IconLabelView;

import java.util.ArrayList;
import java.util.List;

public final class PhoneVerifyView extends BaseInfoView {

    private CardDetailView cardDetail;
    /**
     * Limited to 11 characters. SendCodeListener accepts exactly 11, and NextStepListener accepts
     * no fewer.
     */
    InputLineLayout phoneInput;
    /**
     * Limited to six characters, and NextStepListener requires all six. clearCode empties it.
     */
    InputLineLayout codeInput = null;
    /**
     * Passed to SmsCodeTask together with the phone number in a single TaskResult.
     */
    CountdownButton sendCodeButton;
    private Button leftButton = null;
    private Button rightButton = null;

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time the
     * buttons are wired.
     */
    private OnClickListener nextStepListener = new NextStepListener(this);
    private OnClickListener sendCodeListener = new SendCodeListener(this);

    /**
     * The phone field is disabled at construction, so its text comes from inputInfo here rather
     * than from typing.
     */
    public final void updateViewText() {
        Logger.debugLog("uppay", "updateViewText() +++");

        cardDetail.updateViewText();
        phoneInput.getEditText().setText(info.inputInfo.getPhoneNumber());

        Logger.debugLog("uppay", "updateViewText() ---");
    }

    /**
     * Selecting all makes the next keystroke replace the old text. A keyboard that is already
     * showing stays shown.
     */
    final void focusAndShowKeyboard(final EditText target) {
        target.requestFocus();
        target.selectAll();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 makes a plain request with no SHOW_IMPLICIT or SHOW_FORCED. The field is focused
        // first because the request is made for that view.
        imm.showSoftInput(target, 0);
    }

    /**
     * Once the text is empty, the code field shows its enterSmsCodeHint again.
     */
    public final void clearCode() {
        codeInput.getEditText().setText("");
    }

    /**
     * Public entry point that focuses the code field and opens the soft keyboard through
     * focusAndShowKeyboard.
     */
    public final void requestCodeFocus() {
        focusAndShowKeyboard(codeInput.getEditText());
    }

    public PhoneVerifyView(final Context context) {
        super(context);
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(UiStrings.colorBackground);

        // setup title bar
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.titleHeight);
        final IconLabelView titleBar = new IconLabelView(context, UiStrings.pluginSecurityCheck, (byte) 0);
        // The step indicator's BELOW rule refers to this id.
        titleBar.setId(10001);
        this.addView(titleBar, titleParams);
        
        // step indicator
        StepIndicatorView stepIndicatorView = new StepIndicatorView(context, 20010);
        // WRAP_CONTENT width combined with CENTER_HORIZONTAL centers the indicator under the
        // title.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        layoutParams.topMargin = LayoutDimens.margin;
        layoutParams.leftMargin = LayoutDimens.margin;
        layoutParams.rightMargin = LayoutDimens.margin;
        // The scroll view is placed BELOW this id.
        stepIndicatorView.setId(10042);        
        addView(stepIndicatorView, layoutParams);

        // add scroll view
        final ScrollView scrollView = new ScrollView(context);
        final RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, 10042);
        scrollParams.topMargin = LayoutDimens.margin;
        scrollParams.leftMargin = LayoutDimens.margin;
        scrollParams.rightMargin = LayoutDimens.margin;
        scrollParams.bottomMargin = LayoutDimens.margin;
        this.addView(scrollView, scrollParams);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        // A ScrollView takes a single direct child, so the table and the button row share this
        // RelativeLayout, which also lets btnLayout's BELOW rule find the table.
        final RelativeLayout contentLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.bottomMargin = LayoutDimens.sectionMargin;
        scrollView.addView(contentLayout, contentParams);

        // add detail table
        // card info
        List<CellGroup> groups = new ArrayList<CellGroup>();
        CellGroup group = new CellGroup();

        // title
        group.setType(CellType.ECellTitle);
        TextView sectionTitle = new TextView(context);
        sectionTitle.setGravity(Gravity.CENTER_VERTICAL);
        sectionTitle.setText(UiStrings.cardAndPhoneSection);
        sectionTitle.setTextColor(UiStrings.colorTitleText);
        sectionTitle.setTextSize(UiStrings.titleTextSize);
        group.addView(sectionTitle);
        groups.add(group);

        // content
        group = new CellGroup(LayoutParams.WRAP_CONTENT);
        cardDetail = new CardDetailView(context);
        // Always visible here, while CardPinView switches the same detail through setMode.
        cardDetail.setDetailVisible(true);
        group.addView(cardDetail);
        groups.add(group);

        // phone
        group = new CellGroup();
        group.setType(CellType.ECellContainBtn);
        phoneInput = new InputLineLayout(context);
        phoneInput.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.editTextSize));
        // The cap of 11 matches the exact length SendCodeListener checks for.
        phoneInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.getEditText().setEnabled(false);
        group.addView(phoneInput);
        // invisible placeholder button
        StateListDrawable btnBg = DrawableCache.getStateListDrawable(context, DrawableCache.arrowIds);
        // An INVISIBLE view keeps its layout space, so the phone row has a button-sized slot like
        // the code row without showing anything.
        CountdownButton placeholderButton = new CountdownButton(context, "", btnBg);
        placeholderButton.setVisibility(View.INVISIBLE);
        group.addView(placeholderButton);
        groups.add(group);

        // sms code
        group = new CellGroup();
        group.setType(CellType.ECellContainBtn);
        codeInput = new InputLineLayout(context);
        codeInput.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.editTextSize));
        codeInput.getEditText().setHintTextColor(UiStrings.colorGray);
        codeInput.getEditText().setHint(UiStrings.enterSmsCodeHint);
        // NextStepListener treats fewer than six characters as incomplete.
        codeInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        group.addView(codeInput);
        btnBg = DrawableCache.getStateListDrawable(context, DrawableCache.arrowIds);
        sendCodeButton = new CountdownButton(context, UiStrings.getSmsCode, btnBg, LayoutDimens.countdownWidth,
                LayoutDimens.countdownHeight);
        sendCodeButton.setLabelColor(Color.WHITE);
        sendCodeButton.setOnClickListener(sendCodeListener);
        group.addView(sendCodeButton);
        groups.add(group);

        DetailTable detailTable = new DetailTable(context, groups);
        detailTable.setId(10005);
        contentLayout.addView(detailTable, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final RelativeLayout btnLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Refers to the id 10005 set on detailTable, its sibling in contentLayout.
        btnLayoutParams.addRule(RelativeLayout.BELOW, 10005);
        btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btnLayoutParams.topMargin = LayoutDimens.sectionMargin;
        btnLayout.setLayoutParams(btnLayoutParams);
        btnLayout.setId(10043);
        contentLayout.addView(btnLayout);

        // Same split as on the PIN screen: three margins come off contentWidth and the rest is
        // halved. For example, contentWidth 320 and margin 12 give (320 - 36) / 2 = 142 pixels per
        // button.
        final int buttonWidth = (LayoutDimens.contentWidth - LayoutDimens.margin * 3) / 2;

        // left button
        leftButton = new Button(context);
        leftButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.logoIds));
        leftButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        leftButton.setTextColor(UiStrings.colorDarkBlue);
        leftButton.setText(UiStrings.backToOrderInfo);
        final RelativeLayout.LayoutParams leftButtonParams = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        leftButton.setLayoutParams(leftButtonParams);
        // rightButton is placed RIGHT_OF this id.
        leftButton.setId(10041);
        leftButton.setOnClickListener(new PhoneLeftButtonListener(this));
        btnLayout.addView(leftButton);

        // right button
        rightButton = new Button(context);
        rightButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.bankIds));
        rightButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        rightButton.setTextColor(UiStrings.colorWhiteText);
        rightButton.setText(UiStrings.next);
        final RelativeLayout.LayoutParams rightButtonParams = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        rightButtonParams.addRule(RelativeLayout.RIGHT_OF, 10041);
        rightButtonParams.leftMargin = LayoutDimens.margin;
        rightButton.setLayoutParams(rightButtonParams);
        // Clicks are checked by NextStepListener before any task starts.
        rightButton.setOnClickListener(nextStepListener);
        btnLayout.addView(rightButton);
    }

    /**
     * Registers the back action and sets up the bottom buttons.
     */
    @Override
    protected final void onAttachedToWindow() {
        // Throws ClassCastException if the view is attached under a context that is not a
        // PayActivity.
        PayActivity activity = (PayActivity) getContext();
        // Back rebuilds page 20004 through the model's viewCache; see SetContentViewTask.
        activity.setBackAction(new SetContentViewTask(this, activity));

        // Arguments follow the same order as in CardPinView: the forward button first, then the
        // left one.
        setupButtons(rightButton, leftButton);

        // SOFT_INPUT_STATE_HIDDEN keeps the soft keyboard from opening on its own when the window
        // gets focus; focusAndShowKeyboard opens it on request.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Focus is dropped before detaching, so no field on this screen keeps focus once it is
        // replaced.
        this.clearFocus();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
