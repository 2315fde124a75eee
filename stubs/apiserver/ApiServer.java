// Stand-in for the app's API server (it cannot be had here): serves the circle and video lists
// from api-data.json beside it, on 127.0.0.1 port 80; the hosts file beside this folder points
// the API's host names here.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
	private static final String DATA = "stubs/apiserver/api-data.json";
	private static HttpServer server;

	/** Starts the server once; later calls find it running. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		final JsonObject data;
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(DATA), "UTF-8")) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		// k, a=ga, num = offset, col = column when given, hot=1 = hot circles only; 5 a page
		server.createContext("/api/column_community.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				List<JsonElement> circles = select(data.getAsJsonArray("circles"), query.get("col"),
						"1".equals(query.get("hot")));
				reply(exchange, page(circles, offset(query), 5));
			}
		});
		// col, num = offset; 10 a page, error "0" on the page that reaches the end
		server.createContext("/api/groom.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				List<JsonElement> videos = select(data.getAsJsonArray("videos"), query.get("col"), false);
				int num = offset(query);
				JsonObject body = new JsonObject();
				body.addProperty("error", num + 10 >= videos.size() ? "0" : "1");
				body.add("content", page(videos, num, 10));
				reply(exchange, body);
			}
		});
		server.start();
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return query;
	}

	private static int offset(Map<String, String> query) {
		return query.containsKey("num") ? Integer.parseInt(query.get("num")) : 0;
	}

	private static List<JsonElement> select(JsonArray items, String col, boolean hotOnly) {
		List<JsonElement> selected = new ArrayList<JsonElement>();
		for (JsonElement item : items) {
			JsonObject o = item.getAsJsonObject();
			if ((col == null || col.equals(o.get("col").getAsString()))
					&& (!hotOnly || o.get("hot").getAsInt() == 1)) {
				selected.add(item);
			}
		}
		return selected;
	}

	private static JsonArray page(List<JsonElement> items, int from, int size) {
		JsonArray page = new JsonArray();
		for (int i = from; i < items.size() && i < from + size; i++) {
			page.add(items.get(i));
		}
		return page;
	}

	private static void reply(HttpExchange exchange, JsonElement body) throws IOException {
		byte[] bytes = body.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
