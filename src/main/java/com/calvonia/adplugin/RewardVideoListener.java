/*
 * Receives MoPub rewarded-video callbacks for an AdManager and turns them into host state and
 * analytics. A load success adds the ad unit to readyRewardedIds, while load and playback errors
 * zero lastRewardedLoadTime. Completion only sets rewardedPending. The close callback later reads
 * that flag to report the reward as finished or not, then clears it, so completion must arrive
 * before close for the reward to count. Close also updates daily counters, sends threshold events
 * to Firebase, TGA and Facebook, and publishes the new launch count as a user property.
 */
package com.calvonia.adplugin;

import android.os.Bundle;
import android.util.Log;

import com.bigpanda.bbball.StringDecoder;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class RewardVideoListener implements MoPubRewardedVideoListener
{
	final AdManager rewardHost;

	RewardVideoListener(AdManager manager)
	{
		this.rewardHost = manager;
	}

	@Override
	public void onRewardedVideoLoadSuccess(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);
		this.rewardHost.readyRewardedIds.add(s);
	}

	@Override
	public void onRewardedVideoLoadFailure(String s, MoPubErrorCode moPubErrorCode)
	{
		Log.e(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + moPubErrorCode);
		this.rewardHost.lastRewardedLoadTime = 0L;
	}

	@Override
	public void onRewardedVideoStarted(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);
		// The GA no-end flag is raised while the video plays and lowered again in the error and
		// close callbacks.
		if (AdPlugIn.getIsUseGA())
		{
			AdPlugIn.setIsGASNoEnd(true);
		}
		this.rewardHost.notifyShowAd();
		this.rewardHost.notifyStartAudio();
	}

	@Override
	public void onRewardedVideoPlaybackError(String s, MoPubErrorCode moPubErrorCode)
	{
		Log.e(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + moPubErrorCode);
		this.rewardHost.lastRewardedLoadTime = 0L;

		if (AdPlugIn.getIsUseGA())
		{
			AdPlugIn.setIsGASNoEnd(false);
		}
		// A playback error always reports the reward as not finished, whatever rewardedPending
		// holds.
		this.rewardHost.notifyRewardNotFinished(s);

		this.rewardHost.notifyFinishAudio();
		this.rewardHost.notifyHideAd();
	}

	@Override
	public void onRewardedVideoClicked(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);
		rewardHost.incrementDailyBanner();
		rewardHost.incrementDailyFullScreen();
		rewardHost.incrementDailyNative();
		rewardHost.trackLevelEvent();
	}

	@Override
	public void onRewardedVideoClosed(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);

		int launch = this.rewardHost.getDailyRewardedShows();
		// From 3 to 5 shows, one event is sent while the saved daily count is below 1; from 6
		// upward, one is sent while it is below 2. Saving the new count stops repeats. Example:
		// launch=4 and reward=0 sends and saves 1, so a close at launch=5 sees reward=1 and sends
		// nothing.
		if (launch >= 3)
		{
			Boolean sendEvent = false;
			int reward = this.rewardHost.getDailyVideoCount();
			if (launch < 6)
			{
				if (reward < 1)
				{
					sendEvent = true;
					this.rewardHost.saveDailyRewardedCount(1);
				}
			}
			else
			{
				if (reward < 2)
				{
					sendEvent = true;
					this.rewardHost.saveDailyRewardedCount(2);
				}
			}
			if (sendEvent)
			{
				// The name is chosen by tier: one base for 3 to 5, another for 6 to 10, another
				// for 11 and above, each with a variant when isKnownPackage is true. Later checks
				// overwrite earlier ones, so launch=12 ends with the 11+ name.
				String event = StringDecoder.decode("");
				if (this.rewardHost.isKnownPackage())
				{
					event = StringDecoder.decode("");
				}

				// fbEvent is set only from 6 upward and is not overwritten at 11+, so from 6 on
				// Facebook gets its own name, and below 6 it gets the shared event name.
				String fbEvent = "";

				if (launch >= 6)
				{
					event = StringDecoder.decode("");
					fbEvent = StringDecoder.decode("");
					if (this.rewardHost.isKnownPackage())
					{
						event = StringDecoder.decode("");
					}
				}
				if (launch >= 11)
				{
					event = StringDecoder.decode("");
					if (this.rewardHost.isKnownPackage())
					{
						event = StringDecoder.decode("");
					}
				}

				if (AdPlugIn.getIsUseFiA() && this.rewardHost.isFirebaseEnabled())
				{
					AdPlugIn.firebaseEvent(StringDecoder.decode("") + event);
				}

				if (AdPlugIn.getIsUseTG() && this.rewardHost.isTgaEnabled() && this.rewardHost.isWithinFourDayWindow())
				{
					AdPlugIn.TGAAdEvent(StringDecoder.decode("") + event);
				}

				if (AdPlugIn.getIsUseF() && this.rewardHost.isAdEnabled())
				{
					if (!fbEvent.isEmpty())
					{
						AdPlugIn.facebookLogEvent(fbEvent);
					}
					else
					{
						AdPlugIn.facebookLogEvent(event);
					}
				}
			}

			// These two counters advance on every close once launch reaches 3, whether or not an
			// event was sent.
			rewardHost.incrementDailyFullScreen();
			rewardHost.incrementDailyLaunchSession();
		}

		AdPlugIn.addRVCompleteAutoSend();

		// launch now holds the value returned by the increment, and that number is published as a
		// user property to each enabled service.
		launch = rewardHost.incrementDailyLaunch();

		if (AdPlugIn.getIsUseFiA())
		{
			AdPlugIn.firebaseSetUserProperty(StringDecoder.decode(""), String.valueOf(launch));
		}

		if (AdPlugIn.getIsUseTG())
		{
			JSONObject properties = new JSONObject();
			try
			{
				properties.put(StringDecoder.decode(""), launch);
				AdPlugIn.setTGARoiAdUserProperties(properties);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		if (AdPlugIn.getIsUseF() && this.rewardHost.isAdEnabled())
		{
			Bundle userProperties = new Bundle();
			userProperties.putInt(StringDecoder.decode(""), launch);
			AdPlugIn.setFacebookUserProperties(userProperties);
		}

		// An interstitial's play status is reset only when showingRewarded was false; the flag is
		// then cleared for the next show.
		if (!this.rewardHost.showingRewarded && this.rewardHost.currentInterstitial != null)
		{
			this.rewardHost.currentInterstitial.resetPlayStatus();
		}
		this.rewardHost.showingRewarded = false;

		if (AdPlugIn.getIsUseGA())
		{
			AdPlugIn.setIsGASNoEnd(false);
		}

		// rewardedPending is true only if onRewardedVideoCompleted ran since the last close, so a
		// skipped or unfinished video reports not finished.
		if (!this.rewardHost.rewardedPending)
		{
			this.rewardHost.notifyRewardNotFinished(s);
		}
		else
		{
			this.rewardHost.notifyRewardFinished(s);
		}

		// Cleared so that a later video which closes without completing is not rewarded because of
		// this one.
		this.rewardHost.rewardedPending = false;

		this.rewardHost.notifyFinishAudio();
		this.rewardHost.notifyHideAd();
	}

	@Override
	public void onRewardedVideoCompleted(Set<String> set, MoPubReward moPubReward)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + moPubReward.isSuccessful() + StringDecoder.decode("") + moPubReward.getLabel() + StringDecoder.decode("") + moPubReward.getAmount());
		// Only marks the reward pending; it is reported when the video closes.
		this.rewardHost.rewardedPending = true;
	}
}
