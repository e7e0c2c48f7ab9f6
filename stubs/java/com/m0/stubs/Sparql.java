package com.m0.stubs;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.ResultSetFormatter;
import com.hp.hpl.jena.query.Syntax;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the SPARQL endpoints data.linkedmdb.org/sparql, dbtune.org/musicbrainz/sparql and
 * dbpedia.org/sparql: evaluates the query with jena-arq over the host's Turtle file in
 * stubs/data/sparql/ and answers SPARQL results XML.
 */
public class Sparql implements HttpHandler {

	private final Map<String, Model> models = new HashMap<String, Model>();

	public void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
		String text = Stubs.params(exchange).get("query");
		if (!exchange.getRequestURI().getPath().endsWith("/sparql") || text == null) {
			Stubs.reply(exchange, 400, "text/plain", "Send a SELECT query as ?query= to /sparql");
			return;
		}
		Query query;
		try {
			query = QueryFactory.create(text, Syntax.syntaxARQ);
		} catch (RuntimeException e) {
			Stubs.reply(exchange, 400, "text/plain", "Malformed query: " + e.getMessage());
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		QueryExecution qe = QueryExecutionFactory.create(query, model(host));
		try {
			// Only execSelect runs, so an ASK, CONSTRUCT or DESCRIBE query, which public SPARQL
			// endpoints answer, fails here.
			ResultSetFormatter.outputAsXML(out, qe.execSelect());
		} finally {
			qe.close();
		}
		// The answer is always results XML, whatever the Accept header asks, where public
		// endpoints can negotiate other formats such as JSON.
		Stubs.reply(exchange, 200, "application/sparql-results+xml", new String(out.toByteArray(), StandardCharsets.UTF_8));
	}

	private synchronized Model model(String host) {
		Model model = models.get(host);
		if (model == null) {
			model = ModelFactory.createDefaultModel();
			model.read(Stubs.open("sparql/" + host + ".ttl"), null, "TTL");
			models.put(host, model);
		}
		return model;
	}
}
