/*
 * Tests FNSecialAdapterHuaWei4X bound to the shared adapter. getRealNameInfo answers from the
 * logged-in session's real-name status, fails before a session is started and stays silent without
 * a listener. openForumPage and openTopicPage start VIEW intents whose deep links carry the ids.
 * isSurportApi accepts the three API names, also written in lower case. A fresh special adapter is
 * bound before each test, and its listener records callbacks in events as "special code msg".
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.junit.Before;
import org.junit.Test;

public class SpecialAdapterTest extends AdapterTestCase {

	private FNSecialAdapterHuaWei4X special;

	private final SsjjFNListener listener = new SsjjFNListener() {
		@Override
		public void onCallback(int code, String msg, SsjjFNParams data) {
			events.add("special " + code + " " + msg);
		}
	};

	@Before
	public void setUpSpecial() {
		// Built anew before each test so no state carries over between tests.
		special = new FNSecialAdapterHuaWei4X();
		special.init(activity, adapter);
	}

	@Test
	public void realNameInfoOfTheSession() throws Exception {
		initAndLogin("p1", true);
		// The real-name query needs the session that logLoginFinish starts; without it the third
		// test gets "查询失败".
		adapter.logLoginFinish("p1");
		special.invoke(activity, "getRealNameInfo", new SsjjFNParams(), listener);
		assertEquals("special 0 已经实名认证", waitFor("special"));
		// Pausing stops the play-time timer that logLoginFinish started, so it does not outlive
		// the test.
		adapter.onPause();
	}

	@Test
	public void realNameInfoOfAnAccountWithoutRealName() throws Exception {
		initAndLogin("p2", false);
		adapter.logLoginFinish("p2");
		special.invoke(activity, "getRealNameInfo", new SsjjFNParams(), listener);
		assertEquals("special 1 未实名认证", waitFor("special"));
		adapter.onPause();
	}

	@Test
	public void realNameInfoWithoutSessionFailsAndWithoutListenerDoesNothing() throws Exception {
		// With no listener and no session the call neither records anything nor throws.
		special.invoke(activity, "getRealNameInfo", new SsjjFNParams(), null);
		assertTrue(events.isEmpty());

		initAndLogin("p1", true);
		special.invoke(activity, "getRealNameInfo", new SsjjFNParams(), listener);
		assertEquals("special 1 查询失败", waitFor("special"));
	}

	@Test
	public void forumAndTopicPagesOpenDeepLinksWithTheirIds() throws Exception {
		SsjjFNParams params = new SsjjFNParams();
		params.put("forum_id", "123");
		params.put("topic_id", "987");

		special.invoke(activity, "openForumPage", params, listener);
		// getNextStartedActivity takes the started intents one at a time, so each is read right
		// after its call.
		Intent forum = shadowOf(activity).getNextStartedActivity();
		special.invoke(activity, "openTopicPage", params, listener);
		Intent topic = shadowOf(activity).getNextStartedActivity();

		assertEquals(Intent.ACTION_VIEW, forum.getAction());
		String link = forum.getDataString();
		// The topic link also ends with thirdId=123, the forum_id, not its own topic id 987.
		assertTrue(link, link.contains("forum|forum_detail|123") && link.endsWith("&thirdId=123"));
		link = topic.getDataString();
		assertTrue(link, link.contains("forum|topic_detail|987") && link.endsWith("&thirdId=123"));
		assertEquals("[special 0 跳转成功, special 0 跳转成功]", events.toString());
	}

	@Test
	public void supportsItsThreeApis() {
		assertTrue(special.isSurportApi("getRealNameInfo"));
		assertTrue(special.isSurportApi("openforumpage"));
		assertTrue(special.isSurportApi("openTopicPage"));
		// A name outside the three, such as "share", is refused.
		assertFalse(special.isSurportApi("share"));
	}
}
