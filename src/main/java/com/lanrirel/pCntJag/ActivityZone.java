/*
 * Displays the text of an asset file in the help layout. For users without active billing it also
 * shows a banner ad, loaded two seconds after creation. A java.util.Timer fires TimerTaskAdLoad on
 * its own thread, and the task posts the view work to mHandler; on the main thread the AdView is
 * built, added to the ad container and asked to load. onDestroy undoes each stage: it cancels the
 * timer, drops pending posts and destroys the ad. The back button and the system back action both
 * return to ActivityMain and finish this screen.
 */
package com.lanrirel.pCntJag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityZone extends Activity implements View.OnClickListener {
	Globals m_pGlobals;
	public static boolean isCreated = false;
	/// AdMob
	public AdView m_pAdView;    // バナー広告
	Activity m_pThis;   // このActivity自身
	LinearLayout layout_ad;
	Timer m_TimerAdLoad = null;
	TimerTaskAdLoad timerTaskAdLoad = null;
	EditText ev;
	/**
	 * The Handler is created during construction on the main thread, so its posts run on the main
	 * looper.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler();

	public class TimerTaskAdLoad extends TimerTask {
		@Override
		public void run() {
			// Views may only be touched on the main thread, so the timer thread hands the work
			// over here.
			mHandler.post( new Runnable() {
				public void run() {
					// m_pThis, set in onCreate, serves as the ad's context.
					m_pAdView = new AdView( m_pThis );
					m_pAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
					m_pAdView.setAdSize( Globals.adBannerSize );
					m_pAdView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					layout_ad = (LinearLayout)findViewById(R.id.layout_ad_title);
					layout_ad.addView(m_pAdView);
					AdRequest adRequest = new AdRequest.Builder().build();
					m_pAdView.loadAd(adRequest);

				   	m_pAdView.setBackgroundColor(Color.BLACK);
				   	m_pAdView.setBackgroundColor(Color.TRANSPARENT);
				}
			});
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_pThis = this;

		m_pGlobals = (Globals)getApplication();
		if( m_pGlobals.m_pMainActivity == null ){
			m_pGlobals.g_nInitMainActivity = true;
			Intent intent = new Intent();
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			// Returning here skips the layout setup and the ad timer on this finishing instance.
			return;
		}
		setContentView(R.layout.activity_help);
		findViewById( R.id.btn_help_Back ).setOnClickListener(this);
		ev = (EditText)findViewById( R.id.text_help );
		updateText();

		/// 広告をロード
		if (!m_pGlobals.CheckBilling()) {
			if (m_TimerAdLoad != null) m_TimerAdLoad.cancel();
			m_TimerAdLoad = new Timer();
			m_TimerAdLoad.schedule(new TimerTaskAdLoad(), 2000L);//遅延時間　2000msec
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		/// 広告のロード待ちと広告を破棄
		if (m_TimerAdLoad != null) m_TimerAdLoad.cancel();
		// Removes a load that was posted but has not run yet, so no AdView is created after
		// destroy.
		mHandler.removeCallbacksAndMessages(null);
		if (m_pAdView != null) m_pAdView.destroy();
	}
	public void updateText(){
		try {
            InputStream input = m_pGlobals.m_pAssetManager.open(Globals.strFileNameZone);
	        BufferedReader reader = new BufferedReader(new InputStreamReader( input, "UTF-8" ));
	        StringBuilder builder = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) {
	            builder.append(line);
	            builder.append("\n");
	        }
	        reader.close();
	        ev.setText( new String(builder) );
	        // Runs only after the text is set; on failure this step is skipped too.
	        ev.setFocusable(false);

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	@Override
	public void onClick(View view) {
		// どのボタンがクリックされたかの判定
		switch ( view.getId() ) {
		case R.id.btn_help_Back:
			Intent intent = new Intent();
			// REORDER_TO_FRONT reuses an existing ActivityMain, and this screen then finishes.
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
		}
		return;
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed(); 
		// Asks ActivityMain to reinitialise before it is brought forward.
		m_pGlobals.g_nInitMainActivity = true;
		Intent intent = new Intent();
		intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
