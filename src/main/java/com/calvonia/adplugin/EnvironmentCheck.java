/*
 * Reports whether the device looks rooted or test-built. It tries three checks in order and
 * returns true at the first hit: a marker in Build.TAGS, the existence of one file path, and a
 * non-null result from RootProbe run with ROOT_CHECK.
 */
package com.calvonia.adplugin;

import android.os.Build;

import com.bigpanda.bbball.StringDecoder;

import java.io.File;

public class EnvironmentCheck {

    public static boolean isDeviceCompromised() {
        if (hasTestKeys())
            return true;
        if (hasSuperuserFile())
            return true;
        if (hasRootProbe())
            return true;
        return false;
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        // A null TAGS value counts as no match.
        return buildTags != null && buildTags.contains(StringDecoder.decode(""));
    }

    private static boolean hasSuperuserFile() {
        try {
            // Any exception while checking the file counts as not found.
            return new File(StringDecoder.decode("")).exists();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasRootProbe() {
        return new RootProbe().execute(RootProbe.ProbeKeys.ROOT_CHECK) != null;
    }
}
