/*
 * Computes and shows local sunrise, solar noon and sunset times and day length from the device's
 * location. onCreate loads a banner ad, binds the four TextViews and registers a listener on GPS
 * if it is enabled, otherwise on the network provider; if neither is enabled no listener is
 * registered and the views are not updated. Each fix runs getSunriseSunset, which stores Julian
 * dates in the J fields, then display turns those into local clock times. display reads the J
 * fields, so it must run after getSunriseSunset.
 */
package com.sollalio;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

public class MainActivity extends Activity{
	
	TextView sunriseTV, middayTV, sunsetTV,	dayLengthTV;
	
	/**
	 * Julian dates written by getSunriseSunset and read by display.
	 */
	double sunriseJ, middayJ, sunsetJ;
	/**
	 * Local clock hours derived by display, raised by 24 when not positive.
	 */
	double sunrise, midday, sunset;
	LocationListener llG, llN;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Admob ad
		AdView myAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		myAdView.loadAd(adRequest);
		
		//Initiate TextViews
		sunriseTV = findViewById(R.id.sunrise);
		middayTV = findViewById(R.id.midday);
		sunsetTV = findViewById(R.id.sunset);
		dayLengthTV = findViewById(R.id.dayLength);
		
		
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		llG = new longLatListener();
		llN = new longLatListener();
		if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// Updates arrive at most every 1000 ms and only after the device moves at least 3 m.
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 3, llG);
		} else if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 3, llN);
		}	
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both listeners are removed because which provider was chosen is not recorded.
		lm.removeUpdates(llG);
		lm.removeUpdates(llN);
	}


	class longLatListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			double lat = location.getLatitude();
			double longi = location.getLongitude();
			getSunriseSunset(lat, longi);
			display();
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	public void display(){
		//Calendar object to get time offset
		Calendar c = Calendar.getInstance(); 
		
		
		//Change Julian times to Temp times, if under 12 hours
		double sunriseT =(( (sunriseJ - (int) sunriseJ) * 24) - 12);
		double middayT = (( (middayJ - (int) middayJ) * 24) - 12);
		double sunsetT = (( (sunsetJ - (int) sunsetJ) * 24) - 12);
		
		//Calculating offset of GMT
		double GMTOffset = (c.get(Calendar.ZONE_OFFSET)+c.get(Calendar.DST_OFFSET))/1000.0/60/60;
		sunrise = sunriseT + GMTOffset;
		if(sunrise <= 0)
			sunrise += 24;
		midday = (middayT+GMTOffset);
		if(midday <= 0)
			midday += 24;
		sunset = (sunsetT+GMTOffset);
		if(sunset <= 0)
			sunset += 24;
		
		//Hour, minute, seconds of the sunrise
		int sunriseHour = (int) (sunrise);
		// E.g. sunrise 6.5125 gives hour 6, minute 30 (30.75 truncated) and second 45.
		int sunriseMinute = (int) (((sunrise - sunriseHour)*60));
		int sunriseSecond = (int) (((((sunrise - sunriseHour)*60) - sunriseMinute)*60));
		if(sunrise <= 0)
			sunriseHour +=24;//gives proper hour
		
		//Hour, minute, seconds of the midday
		int middayHour = (int) (midday);
		int middayMinute = (int) (((midday - middayHour)*60));
		int middaySecond = (int) (((((midday - middayHour)*60) - middayMinute)*60));
		if(midday <= 0)
			middayHour +=24;//gives proper hour
		
		//Hour, minute, seconds of the sunset
		int sunsetHour = (int) (sunset);
		int sunsetMinute = (int) (((sunset - sunsetHour)*60));
		int sunsetSecond = (int) (((((sunset - sunsetHour)*60) - sunsetMinute)*60));
		if(sunset <= 0)
			sunsetHour +=24;//gives proper hour
		
		//Total Daylength, in hours, minutes and seconds.
		double dayLength = (sunsetJ-sunriseJ);
		// The Julian difference is in days, e.g. 0.5 gives 43200 s, shown as 12hr 0min 0s.
		double dayLengthS = (dayLength * 24 * 60 * 60);//total secs daylength
		int dayLengthHour = (int) (dayLengthS/60/60);//no remainder
		int dayLengthMinute = (int) ((dayLengthS/60) - (dayLengthHour*60));//minus hours
		int dayLengthSecond = (int) (dayLengthS - (dayLengthHour *60 *60) - ( dayLengthMinute *60));//minus hours and mins
		
		
		//set all scene to text view so user can see
		sunriseTV.setText(String.format("%02d", sunriseHour)+":"+String.format("%02d", sunriseMinute)+":"+String.format("%02d", sunriseSecond));
		middayTV.setText(String.format("%02d", middayHour)+":"+String.format("%02d", middayMinute)+":"+String.format("%02d", middaySecond));
		sunsetTV.setText(String.format("%02d", sunsetHour)+":"+String.format("%02d", sunsetMinute)+":"+String.format("%02d", sunsetSecond));
		dayLengthTV.setText((""+dayLengthHour)+"hr "+dayLengthMinute+"min "+dayLengthSecond+"s");
		
		
	}
	/**
	 * Applies the sunrise equation in degrees; dividing by 57.3 (about 180/π) converts to radians
	 * for Math, and multiplying converts back.
	 */
	public void getSunriseSunset(double lat, double longi){
		
		
		//Dates must be converted to Julian numbers to be useful
		Calendar cNow = Calendar.getInstance();
		Calendar cJan1 = Calendar.getInstance();
		double julianJan1_2014_12_00_00 = 2456659;
		cJan1.set(2014, 0, 0, 12, 0);
		Date dJan1  = cJan1.getTime();
		Date dNow = cNow.getTime();
		
			double lJan1 = dJan1.getTime();
			double lNow = dNow.getTime();
			// Fractional days elapsed since the reference calendar instant, used to form today's
			// Julian date.
			double diffDay = (lNow - lJan1)/1000/60/60/24;
		
		// Subtracts the 2000 epoch Julian date 2451545 and the longitude fraction, e.g. longitude
		// -90 adds 0.25, so rounding gives the whole-day cycle number n.
		double nStar = (diffDay + julianJan1_2014_12_00_00 - 1) - 2451545 - 0.0009 - (-longi/360);
		double n = Math.round(nStar);
	
		double jStar = 2451545.0009 + (-longi/360) + n;
		
		// Mean anomaly in degrees; jStar is after the epoch, so the remainder stays positive.
		double M = ((357.5291 + 0.98560028*(jStar-2451545)))%360;
		
		//C
		double C = (1.9148*Math.sin(M/57.3)) + (0.0200*Math.sin((2*M)/57.3)) + (0.0003*Math.sin((3*M)/57.3));
		
		//Longitude
		double p = 102.9372; //perihelion add 180 to avoid negative numbers
		
		// p + 180 is about 283 and C is only a couple of degrees, so the sum stays positive and %
		// gives 0 to 360.
		double lambda =((p + M + C + 180)%360);
		
		double jTransit = jStar + 0.0053*Math.sin(M/57.3) - 0.0069*Math.sin((2*lambda)/57.3);

		
		double obliquity =  23.45;
		double decSun = Math.asin((Math.sin(lambda/57.3)*Math.sin(obliquity/57.3)))*57.3;
		
		// The -0.83 degree altitude marks sunrise; when the acos argument leaves [-1, 1] the
		// result is NaN, which reaches display and casts to 0.
		double hrAn = Math.acos((Math.sin(-0.83/57.3)-(Math.sin(lat/57.3) * Math.sin(decSun/57.3)))/(Math.cos(lat/57.3) * Math.cos(decSun/57.3)))*57.3;
		
		double jStarS = 2451545.0009 + (((-longi+hrAn)/360)) + n;

		double jSet = jStarS + 0.0053*Math.sin(M/57.3) - 0.0069*Math.sin((2*lambda)/57.3);
		
		// Sunrise is mirrored about solar noon, as far before it as sunset is after.
		double jRise = jTransit - (jSet - jTransit);
		//gives us values in Julian form
		sunriseJ = jRise;
		middayJ = jTransit;
		sunsetJ = jSet;
		
	}
}
