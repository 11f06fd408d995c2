/*
 * Holds an immutable city, country and zip code triple. It starts empty and is swapped for a
 * geocoded one once a background thread finds the newest last-known fix.
 */
package crypto;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

/**
 * The device's approximate place (city, country, zip code) for the highscore radius: the last
 * known location, reverse-geocoded on a thread of its own. Each value is "" while unknown.
 */
public final class RadiusLocation {
	/**
	 * Volatile and replaced as a whole, so a reader on any thread sees either the empty triple or
	 * a complete new one.
	 */
	private static volatile RadiusLocation instance = new RadiusLocation("", "", "");

	public final String city;
	public final String country;
	public final String zipCode;

	private RadiusLocation(String city, String country, String zipCode) {
		this.city = city;
		this.country = country;
		this.zipCode = zipCode;
	}

	public static RadiusLocation getInstance() {
		return instance;
	}

	public static void init(final LocationManager locationManager, final Geocoder geocoder, Context context) {
		// Without a location manager no thread starts and the values stay empty.
		if (locationManager == null) {
			return;
		}
		new Thread("RadiusLocation") {
			@Override
			public void run() {
				locate(locationManager, geocoder);
			}
		}.start();
	}

	static void locate(LocationManager locationManager, Geocoder geocoder) {
		try {
			Location last = null;
			// Passing false includes disabled providers; the fix with the latest time wins, for
			// example a gps fix at 2000 ms over a network fix at 1000 ms.
			for (String provider : locationManager.getProviders(false)) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last == null) {
				return;
			}
			List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address a = addresses.get(0);
				instance = new RadiusLocation(orEmpty(a.getLocality()), orEmpty(a.getCountryName()), orEmpty(a.getPostalCode()));
			}
		} catch (IOException | SecurityException | IllegalArgumentException e) {
			// On any of these failures the previous triple stays in place.
			if (Log2.enabled) Log2.error("Scoreboard", "No location", e);
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
