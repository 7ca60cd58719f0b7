/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/** String values in the map itself; objects the host hands in (a Configuration, say) beside them. */
public class SsjjFNParams extends HashMap<String, String> {

	private final Map<String, Object> objs = new HashMap<>();

	public void putObj(String key, Object value) {
		objs.put(key, value);
	}

	public Object getObj(String key) {
		return objs.get(key);
	}
}
