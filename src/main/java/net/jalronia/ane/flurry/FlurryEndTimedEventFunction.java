/*
 * Ends the Flurry timed event named by the second argument and reports success or failure to
 * ActionScript as a status event.
 */
package net.jalronia.ane.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;

public class FlurryEndTimedEventFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
	    // Stays "none" in the failure message if reading the argument throws.
	    String eventName = "none";
		try {
			eventName = args[1].getAsString();
		    FlurryAgent.endTimedEvent(eventName);
		    context.dispatchStatusEventAsync("FlurryEndTimedEvent", eventName);		   
	    } catch (Exception e) {
	    	context.dispatchStatusEventAsync("FlurryEndTimedFail", eventName+",exception:"+e.toString());
		}
		return null;
	}

}
