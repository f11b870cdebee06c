/*
 * Spinner adapter that draws each string on black in its own text colour, both in the closed
 * spinner and in its drop-down list. Both view methods reuse the given view or inflate a platform
 * layout, then pass it to setCustomTextView for text and colour.
 */
package com.lanrirel.pCntJag;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/// アダプタークラス
public class CustomAdapter extends ArrayAdapter<String> {
    /**
     * Holds one colour per position and is read by position, so it must be at least as long as the
     * item list.
     */
    int m_nTextColors[];
    int m_nTextColor;

    public CustomAdapter(Context context, int resource) {
        super(context,  resource);
    }
    public CustomAdapter(Context context, int resource, String[] name, int[] m_nTextColors) {
        super(context, resource, name);
        // Keeps the caller's array reference.
        this.m_nTextColors = m_nTextColors;
    }
    public CustomAdapter(Context context, int resource, String[] name, int m_nTextColor) {
        super(context, resource, name);
        // Copies the single colour into one slot per name, so 3 names give {c, c, c}.
        this.m_nTextColors = new int[name.length];
        for( int i=0; i< name.length; i++ ){
            this.m_nTextColors[i] = m_nTextColor;
        }
    }
//    ドロップダウン時のアイテム項目設定
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
//      /// 既存のビューを使いまわす処理
        if (convertView == null) {
            // The root of the platform layout is a TextView, which the cast below relies on.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            convertView.setBackgroundColor( Color.BLACK );
        }
        setCustomTextView((TextView) convertView, position);
        return convertView;
    }
//    ドロップダウンしていないときの表示アイテム設定
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
//      /// 既存のビューを使いまわす処理
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
            convertView.setBackgroundColor( Color.BLACK );
        }
        setCustomTextView((TextView) convertView, position);
        return convertView;
    }
    private void setCustomTextView(TextView textView, int position){
        textView.setText(super.getItem(position));
        textView.setTextColor( m_nTextColors[position] );
        // The background is reset on every bind so recycled views stay black.
        textView.setBackgroundColor( Color.BLACK );
    }
}
