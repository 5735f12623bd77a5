/*
 * Hands the stored string array to AdManager.initRewardedVideos when run; any exception is printed
 * and swallowed so that none leaves run.
 */
package com.calvonia.adplugin;

final class InitRewardedVideosRunnable implements Runnable
{
    final String[] strings;
    
    InitRewardedVideosRunnable(String[] strings)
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
