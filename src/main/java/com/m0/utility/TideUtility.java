/*
 * Reads tide forecasts from an online tide forecaster and turns them into a dated spoken summary.
 * getTides fetches a page by GET through readPage, then parses the HTML returned by sendRequest's
 * POST, collects each data row's height and time under its date, and lists the dates in order.
 * readTides runs the work in a background TideTask and returns a placeholder at once.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.TideTask;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Tide forecaster utility
 * reading html
 */
public class TideUtility {

	/**
	 * Read the tides from the tide forecaster
	 */
	public static String getTides() {
		StringBuffer s = new StringBuffer();
		Map<String,String> tides = new HashMap();
		try {
			Date now = new Date();
			// Date's getYear counts from 1900, so adding 1900 gives the calendar year.
			int year = now.getYear() + 1900;
			int month = now.getMonth();
			int day = now.getDate();
			readPage(new URL("http://www.niwa.co.nz/services/online-services/tide-forecaster/results?location_name=AUCKLAND&loc=1%7C36+50+39+S%7C174+46+6+E&lat=36+50+39+S&lon=174+46+6+E&datum=MSL&days=7&day=" + day + "&month=" + month
					+ "&year=" + year +					"&time=12&showResults=data&submit=Calculate"));

			// The table rows come from this POST response for the fixed coordinates and location
			// name.
			Document d = Jsoup.parse(sendRequest("http://www.niwa.co.nz/services/online-services/tide-forecaster", "35 10 00 S", "173 07 00 E", "Ahipara Bay"));
			
			Elements results = d.select("table.display_data");
			for (Element result : results) {
				String height = null;
				for (Element row : result.select("tr")) {
					// Rows without td cells are skipped.
					if (!row.select("td").isEmpty()) {
						// The third cell holds the height; a leading minus marks a low tide and
						// anything else a high, so "-0.4" gives "-0.4 m low".
						String highLow = (row.select("tr > td").get(2).text().startsWith("-") ? "low" : "high");
						height = row.select("td").get(2).text() + " m " + highLow;
						String date = row.select("td").first().text();
						String time = row.select("td").get(1).text();
						// Several tides on one date are joined in row order, for example "1.2 m
						// high at 06:10 -0.3 m low at 12:25".
						if (null == tides.get(date)) {
							tides.put(date, height + " at " + time);
						}  else {
							tides.put(date, tides.get(date) + " " + height + " at " + time);
						}			
					}
					
				}
			}
			List<String> l = new ArrayList();
			l.addAll(tides.keySet());
			// Sorting the keys as strings gives date order because each key must be in yyyy-MM-dd
			// form, which the parse below requires.
			Collections.sort(l);
			s.append("The tides are as follows.\n");
			for (String key : l) {
				 DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			     // A key in any other format throws ParseException, which the catch turns into the
			     // failure text.
			     Date date = sdf.parse(key);
			     String dayText = DateUtility.convertDateToStringDayDayOfMonth(date);
				s.append(dayText + " " + tides.get(key) + "\n");
			}
			
		
		} catch (Exception e) {
			// Clearing first drops any partial summary, so a failure returns only the message and
			// the stack trace.
			s.setLength(0);
			s.append("Could not get tides.\n");
			s.append(ExceptionUtility.convertExceptionStackTraceToString(e));
		}
		return s.toString();
	}



	/**
	 * Posts lat, long and location_name as form parameters and returns the body only for a 200
	 * status; thrown exceptions are printed and any other status gives an empty string.
	 */
	public static String sendRequest(String urlString, String lat, String lon, String location_name) {
		String s = "";
		// Create an instance of HttpClient.
		HttpClient client = new HttpClient();
 		// Create a method instance.
		PostMethod method = new PostMethod( urlString);
		method.addParameter( "lat", lat );
		method.addParameter( "long", lon );
		
		method.addParameter( "location_name", location_name );
		try {
			// Execute the method.
			client.executeMethod(method);

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// Read the response body.
		if (method.getStatusCode() == HttpStatus.SC_OK) {
			try {
				s = method.getResponseBodyAsString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 	
		method.releaseConnection();
		return s;
	}


	/**
	 * Generic reading of a page.
	 */
	private static String readPage(URL url) throws Exception {

		// Each call makes a new client, which is shut down in finally after the reader is closed.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url.toURI());
		HttpResponse response = httpClient.execute(httpget);
		Reader rd = null;
		try {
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
	 * Read tides
	 */
	public static String readTides(HAL9000Activity hal9000Activity) {
		// The task receives an empty string and two nulls, and the call returns without waiting
		// for the tides.
		new TideTask(hal9000Activity).execute("", null, null);
		return "Reading tide information.";
	}

	
}
