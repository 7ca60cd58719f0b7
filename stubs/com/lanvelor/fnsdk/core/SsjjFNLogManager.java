/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The host's event log (written to the Android log) and its order requests to the FN server. */
public class SsjjFNLogManager {

	private static final SsjjFNLogManager INSTANCE = new SsjjFNLogManager();

	public static SsjjFNLogManager getInstance() {
		return INSTANCE;
	}

	public void logAppOpen(Activity activity) {
		LogUtil.i("log appOpen " + activity.getPackageName());
	}

	public void logBeforeLogin() {
		LogUtil.i("log beforeLogin");
	}

	public void logLoginFinish(String uid) {
		LogUtil.i("log loginFinish uid=" + uid);
	}

	public void logSelectServer(String level, String uid, String userName, String serverId) {
		LogUtil.i("log selectServer level=" + level + " uid=" + uid + " userName=" + userName + " serverId=" + serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		LogUtil.i("log createRole roleName=" + roleName + " uid=" + uid + " serverId=" + serverId);
	}

	public void logRoleLevel(String level, String uid, String serverId) {
		LogUtil.i("log roleLevel level=" + level + " uid=" + uid + " serverId=" + serverId);
	}

	/** Asks the FN server for a new order, off the UI thread; the listener hears on that thread. */
	public void getOrderId(final SsjjFNProduct product, final String ext, final SsjjFNOrderListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (SsjjFNLang.URL_FNS == null || SsjjFNLang.URL_FNS.length() == 0) {
						throw new SsjjFNException("no FN server address");
					}
					String body = "productId=" + enc(product.productId) + "&price=" + enc(product.price)
							+ "&uid=" + enc(product.uid) + "&serverId=" + enc(product.serverId)
							+ "&ext=" + enc(ext);
					JSONObject answer = new JSONObject(post(SsjjFNLang.URL_FNS + "/order", body));
					if (answer.optInt("code", -1) != 0) {
						throw new SsjjFNException(answer.optString("msg", "order refused"));
					}
					Bundle values = new Bundle();
					values.putString("orderId", answer.getString("orderId"));
					listener.onCompleted(values);
				} catch (SsjjFNException e) {
					listener.onException(e);
				} catch (Exception e) {
					listener.onException(new SsjjFNException(e.toString()));
				}
			}
		}).start();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
