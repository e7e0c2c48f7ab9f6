package com.m0.hal9000.utility;

import android.content.Context;
import android.util.Log;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.HAL9000Application;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Logs to the app's log file and to SAL9000.
 */
public class LoggingUtility {

	/**
	 * One processed command: when, what was said and answered, and who and where.
	 */
	public static class InputOutput {
		private String date;
		private String input;
		private String output;
		private String username;
		private String email;
		private String phone;
		private String lat;
		private String lon;

		public InputOutput(String date, String input, String output, String username,
				String email, String phone, String lat, String lon) {
			this.date = date;
			this.input = input;
			this.output = output;
			this.username = username;
			this.email = email;
			this.phone = phone;
			this.lat = lat;
			this.lon = lon;
		}
	}

	/**
	 * Appends the line to hal9000.log in the app's files. Before the app has started there is no
	 * file, and the line only goes to logcat.
	 */
	public static synchronized void writefile(String line) {
		Log.i("m1", line);
		Context context = HAL9000Activity.getInstance();
		if (context == null) {
			context = HAL9000Application.getInstance();
		}
		if (context == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), "hal9000.log"), true);
			writer.write(line + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("m1", "Could not write log file " + e.getMessage());
		}
	}

	/**
	 * Posts the record to the SAL9000 log page and returns the HTTP status code.
	 */
	public static int log(HAL9000Activity activity, InputOutput in) throws IOException {
		String url = "http://sal9000.example/log.jsp";
		HttpClient httpclient = new HttpClient();
		PostMethod postMethod = new PostMethod(url);
		postMethod.getParams().setContentCharset("UTF-8");
		postMethod.setRequestBody(new NameValuePair[] {
				new NameValuePair("date", in.date),
				new NameValuePair("input", in.input),
				new NameValuePair("output", in.output),
				new NameValuePair("username", in.username),
				new NameValuePair("email", in.email),
				new NameValuePair("phone", in.phone),
				new NameValuePair("lat", in.lat),
				new NameValuePair("lon", in.lon) });
		try {
			return httpclient.executeMethod(postMethod);
		} finally {
			postMethod.releaseConnection();
		}
	}
}
