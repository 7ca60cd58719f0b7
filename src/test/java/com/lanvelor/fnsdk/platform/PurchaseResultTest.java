/*
 * Feeds pay and pay-agreement results to the adapter through onActivityResult (request code 1002
 * for pay, 1003 for the agreement) and checks three things: the notifications the server received,
 * the tokens IAP still owns, and log lines. A purchase the server accepts is consumed and reported
 * as a $Purchase analytics event, while one it refuses stays owned. A second result for an order
 * whose notification is still running is not sent again. A failed pay re-sends only owned
 * purchases whose state is 0. ownedTokens reads the owned list straight from the IAP client.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PurchaseResultTest extends AdapterTestCase {

	@Test
	public void paidPurchaseAcceptedByServerIsConsumedAndReported() throws Exception {
		initAndLogin("p1", true);
		adapter.pay(activity, product("gems60", "6"), payListener);
		// The payload the adapter built for this order is read back from the pay intent, so the
		// simulated result can quote it.
		String payload = nextScreen().intent.getStringExtra("developerPayload");

		paidAndSettled(payload, "t1", 0);

		waitForLog("本次购买消费成功");
		assertEquals(0, ownedTokens().size());
		// The order id is the payload text before "c__", e.g. "999c__x" gives indexOf 3 and so
		// "999".
		String orderId = payload.substring(0, payload.indexOf("c__"));
		assertTrue(logged("onEvent $Purchase $OrderId=" + orderId + " $Price=6 $ProductFeature=60 gems $ProductId=gems60"));
	}

	@Test
	public void paidPurchaseRefusedByServerStaysOwned() throws Exception {
		initAndLogin("p1", true);
		// A payload that pay never created is expected to be refused by the server, so token t2 is
		// never consumed.
		paidAndSettled("999c__x", "t2", 0);

		assertTrue(logged("=充值失败通知蜂鸟服务器失败====="));
		assertEquals("[t2]", ownedTokens().toString());
	}

	@Test
	public void sameOrderIsNotSentTwiceWhileItsNotificationRuns() throws Exception {
		initAndLogin("p1", true);
		adapter.pay(activity, product("gems60", "6"), payListener);
		String payload = nextScreen().intent.getStringExtra("developerPayload");
		// Counting first confines the assertion to the notifications this test causes.
		int before = server.notifications().size();

		adapter.onActivityResult(1002, Activity.RESULT_OK, paidResult(payload, "t3", 0));
		// The second identical result arrives while the first one's notification is still running,
		// so it only logs and exactly one notification is expected.
		adapter.onActivityResult(1002, Activity.RESULT_OK, paidResult(payload, "t3", 0));

		assertTrue(logged("正在处理相同订单，不重复校验，等待返回结果"));
		waitForLog("本次购买消费成功");
		assertEquals(before + 1, server.notifications().size());
	}

	@Test
	public void failedPayRedeliversOnlyPurchasedStateOwnedPurchases() throws Exception {
		initAndLogin("p1", true);
		paidAndSettled("901c__x", "t4", 0);
		// Two owned purchases are left behind: state 0 for 901 and state 1 for 902.
		paidAndSettled("902c__x", "t5", 1);
		int before = server.notifications().size();

		// returnCode -1 is a failed pay, which makes the adapter re-send the owned purchases.
		adapter.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("returnCode", -1));
		waitForNotifications(before + 1);
		// The 200 ms wait leaves time for a second, unwanted notification to show up before the
		// list is checked.
		Thread.sleep(200);

		List<String> sent = server.notifications();
		assertEquals("[901c__x]", sent.subList(before, sent.size()).toString());
	}

	@Test
	public void signedPayAgreementAsksToBuyAgain() throws Exception {
		adapter.init(activity, initListener);
		// returnCode 1 from the agreement screen shows no toast; only 0 asks the user to buy
		// again.
		adapter.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("returnCode", 1));
		assertNull(ShadowToast.getTextOfLatestToast());

		adapter.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0));
		assertEquals("您已同意支付协议,请重新点击购买商品", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The list is filled before it is returned only because Task here calls its success listener
	 * at once.
	 */
	private List<String> ownedTokens() {
		final List<String> tokens = new ArrayList<>();
		Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).addOnSuccessListener(result -> {
			for (String data : result.getInAppPurchaseDataList()) {
				// Keeps just the purchaseToken value of each purchase's JSON; a string without
				// that field would be kept whole, since replaceAll then finds no match.
				tokens.add(data.replaceAll(".*\"purchaseToken\":\"([^\"]*)\".*", "$1"));
			}
		});
		return tokens;
	}
}
