/*
 * Open-rules button handler for CardRulesView: it shows the loading view, builds a single-card
 * flag and a card argument, and passes both to requestOpenRules.
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.mpay.languages.LanguageStrings;
import com.unionpay.mpay.utils.JsonUtils;

import org.json.JSONArray;

/**
 * 请求开通规则
 *
 */
final class CardRulesPayListener implements OnClickListener {

    final CardRulesView owner;

    CardRulesPayListener(CardRulesView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.loadingView.show(LanguageStrings.current.loadingText);
        String singleCardFlag = "";
        String cardParam;
        // A single card sends flag "0" with the stored cardInfo unchanged. Otherwise it sends flag
        // "1" with field 0 of the selected pluginList entry wrapped as "card":"<value>", or
        // "card":"" when pluginList is null.
        if (owner.isSingleCard()) {
            singleCardFlag = "0";
            cardParam = owner.mPayInfo.cardInfo;
        } else {
            singleCardFlag = "1";
            cardParam = "";
            if (owner.mPayInfo.pluginList != null) {
                cardParam = JsonUtils.getString((JSONArray)owner.mPayInfo.pluginList.get(owner.mPayInfo.selectedIndex), 0);
            }
            Object args[] = new Object[1];
            args[0] = cardParam;
            cardParam = String.format("\"card\":\"%s\"", args);
        }
        owner.mEngine.requestOpenRules(singleCardFlag, cardParam);
    }
}
