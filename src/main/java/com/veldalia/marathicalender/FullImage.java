/*
 * Shows one month of a twelve-image calendar in a WebView, with a banner ad at the top and an
 * interstitial ad between page turns. onCreate uses the current month as the starting index, and
 * the two buttons then step that static index forward or back, clamped to 0..11, before redrawing
 * through displayTheCalenderMonth. Both buttons share a static click counter with the interstitial
 * logic. An ad is tried on every click until one has actually shown, and after that on every sixth
 * click. Closing an interstitial immediately requests the next one, so the next attempt has an ad
 * to show.
 */
package com.veldalia.marathicalender;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class FullImage extends ActionBarActivity {
	
	private ImageButton rightButton, leftButton;
	private WebView myWebView;
	private InterstitialAd interstitial;
	//Dialog Related
	private Dialog dialog;
	int imageResourceId;
	Activity activity;
    int flag[];
    /**
     * Stays 1 until displayInterstitial really shows an ad, and while it is 1 every button click
     * tries to show one.
     */
    private int firstTimeDisplay = 1;
	/**
	 * Static, so the month position and the click count below are shared by every instance of this
	 * activity in the process; index must stay within 0..11 to be used against months.
	 */
	static int index;
	/**
	 * Positions follow Calendar.MONTH numbering, with January at 0, so a month number indexes this
	 * array directly.
	 */
	String months[] = new String[]{"january_2016.jpg","february_2016.jpg","march_2016.jpg","april_2016.jpg","may_2016.jpg","june_2016.jpg","july_2016.jpg","august_2016.jpg","september_2016.jpg","october_2016.jpg","november_2016.jpg","december_2016.jpg"};
	private static int pageCount = 0;
	AdView adViewTop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int currentMonth;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_full_image);
		
		adViewTop = (AdView) findViewById(R.id.adViewTop);
		
		rightButton = (ImageButton) findViewById(R.id.rightButton);
		leftButton = (ImageButton) findViewById(R.id.leftButton);
		myWebView = (WebView) findViewById(R.id.myWebView);
	
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adViewTop.loadAd(adRequest);
		
	
		//Interstitial Ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		// Loading a new ad as soon as one closes keeps one ready for the next displayInterstitial
		// call.
		interstitial.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	        requestNewInterstitial();
	       
	      }
	    });
		
		requestNewInterstitial();
		
		// Calendar.MONTH gives 0 to 11, so for example March gives 2 and opens months[2]; any
		// value outside that range falls back to December (11).
		currentMonth = Calendar.getInstance().get(Calendar.MONTH);
		if(currentMonth > Calendar.DECEMBER || currentMonth <Calendar.JANUARY)
			currentMonth=Calendar.DECEMBER;
		
		index = currentMonth; 
		displayTheCalenderMonth();
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button moves to the next month: from index 11 the index becomes 12 and is
				// clamped back to 11 below, so the view stays on December.
				index++;
				pageCount++;
				
				// pageCount resets even when no ad was loaded, so the next attempt comes six
				// clicks later whether or not this one showed anything.
				if(pageCount==6 || firstTimeDisplay == 1)
				{
					pageCount =0;
					displayInterstitial();
				}
				if(index > 11)
				{
					index = 11;
				}
				
				displayTheCalenderMonth();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves to the previous month: from index 0 the index becomes -1 and is clamped
				// back to 0.
				index--;
				pageCount++;
				if(pageCount==6 || firstTimeDisplay == 1)
				{
					pageCount =0;
					displayInterstitial();
				}
				if(index < 0)
				{
					index = 0;
				}
				displayTheCalenderMonth();
			}
		});
	}

	private void displayTheCalenderMonth()
	{
		// The image file name comes from months and is read from the app's drawable resources
		// through the android_res file path; the settings below are reapplied on every call.
		String html="<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=-5, maximum-scale=3\"></head><body><center><img src=\""
				+ "file:///android_res/drawable/"+ months[index]+"\"/></center></body></html>";
		System.out.println(html);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.setPadding(0, 0, 0, 0);
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
	}
	
	public void displayInterstitial() {
	    // If Ads are loaded, show Interstitial else show nothing.
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	      // Cleared only after a real show, so clicks keep trying until an ad is ready.
	      firstTimeDisplay =0;
	    }
	  }
	
	private void requestNewInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder().build();
		    interstitial.loadAd(adRequest);
		  }
	
	@Override
	protected void onPause() 
	{
	// The banner is paused before the activity pauses, resumed after it resumes, and destroyed
	// with it.
	adViewTop.pause();
	super.onPause();
	}  

	@Override
	protected void onResume() 
	{    
		super.onResume();  
	    adViewTop.resume();
	}

	@Override
	protected void onDestroy()
	{
	adViewTop.destroy();
	super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_image, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
