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

class RewardVideoListenerV2 implements MoPubRewardedVideoListener
{
	final AdManager rewardHost;

	RewardVideoListenerV2(AdManager activity)
	{
		this.rewardHost = activity;
	}

	@Override
	public void onRewardedVideoLoadSuccess(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);
		this.rewardHost.rewardFailCount.put(s, 0);
		this.rewardHost.refreshRewardStatus();
	}

	@Override
	public void onRewardedVideoLoadFailure(String s, MoPubErrorCode moPubErrorCode)
	{
		Log.e(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + moPubErrorCode);
		if (this.rewardHost.rewardFailCount.containsKey(s))
		{
			int failCount = (Integer) this.rewardHost.rewardFailCount.get(s);
			this.rewardHost.rewardFailCount.put(s, failCount + 1);
		}
	}

	@Override
	public void onRewardedVideoStarted(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);

		this.rewardHost.loadingDuration = 30000L;
		this.rewardHost.hideLoadingView();
		if (AdPlugIn.getIsUseGA())
		{
			AdPlugIn.setIsGASNoEnd(true);
		}
		this.rewardHost.showAd();
		this.rewardHost.startAudio();
	}

	@Override
	public void onRewardedVideoPlaybackError(String s, MoPubErrorCode moPubErrorCode)
	{
		Log.e(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + moPubErrorCode);
		this.rewardHost.hideLoadingView();

		if (AdPlugIn.getIsUseGA())
		{
			AdPlugIn.setIsGASNoEnd(false);
		}
		AdManager.onRewardSkipped(this.rewardHost, s);

		this.rewardHost.stopAudio();
		this.rewardHost.hideAd();
	}

	@Override
	public void onRewardedVideoClicked(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);
		rewardHost.recordAdClick();
		rewardHost.saveAdStats();
		rewardHost.recordRewardedClick();
		rewardHost.updateClickEvents();
	}

	@Override
	public void onRewardedVideoClosed(String s)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + s);

		int launch = this.rewardHost.getRewardedViewCount();
		if (launch >= 3)
		{
			Boolean sendEvent = false;
			int reward = this.rewardHost.getRewardedEventLevel();
			if (launch < 6)
			{
				if (reward < 1)
				{
					sendEvent = true;
					AdManager.grantRewardBonus(this.rewardHost, 1);
				}
			}
			else
			{
				if (reward < 2)
				{
					sendEvent = true;
					AdManager.grantRewardBonus(this.rewardHost, 2);
				}
			}
			if (sendEvent)
			{
				String event = StringDecoder.decode("");
				if (this.rewardHost.useAlternateEventName())
				{
					event = StringDecoder.decode("");
				}

				String fbEvent = "";

				if (launch >= 6)
				{
					event = StringDecoder.decode("");
					fbEvent = StringDecoder.decode("");
					if (this.rewardHost.useAlternateEventName())
					{
						event = StringDecoder.decode("");
					}
				}

				if (launch >= 11)
				{
					event = StringDecoder.decode("");
					if (this.rewardHost.useAlternateEventName())
					{
						event = StringDecoder.decode("");
					}
				}

				if (AdPlugIn.getIsUseFiA() && this.rewardHost.isFirebaseEventEnabled())
				{
					AdPlugIn.firebaseEvent(StringDecoder.decode("") + event);
				}

				if (AdPlugIn.getIsUseTG() && this.rewardHost.isTgaEventEnabled() && this.rewardHost.isTgaReady())
				{
					AdPlugIn.TGAAdEvent(StringDecoder.decode("") + event);
				}

				if (AdPlugIn.getIsUseF() && this.rewardHost.isFacebookEventEnabled())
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
		}

		rewardHost.saveAdStats();
		rewardHost.updateViewEvents();

		AdPlugIn.addRVCompleteAutoSend();

		launch = rewardHost.getRewardedCompleteCount();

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

		if (AdPlugIn.getIsUseF() && this.rewardHost.isFacebookEventEnabled())
		{
			Bundle userProperties = new Bundle();
			userProperties.putInt(StringDecoder.decode(""), launch);
			AdPlugIn.setFacebookUserProperties(userProperties);
		}

		if (!this.rewardHost.admobLoaded && this.rewardHost.currentInterstitial != null)
		{
			this.rewardHost.currentInterstitial.resetPlayStatus();
		}
		this.rewardHost.dispatchInterstitialUpdate();
		this.rewardHost.refreshRewardStatus();
		this.rewardHost.admobLoaded = false;

		if (AdPlugIn.getIsUseGA())
		{
			AdPlugIn.setIsGASNoEnd(false);
		}

		if (!this.rewardHost.rewardedPending)
		{
			AdManager.onRewardSkipped(this.rewardHost, s);
		}
		else
		{
			AdManager.onRewardFinished(this.rewardHost, s);
		}

		this.rewardHost.rewardedPending = false;

		this.rewardHost.stopAudio();
		this.rewardHost.hideAd();
	}

	@Override
	public void onRewardedVideoCompleted(Set<String> set, MoPubReward moPubReward)
	{
		Log.d(StringDecoder.decode(""), StringDecoder.decode("") + moPubReward.isSuccessful() + StringDecoder.decode("") + moPubReward.getLabel() + StringDecoder.decode("") + moPubReward.getAmount());
		this.rewardHost.rewardedPending = true;
	}
}
