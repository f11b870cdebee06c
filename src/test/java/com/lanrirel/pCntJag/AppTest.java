/*
 * Runs Robolectric tests against the app. Each test builds ActivitySelect, taps views by their
 * numeric ids or through the group buttons that Globals keeps, and checks the listed names,
 * Globals state, saved files, preferences and the next activity started. Small helpers drive the
 * UI and drain the main looper after each tap, so assertions see the effects of posted work. The
 * shared application object and its private storage carry state between steps inside a test. A
 * static paid flag is reset after each test.
 */
package com.lanrirel.pCntJag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Expected list labels; each holds a newline, so names() compares the full two-line text.
	 */
	static final String JAG_A = "サンプル\nジャグA", JAG_B = "サンプル\nジャグB", HANA_A = "サンプル\nハナA";

	@After
	public void unpaid() {
		// The flag is static and would outlive this test, making later purchases succeed.
		MyBillingImpl.m_nPaidForTests = false;
	}

	// ---- helpers: start the hub, tap, read the screen ----
	static Globals g() {
		// Robolectric's application object, the same Globals that every activity in a test shares.
		return (Globals) RuntimeEnvironment.getApplication();
	}

	static ActivitySelect start() {
		// setup drives create, start and resume, so the screen is built and any dialog it shows on
		// start already exists.
		return Robolectric.buildActivity(ActivitySelect.class).setup().get();
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static void idle() {
		// Runs tasks already queued on the main looper, so handlers posted by a tap take effect
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(View v, int nAction) {
		// A synthetic event at (0,0) with time 0, where only the action matters: UP for views
		// handled on release, and DOWN for the ad image.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, 0, 0, 0));
		idle();
	}

	static void tap(Activity a, int nID) {
		tap(a.findViewById(nID), MotionEvent.ACTION_UP);
	}

	static void tapGroup(int n) {
		// The index into m_pListSpecGroups; the tests use 7 as the favourites group.
		tap(g().m_pListSpecGroups.get(n).m_pBtn, MotionEvent.ACTION_UP);
	}

	static String next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// started activity.
		Intent i = shadowOf(a).getNextStartedActivity();
		// Explicit intents yield the bare class name, such as ActivityMain; implicit ones such as
		// the store link yield their data URI.
		return i.getComponent() != null ? i.getComponent().getClassName().replace("com.lanrirel.pCntJag.", "") : i.getDataString();
	}

	static List<String> names(Activity a) {
		List<String> pList = new ArrayList<String>();
		ViewGroup scr = a.findViewById(R.id.ScrollLayout);
		for (int i = 0; i < scr.getChildCount(); i++) {
			// Only LinearLayout rows count, each read through its first child, so the hint
			// TextView shown for empty favourites is skipped.
			if (scr.getChildAt(i) instanceof LinearLayout) {
				pList.add(((TextView) ((LinearLayout) scr.getChildAt(i)).getChildAt(0)).getText().toString());
			}
		}
		return pList;
	}

	static String text(Activity a, int nID) {
		return ((TextView) a.findViewById(nID)).getText().toString();
	}

	static String asset(String strName) throws Exception {
		return new String(g().getAssets().open(strName).readAllBytes(), "UTF-8");
	}

	static int bg(View v) {
		// Gives the resource id the background was inflated from, which lets tests tell the
		// selected group's drawable from the others.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		// Depth-first, parent before children; the first match found is returned, or null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static void search(Activity a, String strTerm) {
		// The view with id 11016 opens the search dialog, whose single EditText receives the term
		// before the positive button is pressed.
		tap(a, 11016);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(strTerm);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void writeOrder(String strCsv) throws Exception {
		// Mode 0 is MODE_PRIVATE and replaces any earlier order file; rows use code,order as
		// LoadSpecOrder reads them.
		OutputStream out = g().openFileOutput(Globals.strFileNameSpecOrder, 0);
		out.write(strCsv.getBytes("UTF-8"));
		out.close();
	}

	static void waitAd() throws Exception {
		// Sleeps 2.5 seconds, then drains the looper so work posted with a delay gets its chance
		// to run.
		Thread.sleep(2500);
		idle();
	}

	static void checkSpec(String strCode, int nMode) {
		assertEquals(strCode, g().g_strSpecCode);
		assertEquals(strCode, g().g_pSelectedSpec.m_strCode);
		assertEquals(nMode, g().g_nMode);
	}

	// ---- one test a job ----
	@Test
	public void listsFirstGroupWithModeButtonsGroupsAndMenu() {
		// The first group is listed by default; the first spec has all three mode buttons (20010
		// to 20012), while no view has id 20022.
		ActivitySelect a = start();
		assertEquals(Arrays.asList(JAG_A, JAG_B), names(a));
		TextView name = (TextView) ((LinearLayout) ((ViewGroup) a.findViewById(R.id.ScrollLayout)).getChildAt(0)).getChildAt(0);
		assertEquals(Color.parseColor("#FF6060"), name.getCurrentTextColor());
		assertEquals("詳細", text(a, 20010));
		assertEquals("簡易", text(a, 20011));
		assertEquals("差枚", text(a, 20012));
		assertNull(a.findViewById(20022));
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.GroupALayout)).getChildCount());
		assertEquals(4, ((ViewGroup) a.findViewById(R.id.GroupBLayout)).getChildCount());
		assertEquals("ジャグ\n系", g().m_pListSpecGroups.get(0).m_pBtn.getText().toString());
		assertEquals(R.drawable.back_white_b, bg(g().m_pListSpecGroups.get(0).m_pBtn));
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.set_menu)).getChildCount());
	}

	@Test
	public void groupTapListsThatGroup() {
		ActivitySelect a = start();
		tapGroup(1);
		assertEquals("G2", g().g_nSelectedSpecGroup);
		assertEquals(Arrays.asList("サンプル\nパルサーA", "サンプル\nハナパルサー"), names(a));
		assertEquals(R.drawable.back_white_b, bg(g().m_pListSpecGroups.get(1).m_pBtn));
		assertEquals(R.drawable.back_white_a, bg(g().m_pListSpecGroups.get(0).m_pBtn));
	}

	@Test
	public void favouritesInOrderOrHint() throws Exception {
		ActivitySelect a = start();
		tapGroup(7);
		assertTrue(names(a).isEmpty());
		ViewGroup scr = a.findViewById(R.id.ScrollLayout);
		assertTrue(((TextView) scr.getChildAt(0)).getText().toString().startsWith("お気に入り登録機種がありません"));
		writeOrder("JagB,2\nHanaA,1\n");
		tapGroup(7);
		assertEquals(Arrays.asList(HANA_A, JAG_B), names(a));
	}

	@Test
	public void searchListsLabelMatches() {
		ActivitySelect a = start();
		search(a, "ハナ");
		assertEquals(Arrays.asList("サンプル\nハナパルサー", HANA_A), names(a));
	}

	@Test
	public void pickSpecAndModeSetsStateFilesAndIntent() {
		ActivitySelect a = start();
		tap(a, 20011);
		checkSpec("JagA", 1);
		Globals g = g();
		assertEquals(Arrays.asList("JagA_ESettings.csv", "JagA_EDatas.csv", "JagA_ECntDatas.csv", "JagA_EGroups.csv",
				"JagA_EHelp.csv", "JagA_EZone.csv", "JagA_ENotice.csv", "JagA_ECopyData.csv"),
				Arrays.asList(g.strFileNameSettings, g.strFileNameDatas, g.strFileNameCntDatas, g.strFileNameGroups,
						g.strFileNameHelp, Globals.strFileNameZone, g.strFileNameNotice, g.strFileNameCopyDatas));
		assertTrue(g.g_nSaveSpec);
		assertEquals("ActivityMain", next(a));
	}

	/**
	 * The intent that the hub started is replayed into the target screen, and Back on that screen
	 * starts ActivitySelect.
	 */
	void opensAssetText(int nID, Class<? extends Activity> c, String strAsset) throws Exception {
		ActivitySelect a = start();
		tap(a, nID);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		Activity h = open(c, intent);
		assertEquals(asset(strAsset), text(h, R.id.text_help));
		h.findViewById(R.id.btn_help_Back).performClick();
		assertEquals("ActivitySelect", next(h));
	}

	@Test
	public void helpShowsHelpText() throws Exception {
		opensAssetText(11008, ActivitySelectHelp.class, "SelectHelp.txt");
	}

	@Test
	public void updateHistoryShowsUpdateText() throws Exception {
		opensAssetText(11012, ActivityUpdateHelp.class, "UpdateHelp.txt");
	}

	@Test
	public void bulkSettingsOpensOptionAll() {
		ActivitySelect a = start();
		tap(a, 11013);
		assertEquals("ActivityOptionAll", next(a));
	}

	@Test
	public void shopShowsEndDateAndUnpaidPurchaseChangesNothing() {
		ActivitySelect a = start();
		tap(a, 11010);
		ActivityShop s = open(ActivityShop.class, shadowOf(a).getNextStartedActivity());
		String strBefore = text(s, R.id.txt_Limit);
		assertTrue(strBefore.endsWith("まで"));
		s.findViewById(13002).performClick();
		assertFalse(g().CheckBilling());
		assertEquals(strBefore, text(s, R.id.txt_Limit));
		s.findViewById(R.id.btn_help_Back).performClick();
		assertEquals("ActivitySelect", next(s));
	}

	@Test
	public void newsShownOnceAndSaved() {
		start();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(find(d.findViewById(android.R.id.custom), TextView.class).getText().toString().contains("バージョン6.0.1のお知らせ"));
		assertEquals(1, g().getPrefs().getInt("NewsVer", 0));
		start();
		assertSame(d, ShadowDialog.getLatestDialog());
	}

	@Test
	public void ratePromptAtBootCountOpensStoreAndStops() {
		start();
		Dialog news = ShadowDialog.getLatestDialog();
		for (int i = 1; i < Globals.BOOT_CNT_SHOW; i++) {
			start();
		}
		assertSame(news, ShadowDialog.getLatestDialog());
		ActivitySelect a = start();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(news, d);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("https://play.google.com/store/apps/details?id=com.lanrirel.SlotCounter", next(a));
		start();
		assertSame(d, ShadowDialog.getLatestDialog());
	}

	@Test
	public void adsOnRebuildWhileNotSubscribed() throws Exception {
		ActivitySelect a = start();
		LinearLayout ad = a.findViewById(R.id.layout_ad);
		assertEquals(0, ad.getChildCount());
		tapGroup(1);
		ImageView iv = (ImageView) ad.getChildAt(0);
		assertEquals(14001, iv.getId());
		assertNotNull(((BitmapDrawable) iv.getDrawable()).getBitmap());
		tap(iv, MotionEvent.ACTION_DOWN);
		assertEquals("https://play.google.com/store/apps/details?id=com.Lanrirel.PhysicsPusher", next(a));
		waitAd();
		assertTrue(ad.getChildAt(0) instanceof AdView);
		assertEquals(1, ad.getChildCount());
	}

	@Test
	public void zoneShowsPickedSpecZoneTextThenAd() throws Exception {
		ActivitySelect a = start();
		tap(a, 20010);
		ActivityZone z = open(ActivityZone.class, null);
		assertEquals(asset("JagA_NZone.csv"), text(z, R.id.text_help));
		waitAd();
		assertTrue(((ViewGroup) z.findViewById(R.id.layout_ad_title)).getChildAt(0) instanceof AdView);
		z.findViewById(R.id.btn_help_Back).performClick();
		assertEquals("ActivityMain", next(z));
	}

	@Test
	public void helpSpShowsBannerThenAd() throws Exception {
		start();
		ActivityHelpSP h = open(ActivityHelpSP.class, null);
		ViewGroup ad = h.findViewById(R.id.layout_ad_title);
		ad.getChildAt(0).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.otherapp", next(h));
		waitAd();
		assertTrue(ad.getChildAt(0) instanceof AdView);
		assertEquals(1, ad.getChildCount());
		h.findViewById(R.id.btn_help_Back).performClick();
		assertEquals("ActivityMain", next(h));
	}

	@Test
	public void customAdapterColoursEachItemOnBlack() {
		Spinner sp = new Spinner(g());
		String[] pNames = { "赤", "青" };
		CustomAdapter ad = new CustomAdapter(g(), android.R.layout.simple_spinner_item, pNames, new int[] { Color.RED, Color.BLUE });
		TextView v = (TextView) ad.getView(1, null, sp);
		assertEquals("青", v.getText().toString());
		assertEquals(Color.BLUE, v.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) v.getBackground()).getColor());
		TextView d = (TextView) ad.getDropDownView(0, null, sp);
		assertEquals(Color.RED, d.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) d.getBackground()).getColor());
		assertEquals(Color.GREEN, ((TextView) new CustomAdapter(g(), android.R.layout.simple_spinner_item, pNames, Color.GREEN)
				.getView(1, null, sp)).getCurrentTextColor());
	}

	@Test
	public void screensWithoutHubGoToMain() {
		for (Class<? extends Activity> c : Arrays.asList(ActivitySelectHelp.class, ActivityUpdateHelp.class,
				ActivityZone.class, ActivityHelpSP.class, ActivityShop.class)) {
			Activity s = Robolectric.buildActivity(c).create().get();
			assertEquals("ActivityMain", next(s));
			assertTrue(s.isFinishing());
			if (s instanceof ActivityZone || s instanceof ActivityHelpSP) {
				assertNull(s.findViewById(R.id.btn_help_Back));
			}
		}
		assertTrue(g().g_nInitMainActivity);
	}

	// ---- the rules the jobs rest on ----
	@Test
	public void leavingBeforeTheAdLoadsLoadsNoAd() throws Exception {
		ActivityController<ActivitySelect> c = Robolectric.buildActivity(ActivitySelect.class).setup();
		tapGroup(1);
		ActivityController<ActivityZone> z = Robolectric.buildActivity(ActivityZone.class).setup();
		ActivityController<ActivityHelpSP> h = Robolectric.buildActivity(ActivityHelpSP.class).setup();
		List<ViewGroup> pAds = Arrays.asList(c.get().findViewById(R.id.layout_ad),
				z.get().findViewById(R.id.layout_ad_title), h.get().findViewById(R.id.layout_ad_title));
		c.pause().stop().destroy();
		z.pause().stop().destroy();
		h.pause().stop().destroy();
		waitAd();
		for (ViewGroup ad : pAds) {
			assertNull(find(ad, AdView.class));
		}
	}

	@Test
	public void rowIdGivesModeAndSpecInGroupFavouritesAndSearch() throws Exception {
		ActivitySelect a = start();
		tapGroup(1);
		tap(a, 20042);
		checkSpec("HanaPulsar", 2);
		writeOrder("JagB,2\nHanaA,1\n");
		tapGroup(7);
		tap(a, 20021);
		checkSpec("JagB", 1);
		search(a, "パルサーA");
		tap(a, 20030);
		checkSpec("PulsarA", 0);
	}

	@Test
	public void samaiRoutesByCodeAndSavesZeroedData() throws Exception {
		ActivitySelect a = start();
		g().g_nSamaiCoin = 120;
		tap(a, 20012);
		assertEquals("ActivitySamai", next(a));
		assertEquals("0,0,0,0", new String(g().openFileInput("JagA_SDatas.csv").readAllBytes(), "UTF-8").trim());
		tapGroup(1);
		tap(a, 20042);
		assertEquals("ActivitySamaiPulsar", next(a));
		tapGroup(2);
		tap(a, 20052);
		assertEquals("ActivitySamaiHana", next(a));
	}

	@Test
	public void hiddenSpecLeftOutOfGroupButKeptBySearch() throws Exception {
		writeOrder("JagB,-1\n");
		ActivitySelect a = start();
		assertEquals(Arrays.asList(JAG_A), names(a));
		search(a, "ジャグ");
		assertEquals(Arrays.asList(JAG_A, JAG_B), names(a));
	}

	@Test
	public void emptySearchListsGroupAndTermIsForgotten() {
		ActivitySelect a = start();
		search(a, "");
		assertEquals(Arrays.asList(JAG_A, JAG_B), names(a));
		search(a, "ハナA");
		assertEquals(Arrays.asList(HANA_A), names(a));
		tapGroup(0);
		assertEquals(Arrays.asList(JAG_A, JAG_B), names(a));
	}

	@Test
	public void alreadyRatedStopsPrompt() {
		// With news already seen and BootCnt one below BOOT_CNT_SHOW, the first start prompts, and
		// the negative button stops future prompts.
		g().getPrefs().edit().putInt("NewsVer", 1).putInt("BootCnt", Globals.BOOT_CNT_SHOW - 1).commit();
		start();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		start();
		assertSame(d, ShadowDialog.getLatestDialog());
	}

	@Test
	public void checkBillingOnlyBeforeEndDate() {
		assertFalse(g().CheckBilling());
		g().getPrefs().edit().putLong("BillingEnd", System.currentTimeMillis() - 1000).commit();
		assertFalse(g().CheckBilling());
		g().getPrefs().edit().putLong("BillingEnd", System.currentTimeMillis() + 60000).commit();
		assertTrue(g().CheckBilling());
	}

	@Test
	public void paidPurchaseExtendsEndMonthAndStopsAds() {
		ActivitySelect a = start();
		tap(a, 11010);
		ActivityShop s = open(ActivityShop.class, shadowOf(a).getNextStartedActivity());
		MyBillingImpl.m_nPaidForTests = true;
		s.findViewById(13002).performClick();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 1);
		assertTrue(text(s, R.id.txt_Limit).startsWith(String.format("%4d年%2d月%2d日", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))));
		assertTrue(g().CheckBilling());
		tapGroup(1);
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.layout_ad)).getChildCount());
		assertEquals(0, ((ViewGroup) open(ActivityHelpSP.class, null).findViewById(R.id.layout_ad_title)).getChildCount());
	}

	@Test
	public void missingZoneTextLeavesScreenOpenAndEmpty() {
		ActivitySelect a = start();
		tap(a, 20020);
		ActivityZone z = open(ActivityZone.class, null);
		assertEquals("", text(z, R.id.text_help));
		assertFalse(z.isFinishing());
	}
}
