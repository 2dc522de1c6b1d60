// The AIR runtime's part, played under Robolectric: it loads the extension, hands the context an
// Activity and calls the five functions by their ActionScript names, printing what comes back.
// Run: mvn -q test -Dtest=AirExample -Dsurefire.failIfNoSpecifiedTests=false
package example;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import net.jalronia.ane.flurry.FlurryNativeExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AirExample {

	@Test
	public void run() {
		// The extension is initialized before createContext, and the context gets an Activity
		// before any function runs, because every function is called with that context.
		FlurryNativeExtension extension = new FlurryNativeExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		// Maps the ActionScript function names used below to the FREFunction objects they run.
		Map<String, FREFunction> functions = context.getFunctions();

		call(context, functions, "flurryStart", FREObject.newObject(System.getProperty("apiKey", "EXAMPLE_API_KEY")));
		call(context, functions, "flurryLogEvent", FREObject.newObject(0), FREObject.newObject("opened"));
		call(context, functions, "flurryLogEvent", FREObject.newObject(1), FREObject.newObject("level"), FREObject.newObject(true));
		call(context, functions, "flurryEndTimedEvent", FREObject.newObject(0), FREObject.newObject("level"));
		call(context, functions, "flurryStop");
		call(context, functions, "test", FREObject.newObject("hello"));
		// Disposed only after every function has run on the context.
		extension.dispose();
	}

	private static void call(FREContext context, Map<String, FREFunction> functions, String name, FREObject... args) {
		// Counts the status events already raised, so only the ones this call adds are printed:
		// with 2 events before and 3 after, subList(2, 3) prints one.
		int seen = context.getStatusEvents().size();
		// The name must be a key of the map: get returns null for any other name, and the call
		// then throws.
		FREObject result = functions.get(name).call(context, args);
		for (String[] event : context.getStatusEvents().subList(seen, context.getStatusEvents().size())) {
			System.out.println(name + " -> status " + event[0] + " [" + event[1] + "]");
		}
		// A null result prints as the word null; anything else is printed through getAsString.
		System.out.println(name + " returned " + (result == null ? "null" : result.getAsString()));
	}
}
