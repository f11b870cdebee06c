/*
 * Dumps the first screen's text to standard output. The activity is built through its full startup
 * and its window is walked view by view. The latest dialog is walked too when it is showing, so a
 * news or rating dialog prints after the screen text.
 */
package com.lanrirel.pCntJag;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android would (ActivitySelect, the launcher) and prints its screen. Asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ActivitySelect activity = Robolectric.buildActivity(ActivitySelect.class).setup().get();
		System.out.println("===== ActivitySelect =====");
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("===== dialog =====");
			print(dialog.getWindow().getDecorView());
		}
	}

	static void print(View v) {
		// A hidden or zero-height view is skipped together with its whole subtree.
		if (!v.isShown() || v.getHeight() == 0) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String strText = ((TextView) v).getText().toString().replace("\n", " ");
			// Newlines are flattened so each view prints on one line, and buttons are bracketed: a
			// button reading OK prints as [OK].
			System.out.println(v instanceof Button ? "[" + strText + "]" : strText);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
