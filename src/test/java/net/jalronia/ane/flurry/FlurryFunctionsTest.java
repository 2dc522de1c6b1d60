/*
 * Robolectric tests that drive the Flurry extension's functions through the FREContext it creates,
 * as the AIR runtime would. setUp builds a context, gives it a real Activity and fetches its
 * name-to-function map; call runs one function and returns the last status event it dispatched, so
 * each assertion checks the {code, level} pair that function reported. The cases cover session
 * start and stop, plain, timed and ended events, fail events for missing arguments, the
 * ClassCastException for a foreign context, and the test function's echo.
 */
package net.jalronia.ane.flurry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlurryFunctionsTest {

	private FREContext context;
	private Map<String, FREFunction> functions;

	@Before
	public void setUp() {
		context = new FlurryNativeExtension().createContext("");
		// The Activity is set before any function runs, so functions that read getActivity get a
		// live one.
		context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		functions = context.getFunctions();
	}

	private String[] call(String name, FREObject... args) {
		functions.get(name).call(context, args);
		// Reads the newest event; a function that dispatched nothing yields an older event, or an
		// exception when the list is empty.
		return context.getStatusEvents().get(context.getStatusEvents().size() - 1);
	}

	private static void assertEvent(String code, String level, String[] event) {
		assertEquals(code, event[0]);
		assertEquals(level, event[1]);
	}

	@Test
	public void startAndStopReportTheSession() {
		assertEvent("FlurryStartSuccess", "KEY1", call("flurryStart", FREObject.newObject("KEY1")));
		String[] stop = call("flurryStop");
		assertEquals("FlurryStopSuccess", stop[0]);
		// The level carries the stub's phone id (ANDROID_ID, or a random UUID when that is null)
		// and its agent version.
		assertTrue(stop[1], stop[1].matches("PhoneId:.+,AgentVersion:\\d+"));
	}

	@Test
	public void logEventPlainAndTimedThenEndIt() {
		assertEvent("FlurryLogEventSuccess", "a", call("flurryLogEvent", FREObject.newObject(0), FREObject.newObject("a")));
		assertEvent("FlurryLogEventSuccess", "b",
				call("flurryLogEvent", FREObject.newObject(1), FREObject.newObject("b"), FREObject.newObject(true)));
		assertEvent("FlurryEndTimedEvent", "b", call("flurryEndTimedEvent", FREObject.newObject(0), FREObject.newObject("b")));
	}

	@Test
	public void missingArgumentsSendTheFailEventWithTheNameTheyHad() {
		String[] log = call("flurryLogEvent", FREObject.newObject(1), FREObject.newObject("c"));
		assertEquals("FlurryLogEventFail", log[0]);
		// Kind 1 is the timed form, which takes a third argument; with only two the function fails
		// with ArrayIndexOutOfBoundsException, and the level still names "c", read before the
		// failure.
		assertTrue(log[1], log[1].startsWith("c,exception:java.lang.ArrayIndexOutOfBoundsException"));
		String[] end = call("flurryEndTimedEvent", FREObject.newObject(0));
		assertEquals("FlurryEndTimedFail", end[0]);
		// With no name argument, the level falls back to "none".
		assertTrue(end[1], end[1].startsWith("none,exception:"));
	}

	@Test
	public void startAndStopThrowForAContextOfAnotherType() {
		FREContext other = new FREContext() {
			@Override
			public Map<String, FREFunction> getFunctions() {
				return null;
			}

			@Override
			public void dispose() {
			}
		};
		// Both functions cast the context they receive to the extension's own type, so an
		// anonymous FREContext makes them throw before any event is dispatched.
		for (String name : new String[] {"flurryStart", "flurryStop"}) {
			try {
				functions.get(name).call(other, new FREObject[] {FREObject.newObject("KEY")});
				throw new AssertionError(name + " did not throw");
			} catch (ClassCastException expected) {
				assertTrue(other.getStatusEvents().isEmpty());
			}
		}
	}

	@Test
	public void testFunctionEchoesItsArgumentOrReturnsNull() {
		FREObject result = functions.get("test").call(context, new FREObject[] {FREObject.newObject("x")});
		// The reply ends with a fixed marker, then a colon and the argument; with no argument the
		// function returns null instead of throwing.
		assertTrue(result.getAsString().endsWith("jar\u6210\u529f:x"));
		assertNull(functions.get("test").call(context, new FREObject[0]));
	}
}
