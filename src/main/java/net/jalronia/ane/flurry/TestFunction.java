/*
 * Returns a fixed prefix joined to the first argument's string, as a new FREObject.
 */
package net.jalronia.ane.flurry;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TestFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try
		{
			return FREObject.newObject("\u6d4b\u8bd5\u8c03\u7528jar\u6210\u529f:"+args[0].getAsString());
		}
		catch (Exception e) {
		}
		
		
		// Reached only if the argument can't be read or wrapped.
		return null;
	}

}
