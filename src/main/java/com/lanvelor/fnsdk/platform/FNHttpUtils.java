package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the FN server at SsjjFNLang.URL_FNAPI. Each runs off the UI thread, and its answer
 * is delivered on the UI thread.
 */
public class FNHttpUtils {

	public interface CfgCallBack {
		void onCallback(FNRealNameConfig data);
	}

	/**
	 * Fetches the anti-addiction config. Any failure hands back the default config, never null.
	 */
	public static void getRealNameCfg(final Activity activity, final CfgCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final FNRealNameConfig config = new FNRealNameConfig();
				try {
					JSONObject data = new JSONObject(request("/realname/config", null)).getJSONObject("data");
					config.mTimeLimit.playTime = data.optInt("playTime", config.mTimeLimit.playTime);
				} catch (Exception e) {
					LogUtil.e("获取防沉迷配置失败：" + e);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBack.onCallback(config);
					}
				});
			}
		}).start();
	}

	/**
	 * Tells the FN server about a paid purchase. The callback gets true only when the server
	 * accepts it, and always the orderInfo it was given.
	 */
	public static void payNotifyToServe(final Activity activity, final String productId, final String orderInfo,
			final String purchaseToken, final NotifyCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean succ = false;
				try {
					String body = "productId=" + URLEncoder.encode(productId, "UTF-8")
							+ "&orderInfo=" + URLEncoder.encode(orderInfo, "UTF-8")
							+ "&purchaseToken=" + URLEncoder.encode(purchaseToken, "UTF-8");
					succ = new JSONObject(request("/pay/notify", body)).optInt("code", -1) == 0;
				} catch (Exception e) {
					LogUtil.e("通知蜂鸟服务器失败：" + e);
				}
				final boolean result = succ;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBack.onCallback(result, orderInfo);
					}
				});
			}
		}).start();
	}

	/**
	 * GET when body is null, otherwise a form POST. Returns the answer's text.
	 */
	private static String request(String path, String body) throws Exception {
		if (SsjjFNLang.URL_FNAPI == null || SsjjFNLang.URL_FNAPI.length() == 0) {
			throw new IllegalStateException("no FN server address");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(SsjjFNLang.URL_FNAPI + path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
