package com.unionpay.uppay.util;

import com.unionpay.uppay.model.PaymentModel;

public final class PluginStateChecker {
	public static boolean isPluginInvoked(PaymentModel businessData) {
		if (businessData.state.invokePluginMethod == 0
				|| businessData.state.invokePluginMethod >= 2) {
			Logger.debugLog("uppay", "businessData.state.invokePluginMethod = " + businessData.state.invokePluginMethod);
			return true;
		}
		return false;
	}
}
