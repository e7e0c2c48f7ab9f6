package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for www.wikipedia.org: /w/index.php?search=... redirects to /wiki/Title when it holds
 * an article of that title (stubs/data/wikipedia/articles.txt), else answers a page of no results;
 * /wiki/Title answers the article with its text in div#mw-content-text.
 */
public class Wikipedia implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/w/index.php")) {
			String search = Stubs.params(exchange).get("search");
			String[] article = find(search == null ? "" : search);
			if (article == null) {
				Stubs.reply(exchange, 200, "text/html", "<html><body><div id=\"search\"><p>There were no results matching the query "
						+ Stubs.escapeHtml(String.valueOf(search)) + ".</p></div></body></html>");
			} else {
				exchange.getResponseHeaders().set("Location", "http://www.wikipedia.org/wiki/" + article[0].replace(' ', '_'));
				Stubs.reply(exchange, 302, "text/html", "");
			}
		} else if (path.startsWith("/wiki/") && find(path.substring(6)) != null) {
			String[] article = find(path.substring(6));
			Stubs.reply(exchange, 200, "text/html", "<html><head><title>" + Stubs.escapeHtml(article[0])
					+ "</title></head><body><h1>" + Stubs.escapeHtml(article[0]) + "</h1><div id=\"mw-content-text\"><p>"
					+ Stubs.escapeHtml(article[1]) + "</p></div></body></html>");
		} else {
			Stubs.reply(exchange, 404, "text/html", "<html><body><p>Wikipedia does not have an article with this exact name.</p></body></html>");
		}
	}

	/** The article whose title has the words of the term, spaces written as _ or + alike. */
	private static String[] find(String term) {
		String words = URLDecoder.decode(term, StandardCharsets.UTF_8).replaceAll("[_+\\s]+", " ").trim();
		for (String line : Stubs.lines("wikipedia/articles.txt")) {
			String[] article = line.split("\\|", 2);
			if (article[0].equalsIgnoreCase(words)) {
				return article;
			}
		}
		return null;
	}
}
