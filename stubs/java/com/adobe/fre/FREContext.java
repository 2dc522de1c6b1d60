// Stand-in for the AIR runtime's Java API (com.adobe.fre): the context an extension creates.
// The host hands it its Activity and reads back the status events it dispatched.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	private Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only records the pair here; the AIR runtime delivers a StatusEvent to ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] {code, level});
	}

	/** The events dispatched so far, each {code, level}, oldest first. */
	public List<String[]> getStatusEvents() {
		return statusEvents;
	}
}
