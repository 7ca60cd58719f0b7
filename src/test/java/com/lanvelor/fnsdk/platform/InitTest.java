package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitTest extends AdapterTestCase {

	@Test
	public void initSucceedsShowsFloatWindowAndFetchesRealNameConfig() throws Exception {
		adapter.init(activity, initListener);

		assertEquals("init ok", waitFor("init"));
		assertTrue(logged("float window shown"));
		waitForLog("realNameConfig=============TimeLimit{playTime=90}");
	}
}
