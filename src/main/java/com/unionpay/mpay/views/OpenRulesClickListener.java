/*
 * Click handler that asks the engine for the open rules of the current card. A tap does nothing
 * while the view reports it is processing.
 */
package com.unionpay.mpay.views;

import android.view.View;

import com.unionpay.mpay.languages.LanguageStrings;

/**
 * Open button of the open rules screen: asks for the open rules of the card, as
 * CardRulesPayListener does; the reply's open_rules lead to page 10.
 */
final class OpenRulesClickListener implements View.OnClickListener {
	private final OpenRulesView view;

	OpenRulesClickListener(OpenRulesView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		if (this.view.isProcessing())
			return;
		String singleCardFlag;
		String card;
		// A single card sends flag "0" with the whole cardInfo string. Otherwise it sends flag "1"
		// with a "card":"..." member built from the plugin list entry at selectedIndex.
		if (this.view.isSingleCard()) {
			singleCardFlag = "0";
			card = this.view.mPayInfo.cardInfo;
		} else {
			singleCardFlag = "1";
			card = String.format("\"card\":\"%s\"", new Object[] {
					CardListHelper.getField(this.view.mPayInfo.pluginList, this.view.mPayInfo.selectedIndex) });
		}
		// Back is disabled and the loading dialog is shown before the request is sent.
		this.view.backEnabled = false;
		this.view.loadingView.show(LanguageStrings.current.loadingText);
		this.view.mEngine.requestOpenRules(singleCardFlag, card);
	}
}
