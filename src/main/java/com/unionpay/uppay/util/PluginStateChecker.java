/*
 * Reports true when invokePluginMethod is 0 or at least 2, the values that send parseBundle's
 * non-UC branch to parseXmlPayData.
 */
package com.unionpay.uppay.util;

import com.unionpay.uppay.model.PaymentModel;

public final class PluginStateChecker {
	public static boolean isPluginInvoked(PaymentModel model) {
		if (model.state.invokePluginMethod == 0
				|| model.state.invokePluginMethod >= 2) {
			Logger.debugLog("uppay", "businessData.state.invokePluginMethod = " + model.state.invokePluginMethod);
			return true;
		}
		return false;
	}
}
