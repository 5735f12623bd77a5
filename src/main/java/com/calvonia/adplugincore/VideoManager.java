/*
 * Keeps one MediaPlayer, plus the activity, size and app name of the current video, in a lazily
 * created singleton. Each prepare method builds a new looping player from an asset or a URL and
 * prepares it asynchronously, passing completion to a listener that receives this manager.
 * startVideo, showVideo and replayVideo then open VideoActivity with the stored width and height.
 * showVideo and replayVideo do nothing until prepared is true, but startVideo does not check it.
 * PromotionManager.isAdReady reads state and treats 2 as ready.
 */
package com.calvonia.adplugincore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.promotion.VideoActivity;

import java.io.IOException;

public class VideoManager
{
	/**
	 * Width and height are passed to VideoActivity as extras, unchanged.
	 */
	private int height;
	private int width;
	private static VideoManager instance = null;
	/**
	 * Neither state nor prepared is assigned in this class, and both are public for other code.
	 */
	public int state = 0;
	public MediaPlayer player = null;
	public boolean prepared = false;
	Activity activity;
	private String app;

	public static VideoManager getInstance() {
		if (instance == null) {
			instance = new VideoManager();
		}
		return instance;
	}

	/**
	 * Unlike prepareAssetVideoWithName, this leaves app unchanged, so a later showVideo sends the
	 * last stored app or null.
	 */
	public void prepareAssetVideo(Activity activity, String video, int width, int height)
	{
		this.activity = activity;
		this.width = width;
		this.height = height;

		// Each call puts a new player in place of the previous one, and the old one is not
		// released here.
		this.player = new MediaPlayer();
		this.player.setLooping(true);
		try {
			// openFd needs the asset stored uncompressed in the APK, otherwise it throws an
			// IOException, which is caught below.
			AssetFileDescriptor afd = activity.getAssets().openFd(video);
			this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor is closed right after setDataSource, before preparation starts.
			afd.close();
			this.player.setOnPreparedListener(new AssetVideoPreparedListener(this));
			// prepareAsync returns at once, and the listener runs when the player is ready. Any
			// exception here is only printed, and prepared and state are left as they were.
			this.player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void prepareStreamVideo(Activity activity, String app, String videoUrl, int width, int height) {
		this.activity = activity;
		this.app = app;
		this.width = width;
		this.height = height;

		this.player = new MediaPlayer();
		this.player.setLooping(true);
		try {
			// The URL is only recorded here, and the network fetch happens during prepareAsync.
			this.player.setDataSource(videoUrl);
			this.player.setOnPreparedListener(new StreamVideoPreparedListener(this));
			this.player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the video without checking prepared. It sends false, the app name and the size,
	 * whereas replayVideo sends true for the same first extra.
	 */
	public void startVideo() {
		Intent intent = new Intent(this.activity.getApplicationContext(), VideoActivity.class);
		intent.putExtra(StringDecoder.decode(""), false);
		intent.putExtra(StringDecoder.decode(""), this.app);
		intent.putExtra(StringDecoder.decode(""), this.width);
		intent.putExtra(StringDecoder.decode(""), this.height);
		this.activity.startActivity(intent);

		// Records a video view only when a session exists.
		if (AdPlugin.session != null) {
			AdPlugin.session.markVideo();
			AdPlugin.session.trackVideo(this.app);
		}
	}

	public void prepareAssetVideoWithName(Activity activity, String app, String video, int width, int height)
	{
		this.activity = activity;
		this.app = app;
		this.width = width;
		this.height = height;

		this.player = new MediaPlayer();
		this.player.setLooping(true);
		try {
			AssetFileDescriptor afd = activity.getAssets().openFd(video);
			this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// The named variant uses its own prepared listener but otherwise matches
			// prepareAssetVideo.
			this.player.setOnPreparedListener(new NamedAssetVideoPreparedListener(this));
			this.player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void replayVideo() {
		if (this.prepared) {
			Intent intent = new Intent(this.activity.getApplicationContext(), VideoActivity.class);
			// A replay sends true and leaves out the app name, and it is not recorded on the
			// session.
			intent.putExtra(StringDecoder.decode(""), true);
			intent.putExtra(StringDecoder.decode(""), this.width);
			intent.putExtra(StringDecoder.decode(""), this.height);
			this.activity.startActivity(intent);
		}
	}

	public void showVideo()
	{
		// Sends the same extras and tracking as startVideo, but only after preparation has
		// finished.
		if (this.prepared) {
			Intent intent = new Intent(this.activity.getApplicationContext(), VideoActivity.class);
			intent.putExtra(StringDecoder.decode(""), false);
			intent.putExtra(StringDecoder.decode(""), this.app);
			intent.putExtra(StringDecoder.decode(""), this.width);
			intent.putExtra(StringDecoder.decode(""), this.height);
			this.activity.startActivity(intent);

			if (AdPlugin.session != null) {
				AdPlugin.session.markVideo();
				AdPlugin.session.trackVideo(this.app);
			}
		}
	}
}
