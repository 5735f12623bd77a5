package com.calvonia.adplugincore;

public class AdPlugin {
	// Set by AdPlugIn's start.
	public static AdSession session;
}
