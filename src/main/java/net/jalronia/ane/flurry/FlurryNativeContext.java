/*
 * Context that AIR hands to ActionScript calls, mapping each exposed function name to the Java
 * object that runs it.
 */
package net.jalronia.ane.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class FlurryNativeContext extends FREContext {

	/**
	 * ActionScript reaches each function by these exact names, so renaming one changes what the
	 * script side must call.
	 */
	public static final String FLURRY_START_FUNCTION = "flurryStart";
	public static final String FLURRY_STOP_FUNCTION = "flurryStop";
	public static final String FLURRY_LOG_EVENT_FUNCTION = "flurryLogEvent";
	public static final String FLURRY_END_TIMED_EVENT_FUNCTION = "flurryEndTimedEvent";
	public static final String TEST_FUNCTION = "test";
	
	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Built fresh on each request; the function objects keep no fields, so the instances are
		// interchangeable.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put(FLURRY_START_FUNCTION, new FlurryStartFunction());
		functions.put(FLURRY_STOP_FUNCTION, new FlurryStopFunction());
		functions.put(FLURRY_LOG_EVENT_FUNCTION, new FlurryLogEventFunction());
		functions.put(FLURRY_END_TIMED_EVENT_FUNCTION, new FlurryEndTimedEventFunction());
		functions.put(TEST_FUNCTION, new TestFunction());
		
		return functions;
	}

}
