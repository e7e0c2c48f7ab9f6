package com.m0.utility;

import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Utility to get information from the taxonomic reference service
 *
 */
public class TRSUtility {

	/**
	 * The name is encoded and wrapped in wildcards in the path.
	 */
	public static String findName(String name) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("http://trs.niwa.co.nz/rest/taxa/concept/name/*"
				+ Uri.encode(name) + "*");
	
		String result = "Could not access the taxonomic reference service ";
		try {
			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// An IOException keeps the "could not access" message.
			result = "Got concept. " + EntityUtils.toString(entity);

		} catch (ClientProtocolException e) {
			result = "Exception " + e.getMessage();
		} catch (IOException e) {
		}
		return result;
	}

}
