/*
 * Removes the saved bound-card entries from the private union_pay_cache_data.pref preferences and,
 * when invokePluginMethod is 3, resets the PaymentModel while keeping its tencentWid. The context
 * must be the PayActivity, because it is cast to reach getPayData.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;

public final class CardCacheCleaner {
	public static void clearCardCache(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE).edit();
		editor.remove("hasBindingCard");
		editor.remove("cardInfo_index");
		editor.remove("cardInfo_name");
		editor.remove("cardInfo_type");
		editor.remove("cardInfo_logoPath");
		editor.remove("cardInfo_uniqueID");
		editor.commit();

		PaymentModel model = (PaymentModel) ((PayActivity) context).getPayData();
		if (model.state.invokePluginMethod == 3) {
			final String wid = model.tencentWid;
			model.reset();
			model.tencentWid = wid;
		}
	}
}
