package com.calvonia.appwall;

import android.app.Activity;
import android.os.Bundle;

// Shows the app wall; current is the wall activity that is open, app or exit wall.
public class AppWallActivity extends Activity
{
	static Activity current;

	public static void closeAppWall()
	{
		if (current != null)
		{
			current.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		current = this;
		AppWall.shown.fill(this);
	}

	@Override
	protected void onDestroy()
	{
		if (current == this)
		{
			current = null;
		}
		super.onDestroy();
	}
}
