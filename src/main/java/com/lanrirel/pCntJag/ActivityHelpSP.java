/*
 * Shows a help screen with a back button and, when CheckBilling returns false, fills the ad strip
 * first with a clickable banner image and, two seconds later, with an ad view. If Globals holds no
 * main activity, onCreate only redirects to ActivityMain; otherwise it builds the layout. A Timer
 * task hands the ad build to the UI thread through mHandler, and the AdListener moves the loaded
 * ad into layout_ad. onDestroy cancels the timer and pending posts and destroys the ad view.
 */
package com.lanrirel.pCntJag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityHelpSP extends Activity implements View.OnClickListener {

	EditText ev;
	
	public AdView m_pAdView;
	
	Globals m_pGlobals;
	
	Activity m_pThis;

	public static boolean isCreated = false;
	
	/**
	 * Runs on the Timer's own thread, so all view work is posted through mHandler to the thread
	 * that created the activity. It clears layout_ad, including the banner image, and installs and
	 * loads a fresh AdView.
	 */
	public class TimerTaskAdLoad extends TimerTask {
	    @Override
	    public void run() {
	       	mHandler.post(new Runnable() {
	    		public void run() {
	            	m_pAdView = new AdView(m_pThis);
	        		m_pAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	        		m_pAdView.setAdSize(Globals.adBannerSize);
	        		m_pAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    			layout_ad = (LinearLayout)findViewById(R.id.layout_ad_title);
	    			layout_ad.removeAllViews();
	    			layout_ad.addView(m_pAdView);
	    			AdRequest adRequest = new AdRequest.Builder().build();
	    	    	
	    		    // Start loading the ad in the background.
	    		    m_pAdView.loadAd(adRequest);
	    		    
	    		    m_pAdView.setBackgroundColor(Color.BLACK);
	    		    m_pAdView.setBackgroundColor(Color.TRANSPARENT);
	    		}
	    	});
	    }
	}

	LinearLayout layout_ad;
	/**
	 * Banner image shown until an ad replaces it; its id 14001 is what onClick matches to open the
	 * store page.
	 */
	ImageView m_pAdIV = null;
	TimerTaskAdLoad timerTaskAdLoad;
	Timer m_TimerAdLoad = null;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper, which
	 * is where posted view changes must run.
	 */
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_pThis = this;
        
        // The cast succeeds only when the manifest declares Globals as the application class.
        m_pGlobals = (Globals)getApplication();
        // Without a main activity this screen starts it, finishes and sets up nothing more.
        if(m_pGlobals.m_pMainActivity == null)
        {
            // main activity is not running, bring it up
        	m_pGlobals.g_nInitMainActivity = true;
    		// REORDER_TO_FRONT brings an existing ActivityMain instance forward instead of
    		// stacking a new one.
    		Intent intent = new Intent();
    		intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
    		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(intent);
    		finish();
    		return;
        } 

		setContentView(R.layout.activity_help_sp);
		
		findViewById(R.id.btn_help_Back).setOnClickListener(this);

        // The banner and the ad view are set up only when CheckBilling returns false.
        boolean bBill = m_pGlobals.CheckBilling();
		if(!bBill)
		{
			Log.d("ActivityMain", "listID==NULL");

			layout_ad = (LinearLayout)findViewById(R.id.layout_ad_title);
			m_pGlobals.SetOrientation(getResources());
	        layout_ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        
			if(m_pAdIV == null)
	    	{
	    		m_pAdIV = new ImageView(getApplicationContext());
	    		// The height is g_nAdHeight scaled by screen density, for example 50 × 2.0 = 100
	    		// pixels.
	    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	    				LinearLayout.LayoutParams.MATCH_PARENT,
	    				(int)(m_pGlobals.g_nAdHeight*m_pThis.getResources().getDisplayMetrics().density)); 
	    		m_pAdIV.setLayoutParams(params);
	    		m_pAdIV.setPadding(0, 0, 0, 0);
	            m_pAdIV.setImageBitmap(m_pGlobals.LoadAssetsImgA("banner.png"));
	            m_pAdIV.setId(14001);
	            m_pAdIV.setOnClickListener(this);
	            layout_ad.addView(m_pAdIV);
	    	}
			if(m_pAdView == null)
			{
				m_pAdView = new AdView(m_pThis);
				m_pAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				m_pAdView.setAdSize(Globals.adBannerSize);
				m_pAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    		// Cancelling any earlier timer leaves at most one delayed ad load pending.
	    		if(m_TimerAdLoad != null){
	    			m_TimerAdLoad.cancel();
	    		}
	    			
	    		m_TimerAdLoad = new Timer();
	    		// The task fires once, 2000 ms from now.
	    		m_TimerAdLoad.schedule(new TimerTaskAdLoad(), 2000);

				// When this ad view has content, it replaces the banner image in layout_ad.
				m_pAdView.setAdListener(new AdListener() {
					  @Override
					  public void onAdLoaded() {
						  	layout_ad = (LinearLayout)findViewById(R.id.layout_ad_title);
				            layout_ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				            layout_ad.removeAllViews();
				    		layout_ad.addView(m_pAdView);
					  }
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending ad load and the ad view go with this screen.
		if(m_TimerAdLoad != null){
			m_TimerAdLoad.cancel();
		}
		// Drops runnables the timer task has already posted but that have not run, so none builds
		// views after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if(m_pAdView != null){
			m_pAdView.destroy();
		}
	}

	@Override
	public void onClick(View view) {
        switch (view.getId())
        {
        case 14001:
        	ShowMyApp();
            break;
        // Unlike the back key, this path leaves g_nInitMainActivity unchanged before returning to
        // the main activity.
        case R.id.btn_help_Back:
    		Intent intent = new Intent();
    		intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
    		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(intent);
    		finish();
           break;
    	default:
            break;
        }
	}
	
	@Override
	public void onBackPressed(){
		// After the default back handling, the main activity is brought forward with
		// g_nInitMainActivity set.
		super.onBackPressed();

		m_pGlobals.g_nInitMainActivity = true; 
		Intent intent = new Intent();
		intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	public void ShowMyApp(){

		// Opens the listing in whichever app handles ACTION_VIEW for this URI.
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		
		m_pGlobals.g_nInitMainActivity = true; 
	}	
}
