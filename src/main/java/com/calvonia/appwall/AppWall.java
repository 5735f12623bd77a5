package com.calvonia.appwall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvonia.adplugin.R;
import com.calvonia.promotion.CachedFile;
import com.calvonia.promotion.ConfigFetcher;
import com.calvonia.promotion.FileDownloader;
import com.calvonia.promotion.PromotionConfig;
import com.calvonia.promotion.PromotionConfig.PromotionItem;
import com.calvonia.promotion.PromotionFiles;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

// The app wall (mode 0) or the exit wall (mode 1): the apps of the config at the wall's key that are not
// installed, each with its icon, loaded as a promotion is (ConfigFetcher, FileDownloader, PromotionFiles).
public class AppWall implements ConfigFetcher.ConfigFetchListener, FileDownloader.DownloadListener
{
	// Told of each icon download (FileDownloader holds it weakly; the wall holds it).
	public interface AppWallListener
	{
		void setImagePath(String path);

		void setDownloadDone(boolean done);
	}

	// The wall that the wall activities show.
	static AppWall shown;

	final Activity activity;
	AppWallListener listener;
	String key;
	int mode;
	final Vector<PromotionItem> items = new Vector<PromotionItem>();
	// icon file by icon URL
	final Map<String, String> icons = new HashMap<String, String>();
	boolean loaded;
	int downloads;

	public AppWall(Activity activity)
	{
		this.activity = activity;
	}

	public void setListener(AppWallListener listener)
	{
		this.listener = listener;
	}

	public void setKey(String key)
	{
		this.key = key;
		handleNotReady();
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public synchronized boolean isReady()
	{
		return loaded && downloads == 0;
	}

	public void show()
	{
		shown = this;
		activity.startActivity(new Intent(activity, mode == 0 ? AppWallActivity.class : ExitActivity.class));
	}

	// Loads the wall's list (again).
	public void handleNotReady()
	{
		new ConfigFetcher(activity, key, this).start();
	}

	// Opens the wall, or closes it when it is open.
	public void present()
	{
		if (AppWallActivity.current == null)
			show();
		else
			AppWallActivity.closeAppWall();
	}

	public synchronized void onLoaded(PromotionConfig config)
	{
		items.clear();
		for (PromotionItem item : config.getItems())
		{
			if (PromotionFiles.isPackageInstalled(activity, item.getPackageName()))
			{
				continue;
			}
			items.add(item);
			CachedFile cache = PromotionFiles.secondCache.get(item.getPackageName());
			if (cache != null && cache.version >= item.getVersion())
			{
				icons.put(item.getUrl(), new File(activity.getFilesDir(), cache.fileName).getAbsolutePath());
				continue;
			}
			downloads++;
			new FileDownloader(activity, item.getUrl(), this).startWithCallback(listener, 1 == item.getDownloadMode(), item.getPackageName(), item.getVersion());
		}
		loaded = true;
	}

	// The list stays unloaded; handleNotReady loads it again.
	public void onError(int errorCode)
	{
	}

	public synchronized void onComplete(String url, String filePath)
	{
		icons.put(url, filePath);
		downloads--;
	}

	public synchronized void onError(String url, int errorCode)
	{
		downloads--;
	}

	// Fills a wall activity: a button an app, with its icon, that opens the app's store page.
	void fill(final Activity wall)
	{
		wall.setContentView(R.layout.app_wall);
		LinearLayout list = wall.findViewById(R.id.app_wall_list);
		for (final PromotionItem item : items)
		{
			Button button = new Button(wall);
			button.setText(item.getPackageName());
			String icon = icons.get(item.getUrl());
			if (icon != null)
			{
				button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(wall.getResources(), PromotionFiles.loadBitmap(icon)), null, null, null);
			}
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					PromotionFiles.launchStoreUri(wall, item.getPackageName());
				}
			});
			list.addView(button);
		}
		wall.findViewById(R.id.app_wall_close).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				wall.finish();
			}
		});
	}
}
