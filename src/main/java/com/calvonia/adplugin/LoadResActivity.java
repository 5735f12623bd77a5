package com.calvonia.adplugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

// The loading screen that WfApp shows while the app's new code is set up; it records the version, which ends WfApp's wait.
public class LoadResActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		((WfApp) getApplication()).saveVersion(this);
		finish();
	}
}
