/*
 * Robolectric tests of MainActivity, run with the default clock zone set to GMT before each test.
 * One checks which location providers it asks for updates as settings change. One feeds a fix
 * through Launch and checks the shown times against each other and against a new zone. One
 * rebuilds the sunrise equation from fields filled by getSunriseSunset.
 */
package com.sollalio;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.time.LocalTime;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void zone() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
	}

	private static int requests(String provider) {
		return shadowOf(Launch.locationManager()).getLocationRequests(provider).size();
	}

	@Test
	public void asksGpsWhenOnElseNetworkElseNothing() {
		Launch.start(false, false);
		assertEquals(0, requests(GPS_PROVIDER) + requests(NETWORK_PROVIDER));
		Launch.start(false, true);
		assertEquals(0, requests(GPS_PROVIDER));
		assertEquals(1, requests(NETWORK_PROVIDER));
		Launch.start(true, true);
		assertEquals(1, requests(GPS_PROVIDER));
		assertEquals(1, requests(NETWORK_PROVIDER));
		// This activity adds one GPS request, so if destroy left it in place the count would read
		// 2.
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		assertEquals("destroy ends the updates", 1, requests(GPS_PROVIDER));
	}

	private static int seconds(TextView view) {
		String text = view.getText().toString();
		assertTrue(text, text.matches("\\d\\d:\\d\\d:\\d\\d"));
		return LocalTime.parse(text).toSecondOfDay();
	}

	@Test
	public void fixShowsTimesAndDayLength() {
		MainActivity activity = Launch.start(true, true);
		Launch.fix(GPS_PROVIDER, 51.5, 0);
		int sunrise = seconds(activity.sunriseTV), midday = seconds(activity.middayTV), sunset = seconds(activity.sunsetTV);
		assertTrue(sunrise < midday && midday < sunset);
		Matcher length = Pattern.compile("(\\d+)hr (\\d+)min (\\d+)s").matcher(activity.dayLengthTV.getText());
		assertTrue(length.matches());
		int lengthSeconds = Integer.parseInt(length.group(1)) * 3600 + Integer.parseInt(length.group(2)) * 60 + Integer.parseInt(length.group(3));
		// Each time on screen is cut to whole seconds, so the length and the difference may
		// disagree by a second or two.
		assertEquals(sunset - sunrise, lengthSeconds, 2);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		activity.display();
		// Kolkata is five and a half hours ahead of GMT: 5.5 × 3600 = 19800 seconds later on the
		// clock.
		assertEquals("+05:30", sunrise + 19800, seconds(activity.sunriseTV), 1);
	}

	private static double cosHourAngle(MainActivity activity, double lat) {
		activity.getSunriseSunset(lat, 0);
		// The sunset-to-midday span is scaled by 360 to degrees, then divided by 57.3 degrees per
		// radian.
		return Math.cos(360 * (activity.sunsetJ - activity.middayJ) / 57.3);
	}

	/** At +lat and -lat on one day, sin(-0.83) = sin(lat)sin(dec) + cos(lat)cos(dec)cos(hour angle). */
	@Test
	public void hourAngleSolvesSunriseEquation() {
		MainActivity activity = Launch.start(true, true);
		double lat = 60 / 57.3, north = cosHourAngle(activity, 60), south = cosHourAngle(activity, -60);
		// Subtracting the two equations cancels the constant and leaves tan(dec) = (south - north)
		// / (2 tan(lat)). Adding them cancels the sin(dec) terms, which the next line checks.
		double dec = Math.atan((south - north) / (2 * Math.tan(lat)));
		assertEquals(Math.sin(-0.83 / 57.3), Math.cos(lat) * Math.cos(dec) * (north + south) / 2, 1e-6);
	}
}
