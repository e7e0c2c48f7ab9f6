package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the film listings at www.google.co.nz/movies: the listing page, ten films a page
 * from &start=N, built from the films in stubs/data/google/movies.txt.
 */
public class Movies implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {
		// Only /movies is served here; every other path of the real site gets this 404.
		if (!exchange.getRequestURI().getPath().equals("/movies")) {
			Stubs.reply(exchange, 404, "text/html", "<html><body>Not found</body></html>");
			return;
		}
		Map<String, String> params = Stubs.params(exchange);
		String near = params.containsKey("near") ? params.get("near") : "Auckland";
		int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
		List<String> films = Stubs.lines("google/movies.txt");
		StringBuilder page = new StringBuilder("<html><head><title>Showtimes near " + Stubs.escapeHtml(near)
				+ "</title></head><body><div class=\"movie_results\">\n");
		for (int i = start; i < Math.min(start + 10, films.size()); i++) {
			String[] film = films.get(i).split("\\|");
			page.append("<div class=\"movie\"><div class=\"desc\"><h2>").append(Stubs.escapeHtml(film[0]))
					.append("</h2></div><div class=\"showtimes\"><div class=\"theater\">").append(Stubs.escapeHtml(film[1]))
					.append("</div><div class=\"times\">").append(film[2]).append("</div></div></div>\n");
		}
		page.append("</div></body></html>");
		Stubs.reply(exchange, 200, "text/html", page.toString());
	}
}
