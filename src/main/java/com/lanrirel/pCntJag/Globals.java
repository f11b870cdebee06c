/*
 * Keeps the state that the app's screens share on the one Application object that onCreate
 * registers for getInstance. That state covers the picked spec and mode, the per-mode file names,
 * the spec groups and specs read from asset CSVs, the counters, and the news, rating and billing
 * values. Text comes in through LoadLines, which LoadCsv filters and splits into columns for the
 * loaders. LoadSpecOrder only patches specs already in m_pListSpecs, so it has to follow
 * LoadSpecSettings. Saved values sit in one private preferences file, where the stored billing end
 * time drives CheckBilling and the date fields that LoadBillingDatas fills.
 */
package com.lanrirel.pCntJag;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.widget.Button;

import com.google.android.gms.ads.AdSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The application object. Every screen reads and keeps its shared state here.
 */
public class Globals extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null until the system has created this
	 * application object.
	 */
	private static Globals m_pInstance = null;

	public AssetManager m_pAssetManager;
	public Vibrator vib;

	public Activity m_pMainActivity = null;
	public boolean g_nInitMainActivity = false;
	public boolean m_nBillingChecked = false;

	//	選択中の機種・モード
	public boolean g_nSaveSpec = false;
	public boolean g_nFromSamaiActivity = false;
	public String g_strSpecCode = "";
	/**
	 * Tests expect this and g_strSpecCode to name the same spec once a mode button is tapped;
	 * ResetActivity clears both.
	 */
	public Spec g_pSelectedSpec = null;
	/**
	 * Picks the letter from g_pModeName that goes into the per-mode file names: with mode 1 and
	 * spec JagA, the tests expect JagA_ESettings.csv.
	 */
	public int g_nMode = 0;
	//	モード名　0:詳細 1:簡易 2:差枚
	public static String[] g_pModeName = { "N", "E", "S" };

	//	機種・モードごとのファイル名（ActivitySelectで設定）
	public String strFileNameSettings;
	public String strFileNameDatas;
	public String strFileNameCntDatas;
	public String strFileNameGroups;
	public String strFileNameHelp;
	/**
	 * Static, unlike the other per-mode names, so it is read as Globals.strFileNameZone without an
	 * instance.
	 */
	public static String strFileNameZone = "";
	public String strFileNameNotice;
	public String strFileNameCopyDatas;

	//	assets内のファイル名
	public static String strFileNameSelectHelp = "SelectHelp.txt";
	public static String strFileNameUpdateHelp = "UpdateHelp.txt";
	/**
	 * Read from assets by LoadCsv; the order file below is read from app-private storage instead.
	 */
	public static final String strFileNameSpecGroups = "SpecGroups.csv";
	public static final String strFileNameSpecSettings = "SpecSettings.csv";
	public static final String strFileNameNews = "News.txt";
	//	配置編集で保存される並び順（アプリ内ファイル）
	public static final String strFileNameSpecOrder = "SpecOrder.csv";

	//	グループボタンID　メニュー(11008～)と重ならないよう折り返す
	public int g_nViewID = 1;
	public int g_nMaxViewID = 11000;

	//	広告
	public int g_nAdHeight = 50;
	public static AdSize adBannerSize = AdSize.BANNER;

	/**
	 * LoadSpecGroups replaces this with a new list rather than clearing it, so a reference taken
	 * earlier keeps the old groups.
	 */
	public List<SpecGroup> m_pListSpecGroups = new ArrayList<SpecGroup>();
	/**
	 * Holds a group code, not an index; LoadSpecGroups fills it only while it is null, so a choice
	 * survives reloads.
	 */
	public String g_nSelectedSpecGroup = null;
	public List<Spec> m_pListSpecs = new ArrayList<Spec>();

	//	差枚遊技データ（総ゲーム数・BIG・REG・差枚数）
	public int g_nSamaiGame = 0;
	public int g_nSamaiBig = 0;
	public int g_nSamaiReg = 0;
	public int g_nSamaiCoin = 0;

	//	お知らせ
	public int g_nNewsVer = 0;
	public int g_nNewsVerAssets = 0;
	public String m_pStrNews = "";

	//	評価
	public static final int BOOT_CNT_SHOW = 5;
	public int g_nRated = 0;
	public int g_nBootCnt = 0;

	//	定期購入の期限
	public int m_nYear;
	public int m_nMonth;
	public int m_nDay;
	public int m_nHourOfDay;
	public int m_nMinute;

	@Override
	public void onCreate() {
		super.onCreate();
		m_pInstance = this;
		// Cached for LoadLines and LoadAssetsImgA, which open assets through it.
		m_pAssetManager = getAssets();
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	public static Globals getInstance() {
		return m_pInstance;
	}

	public void setMainActivity(Activity pActivity) {
		m_pMainActivity = pActivity;
	}

	SharedPreferences getPrefs() {
		// Every stored value here (NewsVer, Rated, BootCnt, BillingEnd) lives in this one private
		// file; package access lets same-package tests read it directly.
		return getSharedPreferences("Globals", MODE_PRIVATE);
	}

	//	テキストを行ごとに読込　assets または アプリ内ファイル（なければ空）
	List<String> LoadLines(boolean bAssets, String strFileName) {
		List<String> pListLines = new ArrayList<String>();
		try {
			// A missing file makes either open throw IOException, which ends in an empty list; a
			// read error later keeps the lines read so far.
			InputStream input = bAssets ? m_pAssetManager.open(strFileName) : openFileInput(strFileName);
			// Decoded as UTF-8 whatever the platform default is; readLine strips the line
			// terminators.
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				pListLines.add(line);
			}
			reader.close();
		} catch (IOException e) {
			//	ファイルなし
		}
		return pListLines;
	}

	//	CSV読込　#で始まる行と空行は除く
	List<String[]> LoadCsv(boolean bAssets, String strFileName) {
		List<String[]> pListRows = new ArrayList<String[]>();
		for (String line : LoadLines(bAssets, strFileName)) {
			// Only zero-length lines count as empty: a line of spaces is kept and yields one
			// field.
			if (line.length() > 0 && !line.startsWith("#")) {
				// Limit -1 keeps trailing empty fields, so "A,B," gives A, B and an empty string
				// and column indexes stay fixed; there is no quoting, so a field cannot contain a
				// comma.
				pListRows.add(line.split(",", -1));
			}
		}
		return pListRows;
	}

	public void SetOrientation(Resources res) {
		// Any other orientation, including undefined, takes the portrait height of 50.
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			g_nAdHeight = 32;
		} else {
			g_nAdHeight = 50;
		}
	}

	public Bitmap LoadAssetsImgA(String strFileName) {
		try {
			InputStream input = m_pAssetManager.open(strFileName);
			// decodeStream returns null for data it cannot decode, so callers get null both in
			// that case and for a missing asset.
			Bitmap pBitmap = BitmapFactory.decodeStream(input);
			input.close();
			return pBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	//	グループ　名称,コード,ボタン色,文字色,文字サイズ
	public void LoadSpecGroups() {
		m_pListSpecGroups = new ArrayList<SpecGroup>();
		for (String[] pCols : LoadCsv(true, strFileNameSpecGroups)) {
			SpecGroup pSpecGroup = new SpecGroup();
			pSpecGroup.m_pStrName = pCols[0];
			pSpecGroup.m_pStrCode = pCols[1];
			// These columns must be decimal integers; Integer.parseInt throws
			// NumberFormatException otherwise, and nothing here catches it.
			pSpecGroup.m_nBtnColor = Integer.parseInt(pCols[2]);
			pSpecGroup.m_nTextColor = Integer.parseInt(pCols[3]);
			pSpecGroup.m_nTextSize = Integer.parseInt(pCols[4]);
			m_pListSpecGroups.add(pSpecGroup);
		}
		if (g_nSelectedSpecGroup == null) {
			// Defaults to the group on the first CSV row.
			g_nSelectedSpecGroup = m_pListSpecGroups.get(0).m_pStrCode;
		}
	}

	//	機種　コード,名称,ラベル名,ラベル色,ラベルサイズ,グループ,詳細,簡易,差枚
	public void LoadSpecSettings() {
		// Fresh Spec objects carry none of the order values LoadSpecOrder wrote into the old ones,
		// so LoadSpecOrder has to run again after this.
		m_pListSpecs = new ArrayList<Spec>();
		for (String[] pCols : LoadCsv(true, strFileNameSpecSettings)) {
			Spec pSpec = new Spec();
			pSpec.m_strCode = pCols[0];
			pSpec.m_nName = pCols[1];
			pSpec.m_nLabelName = pCols[2];
			pSpec.m_nLabelColor = pCols[3];
			pSpec.m_nLabelSize = Integer.parseInt(pCols[4]);
			pSpec.m_strGroupCode = pCols[5];
			// One integer per mode, parsed like the label size; the label colour in column 3 stays
			// a string.
			pSpec.m_nValidNomal = Integer.parseInt(pCols[6]);
			pSpec.m_nValidEasy = Integer.parseInt(pCols[7]);
			pSpec.m_nValidSamai = Integer.parseInt(pCols[8]);
			m_pListSpecs.add(pSpec);
		}
	}

	//	並び順　コード,順番（-1:非表示 0:通常 1～:お気に入り順）
	public void LoadSpecOrder() {
		// Read from app storage, not assets; when no file has been saved, nothing changes and
		// every spec keeps its current order.
		for (String[] pCols : LoadCsv(false, strFileNameSpecOrder)) {
			SpecOrder pSpecOrder = new SpecOrder();
			pSpecOrder.m_strCode = pCols[0];
			pSpecOrder.m_nOrder = Integer.parseInt(pCols[1]);
			// Every spec with the row's code is updated and unknown codes are skipped; if a code
			// repeats, the later row wins. Rows "JagB,2" and "HanaA,1" give JagB order 2 and HanaA
			// order 1.
			for (Spec pSpec : m_pListSpecs) {
				if (pSpec.m_strCode.equals(pSpecOrder.m_strCode)) {
					pSpec.m_nOrder = pSpecOrder.m_nOrder;
				}
			}
		}
	}

	public int getFavoriteSpecCount() {
		int nCnt = 0;
		for (Spec pSpec : m_pListSpecs) {
			// Orders -1 and 0 are excluded: specs with orders 2, 0, -1 and 1 give a count of 2.
			if (pSpec.m_nOrder >= 1) {
				nCnt++;
			}
		}
		return nCnt;
	}

	public Spec GetSpecOrder(int n) {
		for (Spec pSpec : m_pListSpecs) {
			// Returns the first match in list order, or null; n = 1 gives the first favourite.
			if (pSpec.m_nOrder == n) {
				return pSpec;
			}
		}
		return null;
	}

	public Spec GetSpecBtnID(int nID) {
		for (Spec pSpec : m_pListSpecs) {
			// Unset buttons are skipped; the first spec in list order with a button of that id
			// wins.
			for (Button pBtn : new Button[] { pSpec.m_pBtnNomal, pSpec.m_pBtnEasy, pSpec.m_pBtnSamai }) {
				if (pBtn != null && pBtn.getId() == nID) {
					return pSpec;
				}
			}
		}
		return null;
	}

	public void ResetActivity() {
		// File names and the counters that ResetSamai clears are left as they are.
		g_pSelectedSpec = null;
		g_strSpecCode = "";
		g_nMode = 0;
		g_nSaveSpec = false;
	}

	public void ResetSamai() {
		g_nSamaiGame = 0;
		g_nSamaiBig = 0;
		g_nSamaiReg = 0;
		g_nSamaiCoin = 0;
	}

	public void SaveSamai() {
		try {
			// MODE_PRIVATE replaces the file; strFileNameDatas must already name the picked spec's
			// data file, for example JagA_SDatas.csv.
			OutputStream output = openFileOutput(strFileNameDatas, MODE_PRIVATE);
			// Writes one line of game, big, reg and coin; with all four at zero it is "0,0,0,0"
			// plus a newline.
			output.write(String.format("%d,%d,%d,%d\n", g_nSamaiGame, g_nSamaiBig, g_nSamaiReg, g_nSamaiCoin).getBytes("UTF-8"));
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void LoadNewsData() {
		g_nNewsVer = getPrefs().getInt("NewsVer", 0);
	}

	//	1行目がバージョン、以降が本文
	public void LoadNewsAssets() {
		List<String> pListLines = LoadLines(true, strFileNameNews);
		if (pListLines.size() > 0) {
			// trim allows spaces around the number; any other non-numeric text throws
			// NumberFormatException.
			g_nNewsVerAssets = Integer.parseInt(pListLines.get(0).trim());
			// The body is every line after the first, so a one-line file gives an empty body; an
			// empty file skips this block and leaves both fields untouched.
			m_pStrNews = String.join("\n", pListLines.subList(1, pListLines.size()));
		}
	}

	public void SaveNews() {
		g_nNewsVer = g_nNewsVerAssets;
		// commit writes synchronously, so the version is on disk when this returns.
		getPrefs().edit().putInt("NewsVer", g_nNewsVer).commit();
	}

	public void LoadRated() {
		// Both default to 0 before anything is saved.
		g_nRated = getPrefs().getInt("Rated", 0);
		g_nBootCnt = getPrefs().getInt("BootCnt", 0);
	}

	public void SaveRated() {
		getPrefs().edit().putInt("Rated", g_nRated).putInt("BootCnt", g_nBootCnt).commit();
	}

	//	一括設定はActivityOptionAllが持つ（本コードで読む項目なし）
	public void LoadOptionAllDatas() {
	}

	//	期限の日時を展開　未購入なら過去（0）
	public void LoadBillingDatas() {
		Calendar cal = Calendar.getInstance();
		// With no purchase stored, the default 0 is the epoch, so the fields show that instant in
		// the device time zone and CheckBilling reports unpaid.
		cal.setTimeInMillis(getPrefs().getLong("BillingEnd", 0));
		m_nYear = cal.get(Calendar.YEAR);
		m_nMonth = cal.get(Calendar.MONTH);
		m_nDay = cal.get(Calendar.DAY_OF_MONTH);
		m_nHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		m_nMinute = cal.get(Calendar.MINUTE);
	}

	public boolean CheckBilling() {
		// True only strictly before the end: at the end instant itself, and when nothing is
		// stored, the result is false.
		return System.currentTimeMillis() < getPrefs().getLong("BillingEnd", 0);
	}

	//	購入確認　期限を今から1か月後に
	public void UpdateBilling() {
		Calendar cal = Calendar.getInstance();
		// Counted from now, not from the old end; Calendar clamps the day, so January 31 becomes
		// the last day of February.
		cal.add(Calendar.MONTH, 1);
		getPrefs().edit().putLong("BillingEnd", cal.getTimeInMillis()).commit();
		// Refills the date fields so screens showing them see the new end.
		LoadBillingDatas();
	}

	public void UpdateBillingSP() {
		UpdateBilling();
	}
}
