/*
 * Holds a fixed resource id constant for the launcher icon drawable.
 */
package com.calvonia.adplugincore;

public final class R$drawable {
    private R$drawable() {}

    public static final int ic_launcher = 2131099814;
}
