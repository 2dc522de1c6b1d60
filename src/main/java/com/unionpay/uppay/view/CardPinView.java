/*
 * Builds the trade-password screen: a title bar, a step indicator and a scrolling table with card
 * details and a PIN line, above a clear button and a confirm button. Digits reach pinValues
 * through KeypadListener, the listener of the KeyboardPopup that showKeyboard opens; it stores one
 * encrypted string per digit and shows one star per digit. PinConfirmListener later reads the six
 * entries back and decrypts them. useSmsMode, set through setMode, decides which task
 * PinConfirmListener starts and which page ShowPageTask returns to. clearPin runs on every attach,
 * so each visit starts with an empty PIN.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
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

public final class CardPinView extends BaseInfoView {

    /**
     * Starts with the confirmPayment label; setMode swaps the label between payment confirmation
     * and balance query.
     */
    private IconLabelView titleBar = null;
    private CardDetailView cardDetail;
    /**
     * Package-private so KeypadListener can rewrite its text: gray hint text when no digit is
     * stored, otherwise one '*' per stored digit.
     */
    InputLineLayout pinInput = null;
    /**
     * Null until showKeyboard runs; each call replaces it with a new popup, and KeypadListener
     * dismisses whichever popup is current.
     */
    KeyboardPopup keyboard = null;
    /**
     * Its text follows setMode, pay or query, and its clicks go to PinConfirmListener.
     */
    private Button confirmButton = null;
    private Button cancelButton = null;

    /**
     * Holds the Integers 0 to 9 in ascending order, filled by the static block once when the class
     * loads.
     */
    private static List<Integer> digits = new ArrayList<Integer>(10);
    /**
     * One encrypted string per entered digit, in entry order, where entry i was encrypted with
     * position i. KeypadListener stops at six entries. The list is raw, so PinConfirmListener
     * casts each get to String.
     */
    List pinValues = null;

    static {
        for (int i = 0; i < 10; ++i) {
            digits.add(i);
        }
    }

    /**
     * Defaults to false and is assigned only in setMode; true sends the PIN to PurchaseTask and
     * false to BalanceTask.
     */
    boolean useSmsMode;

    /**
     * Stays null until the last line of the constructor; showKeyboard hands it to each new
     * KeyboardPopup, which only happens after construction.
     */
    private OnClickListener keypadListener = null;
    private OnTouchListener touchListener = new PinTouchListener(this);
    private OnClickListener confirmListener = new PinConfirmListener(this);
    private OnClickListener cancelListener = new PinCancelListener(this);

    /**
     * Writes the hint string as real text, not as the EditText hint, and empties pinValues.
     * KeypadListener depends on this: with zero entries it replaces the text with a single '*'
     * instead of appending to the hint.
     */
    final void clearPin() {
        pinInput.setText(UiStrings.enterTradePasswordHint);
        pinInput.setTextColor(UiStrings.colorGray);
        pinValues.clear();
    }

    /**
     * Must be called after construction, since it reads cardDetail, titleBar and confirmButton.
     * For example, setMode(true) shows the card details with a pay button, while setMode(false)
     * hides them and turns the screen into a balance query with a query button.
     */
    public final void setMode(final boolean smsMode) {
        useSmsMode = smsMode;
        cardDetail.setDetailVisible(smsMode);
        if (smsMode) {
            titleBar.setLabel(UiStrings.confirmPayment);
            confirmButton.setText(UiStrings.pay);   
        } else {
            titleBar.setLabel(UiStrings.balanceQuery);
            confirmButton.setText(UiStrings.query);   
        }
    }

    /**
     * Focus goes to the PIN line before the popup opens, so that field is the focused one while
     * digits are entered.
     */
    public final void showKeyboard() {
        pinInput.getEditText().requestFocus();
        keyboard = new KeyboardPopup(getContext(), keypadListener);
        keyboard.show(this);
    }

    /**
     * Delegates to cardDetail.updateViewText, so the card section can be refreshed without
     * rebuilding the screen.
     */
    public final void resetCardDetail() {
        cardDetail.updateViewText();
    }

    public CardPinView(final Context context) {
        super(context);

        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(UiStrings.colorBackground);

        // setup title bar
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutDimens.titleHeight);
        this.titleBar = new IconLabelView(context, UiStrings.confirmPayment, (byte) 0);
        // RelativeLayout rules match sibling ids, so the step indicator's BELOW rule depends on
        // this id 10001; changing one means changing the other.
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
        scrollView.setHorizontalScrollBarEnabled(false);

        // A ScrollView takes a single direct child, so the table and the button row share this
        // RelativeLayout; btnLayout's BELOW rule works only because both are its children.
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
        sectionTitle.setText(UiStrings.cardTradeSection);
        sectionTitle.setTextColor(UiStrings.colorTitleText);
        sectionTitle.setTextSize(UiStrings.titleTextSize);
        group.addView(sectionTitle);
        groups.add(group);

        // content
        group = new CellGroup(LayoutParams.WRAP_CONTENT);
        group.setType(CellType.ECellCardDetail);
        cardDetail = new CardDetailView(context);
        group.addView(cardDetail);
        groups.add(group);

        // pin
        group = new CellGroup();
        this.pinInput = new InputLineLayout(context);
        pinInput.getEditText().setTextSize(ScreenAdapter.adjustForDensity(UiStrings.editTextSize));
        pinInput.getEditText().setHintTextColor(UiStrings.colorGray);
        pinInput.getEditText().setHint(UiStrings.enterTradePasswordHint);
        // TYPE_NULL keeps the system keyboard from opening. Touches go to touchListener instead.
        pinInput.getEditText().setInputType(InputType.TYPE_NULL);
        pinInput.getEditText().setOnTouchListener(touchListener);
        pinInput.setBackgroundColor(Color.TRANSPARENT);   
        
        group.addView(pinInput);
        // An INVISIBLE view keeps its layout space, unlike GONE, so the pin row still holds a
        // second child's space without showing anything.
        TextView placeholder = new TextView(context);
        placeholder.setVisibility(View.INVISIBLE);
        group.addView(placeholder);
        groups.add(group);

        DetailTable detailTable = new DetailTable(context, groups, true);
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

        // Takes three margins off contentWidth and splits the rest between the two buttons; one of
        // those margins is the leftMargin on confirmButton. For example, contentWidth 300 and
        // margin 10 give (300 - 30) / 2 = 135 pixels per button, and integer division drops any
        // odd pixel.
        final int buttonWidth = (LayoutDimens.contentWidth - LayoutDimens.margin * 3) / 2;

        // left button
        cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.logoIds));
        cancelButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        cancelButton.setTextColor(UiStrings.colorDarkBlue);
        cancelButton.setText(UiStrings.clear);
        // confirmButton is placed RIGHT_OF this id.
        cancelButton.setId(10041);
        cancelButton.setOnClickListener(cancelListener);
        final RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        btnLayout.addView(cancelButton, cancelParams);

        // right button
        confirmButton = new Button(context);
        confirmButton.setBackgroundDrawable(DrawableCache.getStateListDrawable(context, DrawableCache.bankIds));
        confirmButton.setTextSize(ScreenAdapter.adjustForDensity(UiStrings.buttonTextSize));
        confirmButton.setTextColor(UiStrings.colorWhiteText);
        // This is only the initial text; setMode replaces it with pay or query.
        confirmButton.setText(UiStrings.pay);
        confirmButton.setOnClickListener(confirmListener);
        final RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(buttonWidth, LayoutDimens.buttonHeight);
        confirmParams.addRule(RelativeLayout.RIGHT_OF, 10041);
        confirmParams.leftMargin = LayoutDimens.margin;
        btnLayout.addView(confirmButton, confirmParams);

        this.pinValues = null;
        // A capacity of six matches the most digits KeypadListener stores.
        this.pinValues = new ArrayList<String>(6);

        this.keypadListener = new KeypadListener(this);
    }

    /**
     * Registers the back action, sets up the bottom buttons and clears the entered PIN.
     */
    @Override
    protected final void onAttachedToWindow() {
        // Throws ClassCastException if the view is attached under a context that is not a
        // PayActivity.
        PayActivity activity = (PayActivity) this.getContext();

        // The back target depends on the model's state flags and useSmsMode; see ShowPageTask.
        activity.setBackAction(new ShowPageTask(this, activity));

        setupButtons(this.confirmButton, this.cancelButton);

        // Runs on every attach, so a PIN left over from an earlier visit is gone before the screen
        // shows again.
        clearPin();

        super.onAttachedToWindow();
    }
}
