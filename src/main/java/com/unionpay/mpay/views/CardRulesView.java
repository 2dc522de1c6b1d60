package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
    private TextView rulesButton = null;
    private OnClickListener agreeListener = new CardRulesAgreeListener(CardRulesView.this);
    private OnClickListener disagreeListener = new CardRulesPayListener(CardRulesView.this);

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
	 * True only when openUpgradeFlag is "0"; a null flag counts as closed. It decides the second
	 * button, the explanatory text, and whether the remaining cards can be toggled.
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
        // Success is recorded before finishing, so leaving through back also reports success.
        mPayInfo.sessionInfo.status = "success";
        finishPage();
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#addCenteredTitle()
     */
    @Override
    protected final void addCenteredTitle() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        TitleView centerTitle = new TitleView(getContext(), LanguageStrings.current.cardRulesTitle);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        header.addView(centerTitle, params);
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#buildCardContent(int)
     */
    @Override
    protected final void buildCardContent(int count) {
        LinearLayout mainlayout = new LinearLayout(context);
        mainlayout.setOrientation(1);

        // 标题
        TextView textview1 = new TextView(context);
        textview1.setText(LanguageStrings.current.supportedCardsTitle);
        textview1.setTextSize(24F);
        textview1.setTextColor(0xff158a98);
        textview1.setGravity(1);
        textview1.setPadding(0, LayoutDimens.padding, 0, 0);
        textview1.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainlayout.addView(textview1, localLayoutParams1);
        // 分隔线1
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(0);
        layout.setBackgroundColor(0xff95d2fe);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
        int margin = LayoutDimens.padding;
        params.bottomMargin = margin;
        params.topMargin = margin;
        mainlayout.addView(layout, params);

        JSONArray cardArray = mPayInfo.resultCards;
        int pos = cardArray.length();
        // At most two cards go in the top block. Example: 5 cards give rows 2, so the top holds
        // cards 0 and 1 and the rest block holds 2 to 4. One card gives rows 1 and an empty rest
        // block.
        int rows = 2;
        if (pos < rows) {
            rows = cardArray.length();
        }
        // 前两张卡
        layout = CardListHelper.buildCardRows(context, cardArray, 0, rows);
        params = new LinearLayout.LayoutParams(-1, -2);
        mainlayout.addView(layout, params);
        contentLayout.addView(mainlayout, params);

        // 其余卡列表
        layout = CardListHelper.buildCardRows(context, cardArray, rows, cardArray.length());
        params = new LinearLayout.LayoutParams(-1, -2);
        contentLayout.addView(layout, params);
        // With rules open, the rest starts hidden and a tap toggles it.
        if (isRuleOpen()) {
            layout.setVisibility(View.GONE);
        }

        // 支持的更多银行卡
        mainlayout = new MoreCardsView(context, isRuleOpen());
        mainlayout.setId(mainlayout.hashCode());
        // The toggle listener sits on the whole content layout, not only on the more-cards row.
        contentLayout.setOnClickListener(new VisibilityToggleListener(CardRulesView.this, layout));
        params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = 0;
        contentLayout.addView(mainlayout, params);
    }

    /* (non-Javadoc)
     * @see com.unionpay.mpay.views.BaseView#onResponse(org.json.JSONObject)
     */
    @Override
    public final void onResponse(JSONObject response) {
        dismissLoading();
        mPayInfo.openRules = JsonUtils.getJSONArray(response, "open_rules");
        // Only a non-empty rule list moves on; null or empty shows an error.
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
        RelativeLayout buttons = new RelativeLayout(context);
        buttons.setBackgroundColor(-1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
        params.addRule(12, -1);
        params.topMargin = LayoutDimens.padding;
        params.bottomMargin = LayoutDimens.padding;
        body.addView(buttons, params);
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setPadding(0, LayoutDimens.padding, 0, LayoutDimens.padding);
        textLayout.setOrientation(1);
        textLayout.setId(textLayout.hashCode());
        params = new RelativeLayout.LayoutParams(-1, -2);
        body.addView(textLayout, params);
        // INVISIBLE rather than GONE keeps the text's space, so the buttons placed below it do not
        // move up.
        if (!isRuleOpen()) {
            textLayout.setVisibility(View.INVISIBLE);
        }
        // 临时支付说明
        TextView text = new TextView(context);
        text.setTextSize(18F);
        text.setText(mPayInfo.temporaryPayInfo);
        text.setTextColor(0xff666666);
        text.setGravity(17);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -2);
        textLayout.addView(text, params1);
        // 按钮区域
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = LayoutDimens.padding;
        layoutParams.addRule(RelativeLayout.BELOW, textLayout.getId());
        body.addView(relativeLayout, layoutParams);

        int height = LayoutDimens.buttonHeight;
        int rulesDimen = LayoutDimens.screenWidth;
        Drawable drawable = resources.getDrawable(2009);
        int width; // 按钮宽度
        // Two buttons share the width with padding at both edges and between them. Example: screen
        // 720 and padding 20 give (720 - 60) / 2 = 330 each. A single button uses -1
        // (MATCH_PARENT) to fill the row.
        if (isRuleOpen()) {
            width = (rulesDimen - LayoutDimens.padding * 3) / 2;
        } else {
            width = -1;
        }
        rulesButton = new TextView(context);
        rulesButton.setText(LanguageStrings.current.agreeText);
        rulesButton.setTextSize(22F);
        rulesButton.setTextColor(-1);
        rulesButton.setGravity(17);
        rulesButton.setShadowLayer(1.0F, 0.0F, -2F, 0x66000000);
        rulesButton.setOnClickListener(agreeListener);
        rulesButton.setBackgroundDrawable(drawable);

        params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, relativeLayout.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL, relativeLayout.getId());
        relativeLayout.addView(rulesButton, params);

        // The second button appears only when rules are open.
        if (isRuleOpen()) {
            // 查看开通规则
            TextView layout1 = new TextView(context);
            layout1.setText(LanguageStrings.current.openRulesText);
            layout1.setTextSize(22F);
            layout1.setTextColor(-1);
            layout1.setGravity(17);
            layout1.setShadowLayer(1.0F, 0.0F, -2F, 0x66000000);
            layout1.setOnClickListener(disagreeListener);
            layout1.setBackgroundDrawable(drawable);

            params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, relativeLayout.getId());
            params.addRule(RelativeLayout.CENTER_VERTICAL, relativeLayout.getId());
            relativeLayout.addView(layout1, params);
        }
    }

    @Override
    public final void handleBack() {
        // Back counts as agreeing and records success.
        agreeAndFinish();
    }
}
