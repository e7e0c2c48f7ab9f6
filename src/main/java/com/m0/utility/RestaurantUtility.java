/*
 * Searches a business directory site for restaurants that match keywords and a location, scrapes
 * each result, prints its details to standard output, and returns the names one per line under a
 * header. readPage fetches a URL body over HTTP GET. readRestaurants builds the search URL, parses
 * the HTML with Jsoup and walks the result blocks. findRestaurant hands the search to a
 * RestaurantTask that runs in the background.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.RestaurantTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Utility for finding restaurants
 *
 */
public class RestaurantUtility {

    /**
     * Read the given page
     */
    private static String readPage(URL url) throws Exception {

        // Each call makes a fresh client, and the finally block shuts its connection manager down,
        // so nothing is reused between calls.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url.toURI());
        HttpResponse response = httpClient.execute(httpget);
        Reader rd = null;
        try {
            // The reader uses the platform default charset, not one taken from the response.
            rd = new InputStreamReader(response.getEntity().getContent());
            StringBuffer sb = new StringBuffer();
            char[] buf = new char[1024];
            int len = 0;
            while ((len = rd.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            return sb.toString();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Find restaurants at location
     */
    public static String readRestaurants(String keywords, String location) {
        String s = "Could not find restaurants.";
        try {
            int count = 1;
            // The failure default is replaced once the try block starts; any later exception
            // overwrites s with the failure text plus the exception message, dropping any names
            // already collected.
            s = "Found results." + "\n";

            String q = URLEncoder.encode(keywords, "UTF-8");
            String where = URLEncoder.encode(location, "UTF-8");
            // The loop runs once, with n = 1.
            for (int n = 1 ;  n < 2 ; ++n) {

                // The location is URL-encoded, like the keywords.
                String urlLS = "http://yellow.co.nz/" + where + "/" + q + "%20Restaurant?what=" + q + "%20Restaurant&where=" + where;

                URL url = new URL(
                        urlLS
                );
                String html = readPage(url);
                Document d = Jsoup.parse(html);
                // Each div.resultBody is one listing; a page with none leaves only the "Found
                // results." header.
                Elements resultEntries = d.select("div.resultBody");
                for (Element resultEntry : resultEntries) {
                    System.out.println("#" + ++count);
                    String name =  resultEntry.select("a.fn").text();
                    System.out.println("Name: " + name);
                    // An entry without a landline span gives an empty landline.
                    System.out.println("Landline: " + resultEntry.select("a.phone-list.desktop > span").attr("data-display"));
                    System.out.println("Mobile: " + resultEntry.select("a.phone-list.mobile > span").attr("data-display"));
                    String address= resultEntry.select("span.street-address").text();
                    System.out.println("Address:" + address);
                    System.out.println("Web: " + resultEntry.select("a.url").attr("href"));

                    // Only the name goes into the returned text; phone, address and web are only
                    // printed.
                    s += name + "\n";
                }
            }
        } catch (Exception e) {
            s = "Could not find restaurants. " + e.getMessage();

        }
        return s;
    }

    public static String findRestaurant(HAL9000Activity hal9000Activity, String keywords, String location) {
        // Only the keywords are passed to the task, and the call returns at once with spoken
        // placeholder text.
        new RestaurantTask(hal9000Activity).execute(keywords, null, null);
        return "Reading tide information.";
    }
}
