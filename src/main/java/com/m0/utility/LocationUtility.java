/*
 * Formats an Android Location as spoken text, resolves it to a place name with the Geocoder,
 * starts an asynchronous address lookup, and reads the last GPS latitude and longitude as strings.
 */
package com.m0.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.GetAddressTask;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class LocationUtility {
	
	
	
		/**
		 * "0.##" keeps at most two decimals and drops trailing zeros, so 51.50735 becomes "51.51"
		 * and 12.0 becomes "12"; accuracy here is the raw float. The decimal separator follows the
		 * default locale.
		 */
		public static String convertLocationToShortString(Location location) {
			DecimalFormat twoDecimals = new DecimalFormat("0.##");
				
			 String response;
			 if (location == null) {
			 response = "Location is not known";
			 } else{
			   response = "The location is latitude " + twoDecimals.format(location.getLatitude()) + " longtitude " + twoDecimals.format(location.getLongitude()) + " accuracy "+ location.getAccuracy() + " metres ";
			}
			return response;
		}
		/**
		 * Has the same null handling as the short form and adds bearing, altitude and speed, each
		 * rounded to two decimals.
		 */
		public static String convertLocationToString(Location location) {
			DecimalFormat twoDecimals = new DecimalFormat("0.##");
				
			 String response;
			 if (location == null) {
			 response = "Location is not known";
			 } else{
			   response = "The location is latitude " + twoDecimals.format(location.getLatitude()) + " longtitude " + twoDecimals.format(location.getLongitude()) + " bearing " + twoDecimals.format(location.getBearing()) + " altitude " + twoDecimals.format(location.getAltitude()) + " speed " + twoDecimals.format(location.getSpeed())+ " accuracy " + twoDecimals.format(location.getAccuracy())+" metres ";
			}
			return response;
		}
		/**
		 * The full location string is the fallback reply; it is replaced only when the geocoder
		 * returns an address. A failed lookup is printed and otherwise ignored.
		 */
		public static String convertLocationToPlacename(Context context, Location currentLocation) {
			String response;
			response = convertLocationToString(currentLocation);
			Geocoder geo = new Geocoder(context, Locale.getDefault());
		
		List<Address> addresses = null;
		try {
			// Asks for at most one address. The geocoder call can block, so it should not be made
			// on the UI thread. Without a location there is nothing to look up.
			if (currentLocation != null)
				addresses = geo.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			// The result reads "first line, locality, country"; a missing locality or country
			// prints as "null" through String.format.
			String loc = String.format("%s, %s, %s",
			  // If there's a street address, add it
			  address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",

			  // Locality is usually a city
			  address.getLocality(),

			  // The country of the address
			  address.getCountryName());
			response = loc;
		}
		 return response;
		}
		/**
		 * The task starts only on API level 9 or later with a geocoder present, since
		 * Geocoder.isPresent exists from that level; the same acknowledgement is returned either
		 * way.
		 */
		public static String getLocationAddress(HAL9000Activity activity) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Geocoder.isPresent()) {
			GetAddressTask task = new GetAddressTask(activity);
			task.execute(activity.currentLocation);
			}
			return "Lookup up address now";
		}
		public static String getLatitude() {
			LocationManager locationManager = (LocationManager) HAL9000Activity.getInstance().getSystemService(Context.LOCATION_SERVICE);
			// The last GPS fix is null when none has been recorded, and the latitude is then empty.
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
			if (location == null) return "";
			double lat = location.getLatitude();
			return Double.toString(lat);
		}
		/**
		 * Like getLatitude, this reads only the GPS provider's last fix and returns an empty
		 * string when there is none.
		 */
		public static String getLongitude() {
			LocationManager locationManager = (LocationManager) HAL9000Activity.getInstance().getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
			if (location == null) return "";
			double longitude = location.getLongitude();
			return Double.toString(longitude);
		}
	 
		
}
