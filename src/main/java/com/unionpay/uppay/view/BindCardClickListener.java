/*
 * Handles the confirm page's button. It first turns the remember-card checkbox into
 * info.state.agreed. When that and bindEnabled both hold, it stamps currentCard with the pay
 * engine's account id, copies card fields into info for plugin method 3, and stores the card in
 * shared preferences. Every click then ends in owner.submit, which exits with "success".
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.uppay.model.BankCardInfo;

final class BindCardClickListener implements OnClickListener {
	final BindCardConfirmView owner;

	BindCardClickListener(BindCardConfirmView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		// The checkbox exists only when bindEnabled was true at build time, so a null box counts
		// as not agreed.
		if ((this.owner.cardCheckBox != null)
				&& (this.owner.cardCheckBox.isChecked()))
			this.owner.info.state.agreed = true;
		else
			this.owner.info.state.agreed = false;
		if ((this.owner.info.state.agreed)
				&& (this.owner.info.state.bindEnabled)) {
			// The unique id must be set first, because both the tencentUid copy and the
			// cardInfo_uniqueID entry below read it back from currentCard.
			this.owner.info.currentCard
					.setUniqueID(this.owner.info.payEngine.getAccountUniqueID());
			// Only plugin method 3 fills these four info fields; other modes leave them untouched.
			if (this.owner.info.state.invokePluginMethod == 3) {
				this.owner.info.tencentUid = this.owner.info.currentCard
						.getUniqueID();
				this.owner.info.bankInfo = this.owner.info.currentCard.getName();
				this.owner.info.cardType = this.owner.info.currentCard.getType();
				// Worked example: a 16-character id gives tailStart = 12, so cardNo holds the last 4
				// characters. An id shorter than 4 gives a negative index and substring throws.
				int tailStart = -4 + this.owner.info.currentCard.getId().length();
				this.owner.info.cardNo = this.owner.info.currentCard.getId()
						.substring(tailStart);
			}
			// Remember the bound card in the local cache
			BankCardInfo card = this.owner.info.currentCard;
			SharedPreferences prefs = this.owner.context
					.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs
					.edit();
			editor.putBoolean("hasBindingCard", true);
			editor.putInt("cardInfo_index", card.getIndex());
			editor.putString("cardInfo_name", card.getName());
			editor.putString("cardInfo_type", card.getType());
			editor.putString("cardInfo_logoPath",
					card.getLogoImageFileName());
			editor.putString("cardInfo_uniqueID",
					card.getUniqueID());
			// commit writes synchronously, so the card is stored before submit exits the activity.
			editor.commit();
		}
		// Reached on every click, whether or not the card was saved.
		this.owner.submit();
	}
}
