/*
 * Builds and drives the spec selection screen. It shows two rows of group tabs, a bottom menu and
 * a scrolling list of specs from the shared Globals singleton, and each list row offers up to
 * three mode buttons. initMainActivity reloads stored data through Globals and rebuilds the views;
 * it runs on create, on some resumes, when a group tab is tapped and when the search dialog
 * returns. One onTouch handler routes every button by view ID: spec buttons encode list position
 * and mode in their ID, menu buttons use fixed IDs, and group tabs are matched against the rolling
 * IDs from addViewID. Without a subscription, a banner image fills the ad area until a delayed ad
 * load replaces it.
 */
package com.lanrirel.pCntJag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivitySelect extends Activity
		implements View.OnTouchListener, InputSearchSpecDlg.OnInputSearchSpecDlgListener {
	/**
	 * Static, so it is shared across instances. onCreate sets it and the first onResume clears it,
	 * which lets onResume skip a second build and lets ShowRateMessage act only during the build
	 * that follows onCreate.
	 */
	public static boolean m_nIsCreated = false;
	/**
	 * Same object as this, used as the context and touch listener during ad setup.
	 */
	Activity m_pThis = this;
	Globals m_pGlobals;
	LinearLayout m_pScrLL;
	LinearLayout m_pMenuLL;
	RelativeLayout m_pMainRL = null;
	LinearLayout m_pInsetAreaTopLL = null;
	LinearLayout m_pInsetAreaBottomLL = null;

	LinearLayout m_pGroupALL;
	LinearLayout m_pGroupBLL;

	/**
	 * Spec mode buttons get the ID BTN_ID_BASE + position * 10 + mode. onTouch treats 20000 to
	 * 29999 as spec buttons, and that range holds for positions up to 999 (999 * 10 + 2 + 20000 =
	 * 29992).
	 */
	public final static int BTN_ID_BASE = 20000;
	public AdView m_pAdView = null;
	MyBillingImpl m_MyBillingImpl;
	LinearLayout m_pAdLL;
	ImageView m_pAdIV = null;
	/**
	 * At most one pending delayed ad load. Any earlier timer is cancelled before a new one is
	 * made, and onDestroy cancels the current one.
	 */
	Timer m_TimerAdLoad = null;
	TimerTaskAdLoad timerTaskAdLoad;
	int nAdHeight = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks that this build happens here, so the onResume right after it does not build again.
		m_nIsCreated = true;
		m_pGlobals = Globals.getInstance();
		// Reset so that the first CheckSubScriptionV3 call after onCreate only arms the check and
		// shows no ad.
		m_pGlobals.m_nBillingChecked = false;
		initMainActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending ad load and the ad view go with this screen.
		if (m_TimerAdLoad != null) {
			m_TimerAdLoad.cancel();
		}
		// Passing null removes every queued runnable, including an ad load the timer has already
		// posted but that has not run yet.
		mHandler.removeCallbacksAndMessages(null);
		if (m_pAdView != null) {
			m_pAdView.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reloads stored data and rebuilds the whole screen in place. It is safe to call repeatedly
	 * because the existing rows are emptied before being refilled.
	 */
	public void initMainActivity() {
		m_pGlobals = Globals.getInstance();
		//画面設定
		Resources res = this.getResources();
		m_pGlobals.SetOrientation(res);

		m_pGlobals.setMainActivity(this);
		// Every build reloads groups, settings, order, news, billing, options and rating state, so
		// the list reflects what is currently stored.
		m_pGlobals.LoadSpecGroups();
		m_pGlobals.LoadSpecSettings();
		m_pGlobals.LoadSpecOrder();
		m_pGlobals.LoadNewsData();
		m_pGlobals.LoadNewsAssets();
		m_pGlobals.LoadBillingDatas();
		m_pGlobals.LoadOptionAllDatas();
		m_pGlobals.LoadRated();

		LayoutInflater inflater = this.getLayoutInflater();
		// The root layout is inflated once and reused. On later builds only the scroll list, the
		// group rows and the menu are emptied and refilled, so views are not duplicated and the
		// insets listener is registered only once.
		if (m_pMainRL == null) {
			m_pMainRL = (RelativeLayout) inflater.inflate(R.layout.activity_select, null);
			m_pInsetAreaTopLL = (LinearLayout) m_pMainRL.findViewById(R.id.InsetAreaTop);
			m_pInsetAreaBottomLL = (LinearLayout) m_pMainRL.findViewById(R.id.InsetAreaBottom);

			m_pScrLL = (LinearLayout) m_pMainRL.findViewById(R.id.ScrollLayout);
			m_pMenuLL = (LinearLayout) m_pMainRL.findViewById(R.id.set_menu);
			m_pGroupALL = (LinearLayout) m_pMainRL.findViewById(R.id.GroupALayout);
			m_pGroupBLL = (LinearLayout) m_pMainRL.findViewById(R.id.GroupBLayout);
			// Pads the top and bottom strips by the system bar sizes so content stays clear of the
			// bars. Returning the insets unconsumed lets child views still receive them.
			ViewCompat.setOnApplyWindowInsetsListener(m_pMainRL, (v, windowInsets) -> {
				Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
				m_pInsetAreaTopLL.setPadding(0, inset.top, 0, 0);
				m_pInsetAreaTopLL.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
				m_pInsetAreaBottomLL.setPadding(0, 0, 0, inset.bottom);
				m_pInsetAreaBottomLL.setBackgroundColor(Color.parseColor("#000000"));
				return windowInsets;
			});
		} else {
			m_pScrLL = (LinearLayout) m_pMainRL.findViewById(R.id.ScrollLayout);
			m_pScrLL.removeAllViews();
			m_pMenuLL = (LinearLayout) m_pMainRL.findViewById(R.id.set_menu);
			m_pMenuLL.removeAllViews();
			m_pGroupALL.removeAllViews();
			m_pGroupBLL.removeAllViews();
		}

		// The tab rows, menu and list are filled before setContentView, so the root is complete
		// when it is attached.
		initGroupALL(m_pGroupALL);
		initGroupBLL(m_pGroupBLL);
		initMenuLL(m_pMenuLL);
		initSpecLL(m_pScrLL);
		setContentView(m_pMainRL);
		// Runs after setContentView because it finds the ad area with the activity's findViewById,
		// which searches only the content view that has been set.
		CheckSubScriptionV3();

		// News takes priority. When the news dialog is shown, the rating prompt is skipped for
		// this build.
		if (!ShowNews()) {
			ShowRateMessage();
		}
	}

	/**
	 * Builds the five bottom menu buttons. Each has weight 0.20, so they split the row evenly, and
	 * their fixed IDs 11012, 11008, 11013, 11010 and 11016 are the ones onTouch checks.
	 */
	private void initMenuLL(LinearLayout pMenuLL) {
		{
			Button btn = new Button(getApplicationContext());

			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f));
			btn.setGravity(Gravity.CENTER);
			btn.setText("更新\n一覧");
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextColor(Color.parseColor("#ffffff"));
			btn.setTextSize(14.0f);
			// The drawable background replaces the plain color set above; the same order is used
			// for every menu button.
			btn.setBackgroundResource(R.drawable.btn_gray);
			btn.setPadding(0, 0, 0, 0);
			btn.setId(11012);
			btn.setOnTouchListener(ActivitySelect.this);
			pMenuLL.addView(btn);
		}

		{
			Button btn = new Button(getApplicationContext());

			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f));
			btn.setGravity(Gravity.CENTER);
			btn.setText("ヘルプ");
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextColor(Color.parseColor("#ffffff"));
			btn.setTextSize(14.0f);
			btn.setBackgroundResource(R.drawable.btn_gray);
			btn.setPadding(0, 0, 0, 0);
			btn.setId(11008);
			btn.setOnTouchListener(ActivitySelect.this);
			pMenuLL.addView(btn);
		}

		{
			Button btn = new Button(getApplicationContext());

			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f));
			btn.setGravity(Gravity.CENTER);
			btn.setText("一括\n設定");
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextColor(Color.parseColor("#ffffff"));
			btn.setTextSize(14.0f);
			btn.setBackgroundResource(R.drawable.btn_gray);
			btn.setPadding(0, 0, 0, 0);
			btn.setId(11013);
			btn.setOnTouchListener(ActivitySelect.this);
			pMenuLL.addView(btn);
		}

		{
			Button btn = new Button(getApplicationContext());

			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f));
			btn.setGravity(Gravity.CENTER);
			btn.setText("ショップ");
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextColor(Color.parseColor("#ffffff"));
			btn.setTextSize(14.0f);
			btn.setBackgroundResource(R.drawable.btn_gray);
			btn.setPadding(0, 0, 0, 0);
			btn.setId(11010);
			btn.setOnTouchListener(ActivitySelect.this);
			pMenuLL.addView(btn);
		}

		{
			Button btn = new Button(getApplicationContext());

			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.20f));
			btn.setGravity(Gravity.CENTER);
			btn.setText("検索");
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextColor(Color.parseColor("#ffffff"));
			btn.setTextSize(14.0f);
			btn.setBackgroundResource(R.drawable.btn_gray);
			btn.setPadding(0, 0, 0, 0);
			btn.setId(11016);
			btn.setOnTouchListener(ActivitySelect.this);
			pMenuLL.addView(btn);
		}

	}

	//*****************************************************************************
	private void initGroupALL(LinearLayout pGroupALL) {
		pGroupALL.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
		for (int i = 0; i < 4; i++) {
			SpecGroup pSpecGroup = m_pGlobals.m_pListSpecGroups.get(i);
			Button btn = new Button(getApplicationContext());
			btn.setPadding(0, 0, 0, 0);
			btn.setGravity(Gravity.CENTER);
			btn.setText(GenName(pSpecGroup.m_pStrName));
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextSize(pSpecGroup.m_nTextSize);
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f));
			btn.setTextColor(Color.parseColor(Item.TextColorCode[pSpecGroup.m_nTextColor]));
			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[pSpecGroup.m_nBtnColor]));
			// The selected group's tab uses back_white_b and every other tab uses back_white_a.
			// The drawable replaces the background color set just above.
			if (pSpecGroup.m_pStrCode.equals(m_pGlobals.g_nSelectedSpecGroup)) {
				btn.setBackgroundResource(R.drawable.back_white_b);
			} else {
				btn.setBackgroundResource(R.drawable.back_white_a);
			}
			// The ID comes from the rolling counter in addViewID, not a fixed value. onTouch finds
			// the tab by comparing the touched ID with m_pBtn, which is why the button is stored
			// on the group.
			addViewID(pGroupALL, btn);
			pSpecGroup.m_pBtn = btn;
			pSpecGroup.m_pBtn.setOnTouchListener(this);
		}
	}

	//*****************************************************************************
	private void initGroupBLL(LinearLayout pGroupBLL) {
		pGroupBLL.setBackgroundColor(Color.parseColor(Item.BGColorCode[0]));
		for (int i = 4; i < 8; i++) {
			SpecGroup pSpecGroup = m_pGlobals.m_pListSpecGroups.get(i);
			Button btn = new Button(getApplicationContext());
			btn.setPadding(0, 0, 0, 0);
			btn.setGravity(Gravity.CENTER);
			btn.setText(GenName(pSpecGroup.m_pStrName));
			btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			btn.setTextSize(pSpecGroup.m_nTextSize);
			btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f));
			btn.setTextColor(Color.parseColor(Item.TextColorCode[pSpecGroup.m_nTextColor]));
			btn.setBackgroundColor(Color.parseColor(Item.BGColorCode[pSpecGroup.m_nBtnColor]));
			if (pSpecGroup.m_pStrCode.equals(m_pGlobals.g_nSelectedSpecGroup)) {
				btn.setBackgroundResource(R.drawable.back_white_b);
			} else {
				btn.setBackgroundResource(R.drawable.back_white_a);
			}
			addViewID(pGroupBLL, btn);
			pSpecGroup.m_pBtn = btn;
			pSpecGroup.m_pBtn.setOnTouchListener(this);
		}
	}

	/**
	 * One-shot filter text from the search dialog. initSpecLL applies it to a single build and
	 * then clears it.
	 */
	String m_strSearch = "";

	//*****************************************************************************
	private void initSpecLL(LinearLayout pScrLL) {
		Spec pSpec;
		// i is one-based and runs from 1 to size, and list lookups use i - 1. For example, the
		// third spec (i = 3) gets buttons 20030, 20031 and 20032.
		for (int i = 1; i < m_pGlobals.m_pListSpecs.size() + 1; i++) {

			if (m_strSearch.length() > 0) {
				pSpec = m_pGlobals.m_pListSpecs.get(i - 1);
				// A null entry stops the build and closes the screen.
				if (pSpec == null) {
					Log.d("NULL m_pListSpecs.get", String.format("%d", (i - 1)));
					finish();
					break;
				} else {
					if (!pSpec.m_nLabelName.contains(m_strSearch)) {
						continue;
					}
				}
			} else if (m_pGlobals.g_nSelectedSpecGroup.compareTo("お気に入り") == 0) {
				// Here i is passed unchanged to GetSpecOrder, and positions that return null are
				// skipped.
				pSpec = m_pGlobals.GetSpecOrder(i);
				if (pSpec == null)
					continue;
			} else {
				pSpec = m_pGlobals.m_pListSpecs.get(i - 1);
				if (pSpec == null) {
					Log.d("NULL m_pListSpecs.get", String.format("%d", (i - 1)));
					finish();
					break;
				} else {
					if (pSpec.m_nOrder == -1)
						continue;
					if (m_pGlobals.g_nSelectedSpecGroup.compareTo(pSpec.m_strGroupCode) != 0) {
						continue;
					}
				}
			}

			LinearLayout pBaseLL = new LinearLayout(getApplicationContext());
			pBaseLL.setOrientation(LinearLayout.HORIZONTAL);
			// Each row is 160 px tall, split 0.40 for the name and 0.60 for the title and buttons.
			pBaseLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160));
			pBaseLL.setBackgroundColor(Color.parseColor("#202020"));

			TextView txtName = new TextView(getApplicationContext());
			txtName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.40f));
			txtName.setPadding(0, 0, 0, 0);
			txtName.setGravity(Gravity.CENTER);
			txtName.setText(GenName(pSpec.m_nName));
			txtName.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			txtName.setTextColor(Color.parseColor(pSpec.m_nLabelColor));
			txtName.setTextSize(pSpec.m_nLabelSize);
			pBaseLL.addView(txtName);

			LinearLayout pBoxLL = new LinearLayout(getApplicationContext());
			pBoxLL.setOrientation(LinearLayout.VERTICAL);
			pBoxLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.60f));
			pBoxLL.setBackgroundColor(Color.parseColor("#202020"));
			pBaseLL.addView(pBoxLL);

			TextView txtTitle = new TextView(getApplicationContext());
			// With zero height and zero weight, the title leaves all of the box height to the
			// button row, which has weight 1.
			txtTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.00f));
			txtTitle.setPadding(0, 0, 0, 0);
			txtTitle.setGravity(Gravity.LEFT);
			txtTitle.setText(pSpec.m_nName);
			txtTitle.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			txtTitle.setTextColor(Color.parseColor(pSpec.m_nLabelColor));
			txtTitle.setTextSize(pSpec.m_nLabelSize);
			pBoxLL.addView(txtTitle);

			LinearLayout pButtonLL = new LinearLayout(getApplicationContext());
			pButtonLL.setOrientation(LinearLayout.HORIZONTAL);
			pButtonLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.00f));
			pButtonLL.setBackgroundColor(Color.parseColor("#202020"));
			pBoxLL.addView(pButtonLL);

			// The three modes take columns weighted 0.33, 0.33 and 0.34. A disabled mode gets an
			// empty TextView of the same weight, so the remaining buttons keep their columns.
			if (pSpec.m_nValidNomal == 1) {
				Button btn = new Button(getApplicationContext());
				btn.setBackgroundResource(R.drawable.btn_red);
				btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.33f));
				btn.setPadding(0, 0, 0, 0);
				btn.setGravity(Gravity.CENTER);
				btn.setText("詳細");
				btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
				btn.setTextColor(Color.parseColor("#000000"));
				btn.setTextSize(22.0f);
				// Mode 0 is the last digit of the ID; onTouch reads it back as nID % 10. The easy
				// and difference buttons below add 1 and 2.
				btn.setId((i * 10) + BTN_ID_BASE);
				btn.setOnTouchListener(ActivitySelect.this);
				pButtonLL.addView(btn);
				pSpec.m_pBtnNomal = btn;
			} else {
				TextView txtTemp = new TextView(getApplicationContext());
				txtTemp.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.33f));
				txtTemp.setPadding(0, 0, 0, 0);
				txtTemp.setGravity(Gravity.CENTER);
				txtTemp.setText("");
				pButtonLL.addView(txtTemp);
			}

			if (pSpec.m_nValidEasy == 1) {
				Button btn = new Button(getApplicationContext());
				btn.setBackgroundResource(R.drawable.btn_blue);
				btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.33f));
				btn.setPadding(0, 0, 0, 0);
				btn.setGravity(Gravity.CENTER);
				btn.setText("簡易");
				btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
				btn.setTextColor(Color.parseColor("#000000"));
				btn.setTextSize(22.0f);
				btn.setId(1 + (i * 10) + BTN_ID_BASE);
				btn.setOnTouchListener(ActivitySelect.this);
				pButtonLL.addView(btn);
				pSpec.m_pBtnEasy = btn;
			} else {
				TextView txtTemp = new TextView(getApplicationContext());
				txtTemp.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.33f));
				txtTemp.setPadding(0, 0, 0, 0);
				txtTemp.setGravity(Gravity.CENTER);
				txtTemp.setText("");
				pButtonLL.addView(txtTemp);
			}

			if (pSpec.m_nValidSamai == 1) {
				Button btn = new Button(getApplicationContext());
				btn.setBackgroundResource(R.drawable.btn_green);
				btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.34f));
				btn.setPadding(0, 0, 0, 0);
				btn.setGravity(Gravity.CENTER);
				btn.setText("差枚");
				btn.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
				btn.setTextColor(Color.parseColor("#000000"));
				btn.setTextSize(22.0f);
				btn.setId(2 + (i * 10) + BTN_ID_BASE);
				btn.setOnTouchListener(ActivitySelect.this);
				pButtonLL.addView(btn);
				pSpec.m_pBtnSamai = btn;
			} else {
				TextView txtTemp = new TextView(getApplicationContext());
				txtTemp.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.34f));
				txtTemp.setPadding(0, 0, 0, 0);
				txtTemp.setGravity(Gravity.CENTER);
				txtTemp.setText("");
				pButtonLL.addView(txtTemp);
			}

			pScrLL.addView(pBaseLL);

			// A 5 px spacer separates consecutive rows.
			TextView txtTemp = new TextView(getApplicationContext());
			txtTemp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
			txtTemp.setPadding(0, 0, 0, 0);
			txtTemp.setGravity(Gravity.CENTER);
			txtTemp.setText("");
			txtTemp.setTextSize(1.0f);
			pScrLL.addView(txtTemp);
		}

		// Only an unfiltered "お気に入り" view with no favorites gets the explanatory message instead
		// of an empty list.
		if (m_strSearch.length() == 0) {
			if (m_pGlobals.g_nSelectedSpecGroup.compareTo("お気に入り") == 0) {
				if (m_pGlobals.getFavoriteSpecCount() == 0) {
					TextView txtMsg = new TextView(getApplicationContext());
					txtMsg.setTextColor(Color.parseColor("#FFFFFF"));
					txtMsg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					txtMsg.setPadding(0, 0, 0, 0);
					txtMsg.setGravity(Gravity.LEFT);
					txtMsg.setText("お気に入り登録機種がありません。\n下部の「配置編集」ボタンからお気に入り追加操作できます。");
					txtMsg.setTextSize(14.0f);
					pScrLL.addView(txtMsg);
				}
			}
		}
		// Clearing the text here makes the search apply to this build only. The next tab tap or
		// rebuild shows the normal list again.
		m_strSearch = "";

	}

	//*****************************************************************************
	@Override
	protected void onResume() {
		super.onResume();

		if (m_nIsCreated == true) {
			m_nIsCreated = false;
		} else {
			// Recovers the Globals reference and orientation if the field is missing, before it is
			// used below.
			if (m_pGlobals == null) {
				m_pGlobals = Globals.getInstance();
				Resources res = this.getResources();
				m_pGlobals.SetOrientation(res);
			}
			if (m_pGlobals.m_pMainActivity == null) {
				m_pGlobals.setMainActivity(this);
				initMainActivity();
			}
			if (m_pGlobals.g_nInitMainActivity == true) {
				initMainActivity();
			}
		}
	}

	/**
	 * Routes every touch by view ID. The banner (14001) reacts on ACTION_DOWN and all other views
	 * on ACTION_UP. Returning false leaves the event unconsumed, so each button's normal press
	 * handling still runs.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent motion) {
		int nID = v.getId();
		switch (motion.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (nID == 14001) {
					ShowMyApp();
				}
				break;

			case MotionEvent.ACTION_UP:
				// Spec mode buttons: the spec is looked up by ID and the mode is the last digit,
				// so 20031 gives mode 1.
				if ((nID >= BTN_ID_BASE) && (nID < (BTN_ID_BASE + 10000))) {
					Spec pSpec = m_pGlobals.GetSpecBtnID(nID);
					if (pSpec != null) {
						m_pGlobals.ResetActivity();
						m_pGlobals.g_strSpecCode = pSpec.m_strCode;
						m_pGlobals.g_pSelectedSpec = pSpec;
						m_pGlobals.g_nMode = nID % 10;

						// Per-spec, per-mode file names are built from the spec code and the mode
						// name. For example, code "ABC" with mode name "N" gives "ABC_NSettings.csv".
						String strPostFix = String.format("%s_%s", pSpec.m_strCode, Globals.g_pModeName[m_pGlobals.g_nMode]);
						m_pGlobals.strFileNameSettings = String.format("%sSettings.csv", strPostFix);
						m_pGlobals.strFileNameDatas = String.format("%sDatas.csv", strPostFix);
						m_pGlobals.strFileNameCntDatas = String.format("%sCntDatas.csv", strPostFix);
						m_pGlobals.strFileNameGroups = String.format("%sGroups.csv", strPostFix);
						m_pGlobals.strFileNameHelp = String.format("%sHelp.csv", strPostFix);
						m_pGlobals.strFileNameZone = String.format("%sZone.csv", strPostFix);
						m_pGlobals.strFileNameNotice = String.format("%sNotice.csv", strPostFix);
						m_pGlobals.strFileNameCopyDatas = String.format("%sCopyData.csv", strPostFix);

						m_pGlobals.g_nSaveSpec = true;
						Intent intent_activity = new Intent();

						// Mode 2 resets and saves its session data before the screen opens. The
						// spec code picks the activity, and "Pulsar" is tested before "Hana", so a
						// code containing both goes to the Pulsar screen.
						if (m_pGlobals.g_nMode == 2) {
							//遊技開始（各データリセット）
							m_pGlobals.ResetSamai();
							m_pGlobals.SaveSamai();

							if (m_pGlobals.g_strSpecCode.contains("Pulsar")) {
								intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySamaiPulsar");
							} else if (m_pGlobals.g_strSpecCode.contains("Hana")) {
								intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySamaiHana");
							} else {
								intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySamai");
							}
						} else {
							// Every other mode opens ActivityMain.
							m_pGlobals.g_nFromSamaiActivity = false;
							intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityMain");
						}
						startActivity(intent_activity);
					}
				} else if (nID == 11008) {
					Intent intent_activity = new Intent();
					intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivitySelectHelp");
					// REORDER_TO_FRONT brings an existing instance of the target screen to the
					// front instead of stacking a new one.
					intent_activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent_activity);

				} else if (nID == 11009) {
					Intent intent_activity = new Intent();
					intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityCustomSpec");
					intent_activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent_activity);

				} else if (nID == 11010) {
					Intent intent_activity = new Intent();
					intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityShop");
					intent_activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent_activity);

				} else if (nID == 11012) {
					Intent intent_activity = new Intent();
					intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityUpdateHelp");
					intent_activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent_activity);

				} else if (nID == 11013) {
					Intent intent_activity = new Intent();
					intent_activity.setClassName("com.lanrirel.pCntJag", "com.lanrirel.pCntJag.ActivityOptionAll");
					intent_activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent_activity);
				} else if (nID == 11016) {
					// Opens the search dialog; its result comes back through onReturnValue.
					InputSearchSpecDlg.newInstance(0, "").show(getFragmentManager(), "");
				} else {
					// Any other ID is matched against the group tabs. On a match, the selected
					// group changes and the screen is rebuilt, and the method returns at once
					// because the views were just replaced.
					int nLength = m_pGlobals.m_pListSpecGroups.size();
					for (int i = 0; i < nLength; i++) {
						SpecGroup pSpecGroup = m_pGlobals.m_pListSpecGroups.get(i);
						if (pSpecGroup != null) {
							if (pSpecGroup.m_pBtn != null) {
								if (pSpecGroup.m_pBtn.getId() == nID) {
									m_pGlobals.g_nSelectedSpecGroup = pSpecGroup.m_pStrCode;
									initMainActivity();
									return false;
								}
							}
						}
					}
				}
				break;
		}

		return false;
	}

	/**
	 * Shows the stored news text in a scrolling dialog when the assets' news version is higher
	 * than the stored one. It returns true only when the dialog was shown.
	 */
	public boolean ShowNews() {
		if (m_pGlobals.g_nNewsVerAssets > m_pGlobals.g_nNewsVer) {
			// 保存.
			m_pGlobals.SaveNews();

			// ダイアログ生成.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			ScrollView sv = new ScrollView(this);
			TextView message = new TextView(this);
			message.setText(m_pGlobals.m_pStrNews);
			message.setTextSize(16.0f);
			message.setTextColor(Color.parseColor("#000000"));
			sv.addView(message);
			alertDialog.setView(sv);
			// The close button's handler is empty, so pressing it only dismisses the dialog.
			alertDialog.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.create().show();
			return true;
		}

		return false;
	}

	/**
	 * Counts builds while the app is unrated and asks for a rating once the count reaches
	 * BOOT_CNT_SHOW. Because m_nIsCreated is true only between onCreate and the first onResume,
	 * tab taps and searches do not raise the count.
	 */
	public void ShowRateMessage() {
		if (m_nIsCreated == true) {
			if (m_pGlobals.g_nRated == 0) {
				m_pGlobals.g_nBootCnt++;
				// The count is saved before the threshold check, so it persists even when no
				// dialog appears.
				m_pGlobals.SaveRated();

				if (m_pGlobals.g_nBootCnt >= m_pGlobals.BOOT_CNT_SHOW) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					ScrollView sv = new ScrollView(this);
					TextView message = new TextView(this);
					message.setText("いつもご愛用頂きありがとうございます。もしよろしければご評価、よく利用する機種・使い勝手等頂けますと幸いです。");
					message.setTextSize(16.0f);
					message.setTextColor(Color.parseColor("#000000"));
					sv.addView(message);
					alertDialog.setView(sv);
					alertDialog.setPositiveButton("評価する", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Either button sets the rated flag to 1 and saves it, which stops the
							// prompt for good. Dismissing the dialog any other way leaves the flag
							// at 0, so the prompt returns on the next counted build.
							m_pGlobals.g_nRated = 1;
							m_pGlobals.SaveRated();

							// GooglePlayアプリを起動
							Uri googlePlay = Uri.parse("https://play.google.com/store/apps/details?id=com.lanrirel.SlotCounter");
							Intent intent = new Intent(Intent.ACTION_VIEW, googlePlay);
							startActivity(intent);
						}
					});
					alertDialog.setNegativeButton("既に評価済", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_pGlobals.g_nRated = 1;
							m_pGlobals.SaveRated();
						}
					});
					alertDialog.create().show();
				}
			}
		}
	}

	//*****************************************************************************
	public String GenName(String strBefor) {
		if (strBefor == null)
			return null;

		StringBuilder strResult = new StringBuilder();
		String[] pStrTemp = strBefor.split("@", 0);
		for (int i = 0; i < pStrTemp.length; i++) {
			strResult.append(pStrTemp[i]);
			if (i != pStrTemp.length - 1) {
				strResult.append("\n");
			}
		}
		return strResult.toString();
	}

	//*****************************************************************************
	public void addViewID(LinearLayout pLL, View view) {
		pLL.addView(view);
		view.setId(m_pGlobals.g_nViewID);
		m_pGlobals.g_nViewID++;
		if (m_pGlobals.g_nViewID >= m_pGlobals.g_nMaxViewID) {
			m_pGlobals.g_nViewID = 1;
		}
	}

	public void CheckSubScriptionV2() {
	}

	/**
	 * With a subscription nothing is shown. Without one, the first call after onCreate only sets
	 * m_nBillingChecked, and ads appear from the next call on, or at once if IsNotSubscription has
	 * already set the flag.
	 */
	public void CheckSubScriptionV3() {
		boolean nisSubScription = m_pGlobals.CheckBilling();
		if (!nisSubScription) {
			if (!m_pGlobals.m_nBillingChecked) {
				m_pGlobals.m_nBillingChecked = true;
			} else {
				Log.d("ActivityMain", "listID==NULL");
				m_pAdLL = (LinearLayout) findViewById(R.id.layout_ad);
				m_pAdLL.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				m_pGlobals.SetOrientation(this.getResources());
				m_pAdLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// なければ生成
				if (m_pAdIV == null) {
					m_pAdIV = new ImageView(getApplicationContext());
					int nHeight = (int) (m_pGlobals.g_nAdHeight * m_pThis.getResources().getDisplayMetrics().density);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, nHeight);
					m_pAdIV.setLayoutParams(layoutParams);
					m_pAdIV.setPadding(0, 0, 0, 0);
					m_pAdIV.setImageBitmap(m_pGlobals.LoadAssetsImgA("banner.png"));
					m_pAdIV.setId(14001);
					m_pAdIV.setOnTouchListener((View.OnTouchListener) m_pThis);
					m_pAdLL.addView(m_pAdIV);
				}

				// The ad view is created once per instance. TimerTaskAdLoad sends its request 2000
				// ms later, and any earlier pending timer is cancelled first, so only one load is
				// queued.
				if (m_pAdView == null) {
					m_pAdView = new AdView(m_pThis);
					m_pAdView.setAdUnitId("YOUR_AD_UNIT_ID");
					m_pAdView.setAdSize(Globals.adBannerSize); //バナーのサイズ
					m_pAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					Log.d("ActivitySelect", "m_pAdView " + m_pAdView.getLayoutParams().width);
					Log.d("ActivitySelect", "m_pAdView " + m_pAdView.getLayoutParams().height);

					if (m_TimerAdLoad != null) {
						m_TimerAdLoad.cancel();
					}
					m_TimerAdLoad = new Timer();
					m_TimerAdLoad.schedule(new TimerTaskAdLoad(), 2000);

					m_pAdView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							m_pAdLL = (LinearLayout) findViewById(R.id.layout_ad);
							m_pAdLL.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							m_pAdLL.removeAllViews();
							m_pAdLL.addView(m_pAdView);
						}
					});
				}
			}
		}
	}

	/**
	 * Shows the ad area directly, without the two-call delay of CheckSubScriptionV3. It then sets
	 * m_nBillingChecked, so later CheckSubScriptionV3 calls on an unsubscribed app also show ads.
	 */
	public void IsNotSubscription() {
		Log.d("ActivityMain", "listID==NULL");
		m_pAdLL = (LinearLayout) findViewById(R.id.layout_ad);
		m_pGlobals.SetOrientation(this.getResources());
		m_pAdLL.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// なければ生成
		if (m_pAdIV == null) {
			m_pAdIV = new ImageView(getApplicationContext());
			int nHeight = (int) (m_pGlobals.g_nAdHeight * m_pThis.getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nHeight);
			m_pAdIV.setLayoutParams(layoutParams);
			m_pAdIV.setPadding(0, 0, 0, 0);
			m_pAdIV.setImageBitmap(m_pGlobals.LoadAssetsImgA("banner.png"));
			m_pAdIV.setId(14001);
			m_pAdIV.setOnTouchListener((View.OnTouchListener) m_pThis);
			m_pAdLL.addView(m_pAdIV);
		}

		if (m_pAdView == null) {
			m_pAdView = new AdView(m_pThis);
			m_pAdView.setAdUnitId("YOUR_AD_UNIT_ID");
			m_pAdView.setAdSize(Globals.adBannerSize); //バナーのサイズ
			m_pAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			Log.d("ActivitySelect", "m_pAdView " + m_pAdView.getLayoutParams().width);
			Log.d("ActivitySelect", "m_pAdView " + m_pAdView.getLayoutParams().height);

			if (m_TimerAdLoad != null) {
				m_TimerAdLoad.cancel();
			}
			m_TimerAdLoad = new Timer();
			m_TimerAdLoad.schedule(new TimerTaskAdLoad(), 2000);

			m_pAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					m_pAdLL = (LinearLayout) findViewById(R.id.layout_ad);
					m_pAdLL.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					m_pAdLL.removeAllViews();
					m_pAdLL.addView(m_pAdView);
				}

				// Logs the code and leaves the ad area as it is.
				public void onAdFailedToLoad(int errorCode) {
					Log.d("onAdFailedToLoad", "onAdFailedToLoad " + errorCode);
				}
			});
		}
		m_pGlobals.m_nBillingChecked = true;
	}

	/**
	 * Opens another app's store page and sets g_nInitMainActivity, so the screen is rebuilt on the
	 * next resume.
	 */
	public void ShowMyApp() {
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.Lanrirel.PhysicsPusher");
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
		m_pGlobals.g_nInitMainActivity = true;
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen directly.
		finish();
	}

	@Override
	public void onReturnValue(int nType, String search) {
		m_strSearch = search;
		Log.d("onReturnValue search:", m_strSearch);
		initMainActivity();

	}

	/**
	 * Created with the activity on the main thread, so runnables posted to it from the Timer
	 * thread run on the UI thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Runs once on the Timer's background thread after the delay. It posts the ad request to
	 * mHandler because the ad view, like any view, must be used on the UI thread.
	 */
	public class TimerTaskAdLoad extends TimerTask {

		@Override
		public void run() {
			mHandler.post(new Runnable() {
				public void run() {
					AdRequest request = new AdRequest.Builder().build();
					m_pAdView.loadAd(request);
					m_pAdView.setBackgroundColor(Color.BLACK);
					m_pAdView.setBackgroundColor(Color.TRANSPARENT);
					Log.d("debug", "adリクエストした");
				}
			});
		}
	}

}
