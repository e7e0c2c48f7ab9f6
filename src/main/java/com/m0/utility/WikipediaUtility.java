/*
 * Searches Wikipedia and returns the plain text of the page the search lands on. search
 * URL-encodes the query, hands it to a WikipediaTask and returns a spoken placeholder at once.
 * doSearch expects a query that is already encoded; it sends the search request, follows the
 * Location header if there is one, then fetches that page and strips its HTML with Jsoup.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.WikipediaTask;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class  WikipediaUtility {
    public static String search(HAL9000Activity hal9000Activity,  String query) {
        String s = URLEncoder.encode(query);
        new WikipediaTask(hal9000Activity).execute(s, null, null);
        return "I am searching wikipedia emails for you.";
    }

    /**
     * Do search of wikipedia, may not find though
     *
     * @param query
     * @return the text of the found page or an error message
     */
    public static String doSearch(String query) {
        String r = "";

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();

            // The query is appended here without encoding, so callers must pass it already
            // encoded, as search does.
            HttpGet wikiHttpGet = new HttpGet("http://www.wikipedia.org/w/index.php?search=" + query);
            HttpParams wikiHttpParams = new BasicHttpParams();
            wikiHttpParams.setParameter("http.protocol.handle-redirects", true);

            wikiHttpGet.setParams(wikiHttpParams);

            HttpContext localContext = new BasicHttpContext();
            localContext.setAttribute("http.cookie-store", new BasicCookieStore());
            HttpResponse response = httpClient.execute(wikiHttpGet, localContext);

            // Capture the redirect URL from the returned headers
            Header locationHeader = response.getFirstHeader("location");
            // With no Location header, the search URL itself is fetched.
            String resultURL = "http://www.wikipedia.org/w/index.php?search=" + query;
            if (null != locationHeader) {
                resultURL = locationHeader.getValue();
                System.out.println("loaction: " + resultURL);
            }
            // The first response's body is never read; only its header is needed before the client
            // shuts down.
            httpClient.getConnectionManager().shutdown();

            // capture the text of the page without html
            Document doc = Jsoup.connect(resultURL).get();

            Element div = doc.getElementById("mw-content-text");
            // A page without this element makes div null, and the resulting exception is reported
            // through the catch below as an error message.
            r = div.text();

        } catch (Exception e) {
            r = "Could not access wikipedia. " + e.getMessage();
        }
        return r;
    }

}
