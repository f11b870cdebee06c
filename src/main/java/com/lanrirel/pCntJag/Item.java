/*
 * Two static tables of hex colour strings picked by index, one for backgrounds and one for text.
 */
package com.lanrirel.pCntJag;

public class Item {

	//	背景色テーブル　[0]は上部帯・メニューの濃色（白文字）
	public static String[] BGColorCode = { "#202040", "#404040", "#800000", "#000080", "#006000", "#806000" };

	//	文字色テーブル
	public static String[] TextColorCode = { "#000000", "#A00000", "#0000A0", "#006000", "#FFFFFF", "#FFFF00" };

}
