/*
 * Sets the AdManager singleton's interstitial units. AdPlugIn.interstitialUnitsConfig, split on a
 * decoded separator, takes precedence over the array given at construction.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class SetInterstitialUnitsRunnable implements Runnable
{
    final String[] strings;
    
    SetInterstitialUnitsRunnable(String[] strings)
    {
        this.strings = strings;
    }
    
    @Override
    public void run() 
    {
        try
        {
            // An empty config string means no override, so the array is passed unchanged.
            if(AdPlugIn.interstitialUnitsConfig.isEmpty())
            {
                AdManager.getInstance().setInterstitialUnits(strings);    
            }
            else
            {
                AdManager.getInstance().setInterstitialUnits(AdPlugIn.interstitialUnitsConfig.split(StringDecoder.decode("")));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
