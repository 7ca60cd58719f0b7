/*
 * Covers FNAdapter.invoke and isSurportFunc, mostly the setChannelInfo action. That action reads
 * the referrer a ReferrerProvider holds for the app's package under the market's authority and
 * writes its parts into ChannelEnv. The three ChannelEnv ids are emptied before each test so that
 * earlier values don't leak in.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.appmarket.ReferrerProvider;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InvokeTest extends AdapterTestCase {

	private ReferrerProvider market;

	@Before
	public void setUpMarket() {
		market = Robolectric.setupContentProvider(ReferrerProvider.class, "com.huawei.appmarket.commondata");
		ChannelEnv.cid = ChannelEnv.aid = ChannelEnv.oid = "";
	}

	@Test
	public void setChannelInfoKeepsTheReferrersDigits() {
		// The referrer splits on underscores into three parts, and only the digits of each are
		// kept: c12 gives 12, a3x4 gives 34 and o56 gives 56.
		market.install(activity.getPackageName(), "c12_a3x4_o56");

		assertTrue(adapter.invoke(activity, "setChannelInfo", new SsjjFNParams(), null));
		assertEquals("12 34 56", ChannelEnv.cid + " " + ChannelEnv.aid + " " + ChannelEnv.oid);
	}

	@Test
	public void setChannelInfoWithFewerPartsOrNoInstallSetsOnlyWhatIsThere() {
		// A referrer stored for another package is not read, so cid stays empty.
		market.install("some.other.game", "1_2_3");
		adapter.invoke(activity, "setChannelInfo", new SsjjFNParams(), null);
		assertEquals("", ChannelEnv.cid);

		// Two parts fill cid and aid; oid keeps its empty value, hence the trailing space.
		market.install(activity.getPackageName(), "7_8");
		adapter.invoke(activity, "setChannelInfo", new SsjjFNParams(), null);
		assertEquals("7 8 ", ChannelEnv.cid + " " + ChannelEnv.aid + " " + ChannelEnv.oid);
	}

	@Test
	public void onlyTheThreeSupportedActionsAreHandled() {
		SsjjFNParams params = new SsjjFNParams();
		params.putObj("configuration", activity.getResources().getConfiguration());

		for (String action : new String[]{"onConfigurationChanged", "onRequestPermissionsResult", "setChannelInfo"}) {
			assertTrue(action, adapter.isSurportFunc(action));
		}
		assertTrue(adapter.invoke(activity, "onConfigurationChanged", params, null));
		assertTrue(adapter.invoke(activity, "onRequestPermissionsResult", params, null));
		assertFalse(adapter.isSurportFunc("share"));
		assertFalse(adapter.invoke(activity, "share", params, null));
	}
}
