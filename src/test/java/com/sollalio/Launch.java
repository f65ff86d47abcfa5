package com.sollalio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric plays the phone. It turns the location providers on (both, unless
 * -Dgps=off or -Dnetwork=off), starts MainActivity, delivers one fix at -Dlat, -Dlon and prints
 * what the screen shows. Run it with: mvn -q test -Dtest=Launch -Dlat=51.5 -Dlon=-0.13
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Sets which providers are on, as the phone's settings would, then starts MainActivity. */
	static MainActivity start(boolean gps, boolean network) {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Delivers one fix from the provider and lets the main thread hand it to the listeners. */
	static void fix(String provider, double lat, double lon) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		shadowOf(locationManager()).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() {
		boolean gps = !"off".equals(System.getProperty("gps"));
		MainActivity activity = start(gps, !"off".equals(System.getProperty("network")));
		fix(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
				Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
		System.out.println("Sunrise    " + activity.sunriseTV.getText());
		System.out.println("Midday     " + activity.middayTV.getText());
		System.out.println("Sunset     " + activity.sunsetTV.getText());
		System.out.println("Day length " + activity.dayLengthTV.getText());
	}
}
