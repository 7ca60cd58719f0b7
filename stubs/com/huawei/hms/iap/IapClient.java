/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei's billing. Codes: 60050 not signed in, 60051 an unconsumed copy is owned, 60005 network
 * down, -1 failed. The pay screen's result is filled in by the user: extra "returnCode" (a cancel,
 * 60000, when missing) and, for a paid purchase, "inAppPurchaseData" (its JSON: productId,
 * purchaseToken, developerPayload, purchaseState) and "inAppDataSignature". Nothing is paid
 * unless that result carries a purchase with a token; a paid purchase is owned until consumed.
 */
public class IapClient {

	/** Stand-in switch: payment is not offered where this account is (60054). */
	public static boolean payUnsupported = false;
	/** Stand-in switch: the user has not yet accepted the pay agreement (60055). */
	public static boolean agreementRequired = false;

	private final Activity mActivity;

	IapClient(Activity activity) {
		mActivity = activity;
	}

	public Task<IsEnvReadyResult> isEnvReady() {
		if (AuthHuaweiId.signedIn(mActivity) == null) {
			return fail(60050, "not signed in", new Intent("com.huawei.hms.account.SIGN_IN"));
		}
		if (payUnsupported) {
			return fail(60054, "payment is not supported in this country or region", null);
		}
		return Task.success(new IsEnvReadyResult());
	}

	public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
		Task<PurchaseIntentResult> refused = refusePurchase(req.getProductId());
		if (refused != null) {
			return refused;
		}
		return Task.success(new PurchaseIntentResult(new Status(0, "success",
				payIntent(req.getProductId(), req.getDeveloperPayload())), null, null));
	}

	/** No key signs the payment data here, so its signature is empty. */
	public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
		Task<PurchaseIntentResult> refused = refusePurchase(req.getProductId());
		if (refused != null) {
			return refused;
		}
		if (agreementRequired) {
			return fail(60055, "pay agreement not accepted", new Intent("com.huawei.hms.iap.PAY_AGREEMENT"));
		}
		String paymentData;
		try {
			paymentData = new JSONObject().put("productId", req.getProductId()).put("amount", req.getAmount())
					.put("currency", req.getCurrency()).put("developerPayload", req.getDeveloperPayload()).toString();
		} catch (JSONException e) {
			return fail(-1, e.getMessage(), null);
		}
		Intent pay = payIntent(req.getProductId(), req.getDeveloperPayload()).putExtra("amount", req.getAmount());
		return Task.success(new PurchaseIntentResult(new Status(0, "success", pay), paymentData, ""));
	}

	/**
	 * The request is ignored and the list comes from this device's stored preferences, whereas HMS
	 * obtains owned purchases from Huawei's servers and filters them by the request's price type.
	 */
	public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
		if (AuthHuaweiId.signedIn(mActivity) == null) {
			return fail(60050, "not signed in", null);
		}
		return Task.success(new OwnedPurchasesResult(owned()));
	}

	public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
		List<String> owned = owned();
		for (String data : owned) {
			if (token(data).equals(req.getPurchaseToken()) && req.getPurchaseToken().length() > 0) {
				owned.remove(data);
				save(owned);
				return Task.success(new ConsumeOwnedPurchaseResult());
			}
		}
		return fail(-1, "no owned purchase with this token", null);
	}

	/**
	 * Besides parsing, this makes a paid purchase owned in local preferences; in HMS this call
	 * only reads the intent, and ownership is recorded on Huawei's servers.
	 */
	public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
		int code = intent.getIntExtra("returnCode", 60000);
		if (code != 0) {
			return new PurchaseResultInfo(code, null, null);
		}
		String data = intent.getStringExtra("inAppPurchaseData");
		if (data == null || token(data).length() == 0) {
			return new PurchaseResultInfo(-1, null, null);
		}
		List<String> owned = owned();
		if (!owned.contains(data)) {
			owned.add(data);
			save(owned);
		}
		return new PurchaseResultInfo(0, data, intent.getStringExtra("inAppDataSignature"));
	}

	private Task<PurchaseIntentResult> refusePurchase(String productId) {
		if (!NetworkUtil.isNetworkAvailable(mActivity)) {
			return fail(60005, "network error", null);
		}
		if (AuthHuaweiId.signedIn(mActivity) == null) {
			return fail(60050, "not signed in", new Intent("com.huawei.hms.account.SIGN_IN"));
		}
		for (String data : owned()) {
			try {
				if (new InAppPurchaseData(data).getProductId().equals(productId)) {
					return fail(60051, "product already owned", null);
				}
			} catch (JSONException ignored) {
			}
		}
		return null;
	}

	private static Intent payIntent(String productId, String developerPayload) {
		return new Intent("com.huawei.hms.iap.PAY").putExtra("productId", productId)
				.putExtra("developerPayload", developerPayload);
	}

	private static String token(String data) {
		try {
			return new InAppPurchaseData(data).getPurchaseToken();
		} catch (JSONException e) {
			return "";
		}
	}

	private List<String> owned() {
		List<String> list = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(state().getString("owned", "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException ignored) {
		}
		return list;
	}

	private void save(List<String> owned) {
		state().edit().putString("owned", new JSONArray(owned).toString()).apply();
	}

	private SharedPreferences state() {
		return JosAppsClient.state(mActivity);
	}

	private static <T> Task<T> fail(int code, String msg, Intent resolution) {
		return Task.failure(new IapApiException(new Status(code, msg, resolution)));
	}
}
