/*
 * Runs a background loop that, once per timed round, adds one to two daily counters on the
 * AdManager and sends analytics events when they reach fixed values. It also sends events when the
 * thread's own round count reaches fixed values. Each event goes to the TG sender and the Firebase
 * sender in AdPlugIn, each gated by its own AdPlugIn use flag and the manager's matching enabled
 * check. For TG, the daily-load and round milestones also need isWithinSevenDayWindow, while the
 * fetch milestones do not. Round 60 ends the loop, about thirty minutes after the thread starts.
 */
package com.calvonia.adplugin;

import com.bigpanda.bbball.StringDecoder;

class EventPollThread extends Thread
{
    /**
     * The manager's counters are incremented from this thread, and its enable checks decide which
     * senders receive each event.
     */
    final AdManager adManager;
    
    EventPollThread(AdManager adManager)
    {
        super();
        this.adManager = adManager;
    }
    
    // Checks the counters every 30 seconds and stops after the 60th round
    @Override
    public void run() 
    {
        String eventDescription;
        // Counts the rounds since this thread started and is never reset, so each round milestone
        // below fires at most once per thread.
        int i = 0;
        // Boxed Boolean that becomes true only in the round-60 branch, which is the loop's only
        // way out.
        Boolean exit = false;
        
        while(!exit)
        {
            try
            {
                // An interrupt is only printed and the loop carries on into the round's work, so
                // interrupting this thread does not stop it.
                Thread.sleep(30 * 1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            
            i++;
            
            // Both counters move on every round, and the checks below compare the returned values
            // with ==, so a milestone fires only in the round whose increment produces exactly
            // that value.
            int newDailyLoad = adManager.incrementDailySession();
            int newDailyFetch = adManager.incrementDailyFetch();
            
            // The load milestones 5 and 7 add the seven-day window check to the TG condition. The
            // fetch milestones further down leave it out.
            if (5 == newDailyLoad)
            {
                // The event suffix is set first, then each sender receives its own decoded prefix
                // joined to this suffix.
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled()) && adManager.isWithinSevenDayWindow())
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                    
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (7 == newDailyLoad)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled()) && adManager.isWithinSevenDayWindow())
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                    
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            
            // This chain is separate from the load chain above, so in one round a load event and a
            // fetch event can both be sent.
            if (120 == newDailyFetch)
            {
                eventDescription = StringDecoder.decode("");
                
                // Unlike the load and round milestones, TG reporting here needs only the use flag
                // and isTgaEnabled, not the seven-day window.
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                    
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (480 == newDailyFetch)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                    
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (2400 == newDailyFetch)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                	
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            
            // The round milestones are 10, 20, 30, 40 and 60, and round 50 has no branch. For
            // example, i reaches 10 after about five minutes (10 × 30 s).
            if (10 == i)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled() && adManager.isWithinSevenDayWindow()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                	
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (20 == i)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled() && adManager.isWithinSevenDayWindow()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                	
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (30 == i)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled() && adManager.isWithinSevenDayWindow()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                	
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (40 == i)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled() && adManager.isWithinSevenDayWindow()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                	
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
            }
            else if (60 == i)
            {
                eventDescription = StringDecoder.decode("");
                
                if (AdPlugIn.getIsUseTG() && (adManager.isTgaEnabled() && adManager.isWithinSevenDayWindow()))
                {
                    AdPlugIn.TGAAdEvent(StringDecoder.decode("") + eventDescription);
                }
                
                if (AdPlugIn.getIsUseFiA() && adManager.isFirebaseEnabled())
                {                	
                    AdPlugIn.firebaseEvent(StringDecoder.decode("") + eventDescription);
                }
                
                // The loop ends only after round 60 has sent its events, so that round's reports
                // go out before the thread finishes.
                exit = true;
            }
        }
    }
}
