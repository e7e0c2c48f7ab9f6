package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the yellow.co.nz directory search /where/what?what=...&where=...: result entries
 * for the restaurants in stubs/data/yellow/restaurants.txt whose cuisine is named in "what" and
 * whose place is "where".
 */
public class Restaurants implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = Stubs.params(exchange);
		String what = params.containsKey("what") ? params.get("what").toLowerCase() : "";
		String where = params.containsKey("where") ? params.get("where") : "";
		StringBuilder page = new StringBuilder("<html><body><div class=\"results\">\n");
		int found = 0;
		for (String line : Stubs.lines("yellow/restaurants.txt")) {
			String[] r = line.split("\\|", -1);
			if (what.contains(r[1]) && where.equalsIgnoreCase(r[2])) {
				found++;
				page.append("<div class=\"resultBody\"><a class=\"fn\" href=\"#\">").append(Stubs.escapeHtml(r[0])).append("</a>")
						.append(r[4].isEmpty() ? "" : "<a class=\"phone-list desktop\"><span data-display=\"" + r[4] + "\">Call</span></a>")
						.append(r[5].isEmpty() ? "" : "<a class=\"phone-list mobile\"><span data-display=\"" + r[5] + "\">Mobile</span></a>")
						.append("<span class=\"street-address\">").append(Stubs.escapeHtml(r[3])).append("</span>")
						.append(r[6].isEmpty() ? "" : "<a class=\"url\" href=\"" + r[6] + "\">Website</a>")
						.append("</div>\n");
			}
		}
		page.append("</div><span class=\"alsoFound\">").append(found).append(" results</span></body></html>");
		Stubs.reply(exchange, 200, "text/html", page.toString());
	}
}
