/*
 * Asks for a search term in a dialog with one text field, prefilled from the fragment arguments,
 * and on the positive button passes the type and the typed text back to the hosting activity.
 * newInstance stores both values in the arguments so they survive the fragment being recreated,
 * and onCreateDialog reads them back.
 */
package com.lanrirel.pCntJag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/// 機種検索ダイアログ
public class InputSearchSpecDlg extends DialogFragment {

	public interface OnInputSearchSpecDlgListener {
		void onReturnValue(int nType, String strText);
	}

	public static InputSearchSpecDlg newInstance(int nType, String strText) {
		InputSearchSpecDlg pDlg = new InputSearchSpecDlg();
		Bundle args = new Bundle();
		args.putInt("nType", nType);
		args.putString("strText", strText);
		pDlg.setArguments(args);
		return pDlg;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int nType = getArguments().getInt("nType");
		final EditText edit = new EditText(getActivity());
		edit.setText(getArguments().getString("strText"));

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("機種検索");
		alertDialog.setView(edit);
		// The host activity must implement OnInputSearchSpecDlgListener; the cast in the handler
		// throws ClassCastException otherwise.
		alertDialog.setPositiveButton("検索", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((OnInputSearchSpecDlgListener) getActivity()).onReturnValue(nType, edit.getText().toString());
			}
		});
		// A null listener just dismisses the dialog, with no callback.
		alertDialog.setNegativeButton("キャンセル", null);
		return alertDialog.create();
	}
}
