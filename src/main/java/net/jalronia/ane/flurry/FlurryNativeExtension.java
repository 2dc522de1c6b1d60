/*
 * Entry point AIR loads for the extension; each createContext call yields a new
 * FlurryNativeContext whatever the requested type.
 */
package net.jalronia.ane.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class FlurryNativeExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new FlurryNativeContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
