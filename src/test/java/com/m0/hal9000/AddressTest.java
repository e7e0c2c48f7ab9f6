package com.m0.hal9000;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = AddressTest.PlaceGeocoder.class)
public class AddressTest extends PhoneTestBase {

	/** The phone's geocoding service: it knows one place. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.UK);
			address.setAddressLine(0, "1 Lambton Quay");
			address.setAddressLine(1, "Wellington Central");
			address.setLocality("Wellington");
			address.setCountryName("New Zealand");
			return Arrays.asList(address);
		}
	}

	@Test
	public void ourAddressIsLookedUpThenShownAndSpoken() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-41.28);
		location.setLongitude(174.78);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		settle();
		assertEquals("1 Lambton Quay, Wellington, New Zealand", say("what is our address"));
		assertEquals("1 Lambton Quay, Wellington, New Zealand", spoken());
	}
}
