/*
 * Shows a read-only help text from an app asset in a layout whose top and bottom strips are padded
 * to sit under the system bars. onCreate inflates the layout, installs a window-insets listener
 * and, when the shared Globals has no main activity recorded, flags main-activity
 * reinitialisation, brings ActivityMain forward and finishes. It then wires the back button and
 * fills the text box through updateText. The back button and the system back action both bring
 * ActivitySelect to the front.
 */
package com.lanrirel.pCntJag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ActivitySelectHelp extends Activity implements View.OnClickListener   {
	RelativeLayout ll;
	EditText ev;
	Globals m_pGlobals;
	LinearLayout m_pInsetAreaTopLL=null;
	LinearLayout m_pInsetAreaBottomLL=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating the root by hand gives a view to attach the insets listener to before
		// setContentView shows it.
		ll = (RelativeLayout)getLayoutInflater().inflate(R.layout.activity_help,null);

		/// ステータスバー、ナビバーの色設定ここから
		m_pInsetAreaTopLL = (LinearLayout) ll.findViewById(R.id.InsetAreaTop);
		m_pInsetAreaBottomLL = (LinearLayout) ll.findViewById(R.id.InsetAreaBottom);

		// Runs whenever the system bar insets change and turns the strips into spacers: a 63 px
		// status bar and a 126 px navigation bar give 63 px top padding and 126 px bottom padding.
		// Returning the insets unconsumed leaves them visible to child views.
		ViewCompat.setOnApplyWindowInsetsListener(
				ll,
				(v, windowInsets) -> {
					// ▼windowInsets.getInsets()の戻り値は、Insets型
					// ▼paddingTopに入れるのに都合がよいので、Insets型を取得する。
					Insets insets =
							windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
					// 戻り値insetsは、Insets型
					//    Insets型は、{left,  top,  right,        bottom;}　：　eachofthesevalues  specified  in  pixels  	
					//
					// Apply the insets paddings to the view.
					m_pInsetAreaTopLL.setPadding(0, insets.top, 0, 0);
					m_pInsetAreaTopLL.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
					m_pInsetAreaBottomLL.setPadding(0, 0, 0, insets.bottom);
					m_pInsetAreaBottomLL.setBackgroundColor(Color.parseColor("#000000"));
					return windowInsets;
			});
		/// ステータスバー、ナビバーの色設定ここまで

		setContentView(ll);

		m_pGlobals = (Globals)getApplication();
		// The rest of onCreate still runs after finish(), so the views below are also set up on
		// the finishing instance.
		if( m_pGlobals.m_pMainActivity == null ){
			m_pGlobals.g_nInitMainActivity = true;
			Intent intent = new Intent();
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
		findViewById( R.id.btn_help_Back ).setOnClickListener(this);
		ev = (EditText)findViewById( R.id.text_help );
		// Without focus the EditText cannot be edited and no keyboard opens.
		ev.setFocusable(false);
		updateText();
	}
	/**
	 * Reads the asset named by Globals.strFileNameSelectHelp as UTF-8. readLine strips line
	 * endings, so "\n" is appended after each line, and a file without a trailing newline gains
	 * one. Any exception is only printed, and the box keeps its old text.
	 */
	public void updateText(){
		try {
            InputStream input = m_pGlobals.m_pAssetManager.open(Globals.strFileNameSelectHelp);
	        BufferedReader reader = new BufferedReader(new InputStreamReader( input, "UTF-8" ));
	        StringBuilder builder = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) {
	            builder.append(line);
	            builder.append("\n");
	        }
	        reader.close();
	        ev.setText( new String(builder) );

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
			intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySelect");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onBackPressed(){
		// super finishes this screen before ActivitySelect is brought forward.
		super.onBackPressed(); 
		m_pGlobals.g_nInitMainActivity = true;
		Intent intent = new Intent();
		intent.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySelect");
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
