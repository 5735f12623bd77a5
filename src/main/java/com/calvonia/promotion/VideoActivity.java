/*
 * Plays a video promotion on a SurfaceView with the MediaPlayer that VideoManager already holds;
 * this activity never creates, prepares or releases a player. onCreate takes the player, rewinds
 * it when the boolean extra is set and wires a tap to the store page. onResume and onPause start
 * and pause playback, and the surface callbacks attach and detach the display as the surface comes
 * and goes.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.adplugin.R;
import com.calvonia.adplugincore.VideoManager;

// Plays VideoManager's prepared player, from the start when it is a replay; a tap opens the app's store page.
public class VideoActivity extends Activity implements SurfaceHolder.Callback
{
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_video);
		player = VideoManager.getInstance().player;
		if (getIntent().getBooleanExtra(StringDecoder.decode(""), false))
		{
			// The rewind runs in onCreate, before onResume starts the player, so a replay begins
			// at 0.
			player.seekTo(0);
		}
		final String app = getIntent().getStringExtra(StringDecoder.decode(""));
		SurfaceView surface = findViewById(R.id.promotion_video_surface);
		surface.getHolder().addCallback(this);
		surface.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				PromotionFiles.launchStoreUri(VideoActivity.this, app);
				finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Starting here, not in onCreate, also restarts playback each time the activity returns to
		// the foreground.
		player.start();
	}

	@Override
	protected void onPause()
	{
		// Pausing keeps the player's position, so the next onResume carries on from the same
		// frame.
		player.pause();
		super.onPause();
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		// The display can be bound only once the surface exists, so this is done here and not in
		// onCreate.
		player.setDisplay(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Detaching the display stops the player from drawing into a surface that is going away.
		player.setDisplay(null);
	}
}
