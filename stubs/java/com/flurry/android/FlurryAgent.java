// Stand-in for the analytics SDK's FlurryAgent, which no registry serves with these calls:
// sessions and events are kept in memory and nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class FlurryAgent {

	private static final int AGENT_VERSION = 1;

	private static String sessionKey;
	private static String phoneId;
	private static final List<String> events = new ArrayList<String>();
	private static final Set<String> timedEvents = new HashSet<String>();

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
		if (phoneId == null) {
			phoneId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (phoneId == null) {
				phoneId = UUID.randomUUID().toString();
			}
		}
	}

	/**
	 * Ignores context and only clears the key; nothing is sent.
	 */
	public static synchronized void onEndSession(Context context) {
		sessionKey = null;
	}

	public static synchronized void logEvent(String eventName) {
		logEvent(eventName, false);
	}

	public static synchronized void logEvent(String eventName, boolean timed) {
		events.add(eventName);
		if (timed) {
			timedEvents.add(eventName);
		}
	}

	public static synchronized void endTimedEvent(String eventName) {
		timedEvents.remove(eventName);
	}

	public static synchronized String getPhoneId() {
		return phoneId;
	}

	/**
	 * Always 1 in this stub; the SDK reports its real agent version.
	 */
	public static int getAgentVersion() {
		return AGENT_VERSION;
	}
}
