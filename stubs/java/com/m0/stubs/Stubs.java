package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts the stand-ins for the outside servers the app calls. stubs/hosts points their host names
 * at 127.0.0.1; one HTTP server on port 80 hands each request to the stand-in for its Host header,
 * and GreenMail stands in for imap.gmail.com on port 993.
 */
public class Stubs {

	/**
	 * Starts every stand-in once per JVM and writes the PDF that "read pdf" reads. Robolectric may
	 * load this class in several class loaders, so the mark is a system property.
	 */
	public static synchronized void start() throws Exception {
		if (System.getProperty("hal9000.stubs") != null) {
			return;
		}
		final Exception[] failure = new Exception[1];
		// Threads inherit daemon status, so the servers started from this thread let the JVM exit.
		Thread starter = new Thread(new Runnable() {
			public void run() {
				try {
					startServers();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
		if (failure[0] != null) {
			throw failure[0];
		}
		Pdf.write();
		System.setProperty("hal9000.stubs", "started");
	}

	private static void startServers() throws Exception {
		final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();
		hosts.put("mymemory.translated.net", new Translator());
		Sparql sparql = new Sparql();
		hosts.put("data.linkedmdb.org", sparql);
		hosts.put("dbtune.org", sparql);
		hosts.put("dbpedia.org", sparql);
		hosts.put("www.google.co.nz", new Movies());
		hosts.put("yellow.co.nz", new Restaurants());
		hosts.put("www.niwa.co.nz", new Tides());
		hosts.put("www.wikipedia.org", new Wikipedia());
		hosts.put("trs.niwa.co.nz", new Taxa());
		hosts.put("sal9000.example", new Sal9000());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestHeaders().getFirst("Host");
				HttpHandler handler = host == null ? null : hosts.get(host.replaceFirst(":\\d+$", "").toLowerCase());
				try {
					if (handler == null) {
						reply(exchange, 404, "text/plain", "No stand-in for host " + host);
					} else {
						handler.handle(exchange);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", e.toString());
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		Mail.start();
	}

	/** The query string's parameters, and those of a form-encoded POST body. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		if ("POST".equals(exchange.getRequestMethod())) {
			decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void decode(String form, Map<String, String> params) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The lines of a data file beside the stand-ins, without blank lines and # comments. */
	static List<String> lines(String name) {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(name), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					lines.add(line);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read stubs/data/" + name, e);
		}
		return lines;
	}

	static InputStream open(String name) {
		InputStream in = Stubs.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IllegalStateException("Missing stubs/data/" + name);
		}
		return in;
	}

	static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
