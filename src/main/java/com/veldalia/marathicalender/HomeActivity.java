/*
 * Acts as the start screen: one button opens the calendar screen, two others send the user to a
 * store listing, and pressing back may show an exit dialog. The calendar button goes through the
 * interstitial ad. When an ad is loaded it is shown and its close callback starts FullImage;
 * otherwise FullImage starts at once. Store launches go through two helpers that report success
 * and record a flag in this activity's private preferences. The rating flag decides whether back
 * shows the dialog or just finishes, and the activity itself handles clicks on the dialog's three
 * buttons.
 */
package com.veldalia.marathicalender;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends ActionBarActivity implements View.OnClickListener {
	
	private Button calendar,rateUs,moreApps;
	private InterstitialAd interstitial;
	//Dialog Related
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the activity window and the dialog drop their title bar; the activity's request has
		// to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		calendar = (Button) findViewById(R.id.button1);
		rateUs = (Button) findViewById(R.id.button2);
		moreApps = (Button) findViewById(R.id.button3);
		
		//Interstitial Ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		// When an ad shows, this callback is the route to FullImage; unlike FullImage, no new ad
		// is requested after closing, and the only request is the one made in onCreate.
		interstitial.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	        
				
			Intent i = new Intent(getApplicationContext(),FullImage.class);
			startActivity(i);
	        
	       
	      }
	    });
		
		requestNewInterstitial();
		
		calendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayInterstitial();
			}
		});
		
		rateUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The store app's market scheme is tried first; if no activity handles it, the
				// same listing is tried as a web URL, and the toast appears only when both fail.
				Intent intent = new Intent(Intent.ACTION_VIEW); 
  			    intent.setData(Uri.parse("market://details?id=com.veldalia.marathicalender")); 
  			 
				if(!myStartActivityRate(intent)) { 
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.veldalia.marathicalender"));
					if(!myStartActivityRate(intent))
					{
						Toast.makeText(getBaseContext(), "Could not open Android market, please install the app from playstore.", Toast.LENGTH_SHORT).show();
					}
				}
			
			}
		});
		
		moreApps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW); 
  			    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=sample+studio")); 
				if(!myStartActivityApps(intent)) { 
					Toast.makeText(getBaseContext(), "Currently More apps not available.Visit again", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	public void displayInterstitial() {
	    // If Ads are loaded, show Interstitial else open the calendar directly.
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	     
	    }
	    else
	    {
	    	Intent i = new Intent(getApplicationContext(),FullImage.class);
			startActivity(i);
	    	
	    }
	  }
	
	private void requestNewInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder().build();
		    interstitial.loadAd(adRequest);
		  }
	
	/**
	 * Returns true once startActivity succeeds and stores ratedalready=yes; only
	 * ActivityNotFoundException is caught, so other exceptions reach the caller. The flag records
	 * a successful store launch, not an actual rating.
	 */
	private boolean myStartActivityRate(Intent aIntent)
	{ 
		boolean retObj = false;
		try { 
			startActivity(aIntent); 
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("ratedalready", "yes");
			editor.commit();
			retObj = true; 
		} 
		catch (ActivityNotFoundException e) {} 
		return retObj; 
	}
	
	/**
	 * Same pattern as myStartActivityRate, but it records moreApps, which onBackPressed does not
	 * read.
	 */
	private boolean myStartActivityApps(Intent aIntent)
	{ 
		boolean retObj = false;
		try { 
			startActivity(aIntent); 
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("moreApps", "yes");
			editor.commit();
			retObj = true; 
		} 
		catch (ActivityNotFoundException e) {} 
		return retObj; 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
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
	

	@Override
	public void onBackPressed()
	{
		// Each ID must exist in close_window, because each lookup below is cast to Button and
		// given this activity as its listener; a missing ID would leave b null.
		int[] idList ={R.id.exit,R.id.moreApps,R.id.rateApp};
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);	
		String ratedApp  = preferences.getString("ratedalready", null);
		
		// Until a rating launch has succeeded once, back shows the dialog; after that, back simply
		// finishes the activity.
		if(ratedApp == null)
		{

			dialog.setContentView(R.layout.close_window);
			dialog.show();
			for (int id : idList) 
			{
				Button b = (Button) dialog.findViewById(id);
				b.setOnClickListener(this);
			}
			// The dialog is widened to full width after the first show, then show is called again
			// on the already visible dialog.
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
			dialog.show();
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onClick(View v) 
	{
		// One Intent serves whichever button was pressed; only the moreApps and rateApp branches
		// set its data.
		int id = v.getId();
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		try
		{
			if(id==R.id.exit)
			{
				dialog.dismiss();
				finish();
			}
			else if(id == R.id.moreApps)
			{
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=sample+studio")); 
				if(!myStartActivityApps(intent)) { 
					Toast.makeText(getBaseContext(), "Currently More apps not available.Visit again", Toast.LENGTH_SHORT).show();
				}
			}
			else if(id == R.id.rateApp)
			{
				
				intent.setData(Uri.parse("market://details?id=com.veldalia.marathicalender")); 
				if(!myStartActivityRate(intent)) { //Try Google play
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.veldalia.marathicalender"));
					if(!myStartActivityRate(intent)) 
					{
						Toast.makeText(getBaseContext(), "Could not open Android market, please install the app from playstore.", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}
		catch (Exception e) 
		{
			dialog.dismiss();
			finish();
			
		}
		
		
	}

}
