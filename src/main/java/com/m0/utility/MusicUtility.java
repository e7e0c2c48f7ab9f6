/*
 * Builds a SPARQL query for the album titles of an artist named exactly as given and hands it to a
 * SPARQLTask; nothing is returned.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.SPARQLTask;
import com.m0.model.SPARQLQuery;

public class MusicUtility {

	/**
	 * An album must be a record with a date. Labels tagged as Japanese are filtered out, while
	 * untagged labels pass because their language is empty. The name is escaped by the same rule
	 * as in MovieUtility.
	 */
	public static void findAlbumsBy(HAL9000Activity activity, String artist) {
		SPARQLTask task = new SPARQLTask(activity);
		SPARQLQuery query = null;
		query = new SPARQLQuery(
				"http://dbtune.org/musicbrainz/sparql",
						"PREFIX mo: <http://purl.org/ontology/mo/>\n" +
						"PREFIX dc: <http://purl.org/dc/elements/1.1/>\n" +
						"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n" +
						"PREFIX foaf: <http://xmlns.com/foaf/0.1/>\n" +
						"SELECT distinct ?s WHERE {\n" +
				"?album a mo:Record .\n"+
  				"?album dc:date ?datum .\n"+
				"?album foaf:maker ?artist .\n"+
				"?artist rdfs:label \""+escapeLiteral(artist)+"\" .\n"+
				"?album rdfs:label ?s .\n"+
				"filter ( !langMatches(lang(?s), \"ja\") )\n"+
				                " } \n"
								);

		task.execute(query, null, null);

	
	}

	// Escapes a value for use inside a quoted SPARQL string literal
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

}
