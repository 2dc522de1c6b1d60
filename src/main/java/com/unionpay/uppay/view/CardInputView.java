/*
 * Builds a full-screen page that collects a card's CVN2 and expiry date: a title bar, a step
 * indicator, and a scrolling area with a DetailTable of card details and the two input rows, then
 * cancel and confirm buttons. The constructor wires the buttons to CancelClickListener and
 * ConfirmClickListener, and the small CVN2 help image to HelpImageClickListener.
 * ConfirmClickListener reads cvn2Field and expiryField, checks the expiry with isValidExpiry and
 * reopens the keyboard through showKeyboard. On attach the page sets SetContentRunnable as the
 * activity's back action, so it must be hosted by a PayActivity.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.unionpay.uppay.widget.StepIndicatorView;
import com.unionpay.uppay.widget.IconLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * LayoutParams here is the inherited type that has addRule, RelativeLayout's layout params, which
 * is why rules are added to params throughout the constructor.
 */
public final class CardInputView extends BaseInfoView {
    // 主要的布局元素
    private CardDetailView cardDetail; // 卡详细信息展现
    /**
     * Package-visible so ConfirmClickListener can read, clear and focus their EditTexts, which are
     * reached through getEditText.
     */
    InputLineLayout cvn2Field, expiryField; // 输入框
    /**
     * Kept as fields so onAttachedToWindow can pass them to setupButtons on each attach.
     */
    private Button cancelButton = null, confirmButton = null; // 确定、取消按钮
    ImageView helpImage = null; // 安全卡背面的CVN图片

    public CardInputView(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setBackgroundColor(UiStrings.colorBackground);

        // 顶层部分 - 标题栏
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutDimens.titleBarHeight);
        IconLabelView title = new IconLabelView(context, UiStrings.fillCardInfoTitle, (byte) 0);
        // 添加默认ID是为了以后知道在标题栏下添加什么元素
        title.setId(10001);
        // Added first, with id 10001, so the step indicator can be placed below it by that id.
        this.addView(title, params);

        // 步骤指示
        StepIndicatorView stepIndicator = new StepIndicatorView(context, 20007);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, title.getId());
        params.topMargin = params.leftMargin = params.rightMargin = LayoutDimens.padding;
        stepIndicator.setId(10042);
        this.addView(stepIndicator, params);

        // 中央部分 - 包含卡信息、安全码等信息
        ScrollView scrollView = new ScrollView(context);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, stepIndicator.getId());
        // The scroll view's left and right margins are two of the three paddings that the button
        // width formula subtracts.
        params.topMargin = params.leftMargin = params.rightMargin = params.bottomMargin = LayoutDimens.padding;
        this.addView(scrollView, params);
        scrollView.setHorizontalScrollBarEnabled(false);
        // 滚动面版中
        RelativeLayout scrolledLayout = new RelativeLayout(context);
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = LayoutDimens.sectionMargin;
        scrollView.addView(scrolledLayout, params);

        // 银行卡信息
        List<CellGroup> groups = new ArrayList<CellGroup>();

        CellGroup group = new CellGroup();
        group.setType(CellType.ECellTitle);
        TextView sectionTitle = new TextView(context);
        sectionTitle.setGravity(Gravity.CENTER_VERTICAL);
        sectionTitle.setText(UiStrings.cardInfo);
        sectionTitle.setTextColor(UiStrings.colorTitleText);
        sectionTitle.setTextSize(UiStrings.titleTextSize);
        group.addView(sectionTitle);
        groups.add(group);

        group = new CellGroup(LayoutParams.WRAP_CONTENT);
        cardDetail = new CardDetailView(context);
        group.addView(cardDetail);
        groups.add(group);

        // 安全码（CVN2）
        group = new CellGroup();
        group.setType(CellType.ECellContainBtn);
        cvn2Field = new InputLineLayout(context);
        cvn2Field.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.editTextSize));
        cvn2Field.getEditText().setHintTextColor(UiStrings.colorGray);
        cvn2Field.getEditText().setHint(UiStrings.enterCvn2Hint);
        // The filter stops input after three characters, and ConfirmClickListener rejects fewer
        // than three, so only exactly three digits pass. The number input type brings up a numeric
        // keyboard.
        cvn2Field.getEditText().setFilters(new InputFilter[] { new LengthFilter(3) });
        cvn2Field.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cvn2Field.getEditText().setSingleLine();
        group.addView(cvn2Field);
        // 安全码图片
        helpImage = new ImageView(context);
        // info is read from the base class here, so it must already be set up when super(context)
        // returns. The first drawable is shown inline, and the second is handed to
        // HelpImageClickListener for the enlarged popup.
        Drawable drawable = this.info.drawables.getDrawable(1022);
        Drawable drawableBigger = this.info.drawables.getDrawable(1023);
        helpImage.setBackgroundDrawable(drawable);
        helpImage.setOnClickListener(new HelpImageClickListener(this, drawableBigger));
        group.addView(helpImage);
        groups.add(group);

        group = new CellGroup(LayoutParams.WRAP_CONTENT);
        group.setType(CellType.ECellContainBtn);

        // 卡有效期
        LinearLayout subInfo = new LinearLayout(context);
        subInfo.setOrientation(LinearLayout.VERTICAL);
        expiryField = new InputLineLayout(context);
        expiryField.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.editTextSize));
        expiryField.getEditText().setHintTextColor(UiStrings.colorGray);
        expiryField.getEditText().setHint(UiStrings.enterExpiryHint);
        // Capped at four characters, and isValidExpiry needs at least four, so exactly four are
        // required. Only the first two are read, as the month.
        expiryField.getEditText().setFilters(new InputFilter[] { new LengthFilter(4) });
        expiryField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryField.getEditText().setSingleLine();
        subInfo.addView(expiryField);

        TextView hintInfo = new TextView(context);
        hintInfo.setTextColor(UiStrings.colorGray);
        hintInfo.setText(UiStrings.expiryFormatTip);
        hintInfo.setTextSize(UiStrings.hintTextSize);
        subInfo.addView(hintInfo);
        group.addView(subInfo);

        // 虚假的按钮，为了和第一个输入（安全码）集合对齐
        Button placeholder = new Button(context);
        // INVISIBLE keeps the button's size so this row lines up with the CVN2 row, which GONE
        // would not do.
        placeholder.setVisibility(View.INVISIBLE);
        group.addView(placeholder);
        groups.add(group);

        DetailTable detailTable = new DetailTable(context, groups);
        detailTable.setId(10005);
        // Id 10005 is what the button row below refers to with its BELOW rule.
        scrolledLayout.addView(detailTable, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // 底层部分 - 按钮
        RelativeLayout buttonLayout = new RelativeLayout(context);
        // params is assigned inside this call, so the rules and margin added next change the same
        // object that the button row already holds. The addView below uses those params.
        buttonLayout.setLayoutParams(params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.BELOW, detailTable.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = LayoutDimens.sectionMargin;
        buttonLayout.setId(10043);
        scrolledLayout.addView(buttonLayout);

        // Two buttons and three paddings fill the screen width: the scroll view's two side margins
        // and the gap before confirm. With width 480 and padding 10, each button is (480 - 30) / 2
        // = 225.
        int buttonWidth = (LayoutDimens.screenWidth - 3 * LayoutDimens.padding) / 2;
        // 取消
        cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.logoIds));
        cancelButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        cancelButton.setTextColor(UiStrings.colorDarkBlue);
        cancelButton.setText(UiStrings.cancelButton);
        params = new LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        cancelButton.setLayoutParams(params);
        cancelButton.setId(10041);
        // cancelListener and confirmListener are declared below the constructor. Java runs field
        // initializers before the constructor body, so both are non-null here.
        cancelButton.setOnClickListener(cancelListener);
        buttonLayout.addView(cancelButton);
        // 确定
        confirmButton = new Button(context);
        confirmButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.bankIds));
        confirmButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        confirmButton.setTextColor(UiStrings.colorWhiteText);
        confirmButton.setText(UiStrings.confirmButton);
        params = new LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        // Confirm is placed right of cancel by cancel's id 10041. Confirm itself needs no id.
        params.addRule(RelativeLayout.RIGHT_OF, cancelButton.getId());
        params.leftMargin = LayoutDimens.padding;
        confirmButton.setLayoutParams(params);
        confirmButton.setOnClickListener(confirmListener);
        buttonLayout.addView(confirmButton);
    }

    // 取消按钮
    private OnClickListener cancelListener = new CancelClickListener(this);

    // 显示键盘
    final void showKeyboard(EditText editText) {
        // Selecting the old text makes typing replace it. A keyboard that is already open stays
        // open.
        editText.requestFocus();
        editText.selectAll();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing it. This relies on the field having taken
        // focus through requestFocus above.
        imm.showSoftInput(editText, 0);
    }

    // 确定按钮
    private OnClickListener confirmListener = new ConfirmClickListener(this);

    // 判断用户输入的有效期是否正确
    static boolean isValidExpiry(String content) {
        // Only the first two characters are parsed, as a month from 1 to 12, and the rest is not
        // read. "1225" gives month 12 and passes, "0025" gives 0 and fails, and anything shorter
        // than four characters fails without parsing.
        if (content.length() >= 4) {
            int month = Integer.parseInt(content.substring(0, 2));
            if (month > 0 && month <= 12) {
                return true;
            }
        }
        return false;
    }

    public final void resetCardDetail() {
        this.cardDetail.updateViewText();
    }

    public final void clearInputs() {
        // ConfirmClickListener calls this after it starts PurchaseTask, so the entered CVN2 and
        // expiry are not left on screen.
        cvn2Field.getEditText().setText("");
        expiryField.getEditText().setText("");
    }

    public final void focusCvn2() {
        // Puts the cursor back in the CVN2 field with its text selected and the keyboard
        // requested.
        showKeyboard(cvn2Field.getEditText());
    }

    @Override
    protected final void onAttachedToWindow() {
        // The cast means this page can only be attached inside a PayActivity. Any other context
        // throws ClassCastException.
        PayActivity activity = (PayActivity) getContext();
        // Back from this page runs SetContentRunnable, which swaps in another cached page as the
        // activity's content.
        activity.setBackAction(new SetContentRunnable(this, activity));
        setupButtons(confirmButton, cancelButton);
        // 隐藏键盘
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Dropping focus on detach means no field of this page keeps focus after it leaves the
        // window.
        clearFocus();
        super.onDetachedFromWindow();
    }
}
