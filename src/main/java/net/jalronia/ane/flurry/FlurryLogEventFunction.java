/*
 * Logs the Flurry event named by the second argument, with mode 1 in the first argument adding a
 * timed flag from the third, and reports the outcome as a status event.
 */
package net.jalronia.ane.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.flurry.android.FlurryAgent;

public class FlurryLogEventFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String eventName = "none";
		try {
			eventName = args[1].getAsString();
    	    switch (args[0].getAsInt())
    	    {
    	      case 0:
    	        FlurryAgent.logEvent(eventName);
    	        break;
    	      case 1:
    	    	// A true flag opens a timed event that the end-timed-event function later closes
    	    	// by the same name.
    	    	FlurryAgent.logEvent(eventName, args[2].getAsBool());
    	        break;
    	    }	
		    context.dispatchStatusEventAsync("FlurryLogEventSuccess", eventName);
		} catch (Exception e) {
			context.dispatchStatusEventAsync("FlurryLogEventFail", eventName+",exception:"+e.toString());
		}
		return null;
	}

}
