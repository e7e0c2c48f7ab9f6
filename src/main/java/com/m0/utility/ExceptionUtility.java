package com.m0.utility;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtility {

	public static String convertExceptionStackTraceToString(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
