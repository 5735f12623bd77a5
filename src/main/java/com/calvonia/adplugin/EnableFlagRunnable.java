/*
 * When run, sets isReadyForLoad on the ad manager it reaches through the SdkInitListener it holds.
 */
package com.calvonia.adplugin;

class EnableFlagRunnable implements Runnable
{
    final SdkInitListener holder;
    
    EnableFlagRunnable(SdkInitListener holder)
    {
        this.holder = holder;
    }
    
    @Override
    public void run() 
    {
        holder.adManager.isReadyForLoad = true;
    }
}
