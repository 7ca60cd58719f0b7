/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
	public SsjjFNException(String message) {
		super(message);
	}
}
