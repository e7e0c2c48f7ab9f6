/*
 * Replaces each run of letters and apostrophes in q on its own with the matching word from the
 * target language's column. Punctuation, spacing and word order therefore stay as in q. The real
 * MyMemory service translates the text as a whole.
 */
package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the translation service at mymemory.translated.net: /api/get?q=...&langpair=xx|yy
 * answers JSON whose responseData.translatedText is q translated word by word with the word list
 * in stubs/data/mymemory/words.txt. A source language it does not hold makes it try every list;
 * words it does not know stay as they are.
 */
public class Translator implements HttpHandler {

	private final List<String> languages;
	private final List<String[]> words = new ArrayList<String[]>();

	public Translator() {
		List<String> lines = Stubs.lines("mymemory/words.txt");
		languages = Arrays.asList(lines.get(0).trim().split("\t"));
		for (String line : lines.subList(1, lines.size())) {
			words.add(line.trim().split("\t"));
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = Stubs.params(exchange);
		String q = params.get("q");
		String[] pair = params.containsKey("langpair") ? params.get("langpair").split("\\|", 2) : new String[0];
		if (q == null || pair.length != 2) {
			Stubs.reply(exchange, 400, "application/json",
					"{\"responseData\":{\"translatedText\":\"q and langpair=xx|yy are required\"},\"responseStatus\":400}");
			return;
		}
		int from = languages.indexOf(pair[0].toLowerCase());
		int to = languages.indexOf(pair[1].toLowerCase());
		StringBuffer text = new StringBuffer();
		Matcher m = Pattern.compile("[\\p{L}']+").matcher(q);
		while (m.find()) {
			m.appendReplacement(text, Matcher.quoteReplacement(translate(m.group(), from, to)));
		}
		m.appendTail(text);
		Stubs.reply(exchange, 200, "application/json",
				"{\"responseData\":{\"translatedText\":\"" + json(text.toString()) + "\"},\"responseStatus\":200}");
	}

	private String translate(String word, int from, int to) {
		if (to < 0) {
			return word;
		}
		for (String[] row : words) {
			for (int i = 0; i < row.length; i++) {
				if ((from < 0 || from == i) && row[i].equalsIgnoreCase(word)) {
					String t = row[to];
					return Character.isUpperCase(word.charAt(0)) ? Character.toUpperCase(t.charAt(0)) + t.substring(1) : t;
				}
			}
		}
		return word;
	}

	private static String json(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
}
