// Stand-in for MoPub's MoPubAdRenderer (an ad service): makes a native ad's view from its layout.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
	int getLayoutId();

	default View createAdView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
	}
}
