/*
 * Ends the Flurry session for the host activity and, on success, reports the device id and Flurry
 * agent version in one comma-separated status message.
 */
package net.jalronia.ane.flurry;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;

public class FlurryStopFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

        FlurryNativeContext flurryContext = (FlurryNativeContext) context;
		try {
			Activity activity	=	flurryContext.getActivity();
			FlurryAgent.onEndSession(activity);
			 // The message reads "PhoneId:<id>,AgentVersion:<version>", built after the session
			 // has ended.
			 context.dispatchStatusEventAsync("FlurryStopSuccess",
					 "PhoneId:"+FlurryAgent.getPhoneId()+","+"AgentVersion:"+FlurryAgent.getAgentVersion());
		} catch (Exception e) {
			context.dispatchStatusEventAsync("FlurryStopFail", e.toString());
		}
		
		return null;
	}

}
