/*
 * Builds SPARQL queries over a linked movie dataset, each matching one exact name or title, and
 * hands them to a SPARQLTask; no result is returned here. The user's text is escaped before it
 * goes inside a quoted literal. The class also scrapes a fixed movie listing page by page into a
 * de-duplicated list of titles, and can start a MovieTask.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.MovieTask;
import com.m0.hal9000.task.SPARQLTask;
import com.m0.model.SPARQLQuery;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MovieUtility {

	/**
	 * Selects the labels and release dates of films that have an actor with exactly this name; a
	 * film must also have a director triple to match.
	 */
	public static void findMoviesByActor(HAL9000Activity activity,
			String actor) {
		SPARQLTask task = new SPARQLTask(activity);
		SPARQLQuery query = null;
		query = new SPARQLQuery(
				"http://data.linkedmdb.org/sparql",
				"PREFIX m: <http://data.linkedmdb.org/resource/movie/>\n" +
				"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n" +
				"SELECT distinct ?s ?datum WHERE {\n" +
				"  ?film rdfs:label ?s;\n" +  
				"  m:initial_release_date ?datum;\n" + 
				"   m:director ?dir;\n" +
		        "  m:actor ?actor.\n" +
				"?actor m:actor_name \""+escapeLiteral(actor)+"\".\n" +
				                "}");
		task.execute(query, null, null);
	}

	/**
	 * Matches the director by exact name; ?s and ?datum are the film label and its release date.
	 */
	public static void findMoviesByDirector(HAL9000Activity activity,
			String director) {
		SPARQLTask task = new SPARQLTask(activity);
		SPARQLQuery query = null;
		query = new SPARQLQuery(
				"http://data.linkedmdb.org/sparql",
				"PREFIX m: <http://data.linkedmdb.org/resource/movie/>\n" +
				"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n" +
				"SELECT distinct ?s ?datum WHERE {\n" +
				"  ?film rdfs:label ?s;\n" +  
				"  m:initial_release_date ?datum;\n" + 
				"   m:director ?director .\n" +
		        "  ?director m:director_name \""+escapeLiteral(director)+"\" .\n" +
				                "}");
		task.execute(query, null, null);
		
	}

	/**
	 * Has the same shape for producers; unlike the actor query, no director is required.
	 */
	public static void findMoviesByProducer(HAL9000Activity activity,
			String producer) {
		SPARQLTask task = new SPARQLTask(activity);
		SPARQLQuery query = null;
		query = new SPARQLQuery(
				"http://data.linkedmdb.org/sparql",
				"PREFIX m: <http://data.linkedmdb.org/resource/movie/>\n" +
				"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n" +
				"SELECT distinct ?s ?datum WHERE {\n" +
				"  ?film rdfs:label ?s;\n" +  
				"  m:initial_release_date ?datum;\n" + 
				"   m:producer ?producer.\n" +
		        "  ?producer m:producer_name \""+escapeLiteral(producer)+"\".\n" +
				                "}");
		task.execute(query, null, null);
		
	}

	/**
	 * Binds the film by its exact label and selects each actor's name as ?s, with the release
	 * date; films without a director triple do not match.
	 */
	public static void findActorsInMovie(HAL9000Activity activity,
			String filmTitle) {
		SPARQLTask task = new SPARQLTask(activity);
		SPARQLQuery query = null;
		query = new SPARQLQuery(
				"http://data.linkedmdb.org/sparql",
				"PREFIX m: <http://data.linkedmdb.org/resource/movie/>\n" +
				"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#>\n" +
				"SELECT distinct ?s ?filmTitle ?datum WHERE {\n" +
				" ?film rdfs:label \""+escapeLiteral(filmTitle)+"\";\n" +
 				"m:initial_release_date ?datum;\n" + 
				"        m:director ?dir;\n" +
		        "      m:actor ?actor.\n" +
		        "?actor m:actor_name ?s.\n" +
				                "}"
								);
		task.execute(query, null, null);

	
	}

	// Escapes a value for use inside a quoted SPARQL string literal
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first; doing that later would also double the backslashes added
		// for quotes. For example, a"b becomes a\"b and a\b becomes a\\b. A null value returns
		// null, which the caller's concatenation writes as "null".
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	public static String findMoviesShowingCurrently() {
		String response = "";
		List<String> movies = new ArrayList<String>();
		try {
		  // page takes the values 0, 10 and so on up to 90, so ten pages are fetched in order.
		  for (int page = 0; page < 100; page += 10) {
			URL url = new URL("http://www.google.co.nz/movies?hl=en&near=Auckland&sort=1&ei=h6kNUYGMFM_kmAXKx4H4Ag&start="+page);
		    String html = readPage(url);
		    Document doc = Jsoup.parse(html);
		    Elements links = doc.select("div.movie_results");
		    for (Element link : links) {
		       // select("div") includes the element itself and its nested divs, so one title can
		       // be seen more than once; the contains check keeps each title once, in first-seen
		       // order.
		       Elements divs = link.select("div");
		       for (Element div : divs) {
		          if (!div.select("div.movie").isEmpty()) {
		        	  Elements titleLinks = div.select("h2");
		        	  // A movie div with no h2 throws here, and the outer catch then drops every
		        	  // title gathered so far and returns only the error text.
		        	  String title = titleLinks.get(0).text();
		        	  if (!movies.contains(title)) movies.add(title);
		          }
		       }
		    }
		  }
		  int count = movies.size();
		  response += "I found "+count+" movies.\n";
		  for (String movie: movies) {
			  response += movie+"\n";
		  }
		} catch (Exception e){
			response = "Could not get movies. " + e.getMessage();
		}
		return response;
	}
	/**
	 * Reads the whole response body using the platform default charset. The reader is closed and
	 * the client shut down even on failure.
	 */
	private static String readPage(URL url) throws Exception {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url.toURI());
        HttpResponse response = client.execute(request);
        Reader r = null;
        try {
            r = new InputStreamReader(response.getEntity().getContent());
            StringBuffer sb = new StringBuffer();
            char[] b = new char[1024];
            int read;
            // Only the number of chars actually read is appended from the buffer.
            while ((read = r.read(b)) != -1)
                sb.append(b, 0, read);
            return sb.toString();
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            client.getConnectionManager().shutdown();
           
        }
        
    }

	/**
	 * Starts a MovieTask with an empty argument and returns an acknowledgement at once.
	 */
	public static String readMovies(HAL9000Activity activity) {
		MovieTask task = new MovieTask(activity);
		task.execute("", null, null);
		return "I am searching for movies for you.";
	}

}
