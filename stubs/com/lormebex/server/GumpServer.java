/*
 * Stand-in for the Gump sign-in and billing server, which can't be had here: a small HTTP server on
 * the loopback address that keeps its accounts and orders in memory.
 *   /v1/user/login.html   the login page; it reports a login to the SDK's page interface "gump"
 *   /v1/user/login.do     nick and passwd give userId and sessionKey; the first login of a nick
 *                         signs it up, an empty nick or a wrong password is refused
 *   /v1/pay/page.html     the pay page: BluePay SMS, 12Call, TrueMoney, and Google Play
 *   /v1/order/generate.do makes an order: {"code":100000,"data":{"orderId":...}}
 *   /v1/pay/gp.do         records a Google purchase for the order in its developer payload:
 *                         {"result":1} when it matches that order, else {"result":0}
 *   /v2/p/result.do?oid=  a page with the order's state
 */
package com.lormebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class GumpServer implements HttpHandler {
	public static final int OK = 100000;
	private final HttpServer server;
	private final String playPublicKey;
	/** nick -> {passwd, userId} */
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	/** orderId -> the order's parameters, and its "state" */
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();

	/** Listens at the host and port of baseUrl; playPublicKey is the app's Google Play key. */
	public GumpServer(String baseUrl, String playPublicKey) throws IOException {
		URI uri = URI.create(baseUrl);
		this.playPublicKey = playPublicKey;
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = parse(exchange.getRequestURI().getRawQuery());
		q.putAll(parse(IOUtils.toString(exchange.getRequestBody(), "UTF-8")));
		String reply;
		switch (exchange.getRequestURI().getPath()) {
		case "/v1/user/login.html":
			reply = page(q, "<input id=n placeholder=Nick><input id=p type=password placeholder=Password>"
					+ "<button onclick=login()>Login</button><p id=m></p><script>function login(){"
					+ "var x=new XMLHttpRequest();x.open('POST','/v1/user/login.do',false);"
					+ "x.send('nick='+encodeURIComponent(n.value)+'&passwd='+encodeURIComponent(p.value));"
					+ "var r=JSON.parse(x.responseText);if(r.code==" + OK + ")gump.login(r.data.userId,r.data.sessionKey);"
					+ "else m.textContent=r.msg}</script>");
			break;
		case "/v1/user/login.do":
			reply = login(q.get("nick"), q.get("passwd"));
			break;
		case "/v1/pay/page.html":
			reply = payPage(q);
			break;
		case "/v1/order/generate.do":
			reply = generateOrder(q);
			break;
		case "/v1/pay/gp.do":
			reply = json("result", googlePurchase(q.get("purchase")) ? 1 : 0);
			break;
		case "/v2/p/result.do":
			Map<String, String> order = orders.get(q.get("oid"));
			reply = page(q, order == null ? "<p>No such order.</p>" : "<p>Order " + q.get("oid") + " ("
					+ order.get("payType") + ", " + order.get("amount") + "): " + order.get("state") + "</p>");
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type",
				reply.startsWith("{") ? "application/json" : "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String login(String nick, String passwd) {
		if (nick == null || nick.trim().isEmpty()) {
			return json("code", 100101, "msg", "Please enter a nick.");
		}
		String[] user = users.get(nick);
		if (user == null) {
			user = new String[] { String.valueOf(passwd), String.valueOf(10001 + users.size()) };
			users.put(nick, user);
		} else if (!user[0].equals(String.valueOf(passwd))) {
			return json("code", 100102, "msg", "Wrong password.");
		}
		return json("code", OK, "data", map("userId", user[1], "sessionKey", UUID.randomUUID().toString()));
	}

	/** The page hands on the texts that the SDK's pay helpers join into their order URLs. */
	private String payPage(Map<String, String> q) {
		String account = "?appId=" + encode(q.get("appId")) + "&userId=" + encode(q.get("userId"));
		float amount = Float.parseFloat(q.get("amount"));
		String data = json("amount", Math.round(amount), "extra", String.valueOf(q.get("extraInfo")),
				"sign", account + "&amount=", "urlSuffix", account,
				"pathPrefix", "&amount=" + amount + "&sku=" + encode(q.get("product")),
				"sku", String.valueOf(q.get("product")), "publicKey", playPublicKey);
		return page(q, "<p>" + q.get("product") + ": " + amount + "</p><script>var d=" + data
				+ ";function bp(c){gump.bluePay(c,d.amount,card.value,d.extra,d.sign)}</script>"
				+ "<button onclick=bp(1024001)>SMS</button><input id=card placeholder='Card number'>"
				+ "<button onclick=bp(1024002)>12Call</button><button onclick=bp(1024003)>TrueMoney</button>"
				+ "<button onclick=gump.googlePay(d.publicKey,d.pathPrefix,d.sku,d.extra,d.urlSuffix)>Google Play</button>");
	}

	private String generateOrder(Map<String, String> q) {
		try {
			if (!(Double.parseDouble(q.get("amount")) > 0)) {
				return json("code", 100201, "msg", "Bad amount.");
			}
		} catch (RuntimeException e) {
			return json("code", 100201, "msg", "Bad amount.");
		}
		if (!"blueMobile".equals(q.get("payType")) && !"gp".equals(q.get("payType"))) {
			return json("code", 100202, "msg", "Bad payType.");
		}
		if (!String.valueOf(q.get("payCode")).matches("[1-9][0-9]*")) {
			return json("code", 100203, "msg", "Bad payCode.");
		}
		String orderId = String.valueOf(20000001 + orders.size());
		q.put("state", "waiting for payment");
		orders.put(orderId, q);
		return json("code", OK, "data", map("orderId", orderId));
	}

	private boolean googlePurchase(String purchase) {
		try {
			JSONObject json = new JSONObject(String.valueOf(purchase));
			Map<String, String> order = orders.get(json.optString("developerPayload"));
			if (order == null || !"gp".equals(order.get("payType"))
					|| !json.optString("productId").equals(order.get("sku"))) {
				return false;
			}
			order.put("state", "paid");
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private static String page(Map<String, String> q, String body) {
		return "<html><body>" + ("true".equals(q.get("logo")) ? "<h1>Gump</h1>" : "") + body + "</body></html>";
	}

	private static String json(Object... namesAndValues) {
		return new JSONObject(map(namesAndValues)).toString();
	}

	private static Map<String, Object> map(Object... namesAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	private static String encode(String value) {
		return URLEncoder.encode(String.valueOf(value));
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}
}
