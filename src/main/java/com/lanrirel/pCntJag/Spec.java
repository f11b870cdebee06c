/*
 * Holds one setting's configuration, references to its screen buttons, dialog message texts and
 * per-mode validity flags, and only stores values.
 */
package com.lanrirel.pCntJag;

import android.widget.Button;

public class Spec {

	//	設定情報
	String m_nName;
	/**
	 * Six empty names are preset, so reading any index from 0 to 5 gives an empty string rather
	 * than null.
	 */
	String[] m_nSpSettingName = {"", "", "", "", "", ""} ;
	/**
	 * Defaults to 100, the same starting version SpecCopyData uses.
	 */
	int m_nVersion = 100;

	int m_nMainFlagPay;
	int m_nCheriPay;

	int m_nLabelSize;
	String m_nLabelName;
	String m_nLabelColor;

	String	m_strCode;

	//	画面用 ボタンリンク
	Button 	m_pBtnNomal;
	Button 	m_pBtnEasy;
	Button 	m_pBtnSamai;

	//	画面用 Page1
	int 	m_nRegSamai;
	int 	m_nBigSamai;

	//	画面用 Page2
	Button 	m_pBtnTopCustom;

	Button 	m_pBtnCategoryDelCustom;
	Button 	m_pBtnDelCustom;

	Button 	m_pBtnPlusCustom;
	Button 	m_pBtnMinusCustom;

	Button 	m_pBtnAddUCustom;
	Button 	m_pBtnAddDCustom;

	//	画面用 ダイアログ
	String	m_strGroupCode;

	String 	m_strMessageFirst_N;
	String 	m_strMessageFirst_S;
	String 	m_strMessageFirst_E;	
	String 	m_strMessageOptionUpdate_N;
	String 	m_strMessageOptionUpdate_S;
	String 	m_strMessageOptionUpdate_E;

	String 	m_strMessageCustomUpdate_N;
	String 	m_strMessageCustomUpdate_E;
	String 	m_strMessageCustomUpdate_S;

	int		m_nOrder = 0;

	//	画面用 バージョン関連
	int 	m_nValidNomal = 0;
	int 	m_nValidEasy = 0;
	int 	m_nValidSamai = 0;

	Spec(){
	}

}
