package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the SAL9000 server at sal9000.example: /index.jsp answers the posted input,
 * /log.jsp appends the posted record (date, input, output, username, email, phone, lat, lon) as
 * one tab-separated line to target/sal9000-log.txt.
 */
public class Sal9000 implements HttpHandler {

	public static final File LOG = new File("target/sal9000-log.txt");
	private static final String[] FIELDS = { "date", "input", "output", "username", "email", "phone", "lat", "lon" };

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = Stubs.params(exchange);
		if (path.equals("/index.jsp")) {
			String input = params.containsKey("input") ? params.get("input").trim() : "";
			int words = input.isEmpty() ? 0 : input.split("\\s+").length;
			Stubs.reply(exchange, 200, "text/plain", "SAL9000 heard " + words + " words: " + input);
		} else if (path.equals("/log.jsp") && "POST".equals(exchange.getRequestMethod())) {
			StringBuilder record = new StringBuilder();
			for (String field : FIELDS) {
				String value = params.get(field);
				record.append(record.length() > 0 ? "\t" : "").append(value == null ? "" : value.replaceAll("[\\t\\r\\n]+", " "));
			}
			synchronized (Sal9000.class) {
				LOG.getParentFile().mkdirs();
				try (FileWriter writer = new FileWriter(LOG, true)) {
					writer.write(record + "\n");
				}
			}
			Stubs.reply(exchange, 200, "text/plain", "Logged");
		} else {
			Stubs.reply(exchange, 404, "text/plain", "Not found");
		}
	}
}
