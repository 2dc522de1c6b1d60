/*
 * Supported-cards page. buildCardContent shows a title, a divider, the first two entries of
 * mPayInfo.resultCards, a second block with the rest and a MoreCardsView, and buildContent adds
 * the temporary-pay text and the bottom buttons. isRuleOpen, read from openUpgradeFlag, drives
 * both: when it holds, the extra cards start hidden, a tap on the content toggles them, the text
 * is visible, and a second button requests the open rules. The agree button and the back key both
 * set the session status to success and finish the page. onResponse reads an open_rules array and
 * moves on only when that array is non-empty.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.MoreCardsView;
import com.unionpay.mpay.widgets.TitleView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持的银行卡列表页面
 *
 */
public final class CardRulesView extends BaseView {

    /** 底部左侧按钮. */
    private TextView agreeButton = null;
    /**
     * Each listener holds this view and calls back into it on click; agreeListener serves the
     * agree button and openRulesListener the open-rules button.
     */
    private OnClickListener agreeListener = new CardRulesAgreeListener(CardRulesView.this);
    private OnClickListener openRulesListener = new CardRulesPayListener(CardRulesView.this);

    /**
	 * Constructor.
	 *
	 * @param context
	 *            the context
	 */
	public CardRulesView(Context context) {
		super(context);
		setStyle(2);
	}

	/**
	 * True only when openUpgradeFlag equals "0", ignoring case, and a null flag counts as closed.
	 * buildCardContent, buildContent and the toggle listener each call this again, so they agree
	 * as long as the flag is unchanged.
	 */
	final boolean isRuleOpen() {
	    if (mPayInfo.openUpgradeFlag != null) {
	        return mPayInfo.openUpgradeFlag.equalsIgnoreCase("0");
	    }
	    return false;
    }

	/**
     * 标记支付结果为成功并结束页面.
     */
    final void agreeAndFinish() {
        mPayInfo.sessionInfo.status = "success";
        finishPage();
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#addCenteredTitle()
     */
    @Override
    protected final void addCenteredTitle() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title text comes from the current language strings and is centred in the header.
        TitleView centerTitle = new TitleView(getContext(), LanguageStrings.current.cardRulesTitle);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        header.addView(centerTitle, params);
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#buildCardContent(int)
     */
    @Override
    protected final void buildCardContent(int count) {
        // Everything goes into contentLayout, inherited from BaseView. The first block holds the
        // title, the divider and the first rows together.
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // 标题
        TextView titleText = new TextView(context);
        titleText.setText(LanguageStrings.current.supportedCardsTitle);
        titleText.setTextSize(24F);
        titleText.setTextColor(0xff158a98);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setPadding(0, LayoutDimens.padding, 0, 0);
        titleText.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(titleText, titleParams);
        // 分隔线1
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xff95d2fe);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        int margin = LayoutDimens.padding;
        params.bottomMargin = margin;
        params.topMargin = margin;
        mainLayout.addView(layout, params);

        JSONArray cardArray = mPayInfo.resultCards;
        // rows is min(2, card count). With 5 cards, rows 0-1 go here and rows 2-4 go in the second
        // block; with 1 card, one row goes here and the second block is empty because start equals
        // stop.
        int rows = 2;
        if (cardArray.length() < rows) {
            rows = cardArray.length();
        }
        // 前两张卡
        layout = CardListHelper.buildCardRows(context, cardArray, 0, rows);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(layout, params);
        // The first block, with the title and first rows, is never hidden here.
        contentLayout.addView(mainLayout, params);

        // 其余卡列表
        layout = CardListHelper.buildCardRows(context, cardArray, rows, cardArray.length());
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only this second block can collapse. It starts GONE when the rule is open and stays
        // shown otherwise.
        contentLayout.addView(layout, params);
        if (isRuleOpen()) {
            layout.setVisibility(View.GONE);
        }

        // 支持的更多银行卡
        mainLayout = new MoreCardsView(context, isRuleOpen());
        mainLayout.setId(mainLayout.hashCode());
        // The listener sits on the whole content area rather than on the MoreCardsView, so a tap
        // anywhere in it toggles the second block. The listener ignores taps while the rule is
        // closed.
        contentLayout.setOnClickListener(new VisibilityToggleListener(CardRulesView.this, layout));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        contentLayout.addView(mainLayout, params);
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#onResponse(org.json.JSONObject)
     */
    @Override
    public final void onResponse(JSONObject response) {
        dismissLoading();
        // The array is stored on mPayInfo even when it is empty or absent. Only a non-empty array
        // navigates to page 10; otherwise error 2 is shown.
        mPayInfo.openRules = JsonUtils.getJSONArray(response, "open_rules");
        if ((mPayInfo.openRules != null) && (mPayInfo.openRules.length() > 0)) {
            navigateTo(10);
        } else {
            showError(2);
        }
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#buildContent()
     */
    @Override
    protected final void buildContent() {
        // The body gets three children: a white panel aligned to the bottom, the text block, and
        // the button row, which is placed below the text block through its id.
        RelativeLayout buttons = new RelativeLayout(context);
        buttons.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.topMargin = LayoutDimens.padding;
        params.bottomMargin = LayoutDimens.padding;
        body.addView(buttons, params);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setPadding(0, LayoutDimens.padding, 0, LayoutDimens.padding);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setId(textLayout.hashCode());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        body.addView(textLayout, params);
        // INVISIBLE rather than GONE keeps the text block's height, so the button row below it
        // sits in the same place whether or not the rule is open.
        if (!isRuleOpen()) {
            textLayout.setVisibility(View.INVISIBLE);
        }
        // 临时支付说明
        TextView text = new TextView(context);
        text.setTextSize(18F);
        text.setText(mPayInfo.temporaryPayInfo);
        text.setTextColor(0xff666666);
        text.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addView(text, textParams);
        // 按钮区域
        RelativeLayout buttonRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = LayoutDimens.padding;
        rowParams.addRule(RelativeLayout.BELOW, textLayout.getId());
        body.addView(buttonRow, rowParams);

        int height = LayoutDimens.buttonHeight;
        int screenWidth = LayoutDimens.screenWidth;
        // Drawable 2009 from the base resources is used as the background of both buttons.
        Drawable drawable = resources.getDrawable(2009);
        int width; // 按钮宽度
        // Two buttons share the width with padding at both edges and between them. Example: screen
        // 720 and padding 20 give (720 - 60) / 2 = 330 each. A single button fills the row.
        if (isRuleOpen()) {
            width = (screenWidth - LayoutDimens.padding * 3) / 2;
        } else {
            width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        agreeButton = new TextView(context);
        agreeButton.setText(LanguageStrings.current.agreeText);
        agreeButton.setTextSize(22F);
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setShadowLayer(1.0F, 0.0F, -2F, 0x66000000);
        agreeButton.setOnClickListener(agreeListener);
        agreeButton.setBackgroundDrawable(drawable);

        // The agree button uses the computed width and the shared button height and sits at the
        // left edge of the row.
        params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, buttonRow.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL, buttonRow.getId());
        buttonRow.addView(agreeButton, params);

        // The open-rules button appears only when the rule is open and sits at the right edge,
        // mirroring the agree button.
        if (isRuleOpen()) {
            // 查看开通规则
            TextView openRulesButton = new TextView(context);
            openRulesButton.setText(LanguageStrings.current.openRulesText);
            openRulesButton.setTextSize(22F);
            openRulesButton.setTextColor(Color.WHITE);
            openRulesButton.setGravity(Gravity.CENTER);
            openRulesButton.setShadowLayer(1.0F, 0.0F, -2F, 0x66000000);
            openRulesButton.setOnClickListener(openRulesListener);
            openRulesButton.setBackgroundDrawable(drawable);

            params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, buttonRow.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL, buttonRow.getId());
            buttonRow.addView(openRulesButton, params);
        }
    }

    @Override
    public final void handleBack() {
        agreeAndFinish();
    }
}
