/*
 * Holds a fixed resource id constant for the app name string.
 */
package com.calvonia.adplugincore;

public final class R$string {
    private R$string() {}

    public static final int app_name = 2131492907;
}
