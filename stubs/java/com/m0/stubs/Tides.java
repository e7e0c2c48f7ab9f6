package com.m0.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the NIWA tide forecaster at www.niwa.co.nz/services/online-services/tide-forecaster:
 * the GET results page and the POST with lat, long and location_name answer a table.display_data
 * of high and low waters (date, time, height about mean sea level) for the coming days. The times
 * follow the Moon's passing over the place's longitude, the heights the place's range from
 * stubs/data/niwa/ports.txt and the spring-neap cycle.
 */
public class Tides implements HttpHandler {

	private static final String PATH = "/services/online-services/tide-forecaster";
	private static final TimeZone NZ = TimeZone.getTimeZone("Pacific/Auckland");
	/** A new moon, 2000-01-06 18:14 UTC, and the lengths of the lunar day and month. */
	private static final double NEW_MOON = 947182440000.0;
	private static final double LUNAR_DAY = 24.8412 * 3600000;
	private static final double LUNAR_MONTH = 29.530589 * 86400000;

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.equals(PATH) && !path.equals(PATH + "/results")) {
			Stubs.reply(exchange, 404, "text/html", "<html><body>Not found</body></html>");
			return;
		}
		Map<String, String> p = Stubs.params(exchange);
		String name = p.containsKey("location_name") ? p.get("location_name") : "";
		String lon = p.containsKey("long") ? p.get("long") : p.get("lon");
		if (p.get("lat") == null || lon == null) {
			Stubs.reply(exchange, 200, "text/html", "<html><body><form method=\"post\">Choose a place: lat, long, location_name</form></body></html>");
			return;
		}
		Calendar start = Calendar.getInstance(NZ);
		if (p.containsKey("year") && p.containsKey("month") && p.containsKey("day")) {
			start.set(Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")) - 1, Integer.parseInt(p.get("day")));
		}
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		int days = p.containsKey("days") ? Integer.parseInt(p.get("days")) : 4;
		Stubs.reply(exchange, 200, "text/html", "<html><body><h1>Tides for " + Stubs.escapeHtml(name) + "</h1>\n"
				+ table(degrees(lon), name, start.getTimeInMillis(), days) + "</body></html>");
	}

	private static String table(double longitude, String name, long from, int days) {
		double range = 1.0;
		double establishment = 0;
		for (String line : Stubs.lines("niwa/ports.txt")) {
			String[] port = line.split("\\|");
			if (port[0].equalsIgnoreCase(name)) {
				range = Double.parseDouble(port[1]);
				establishment = Double.parseDouble(port[2]);
			}
		}
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		date.setTimeZone(NZ);
		time.setTimeZone(NZ);
		StringBuilder table = new StringBuilder("<table class=\"display_data\">\n<tr><th>Date</th><th>Time</th><th>Height (m)</th></tr>\n");
		// The Moon passes Greenwich near noon UTC at new moon, and a place east of it earlier;
		// high water follows each passing, above and below, by the place's establishment.
		double high = NEW_MOON - 6.233 * 3600000 - longitude / 360 * LUNAR_DAY + establishment * 3600000;
		double step = LUNAR_DAY / 4;
		long to = from + days * 86400000L;
		for (long k = (long) Math.ceil((from - high) / step); high + k * step < to; k++) {
			double t = high + k * step;
			double age = (t - NEW_MOON) / LUNAR_MONTH;
			double height = range * (1 + 0.3 * Math.cos(4 * Math.PI * age)) * (Math.floorMod(k, 2) == 0 ? 1 : -1);
			Date when = new Date((long) t);
			table.append("<tr><td>").append(date.format(when)).append("</td><td>").append(time.format(when))
					.append("</td><td>").append(String.format(Locale.ROOT, "%+.2f", height)).append("</td></tr>\n");
		}
		return table.append("</table>\n").toString();
	}

	/** "173 07 00 E" or "36 50 39 S" as signed degrees. */
	private static double degrees(String dms) {
		String[] parts = dms.trim().split("\\s+");
		double degrees = 0;
		for (int i = 0; i < parts.length && Character.isDigit(parts[i].charAt(0)); i++) {
			degrees += Double.parseDouble(parts[i]) / Math.pow(60, i);
		}
		String side = parts[parts.length - 1].toUpperCase();
		return side.equals("W") || side.equals("S") ? -degrees : degrees;
	}
}
