/*
 * Plain settings holder; strings start empty and version at zero.
 */
package com.calvonia.adplugin;

public class AdSettings {
	public String appId = "";
	public String appKey = "";
	public String endpoint = "";
	
	public int    version = 0;
}
