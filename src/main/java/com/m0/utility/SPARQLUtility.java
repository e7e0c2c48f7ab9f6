/*
 * Runs SPARQL SELECT queries with Jena against remote endpoints and turns the solutions into text.
 * querySparqlEndpoint takes the query string and endpoint from a SPARQLQuery, returns a count plus
 * the ?s values, and reports failures as text. queryRemoteSparqlEndpoint runs a fixed regex query
 * against DBpedia and lets exceptions propagate. read starts a SPARQLTask and reports its result.
 */
package com.m0.utility;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.Syntax;
import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.SPARQLTask;
import com.m0.model.SPARQLQuery;

import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.jena.riot.web.HttpOp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPARQLUtility {
	Logger logger = LoggerFactory.getLogger(SPARQLUtility.class);

	static {
		// The phone's own org.apache.http classes lack what Jena's default client needs, so Jena is
		// given a plain client before the first query.
		HttpOp.setDefaultHttpClient(new DefaultHttpClient());
	}

	public static String read(HAL9000Activity hal9000Activity) {
		SPARQLTask task = (SPARQLTask) new SPARQLTask(hal9000Activity).execute(null, null, null);
		return "SPARQL result is " + task.getResult();
	}

	
	/**
	 * Query the given SPARQL endpoint
	 */
	public String querySparqlEndpoint(HAL9000Activity hal9000Activity, SPARQLQuery q) {
		String st = "";
		try {
			st = "";
			Query query = QueryFactory.create(q.getQuery());

			// This overrides any LIMIT in the query text, so at most 100 solutions are read.
			query.setLimit(100);

			QueryExecution qe = QueryExecutionFactory.sparqlService(q.getEndPoint(), query);

			int count = 0;
			ResultSet rs = qe.execSelect();

			while (rs.hasNext()) {
				count++;
				QuerySolution sol = rs.next();

				for (String var : rs.getResultVars()) {
					System.out.print(var + "= ");
					// An unbound variable prints an empty line instead of a value.
					if (sol.get("?" + var) != null) {
						System.out.println(sol.get("?" + var).asNode().toString());
					} else {
						System.out.println();
					}


				}
				// Each solution must bind ?s; a solution without it throws, and the catch below
				// replaces everything with the failure text and stack trace.
				String s = sol.get("?s").asNode().toString();
				st += s + "\n";

			}
			qe.close();

			st = "I have found " + count + " items. \n" + st;

		} catch (Exception e) {

			String text = ExceptionUtility.convertExceptionStackTraceToString(e);

			st = "Could not perform the query.\n" + text;
		}
		return st;
	}

	
	
	
	/**
	 * Example of running a public Sparql
	 */
	public String queryRemoteSparqlEndpoint(HAL9000Activity hal9000Activity) {
		String queryString = "SELECT ?s ?p ?o WHERE { " + 
				" { " + 
				" ?s ?p ?o . " + 
				" FILTER regex(?o, \"A.*\", \"i\"). " + 
				"} } LIMIT 10";
		String sparqlEndpointUri = "http://dbpedia.org/sparql";

		Query query = QueryFactory.create(queryString, Syntax.syntaxARQ);
		// This replaces the LIMIT 10 in the query string, and the offset of 1 skips the first
		// solution.
		query.setLimit(100);

		query.setOffset(1);

		QueryExecution qe = QueryExecutionFactory.sparqlService(sparqlEndpointUri, query);
		ResultSet resultSet = qe.execSelect();

		StringBuffer results = new StringBuffer();
		List<String> columnNames = resultSet.getResultVars();
		while (resultSet.hasNext()) {
			QuerySolution solution = resultSet.next();
			for (String columnName : columnNames) {
				results.append(columnName+ ": ");
				if (solution.get(columnName) == null) {
					results.append("{null}");
				} else if (solution.get(columnName).isLiteral()) {
					results.append(solution.getLiteral(columnName).toString());
				} else {
					results.append(solution.getResource(columnName).getURI());
				}
				results.append('\n');
			}
			results.append("-----------------\n");
		}

		qe.close();

		return results.toString();
	}
}
