/*
 * Stand-in for the FN order/pay server that the host SDK and the adapter talk to: a small HTTP
 * server on 127.0.0.1, run in-process by the example and the tests, or by hand:
 *   java -cp target/classes com.lanvelor.fnsdk.server.FNServer [port] [playTime]
 * POST /order          productId, price, uid, serverId, ext -> {"code":0,"orderId":"..."}
 * POST /pay/notify     productId, orderInfo, purchaseToken  -> {"code":0} only for an order this
 *                      server created ("<orderId>c__..." in orderInfo) and a non-empty token
 * GET  /realname/config                                     -> {"code":0,"data":{"playTime":N}}
 */
package com.lanvelor.fnsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class FNServer {

	private final HttpServer server;
	private final int playTime;
	private final AtomicLong nextOrder = new AtomicLong(10001);
	private final Set<String> orders = Collections.synchronizedSet(new HashSet<String>());
	private final List<String> notifications = Collections.synchronizedList(new ArrayList<String>());

	/** Listens on 127.0.0.1 at port (0: a free one), serving playTime minutes in the real-name config. */
	public FNServer(int port, int playTime) throws IOException {
		this.playTime = playTime;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
				byte[] bytes = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The orderInfo of every pay notification received, accepted or not, in order. */
	public List<String> notifications() {
		synchronized (notifications) {
			return new ArrayList<>(notifications);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String path, Map<String, String> form) {
		if (path.equals("/order")) {
			if (empty(form.get("productId")) || empty(form.get("uid"))) {
				return "{\"code\":1,\"msg\":\"productId and uid are required\"}";
			}
			String orderId = String.valueOf(nextOrder.getAndIncrement());
			orders.add(orderId);
			return "{\"code\":0,\"orderId\":\"" + orderId + "\"}";
		}
		if (path.equals("/pay/notify")) {
			String orderInfo = form.containsKey("orderInfo") ? form.get("orderInfo") : "";
			notifications.add(orderInfo);
			int end = orderInfo.indexOf("c__");
			if (end <= 0 || !orders.contains(orderInfo.substring(0, end))) {
				return "{\"code\":2,\"msg\":\"unknown order\"}";
			}
			if (empty(form.get("purchaseToken"))) {
				return "{\"code\":3,\"msg\":\"no purchase token\"}";
			}
			return "{\"code\":0,\"msg\":\"ok\"}";
		}
		if (path.equals("/realname/config")) {
			return "{\"code\":0,\"data\":{\"playTime\":" + playTime + "}}";
		}
		return "{\"code\":404,\"msg\":\"no such api\"}";
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		Map<String, String> form = new HashMap<>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int playTime = args.length > 1 ? Integer.parseInt(args[1]) : 90;
		FNServer server = new FNServer(port, playTime);
		System.out.println("FN server stand-in at " + server.url() + " (run with -Dfnsdk.server=" + server.url() + ")");
	}
}
