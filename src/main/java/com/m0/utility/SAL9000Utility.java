/*
 * Sends a subject to a remote question service by HTTP POST and returns the response body, either
 * directly or through a background SAL9000Task started by process; sendRequest turns each caught
 * failure into a "Could not ask SAL9000." message, so callers always receive a string.
 */
package com.m0.utility;

import android.content.Context;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.SAL9000Task;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class SAL9000Utility {
	/**
	 * Returns the response from sendRequest.
	 */
	public static String getResponse(Context context, String subject, String measure) {
		String url = "http://sal9000.example/index.jsp";
		// The subject is sent as the request's input parameter to the fixed endpoint URL.
		return sendRequest(url, subject);
	}
	
	/**
	 * Send request to web
	 */
	public static String sendRequest(String urlString, String inputString) {
		String s = "";
		try {
			HttpClient httpclient = new HttpClient();
			// Prepare a request object
			PostMethod postMethod = new PostMethod(urlString);
			postMethod.addParameter("input", inputString);

			// Execute the request
			httpclient.executeMethod(postMethod);
			// Examine the response status
			if (postMethod.getStatusCode() == HttpStatus.SC_OK) {
				// Any status other than 200 leaves s empty.
				s = postMethod.getResponseBodyAsString();
			}
			postMethod.releaseConnection();
		} catch(HttpException he) {
			s = "Could not ask SAL9000. " + he.getMessage();
		} catch(IOException ioe) {
			s = "Could not ask SAL9000. " + ioe.getMessage();
		} catch(Throwable t) {
			s = "Could not ask SAL9000. " + t.getMessage();
		}
        return s;
    }

	/**
	 * Process
	 */
	public static String process(HAL9000Activity hal9000Activity, String subject, String measure) {
		// Returns immediately; the answer comes later from the task.
		new SAL9000Task(hal9000Activity).execute(subject, measure);
		return "Asking SAL9000.";
	}
}
