/*
 * Stand-in for the game's app server (which cannot be had here): exchanges the UC SDK's sid for the
 * game's user and creates signed orders. Plain JDK; runs alone with
 * java stubs/app-server/appserver/AppServer.java <port> [notice url]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class AppServer {
	private static final String KEY = "app-server-key";

	private final HttpServer server;
	private final String notice;
	/** sid -> {userId, token, accountId, nickName} */
	private final Map<String, String[]> users = new HashMap<>();
	private int lastUserId = 10000;
	private int lastOrderId;

	public AppServer(int port, String notice) throws IOException {
		this.notice = notice == null ? "" : notice;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/login", exchange -> answer(exchange, this::login));
		server.createContext("/pay", exchange -> answer(exchange, this::pay));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AppServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("app server on 127.0.0.1:" + args[0]);
	}

	private synchronized String login(Map<String, String> form) {
		String sid = form.getOrDefault("channelToken", "");
		if (sid.isEmpty()) {
			return reply("CREATE_USER", 1, "channelToken is empty", "", "", "", "", "");
		}
		String[] user = users.computeIfAbsent(sid, s -> new String[] {String.valueOf(++lastUserId),
				UUID.randomUUID().toString(), md5(s).substring(0, 12), "player" + lastUserId});
		String ext = "{\"data\":{\"accountId\":\"" + user[2] + "\",\"nickName\":\"" + user[3] + "\"}}";
		return reply("CREATE_USER", 0, "ok", user[0], user[1], "", ext, notice);
	}

	private synchronized String pay(Map<String, String> form) {
		for (String[] user : users.values()) {
			if (user[0].equals(form.get("userId")) && user[1].equals(form.get("token"))) {
				String orderId = "QY" + System.currentTimeMillis() + "-" + ++lastOrderId;
				String sign = md5(orderId + form.get("amount") + user[2] + KEY);
				return reply("CREATE_ORDER", 0, "ok", user[0], user[1], orderId, "{\"sign\":\"" + sign + "\"}", "");
			}
		}
		return reply("CREATE_ORDER", 1, "user or token is not valid", "", "", "", "", "");
	}

	private static String reply(String transType, int code, String msg, String userId, String token, String orderId, String ext, String notice) {
		return "{\"transType\":" + quote(transType) + ",\"code\":" + code + ",\"msg\":" + quote(msg)
				+ ",\"userId\":" + quote(userId) + ",\"token\":" + quote(token) + ",\"orderId\":" + quote(orderId)
				+ ",\"ext\":" + quote(ext) + ",\"notice\":" + quote(notice) + "}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void answer(HttpExchange exchange, Function<Map<String, String>, String> handler) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		byte[] body = handler.apply(form).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
