package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Stands in for the taxonomic reference service at trs.niwa.co.nz: a POST to
 * /rest/taxa/concept/name/pattern, where * stands for any text, answers the names in
 * stubs/data/trs/taxa.txt that match the pattern, one a line.
 */
public class Taxa implements HttpHandler {

	private static final String PATH = "/rest/taxa/concept/name/";

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.startsWith(PATH) || !"POST".equals(exchange.getRequestMethod())) {
			Stubs.reply(exchange, 404, "text/plain", "POST to " + PATH + "name");
			return;
		}
		String[] parts = path.substring(PATH.length()).split("\\*", -1);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			regex.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
		}
		Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
		StringBuilder names = new StringBuilder();
		for (String name : Stubs.lines("trs/taxa.txt")) {
			if (pattern.matcher(name).matches()) {
				names.append(name).append('\n');
			}
		}
		Stubs.reply(exchange, 200, "text/plain", names.toString());
	}
}
