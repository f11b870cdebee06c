/*
 * Shop screen that shows the end of the paid period from date fields kept in Globals and offers
 * purchase buttons. onCreate either reroutes to ActivityMain when Globals has no main activity, or
 * builds the screen in initActivity, starts a subscription check through a new MyBillingImpl and
 * prints the limit. At most one MyBillingImpl is held: CheckSubScriptionV3, buyV3 and the back
 * button each disconnect and drop the previous one first. The static isCreated flag lets the first
 * onResume after creation skip a second refresh.
 */
package com.lanrirel.pCntJag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShop extends Activity implements View.OnClickListener, View.OnLongClickListener{
	Globals m_pGlobals;
	TextView tv;
	/**
	 * Static, so it is shared by every instance of this screen. onCreate sets it after its own
	 * refresh, and the onResume that follows clears it.
	 */
	public static boolean isCreated = false;
	/**
	 * onReturnValue accepts exactly this string as the unlock code.
	 */
	String DEF_PASS = "YOUR_UNLOCK_CODE";
	MyBillingImpl m_MyBillingImpl;

//	IAP
	LinearLayout buyHll;
	Button btnBuy;
	LinearLayout byAHll;
	Button btnBuyA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		m_pGlobals = (Globals)getApplication();
		if( m_pGlobals.m_pMainActivity == null ){
			m_pGlobals.g_nInitMainActivity = true;
			Intent intent = new Intent();
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}else{
			initActivity();
			CheckSubScriptionV3();
			updateText();
			isCreated = true;
		}
	}
	public void debugUpdateText( String str ){
		tv.setText(str);
	}
	private void use(){  
    	// DUMMY
    }
	private void buyV2() {
	}

	public void updateText(){
		String str;
		// The month from Globals is shown plus one. Month and day are space-padded to width 2, and
		// hour and minute are zero-padded, so 9:05 prints as 09：05.
		str = String.format( "%4d年%2d月%2d日%02d：%02d　まで", m_pGlobals.m_nYear, m_pGlobals.m_nMonth+1, m_pGlobals.m_nDay, m_pGlobals.m_nHourOfDay, m_pGlobals.m_nMinute );
		tv.setText( str );
	}
	@Override
	public void onClick(View view) {
		// どのボタンがクリックされたかの判定
		switch ( view.getId() ) {
		case R.id.btn_help_Back:
			Intent intent = new Intent();
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySelect");
			if( m_MyBillingImpl != null ){
				m_MyBillingImpl.disconnect();
				m_MyBillingImpl = null;	
			}
			// ActivitySelect starts with NEW_TASK, and this screen finishes after closing its
			// billing connection.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		// This id is assigned to the first dynamic button in initActivity. The case opens
		// ActivityAdVideo, flags main reinitialisation and vibrates for 60 ms.
		case 13001:
			Intent intent2 = new Intent();
    		intent2.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityAdVideo");
			startActivity(intent2);
			m_pGlobals.g_nInitMainActivity = true;
			m_pGlobals.vib.vibrate(60);
			break;
		// This id belongs to the subscription button, which initActivity registers with this
		// listener.
		case 13002:
			buyV3();
	  		m_pGlobals.g_nInitMainActivity = true;
			m_pGlobals.vib.vibrate(60);
			break;
		}
		return;
	}
	@Override
	public boolean onLongClick(View view) {
		// Returning true consumes the long press on the limit text, so nothing else reacts to it.
		return true;
	}

	public void onReturnValue(int requestCode, String strGet) {
		// compareTo gives 0 only for an exact match, and a null strGet throws
		// NullPointerException. On a match UpdateBillingSP runs and the shown limit is re-read.
		if( strGet.compareTo( DEF_PASS ) == 0 ){
			m_pGlobals.UpdateBillingSP();
			updateText();
		}
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		m_pGlobals.g_nInitMainActivity = true;
		Intent intent = new Intent();
		intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySelect");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Clears the billing-checked flag in Globals as the screen is left.
		m_pGlobals.m_nBillingChecked = false;
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String purchaseData;
		// Only request code 1001 is handled. RESPONSE_CODE is read, but its value is not used.
		if (requestCode == 1001) {
			data.getIntExtra("RESPONSE_CODE", 0);
			purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			if (resultCode == RESULT_OK) {
				try {
					// The purchase counts only if the data parses as JSON and has a productId key.
					// Otherwise a JSONException skips UpdateBilling and the refresh.
					JSONObject jo = new JSONObject(purchaseData);
					jo.getString("productId");
					Log.d("購入処理",  "購入成功しました");
					m_pGlobals.UpdateBilling();
					updateText();
				} catch (JSONException e) {
					Log.d("購入処理",  "Failed to parse purchase data.");
					e.printStackTrace();
				}
			}else {
				Log.d("購入処理",  "課金に失敗しました");
			}
		}
	}
	public void buyV3(){
		// Disconnecting first keeps at most one billing connection open before initAndBuy receives
		// this activity.
		if (m_MyBillingImpl != null){
			m_MyBillingImpl.disconnect();
			m_MyBillingImpl = null;
		}
		m_MyBillingImpl = new MyBillingImpl();
		m_MyBillingImpl.initAndBuy( this );
	}
	public void onPause() {
		super.onPause();
		return;
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // The resume right after onCreate skips the refresh because onCreate already did it. Every
	    // later resume re-reads the limit from Globals.
	    if( isCreated ){
	    	isCreated = false;
	    }else{
	    	updateText();
	    }
	}
	public void initActivity(){
		setContentView(R.layout.activity_shop);

		m_pGlobals = (Globals)getApplication();
		if( m_pGlobals.m_pMainActivity == null ){
			m_pGlobals.g_nInitMainActivity = true;
			Intent intent = new Intent();
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySelect");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
		findViewById( R.id.btn_help_Back ).setOnClickListener(this);
        
/// IAPボタン追加
		buyHll = (LinearLayout)findViewById(R.id.layout_buy);
		/// 文字列
		TextView buyPriceText = new  TextView(getApplicationContext());
		// Width 0 with weights 0.4 and 0.6 splits each row 40/60 between the price label and the
		// button.
		buyPriceText .setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
		buyPriceText.setGravity(Gravity.CENTER);
		buyPriceText.setText(" ");
		buyPriceText.setTextColor(Color.parseColor("#FFFFFF"));
		buyPriceText.setTextSize(20);
		buyHll.addView(buyPriceText);
		/// ボタン
		Button buyButton = new Button(getApplicationContext());
		buyButton.setBackgroundResource(R.drawable.btn_gray);
		buyButton.setLayoutParams(
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f)
		);
		buyButton.setText("停止中");
		buyButton.setTextColor(Color.parseColor("#FFFFFF"));
		buyButton.setTextSize(20);
		// 13001 is the id that onClick matches for this button.
		buyButton.setId(13001);
		btnBuy = buyButton;
		buyHll.addView(buyButton);

		/// 定期購入ボタン追加
		byAHll = (LinearLayout)findViewById(R.id.layout_buyA);
		/// 文字列
		TextView buyPriceTextA = new  TextView(getApplicationContext());
		buyPriceTextA .setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f));
		buyPriceTextA.setGravity(Gravity.CENTER);
		buyPriceTextA.setText("300円／月");
		buyPriceTextA.setTextColor(Color.parseColor("#FFFFFF"));
		buyPriceTextA.setTextSize(16);
		byAHll.addView(buyPriceTextA);
		/// ボタン
		Button buyButtonA = new Button(getApplicationContext());
		buyButtonA.setBackgroundResource(R.drawable.btn_gray);
		buyButtonA.setLayoutParams(
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f)
		);
		buyButtonA.setText("購入");
		buyButtonA.setTextColor(Color.parseColor("#FFFFFF"));
		buyButtonA.setTextSize(20);
		buyButtonA.setId(13002);
		btnBuyA = buyButtonA;
		btnBuyA.setOnClickListener(this);
		byAHll.addView(buyButtonA);

		// Billing data is loaded from storage before CheckBilling runs on it.
		m_pGlobals.LoadBillingDatas();
		m_pGlobals.CheckBilling();
/// IAPボタン追加
		tv = (TextView)findViewById( R.id.txt_Limit );
		tv.setOnLongClickListener(this);
		updateText();
	}
	/// 定期購読実装 （V3）
	public void CheckSubScriptionV3(){
		if( m_MyBillingImpl != null ){
			m_MyBillingImpl.disconnect();
			m_MyBillingImpl = null;
		}
		m_MyBillingImpl = new MyBillingImpl();
		m_MyBillingImpl.checkSubscription( this );
	}
	public void updateBtnBuyText( String txt ){
    	// btnBuyA is null until initActivity builds the buttons, so earlier calls are ignored.
    	if( btnBuyA != null)btnBuyA.setText(txt);
    }
	public void CheckSubScription(){  
    	// DUMMY
    }
}
