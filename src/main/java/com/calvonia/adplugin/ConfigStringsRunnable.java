package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

final class ConfigStringsRunnable implements Runnable
{
    final String[] strings;
    
    ConfigStringsRunnable(String[] strings)
    {
        this.strings = strings;
    }
    
    @Override
    public void run() 
    {
        try
        {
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
