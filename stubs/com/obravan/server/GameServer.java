package com.obravan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the game's server, which can't be had here: a small HTTP server on 127.0.0.1.
 * POST /validate keeps one game uid per service and third-party uid (t_uid); POST /order hands
 * out increasing order ids ("oid") for an item; GET /plugin?package=P answers the newest version
 * of a published plugin and its file's address, GET /plugin/file?package=P serves the file.
 * Answers are JSON with "rc" 0, or an error rc.
 */
public class GameServer {

	private static HttpServer server = null;

	private static final Map<String, Long> uids = new HashMap<>();
	private static long lastUid = 100000;
	private static long lastOrderId = 20000000;
	private static final Map<String, Object[]> plugins = new HashMap<>();

	/** Starts the server on 127.0.0.1 at this port, unless it runs already. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/validate", ex -> answer(ex, 200, validate(form(ex))));
		server.createContext("/order", ex -> answer(ex, 200, order(form(ex))));
		server.createContext("/plugin", GameServer::plugin);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Makes a plugin's version and file the newest that /plugin answers. */
	public static synchronized void publishPlugin(String packageName, int version, byte[] file) {
		plugins.put(packageName, new Object[] { version, file });
	}

	private static synchronized byte[] validate(Map<String, String> params) {
		String thirdUid = params.get("t_uid");
		String serviceId = params.get("sid");
		if (thirdUid == null || thirdUid.isEmpty() || serviceId == null || serviceId.isEmpty()) {
			return json("rc", 101, "msg", "t_uid and sid are needed");
		}
		String key = serviceId + "/" + thirdUid;
		boolean isNew = !uids.containsKey(key);
		if (isNew) {
			uids.put(key, ++lastUid);
		}
		return json("rc", 0, "uid", String.valueOf(uids.get(key)), "access_token", UUID.randomUUID().toString(),
				"isreg", isNew ? 1 : 0);
	}

	private static synchronized byte[] order(Map<String, String> params) {
		String itemId = params.get("item_id");
		if (itemId == null || itemId.isEmpty()) {
			return json("rc", 201, "msg", "item_id is needed");
		}
		return json("rc", 0, "oid", String.valueOf(++lastOrderId), "item_id", itemId, "amount", params.get("amount"));
	}

	private static void plugin(HttpExchange ex) throws IOException {
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		String packageName = query.get("package");
		Object[] plugin;
		synchronized (GameServer.class) {
			plugin = plugins.get(packageName);
		}
		if (plugin == null) {
			answer(ex, 404, json("rc", 404));
		} else if (ex.getRequestURI().getPath().endsWith("/file")) {
			answer(ex, 200, (byte[]) plugin[1]);
		} else {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin/file?package=" + packageName;
			answer(ex, 200, json("rc", 0, "version", plugin[0], "url", url));
		}
	}

	private static byte[] json(Object... keysAndValues) {
		Map<Object, Object> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
