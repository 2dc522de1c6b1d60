/*
 * Starts a Flurry session for the Android activity hosting the AIR app, using the API key in the
 * first argument, and reports success with that key or failure with the exception text.
 */
package net.jalronia.ane.flurry;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;

public class FlurryStartFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
        FlurryNativeContext flurryContext = (FlurryNativeContext) context;
		try {
			Activity activity	=	flurryContext.getActivity();
			FlurryAgent.onStartSession(activity, args[0].getAsString());
			 context.dispatchStatusEventAsync("FlurryStartSuccess", args[0].getAsString());
		} catch (Exception e) {
			context.dispatchStatusEventAsync("FlurryStartFail", e.toString());
		}
		return null;
	}

}
