/*
 * Groups a list of spec names under a name and code, with button colours, text size and a held
 * button reference.
 */
package com.lanrirel.pCntJag;

import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SpecGroup {

	//	設定情報

	String m_pStrName;
	String m_pStrCode;

	int	m_nBtnColor;
	int	m_nTextColor;
	int	m_nTextSize;

	Button 	m_pBtn;	//	ボタン参照保持
	List<String>	m_pListSpecName	= new ArrayList<String>();	//	スペック名称保持

	SpecGroup(){
	}

}
