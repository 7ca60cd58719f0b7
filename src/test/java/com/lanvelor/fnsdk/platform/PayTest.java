/*
 * Checks FNAdapter.pay on each branch that region and isPMSPay choose: mainland catalogue products
 * with whole-number prices, pay by amount with its signature check and failure handling, and
 * overseas ordering behind a loading dialog. Screens are told apart by request code: 1001 sign-in,
 * 1002 mainland pay, 1003 agreement and 6666 overseas pay.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AdapterTestCase {

	@Test
	public void mainlandCatalogueProductOpensPayScreenWithOrderPayload() throws Exception {
		initAndLogin("p1", true);
		adapter.pay(activity, product("gems60", "6"), payListener);

		ShadowActivity.IntentForResult pay = nextScreen();
		assertEquals(1002, pay.requestCode);
		assertEquals("gems60", pay.intent.getStringExtra("productId"));
		// The payload joins the order id with c__cb, s__s1 and u__u9, taken from the product's
		// callbackInfo, serverId and uid.
		assertTrue(pay.intent.getStringExtra("developerPayload").matches("\\d+c__cbs__s1u__u9"));
	}

	@Test
	public void mainlandPriceMustBeAWholeNumber() throws Exception {
		initAndLogin("p1", true);
		// A fractional price is refused, and the price is quoted in the message.
		adapter.pay(activity, product("gems60", "6.5"), payListener);

		assertEquals("pay failed: 金额格式不正确，price=6.5", waitFor("pay"));
	}

	@Test
	public void payByAmountOpensNothingWithoutAValidSignature() throws Exception {
		FNConfigHuaWei4X.isPMSPay = false;
		initAndLogin("p1", true);
		adapter.pay(activity, product("gems60", "6"), payListener);

		// The signature check fails and is logged, and pay stops before it starts the pay screen.
		waitForLog("签名校验失败");
		assertFalse(logged("=开始拉起支付="));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void payByAmountFailuresLoginRedeliverOrAskForAgreement() throws Exception {
		FNConfigHuaWei4X.isPMSPay = false;
		adapter.init(activity, initListener);
		// No one is signed in yet, so pay by amount opens the sign-in screen instead.
		adapter.pay(activity, product("gems60", "6"), payListener);
		assertEquals("60050 opens sign-in", 1001, nextScreen().requestCode);

		adapter.onActivityResult(1001, Activity.RESULT_OK, new android.content.Intent().putExtra("openId", "p1"));
		// The server refuses this order, so the purchase stays owned and the next pay for it is
		// redelivered.
		paidAndSettled("888c__x", "t-owned", 0);
		int before = server.notifications().size();
		adapter.pay(activity, product("gems60", "6"), payListener);
		assertEquals("60051 redelivers", "888c__x", waitForNotifications(before + 1).get(before));
		assertEquals("您已经购买该商品,请收到货币后再购买", ShadowToast.getTextOfLatestToast());

		IapClient.agreementRequired = true;
		adapter.pay(activity, product("gems90", "9"), payListener);
		assertEquals("60055 opens the agreement", 1003, nextScreen().requestCode);
	}

	@Test
	public void overseasOrdersBehindLoadingDialogThenOpensPayScreen() throws Exception {
		initAndLogin("p1", true);
		// Set after login so that only this pay takes the overseas branch.
		FNConfigHuaWei4X.REGION = 1;
		adapter.pay(activity, product("gems60", "6"), payListener);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		ShadowActivity.IntentForResult pay = nextScreen();
		assertEquals(6666, pay.requestCode);
		assertTrue(pay.intent.getStringExtra("developerPayload").matches("\\d+c__cbs__s1u__u9"));
		// The loading dialog closes once the order arrives and the pay screen opens.
		assertFalse(loading.isShowing());
	}

	@Test
	public void overseasOrderFailureIsReported() throws Exception {
		FNConfigHuaWei4X.REGION = 1;
		// With no order server address the order request throws; its text ends the failure
		// message, and the loading dialog is closed.
		SsjjFNLang.URL_FNS = "";
		adapter.pay(activity, product("gems60", "6"), payListener);

		assertEquals("pay failed: 下单失败！\nno FN server address", waitFor("pay"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void overseasPayServiceFailureIsReported() throws Exception {
		initAndLogin("p1", true);
		FNConfigHuaWei4X.REGION = 1;
		// With the network down, connecting to Huawei's pay service fails, and its code and status
		// reach the listener.
		setNetworkUp(false);
		adapter.pay(activity, product("gems60", "6"), payListener);

		assertEquals("pay failed: connect hw sevice failed:60005,status:network error", waitFor("pay"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
