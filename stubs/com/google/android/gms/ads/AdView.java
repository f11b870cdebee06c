// Stand-in for the ad service's banner view (no ad service here): a plain View that
// takes the unit id and size, and on loadAd tells its AdListener that an ad loaded, until destroy. No network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener m_pAdListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String strAdUnitId) {
	}

	public void setAdSize(AdSize pAdSize) {
	}

	public void setAdListener(AdListener pAdListener) {
		m_pAdListener = pAdListener;
	}

	// A destroyed view reports no more loads.
	public void destroy() {
		m_pAdListener = null;
	}

	public void loadAd(AdRequest pRequest) {
		if (m_pAdListener != null) {
			m_pAdListener.onAdLoaded();
		}
	}
}
