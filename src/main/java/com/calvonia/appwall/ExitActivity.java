package com.calvonia.appwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvonia.adplugin.R;
import com.calvonia.adplugincore.AdPlugin;

// Shows the exit wall: the app wall, and a button that exits the game.
public class ExitActivity extends Activity
{
	static Activity current;

	public static void closeExitActivity()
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
		View exit = findViewById(R.id.app_wall_exit);
		exit.setVisibility(View.VISIBLE);
		exit.setOnClickListener(v -> {
			finish();
			if (AdPlugin.session != null)
			{
				AdPlugin.session.exitApp();
			}
		});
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
