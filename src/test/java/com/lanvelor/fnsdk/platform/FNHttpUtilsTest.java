/*
 * Runs both FNHttpUtils requests against FNServer instances and records each callback in events,
 * which waitFor picks up as the UI queue runs. Each test then sets URL_FNAPI to an empty address
 * to show that a failed request still reaches its callback, with the default config or with false.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.server.FNServer;

import org.junit.Test;

public class FNHttpUtilsTest extends AdapterTestCase {

	/**
	 * Records the success flag and the orderInfo, which payNotifyToServe passes back unchanged.
	 */
	private final NotifyCallBack notify = new NotifyCallBack() {
		@Override
		public void onCallback(boolean succ, String msg) {
			events.add("notify " + succ + " " + msg);
		}
	};

	@Test
	public void realNameConfigComesFromTheServerOrStaysDefault() throws Exception {
		// A second server built with 45 instead of the shared server's 90, so the fetched value
		// differs from FNRealNameConfig's default.
		FNServer other = new FNServer(0, 45);
		SsjjFNLang.URL_FNAPI = other.url();
		FNHttpUtils.getRealNameCfg(activity, new FNHttpUtils.CfgCallBack() {
			@Override
			public void onCallback(FNRealNameConfig data) {
				events.add("cfg " + data.mTimeLimit.playTime);
			}
		});
		assertEquals("cfg 45", waitFor("cfg"));
		other.stop();

		// request throws before connecting, so the callback gets a fresh default config with
		// playTime 90.
		SsjjFNLang.URL_FNAPI = "";
		events.clear();
		FNHttpUtils.getRealNameCfg(activity, new FNHttpUtils.CfgCallBack() {
			@Override
			public void onCallback(FNRealNameConfig data) {
				events.add("cfg " + data.mTimeLimit.playTime);
			}
		});
		assertEquals("cfg 90", waitFor("cfg"));
	}

	@Test
	public void payNotificationIsAcceptedOnlyForTheServersOrder() throws Exception {
		SsjjFNLogManager.getInstance().getOrderId(product("gems60", "6"), "{}", new SsjjFNOrderListener() {
			@Override
			public void onCompleted(Bundle values) {
				events.add("order " + values.getString("orderId"));
			}

			@Override
			public void onException(SsjjFNException e) {
				events.add("order failed " + e.getMessage());
			}
		});
		// Builds orderInfo from an order id the server issued; an id it never issued, such as 1
		// below, is refused.
		String orderInfo = waitFor("order ").substring("order ".length()) + "c__cb";

		FNHttpUtils.payNotifyToServe(activity, "gems60", orderInfo, "tok", notify);
		assertEquals("notify true " + orderInfo, waitFor("notify"));
		events.clear();
		FNHttpUtils.payNotifyToServe(activity, "gems60", "1c__cb", "tok", notify);
		assertEquals("notify false 1c__cb", waitFor("notify"));
		events.clear();
		SsjjFNLang.URL_FNAPI = "";
		FNHttpUtils.payNotifyToServe(activity, "gems60", orderInfo, "tok", notify);
		assertEquals("notify false " + orderInfo, waitFor("notify"));
	}
}
