/*
 * Drives one promotion from config to display. fetchConfig starts a ConfigFetcher whose adapter
 * calls selectAndStart with the loaded config. That method picks an item, prepares its video when
 * flagged, and then either downloads its file through a FileDownloader or reuses a cached copy.
 * Either path ends in onDownloadComplete, which marks the manager ready. The listener gets onReady
 * when no item qualifies or the file is available, and onFailed with code 1 or 2 from the fetch or
 * download adapters.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.calvonia.adplugincore.AdPlugin;
import com.calvonia.adplugincore.ResourceIds;
import com.calvonia.adplugincore.VideoManager;
import com.calvonia.promotion.PromotionConfig.PromotionItem;

public class PromotionManager
{

	public interface PromotionListener
	{
		void onReady(PromotionManager manager);

		void onFailed(PromotionManager manager, int errorCode);
	}

	PromotionListener listener;
	ConfigFetcher fetcher;
	PromotionConfig config;
	FileDownloader downloader;
	boolean ready;
	Activity activity;
	PromotionItem pendingItem;
	/**
	 * Absolute path of the downloaded or cached file that is handed to PromotionActivity.
	 */
	String loadedPath;

	public PromotionManager(Activity activity)
	{
		this.activity = activity;
		this.listener = null;
		this.ready = false;
		this.pendingItem = null;
		this.fetcher = null;
		this.downloader = null;
		this.loadedPath = null;
	}

	/**
	 * Takes the first item under its show limit whose package is not installed, and stops scanning
	 * there. It also remembers the first item with an uninstalled package. If the scan reaches a
	 * last item with mode 1, every count is reset and that remembered item becomes pending.
	 * Example: A and B both shown 3 of 3, neither installed, B with mode 1: firstDownloadable
	 * becomes 0, counts reset, A is pending.
	 */
	void selectAndStart(PromotionConfig promoConfig)
	{
		this.config = promoConfig;
		int firstDownloadable = -1;
		for (int i = 0; i < promoConfig.getItems().size(); ++i)
		{
			PromotionItem item = promoConfig.getItems().get(i);
			if ((item.getShownCount() < item.getMaxShows())
					&& !PromotionFiles.isPackageInstalled(activity, item.getPackageName()))
			{
				pendingItem = item;
				break;
			}
			else if ((-1 == firstDownloadable)
					&& !PromotionFiles.isPackageInstalled(activity, item.getPackageName()))
			{
				firstDownloadable = i;
			}
			
			if((i == (promoConfig.getItems().size() - 1)) && (item.getMode() == 1))
			{
				//If mode of the last item is set to 1, all shown counts are reset
				//and the first item that is not installed is chosen.
				promoConfig.resetShownCounts(activity);
				if(-1 != firstDownloadable)
				{
					pendingItem = promoConfig.getItems().get(firstDownloadable);
				}
				PromotionConfig.allShown = true;
			}
		}
		if (pendingItem != null)
		{
			// Looked up by package name. A missing entry, or a cached version older than the
			// item's, means a fresh download.
			final CachedFile cached = PromotionFiles.firstCache.get(pendingItem.getPackageName());
			// Example: item version 4 against cached version 3 downloads again; against cached
			// version 4 the file is reused.
			boolean needDownload = ((cached == null) || (pendingItem.getVersion() > cached.version));
			if(pendingItem.getAdFlag() != 0)
			{
				// Prepared before, and regardless of, the file download.
				VideoManager.getInstance().prepareStreamVideo(activity, pendingItem.getPackageName(), pendingItem.getVideoUrl(), pendingItem.getType(), pendingItem.getDelay());
			}
			if (needDownload)
			{
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
				downloader = new FileDownloader(activity, pendingItem.getUrl(), new DownloadAdapter(this));
				// Download mode 1 asks the task to store the finished file as the first cached
				// copy for this package and version.
				if (1 == pendingItem.getDownloadMode())
				{
					downloader.startSilently(true, pendingItem.getPackageName(), pendingItem.getVersion());
				}
				else
				{
					downloader.startSilently(false, pendingItem.getPackageName(), pendingItem.getVersion());
				}
			}
			else
			{
				// The cached file is expected in the app's files directory, joined with a decoded
				// separator.
				final String filePath = activity.getApplicationContext().getFilesDir().getAbsolutePath() + StringDecoder.decode("") + cached.fileName;
				Log.e(StringDecoder.decode(""), StringDecoder.decode("") + filePath);
				// Called directly, so onReady fires on this thread, whereas the download path
				// fires it on the worker thread.
				this.onDownloadComplete(pendingItem.getUrl(), filePath);
			}
		}
		else if (listener != null)
		{
			// No item qualified, so ready stays false; hasPendingPromotion lets the listener tell
			// this case from a real one.
			listener.onReady(this);
		}
	}

	void onDownloadComplete(String url, String filePath)
	{
		this.ready = true;
		this.loadedPath = filePath;
		if (listener != null)
		{
			listener.onReady(this);
		}
	}

	public void setListener(PromotionListener listener)
	{
		this.listener = listener;
	}

	public void fetchConfig(String url)
	{
		fetcher = new ConfigFetcher(activity, url, new ConfigFetchAdapter(this));
		fetcher.start();
	}

	public boolean hasPendingPromotion()
	{
		return (this.pendingItem != null);
	}

	/**
	 * Does nothing until a file is loaded and an item is pending. Each call counts one more
	 * showing, and ready is never cleared, so repeated calls show the same item again.
	 */
	public void show()
	{
		if (ready && (pendingItem != null))
		{
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + loadedPath);
			config.incrementShownCount(activity, pendingItem);


	         final Intent intent = new Intent(activity.getApplicationContext(), PromotionActivity.class);
	         intent.putExtra(StringDecoder.decode(""), loadedPath);
	         intent.putExtra(StringDecoder.decode(""), pendingItem.getPackageName());
	         intent.putExtra(StringDecoder.decode(""), pendingItem.getDownloadMode());
	         intent.putExtra(StringDecoder.decode(""), 0);
	         activity.startActivity(intent);

	         int enterId = ResourceIds.getResourceId(activity.getApplicationContext().getPackageName(), StringDecoder.decode(""), StringDecoder.decode(""));
	         // The enter animation is resolved by name at run time; 0 as the exit animation means
	         // none.
	         activity.overridePendingTransition(enterId, 0);
			
			// session is static and may be null, in which case reporting is skipped.
			if(AdPlugin.session != null)
			{
				AdPlugin.session.onPromotionShown();
				AdPlugin.session.reportPromotion(pendingItem.getPackageName());
			}
		}
	}

}
