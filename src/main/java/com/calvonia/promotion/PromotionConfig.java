/*
 * Holds the promotion items parsed from a config and keeps each item's show count in
 * SharedPreferences named from the app's package. Counts stay at zero in memory until
 * syncPreferences copies the stored ones in. That call also writes each item's key, package name
 * and show limit. incrementShownCount and resetShownCounts change the in-memory count and the
 * stored one together. Preference keys combine keyPrefix, the item key and decoded affixes, so two
 * items sharing a key share one counter.
 */
package com.calvonia.promotion;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Vector;

import com.bigpanda.bbball.StringDecoder;

public class PromotionConfig
{
	/**
	 * Static, so one flag is shared by every config in the process. PromotionManager sets it after
	 * resetting the counts.
	 */
	public static boolean allShown = false;
	
	private String keyPrefix = StringDecoder.decode("");

	/**
	 * One promotion's fields as read from the XML, plus shownCount, which comes from preferences
	 * instead.
	 */
	public class PromotionItem
	{
		private String key;
		private String videoUrl;
		private int type;
		private int delay;
		/**
		 * Nonzero makes PromotionManager prepare a stream video for the item.
		 */
		private int adFlag;
		private String url;
		private String packageName;
		/**
		 * Compared with shownCount when PromotionManager picks an item.
		 */
		private int maxShows;
		private int shownCount;
		/**
		 * A value of 1 on the last item makes PromotionManager reset all counts.
		 */
		private int mode;
		/**
		 * Compared with the cached copy's version to decide whether to download again.
		 */
		private int version;
		/**
		 * 1 makes PromotionManager ask for the downloaded file to be kept as the first cached
		 * copy.
		 */
		private int downloadMode;

		public String getKey()
		{
			return key;
		}

		public void setKey(String key)
		{
			this.key = key;
		}

		public String getVideoUrl()
		{
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl)
		{
			this.videoUrl = videoUrl;
		}

		public int getShownCount()
		{
			return shownCount;
		}

		public void setShownCount(int shownCount)
		{
			this.shownCount = shownCount;
		}

		public int getMaxShows()
		{
			return maxShows;
		}

		public void setMaxShows(int maxShows)
		{
			this.maxShows = maxShows;
		}

		public String getUrl()
		{
			return url;
		}

		public void setUrl(String url)
		{
			this.url = url;
		}

		public String getPackageName()
		{
			return packageName;
		}

		public void setPackageName(String packageName)
		{
			this.packageName = packageName;
		}

		public int getType()
		{
			return type;
		}

		public void setType(int type)
		{
			this.type = type;
		}

		public int getDelay()
		{
			return delay;
		}

		public void setDelay(int delay)
		{
			this.delay = delay;
		}

		public int getAdFlag()
		{
			return adFlag;
		}

		public void setAdFlag(int adFlag)
		{
			this.adFlag = adFlag;
		}

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

		public int getDownloadMode()
		{
			return downloadMode;
		}

		public void setDownloadMode(int downloadMode)
		{
			this.downloadMode = downloadMode;
		}
    }

	private Vector<PromotionItem> items = new Vector<PromotionItem>();

	/**
	 * Returns the live list, not a copy, so callers see and can change the config's items.
	 */
	public Vector<PromotionItem> getItems()
	{
		return items;
	}

	public void syncPreferences(Activity activity)
	{
		// The file name is the package name plus a decoded suffix; the other two methods open the
		// same file.
		SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + StringDecoder.decode(""), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		Iterator<PromotionItem> it = items.iterator();
		while (it.hasNext())
		{
			PromotionItem item = it.next();
			// A missing count defaults to 0, so a new item starts unshown.
			int shown = preferences.getInt(keyPrefix + StringDecoder.decode("") + item.getKey() + StringDecoder.decode(""), 0);
			item.setShownCount(shown);
			editor.putString(keyPrefix + StringDecoder.decode("") + item.getKey() + StringDecoder.decode(""), item.getKey());
			editor.putString(keyPrefix + StringDecoder.decode("") + item.getKey() + StringDecoder.decode(""), item.getPackageName());
			editor.putInt(keyPrefix + StringDecoder.decode("") + item.getKey() + StringDecoder.decode(""), item.getMaxShows());
		}
		// One synchronous commit after all items are written.
		editor.commit();
	}

	public void incrementShownCount(Activity activity, PromotionItem item)
	{
		SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + StringDecoder.decode(""), Activity.MODE_PRIVATE);
		// Example: a count of 2 becomes 3, both in memory and in storage.
		item.setShownCount(item.getShownCount() + 1);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(keyPrefix + StringDecoder.decode("") + item.getKey() + StringDecoder.decode(""), item.getShownCount());
		editor.commit();
	}

	public void addItem(PromotionItem item)
	{
		items.add(item);
	}
	
	public void resetShownCounts(Activity activity)
	{
		SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + StringDecoder.decode(""), Activity.MODE_PRIVATE);
		Iterator<PromotionItem> it = items.iterator();
		while (it.hasNext())
		{
			PromotionItem item = it.next();
			item.setShownCount(0);
			// A new editor and commit for each item, so each reset is written separately.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(keyPrefix + StringDecoder.decode("") + item.getKey() + StringDecoder.decode(""), 0);
			editor.commit();
		}
	}

}
