/*
 * Picks the rewarded ad id for the player's country, once, and hands it to AdPlugIn.applyIdConfig.
 * It first loads the cached primary and secondary ids from the preferences. It then waits until
 * the remote config is in use, or an override string is set. It reads a config string that holds
 * two leading ids and then pairs of an id and a country list. The thread ends after one pass.
 */
package com.calvonia.adplugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.bigpanda.bbball.StringDecoder;

import java.util.Arrays;
import java.util.List;

final class AdIdConfigThread extends Thread {

    @Override
    public void run() {
        super.run();

        SharedPreferences rewardedIDs = AdPlugIn.context.getSharedPreferences(StringDecoder.decode(""),Context.MODE_PRIVATE);
        AdPlugIn.cachedPrimaryId = rewardedIDs.getString(StringDecoder.decode(""),"");
        AdPlugIn.cachedSecondaryId = rewardedIDs.getString(StringDecoder.decode(""),"");

        // Both waits below poll once a second; an interrupt ends the thread with no config
        // applied.
        while (AdPlugIn.fetchEnabled || (!AdPlugIn.overrideCfgString.isEmpty())) {

            // A non-empty override skips the wait for the remote config but still waits on the
            // country and ready states.
            if (1 == AdPlugIn.remoteConfigState || (!AdPlugIn.overrideCfgString.isEmpty())) {
                if (-1 == AdPlugIn.countryState) {
                    try {
                        Thread.sleep(1000);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (-1 == AdPlugIn.readyState) {
                    try {
                        Thread.sleep(1000);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } else if (AdPlugIn.remoteConfigState == 0) {
                // The fetch failed, so no id is chosen.
                return;
            } else if (-1 == AdPlugIn.remoteConfigState) {
                try {
                    Thread.sleep(1000);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // A state other than -1, 0 or 1 loops again at once, without sleeping.
                continue;
            }

            String country = "";
            if (1 == AdPlugIn.countryState) {
                country = AdPlugIn.countryCode;
            } else {
                country = AdPlugIn.context.getResources().getConfiguration().locale.getCountry();
            }

            // An empty network country falls back to the device locale, so country is only empty
            // when the locale has none.
            if (null == country || country.length() <=0 ) {
                country = AdPlugIn.context.getResources().getConfiguration().locale.getCountry();
            }
            country = country.toUpperCase();

            String cfgString = AdPlugIn.overrideCfgString;
            if (AdPlugIn.overrideCfgString.isEmpty()) {
                cfgString = AdPlugIn.getFrieBaseCfgString(StringDecoder.decode(""));
            }

            if (null != cfgString && cfgString.length() >0) {
                // two leading ids, then pairs of id and country list
                String[] parts = cfgString.split(StringDecoder.decode(""));

                if (parts.length < 3) {
                    return;
                }
                String idFilled = parts[0];
                String idEmpty = parts[1];
                String idToUse = "";

                // Example: if the second pair's list holds the country, i=2 misses and i=4 sets
                // idToUse to parts[4]. The first two branches stop at the first match. The third
                // records a candidate and keeps looking, so a later exact match replaces it.
                for (int i = 2; i < parts.length; i += 2) {

                    if ((i + 1) < parts.length) {
                        List<String> strList = Arrays.asList(parts[i + 1].toUpperCase().split(StringDecoder.decode("")));
                        if (strList.contains(country)) {
                            idToUse = parts[i];
                            break;
                        } else if (strList.contains(StringDecoder.decode(""))) {
                            idToUse = parts[i];
                            break;
                        } else if (strList.contains(StringDecoder.decode(""))) {
                            idToUse = parts[i];
                        }
                    } else {
                        // An id left without its list ends the thread. This also drops a candidate
                        // recorded by the third branch.
                        return;
                    }
                }

                if (!idToUse.isEmpty()) {
                    AdPlugIn.applyIdConfig(idFilled, idEmpty, idToUse);
                }
            }

            return;
        }
    }
}
