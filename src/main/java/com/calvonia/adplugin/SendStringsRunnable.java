package com.calvonia.adplugin;

final class SendStringsRunnable implements Runnable
{
    final String[] strings;
    
    SendStringsRunnable(String[] strings)
    {
        this.strings = strings;
    }
    
    @Override
    public void run() 
    {
        try
        {
            AdManager.getInstance().initRewardedVideos(strings);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
