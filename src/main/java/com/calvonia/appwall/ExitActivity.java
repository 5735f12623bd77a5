package com.calvonia.appwall;

import android.os.Bundle;
import android.view.View;

import com.calvonia.adplugin.R;
import com.calvonia.adplugincore.AdPlugin;

// Shows the exit wall: the app wall, and a button that exits the game.
public class ExitActivity extends AppWallActivity
{
	public static void closeExitActivity()
	{
		closeAppWall();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View exit = findViewById(R.id.app_wall_exit);
		exit.setVisibility(View.VISIBLE);
		exit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
				if (AdPlugin.session != null)
				{
					AdPlugin.session.exitApp();
				}
			}
		});
	}
}
